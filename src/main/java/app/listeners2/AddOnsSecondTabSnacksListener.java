/*
 * Handles a tap on the return-leg snacks entry. It loads the trips of journey group "2" for
 * DataService.returnJourneyId into AddOnsActivity.snackTrips. It sets the prefilled extra from
 * whether the cart already holds snacks for those trips. It then replaces
 * AddOnsActivity.snackProducts with the second tab's filtered products, empties
 * CartHelper.cartItems and opens SnacksOnBoardActivity for a result.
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
import com.valrelor.od.app.activity.SnacksOnBoardActivity;
import com.valrelor.od.app.utility.Constants;

import java.util.ArrayList;

public class AddOnsSecondTabSnacksListener implements View.OnClickListener {
    public final AddOnsActivity activity;

    public AddOnsSecondTabSnacksListener(AddOnsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // snackTrips must be assigned before hasSnackInCart below, because that call reads it.
        AddOnsActivity.snackTrips = JourneyFilter.getInstance().findJourneyGroups("2", DataService.getInstance().returnJourneyId).getTrips();
        Intent intent = new Intent(activity, SnacksOnBoardActivity.class);
        intent.putExtra("tag", 2);
        if (CartManager.getInstance().hasSnackInCart("2", AddOnsActivity.snackTrips)) {
            intent.putExtra("prefilled", true);
        } else {
            intent.putExtra("prefilled", false);
        }
        ArrayList<cyraZoTravelProductInfo> filteredProducts = new ArrayList<>();
        int tabIdx = activity.tabLayout.getSelectedTabPosition();
        // Only the second tab (index 1) supplies products; otherwise snackProducts becomes empty.
        if (tabIdx == 1) {
            filteredProducts = CartManager.getInstance().filterSnackProducts(
                    AddOnsActivity.tabTwoProducts, "2");
        }
        if (AddOnsActivity.snackProducts.size() > 0) {
            // Clearing the old list before the field is replaced also empties it for any other
            // code still holding that same list object.
            AddOnsActivity.snackProducts.clear();
        }
        AddOnsActivity.snackProducts = filteredProducts;
        CartHelper.cartItems.clear();
        // The result returns under Constants.kAddOnSnacksSelected, the same request code the
        // onward-leg snacks listener uses.
        activity.startActivityForResult(intent, Constants.kAddOnSnacksSelected);
    }
}
