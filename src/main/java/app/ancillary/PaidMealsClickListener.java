/*
 * Opens the paid-meals screen for one journey of a multi-city booking. A click stores that
 * journey's trips in AppConstants.mealTrips. It then builds an intent carrying the one-based tag,
 * a flag telling whether a meal for those trips is already in the cart, and a multi-city flag.
 * Finally it replaces AppConstants.mealProducts with the meal products filtered for that tag and
 * starts the activity for a result.
 */
package app.ancillary;

import android.content.Intent;
import android.view.View;

import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.valrelor.od.app.activity.PaidMealsActivity;
import com.valrelor.od.app.utility.Constants;

import app.cart.CartHelper;
import app.cart.CartManager;
import app.cart.JourneyFilter;
import app.cart.SearchCriteria;

import java.util.ArrayList;

/**
 * View click operation for setting up selection of Paid Meals.
 */
public class PaidMealsClickListener implements View.OnClickListener
{
    public final AppConstants activity;
    public final int index;

    public PaidMealsClickListener(AppConstants activity, int index)
    {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v)
    {
        JourneyFilter jf = JourneyFilter.getInstance();

        // Journeys are tagged from one, so list index 0 maps to tag "1".
        AppConstants.mealTrips = jf.findJourneyGroups("" + (index + 1), SearchCriteria.getInstance().getJourneyByTag(index+1).getID()).getTrips();
        Intent intent = new Intent(activity.context, PaidMealsActivity.class);

        intent.putExtra("tag", index+1);
        intent.putExtra("prefilled", CartManager.getInstance().hasMealInCart((index+1)+"", AppConstants.mealTrips));
        intent.putExtra("MULTICITY", true);
        // CartHelper.cartItems is emptied on every launch.
        CartHelper.cartItems.clear();

        ArrayList<cyraZoTravelProductInfo> items = CartManager.getInstance().filterMealProducts(AppConstants.ancillaryProducts, index+1+"");

        if(AppConstants.mealProducts.size() > 0)
            AppConstants.mealProducts.clear();

        AppConstants.mealProducts = items;
        // Both static fields are assigned before the screen starts, and the result comes back
        // under kAddOnMealsSelected.
        activity.startActivityForResult(intent, Constants.kAddOnMealsSelected);
    }
}
