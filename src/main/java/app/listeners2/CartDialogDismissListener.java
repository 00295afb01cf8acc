/*
 * Closes the given cart dialog when its button is tapped and has no other effect.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.CartActvity;

public class CartDialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public CartDialogDismissListener(CartActvity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();

    }

}
