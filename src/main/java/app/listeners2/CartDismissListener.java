/*
 * Click handler for a cart dialog's dismiss button. It clears DataService's shared offline-mode
 * flag and then closes the dialog. Any exception is printed, not thrown.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.CartActvity;

import app.cart.DataService;

public class CartDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public CartDismissListener(final CartActvity cartActvity, final Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v)
    {
        try
        {
            // The flag is cleared before the dismiss, so it is reset even if dismissing the dialog
            // fails.
            DataService.getInstance().offlineMode = false;
            dialog.dismiss();
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }
    }
}
