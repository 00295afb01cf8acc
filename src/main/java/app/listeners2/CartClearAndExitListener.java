/*
 * Wipes the cart and booking selections and restarts navigation once the user confirms in a
 * dialog. DataService.offlineMode picks the path. The offline path nulls the cart collections and
 * counters, resets the static comfort-kit maps, and clears the planner client's cart with
 * itinerary client info and the current page index; it then restarts at BookingDetailsMBActivity.
 * The other path nulls the travel products, seat product lists, selected journeys and seat-code
 * maps, and clears the cart with retail client info and page -1; it then restarts at
 * LandingScreenActivity.
 */
package app.listeners2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.cart.CartManager;
import app.cart.DataService;
import app.cart.CyrazoManager;
import app.helpers.AppHelpers;
import sdk.mretail.core.PlannerContext;
import app.boarding.ItineraryHelper;
import app.ui.adapter.PassengerComfortKitAdapter;
import com.valrelor.od.app.activity.AddOnsActivity;
import com.valrelor.od.app.activity.BookingDetailsMBActivity;
import com.valrelor.od.app.activity.CartActvity;
import com.valrelor.od.app.activity.ComfortKitMYB.SelectComfortKitMulticityActivity;
import com.valrelor.od.app.activity.LandingScreenActivity;

import java.util.HashMap;

public class CartClearAndExitListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public CartClearAndExitListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is closed first so it is gone before this activity finishes below.
        dialog.dismiss();
        // One planner client is read up front and serves the clearCart call on either branch.
        PlannerContext client = CyrazoManager.getInstance().client;
        if (DataService.getInstance().offlineMode) {
            DataService.getInstance().productList = null;
            DataService.getInstance().cartCounts = null;
            DataService.getInstance().cartArray = null;
            AppHelpers.getSharedInstance().savedCartItems = null;
            CartManager.getInstance().currentCart = null;
            DataService.getInstance().loaded = false;
            DataService.getInstance().cartCountsSecond = null;
            DataService.getInstance().cartCountsThird = null;
            DataService.getInstance().addonsCartCount = 0;
            DataService.getInstance().loaded = false;
            // These static maps get new empty maps rather than null, so screens that read them
            // after the restart find them empty, not null.
            SelectComfortKitMulticityActivity.groupedProducts = new HashMap<>();
            AddOnsActivity.comfortKitSelections = new HashMap<>();
            AddOnsActivity.comfortKitBaggage = new HashMap<>();
            PassengerComfortKitAdapter.selectionsByTab = new HashMap<>();
            // Local state is reset before the client cart is cleared; the last argument here is
            // pageIndex, whereas the other branch passes -1.
            client.clearCart(true, ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex);
            Intent intent = new Intent(activity, BookingDetailsMBActivity.class);
            // NEW_TASK with CLEAR_TASK removes every activity in the task before the target
            // starts, so Back cannot reach the cleared screens; finish() then ends this one too.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        } else {
            // This branch leaves loaded, addonsCartCount, cartCountsSecond, cartCountsThird,
            // productList, currentCart and the comfort-kit maps as they are; only the offline
            // branch resets those.
            DataService.getInstance().travelProducts = null;
            DataService.getInstance().bookingTravelers = null;
            DataService.getInstance().onwardNormalSeatProducts = null;
            DataService.getInstance().onwardFreeSeatProducts = null;
            DataService.getInstance().onwardCoolSeatProducts = null;
            DataService.getInstance().returnCoolSeatProducts = null;
            DataService.getInstance().returnNormalSeatProducts = null;
            DataService.getInstance().returnFreeSeatProducts = null;
            AppHelpers.getSharedInstance().savedProductList = null;
            DataService.getInstance().selectedJourneys = null;
            DataService.getInstance().cartCounts = null;
            DataService.getInstance().cartArray = null;
            AppHelpers.getSharedInstance().savedCartItems = null;
            DataService.getInstance().selectedJourneyTags = null;
            DataService.getInstance().onwardSeatCodesByTrip = null;
            DataService.getInstance().returnSeatCodesByTrip = null;
            DataService.getInstance().multiCitySeatCodesByTab = null;
            client.clearCart(true, DataService.getInstance().getRetailClientInfo(), -1);
            Intent intent = new Intent(activity, LandingScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
