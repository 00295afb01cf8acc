/*
 * Handles a tap on the return-leg paid meals entry. It loads journey group "2" trips for
 * DataService.returnJourneyId into AddOnsActivity.mealTrips and sets prefilled from whether the
 * cart holds meals for them. It replaces AddOnsActivity.mealProducts with the second tab's
 * filtered meals, empties CartHelper.cartItems and opens PaidMealsActivity for a result.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import app.cart.CartHelper;
import app.cart.CartManager;
import app.cart.DataService;
import app.cart.JourneyFilter;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.valrelor.od.app.activity.AddOnsActivity;
import com.valrelor.od.app.activity.PaidMealsActivity;
import com.valrelor.od.app.utility.Constants;

import java.util.ArrayList;

public class PaidMealsClickListener implements View.OnClickListener {
    public final AddOnsActivity activity;

    public PaidMealsClickListener(AddOnsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AddOnsActivity.mealTrips = JourneyFilter.getInstance().findJourneyGroups("2", DataService.getInstance().returnJourneyId).getTrips();
        Intent intent = new Intent(activity, PaidMealsActivity.class);
        intent.putExtra("tag", 2);
        if (CartManager.getInstance().hasMealInCart("2", AddOnsActivity.mealTrips)) {
            intent.putExtra("prefilled", true);
        } else {
            intent.putExtra("prefilled", false);
        }
        // Starts as null, not an empty list: when the selected tab is not index 1, mealProducts
        // ends up null.
        ArrayList<cyraZoTravelProductInfo> filteredProducts = null;
        int tabIdx = activity.tabLayout.getSelectedTabPosition();
        if (tabIdx == 1) {
            filteredProducts = CartManager.getInstance().filterMealProducts(
                    AddOnsActivity.tabTwoProducts, "2");
        }
        // The null check is needed because an earlier click on another tab can have left
        // mealProducts null.
        if (AddOnsActivity.mealProducts != null && AddOnsActivity.mealProducts.size() > 0) {
            AddOnsActivity.mealProducts.clear();
        }
        AddOnsActivity.mealProducts = filteredProducts;
        CartHelper.cartItems.clear();
        // The result returns under Constants.kAddOnMealsSelected.
        activity.startActivityForResult(intent, Constants.kAddOnMealsSelected);
    }
}
