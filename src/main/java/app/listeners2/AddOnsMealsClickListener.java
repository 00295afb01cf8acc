/*
 * Runs when the meals button is clicked. It stores the onward trips in the shared
 * AddOnsActivity.currentTrips and replaces the shared AddOnsActivity.filteredProducts with the
 * meal products. It then empties CartHelper.cartItems and starts PaidMealsActivity for a result
 * under Constants.kAddOnMealsSelected. The filter and the cart check pass the same "1" argument.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.valrelor.od.app.activity.AddOnsActivity;
import com.valrelor.od.app.activity.PaidMealsActivity;
import com.valrelor.od.app.utility.Constants;
import app.cart.CartHelper;
import app.cart.CartManager;
import app.cart.DataService;
import app.cart.JourneyFilter;

import java.util.ArrayList;

/**
 * Opens the paid meals flow and ensures the filtered product list is rebuilt.
 */
public class AddOnsMealsClickListener implements View.OnClickListener {

    private final AddOnsActivity activity;

    public AddOnsMealsClickListener(AddOnsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This must run first, because hasMealInCart below reads currentTrips. It always uses the
        // onward journey id, whichever tab is selected.
        AddOnsActivity.currentTrips = JourneyFilter.getInstance().findJourneyGroups(
                "1", DataService.getInstance().onwardJourneyId).getTrips();
        Intent mealsIntent = new Intent(activity, PaidMealsActivity.class);
        ArrayList<cyraZoTravelProductInfo> filtered = new ArrayList<>();
        // A filtered list is built only on tab 0; on any other tab the list becomes empty.
        if (activity.tabLayout.getSelectedTabPosition() == 0) {
            filtered = CartManager.getInstance().filterMealProducts(
                    AddOnsActivity.travelProducts, "1");
        }
        // The old list object is cleared in place before the field is repointed, so any other
        // holder of that reference also sees it empty.
        if (AddOnsActivity.filteredProducts.size() > 0) {
            AddOnsActivity.filteredProducts.clear();
        }
        AddOnsActivity.filteredProducts = filtered;
        // The shared cart items are emptied before the meals screen opens.
        CartHelper.cartItems.clear();
        mealsIntent.putExtra("tag", 1);
        // The prefilled extra is always set. It is true only when the cart already holds a meal
        // for the current trips.
        if (CartManager.getInstance().hasMealInCart(
                "1", AddOnsActivity.currentTrips)) {
            mealsIntent.putExtra("prefilled", true);
        }
        else {
            mealsIntent.putExtra("prefilled", false);
        }
        activity.startActivityForResult(mealsIntent, Constants.kAddOnMealsSelected);
    }
}
