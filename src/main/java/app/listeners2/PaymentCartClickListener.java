/*
 * Opens the cart from the payment screen. An intent extra FROM_CHANGE_ITINERARY set to true
 * selects ShoppingCartActivity. Any other case goes to CartActivityNew, clears
 * DataService.loggedIn and sets isaddonview. Both targets get isLaunchedfromPayment set to true,
 * and the payment activity is not finished.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import com.valrelor.od.app.activity.PaymentScreenActivity;
import com.valrelor.od.app.activity.addonsSearchBook.CartActivityNew;
import com.valrelor.od.app.activity.changeItinerary.ShoppingCartActivity;

import app.boarding.ItineraryHelper;
import app.cart.DataService;

public final class PaymentCartClickListener implements View.OnClickListener {

    public final PaymentScreenActivity activity;

    public PaymentCartClickListener(PaymentScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent goCart;
        PaymentScreenActivity activity = this.activity;

        if (activity.getIntent().hasExtra("FROM_CHANGE_ITINERARY") && activity.getIntent().getBooleanExtra("FROM_CHANGE_ITINERARY", false)) {
            goCart = new Intent(activity, ShoppingCartActivity.class);
            goCart.putExtra("isLaunchedfromPayment", true);
        } else {
            goCart = new Intent(activity, CartActivityNew.class);
            goCart.putExtra("isLaunchedfromPayment", true);
            // Offline mode always sets isaddonview to true, while online it follows whether the
            // itinerary has add-on items; loggedIn is cleared in both branches.
            if (DataService.getInstance().offlineMode) {
                DataService.getInstance().loggedIn = false;
                goCart.putExtra("isaddonview", true);

            } else {
                DataService.getInstance().loggedIn = false;
                goCart.putExtra("isaddonview", ItineraryHelper.INSTANCE.hasAddonItems());
            }

        }
        activity.startActivity(goCart);
    }
}
