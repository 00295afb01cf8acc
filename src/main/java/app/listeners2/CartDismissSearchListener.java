/*
 * Click handler that leaves the cart for flight search. It dismisses the dialog, clears the shared
 * fpxReady flag, opens the search screen and finishes the cart. Errors are printed and swallowed.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.cart.DataService;
import com.valrelor.od.app.activity.CartActvity;
import com.valrelor.od.app.activity.SearchFlightActivity;

public class CartDismissSearchListener implements View.OnClickListener {
    public final CartActvity activity;
    public final Dialog dialog;
    public CartDismissSearchListener(CartActvity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override public void onClick(View v){
        try {
            dialog.dismiss();
            DataService.getInstance().fpxReady = false;
            Intent searchIntent = new Intent(activity, SearchFlightActivity.class);
            // REORDER_TO_FRONT brings an existing search activity in the task to the front instead
            // of stacking a new instance.
            searchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(searchIntent);
            activity.finish();
        }catch(Exception ex){ ex.printStackTrace(); }
    }
}
