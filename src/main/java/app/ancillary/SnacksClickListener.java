/*
 * Opens the snacks screen for one journey of a multi-city booking, in the same way as the meals
 * click. The journey's trips go to AppConstants.snackTrips. The intent carries the one-based tag,
 * whether a snack for those trips is already in the cart, and a multi-city flag.
 * AppConstants.snackProducts is replaced by the snack products filtered for that tag before the
 * activity starts for a result.
 */
package app.ancillary;

import android.content.Intent;
import android.view.View;

import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.valrelor.od.app.activity.SnacksOnBoardActivity;
import com.valrelor.od.app.utility.Constants;

import app.cart.CartHelper;
import app.cart.CartManager;
import app.cart.JourneyFilter;
import app.cart.SearchCriteria;

import java.util.ArrayList;

/**
 * View click operation for setting up selection of Snack Meals.
 */
public class SnacksClickListener implements View.OnClickListener
{
    public final AppConstants activity;
    public final int index;

    public SnacksClickListener(AppConstants activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        JourneyFilter searchHelper = JourneyFilter.getInstance();
        // Index 0 maps to journey tag "1"; the trips are stored before hasSnackInCart reads them.
        AppConstants.snackTrips = searchHelper.findJourneyGroups("" + (index + 1), SearchCriteria.getInstance().getJourneyByTag(index+1).getID()).getTrips();

        Intent intent = new Intent(activity.context, SnacksOnBoardActivity.class);
        intent.putExtra("tag", index+1);
        intent.putExtra("prefilled", CartManager.getInstance().hasSnackInCart((index+1)+"", AppConstants.snackTrips));
        intent.putExtra("MULTICITY", true);

        // CartHelper.cartItems is emptied on every launch.
        CartHelper.cartItems.clear();

        ArrayList<cyraZoTravelProductInfo> items = CartManager.getInstance().filterSnackProducts(AppConstants.ancillaryProducts, index+1+"");

        if(AppConstants.snackProducts.size() > 0)
            AppConstants.snackProducts.clear();

        AppConstants.snackProducts = items;
        // The result returns under kAddOnSnacksSelected.
        activity.startActivityForResult(intent, Constants.kAddOnSnacksSelected);
    }
}
