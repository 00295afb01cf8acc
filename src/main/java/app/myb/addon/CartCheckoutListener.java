package app.myb.addon;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.ComfortKitMYB.SelectComfortKitActivity;

/**
 * OK of the add-to-cart error dialog of the manage-booking comfort kit screen: closes the dialog and
 * refreshes the list state.
 */
public class CartCheckoutListener implements View.OnClickListener {

    public final SelectComfortKitActivity activity;
    public final Dialog dialog;

    public CartCheckoutListener(SelectComfortKitActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.updateListState();
    }
}
