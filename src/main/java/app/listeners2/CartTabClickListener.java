/*
 * Click handler that dismisses the dialog, clears the shared fpxReady flag and asks the cart
 * activity to proceed to checkout with option 1. No exception is caught here.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import app.cart.DataService;
import com.valrelor.od.app.activity.CartActvity;

public class CartTabClickListener implements View.OnClickListener {
    public final CartActvity activity;
    public final Dialog dialog;
    public CartTabClickListener(CartActvity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override public void onClick(View v){
        dialog.dismiss();
        DataService.getInstance().fpxReady = false;
        activity.proceedToCheckout(1);
    }
}
