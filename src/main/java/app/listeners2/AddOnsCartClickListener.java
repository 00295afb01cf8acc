/*
 * Click handler for the add-ons dialog: it dismisses the dialog, then opens the cart screen with
 * the "showpay" and "isaddonview" extras set to true. Any exception is printed and swallowed, so a
 * failed click leaves the user on the add-ons screen.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valrelor.od.app.activity.AddOnsActivity;
import com.valrelor.od.app.activity.CartActvity;

public class AddOnsCartClickListener implements View.OnClickListener {
    public final AddOnsActivity activity;
    public final Dialog dialog;
    public AddOnsCartClickListener(AddOnsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            Intent intent = new Intent(activity, CartActvity.class);
            intent.putExtra("showpay", true);
            intent.putExtra("isaddonview", true);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
