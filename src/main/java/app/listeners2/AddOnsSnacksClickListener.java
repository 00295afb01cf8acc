/*
 * Handles a tap on the onward-leg snacks entry, mirroring the return-leg listener with group "1"
 * and tab index 0. It fills AddOnsActivity.snackTrips from the onward journey. It swaps
 * AddOnsActivity.snackProducts for the first tab's filtered products and empties
 * CartHelper.cartItems. It then marks the intent as prefilled when the cart already has snacks for
 * those trips, and opens SnacksOnBoardActivity for a result.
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

public class AddOnsSnacksClickListener implements View.OnClickListener {
    public final AddOnsActivity activity;

    public AddOnsSnacksClickListener(AddOnsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The group is looked up by onwardJourneyId, the field that stores the onward journey id.
        AddOnsActivity.snackTrips = JourneyFilter.getInstance().findJourneyGroups("1", DataService.getInstance().onwardJourneyId).getTrips();
        Intent intent = new Intent(activity, SnacksOnBoardActivity.class);
        int tabIdx = activity.tabLayout.getSelectedTabPosition();
        // Starts as an empty list, not null, so snackProducts is never left null even when another
        // tab is selected.
        ArrayList<cyraZoTravelProductInfo> filteredProducts = new ArrayList<>();
        // Only the first tab (index 0) supplies products; otherwise snackProducts becomes empty.
        if (tabIdx == 0) {
            filteredProducts = CartManager.getInstance().filterSnackProducts(
                    AddOnsActivity.tabOneProducts, "1");
        }
        if (AddOnsActivity.snackProducts.size() > 0) {
            AddOnsActivity.snackProducts.clear();
        }
        AddOnsActivity.snackProducts = filteredProducts;
        // Cart items are emptied before the prefilled check below; hasSnackInCart is given only
        // the group tag and snackTrips.
        CartHelper.cartItems.clear();
        intent.putExtra("tag", 1);
        if (CartManager.getInstance().hasSnackInCart("1", AddOnsActivity.snackTrips)) {
            intent.putExtra("prefilled", true);
        } else {
            intent.putExtra("prefilled", false);
        }
        // Shares Constants.kAddOnSnacksSelected with the return-leg listener, so the result
        // handler must tell the legs apart some other way, such as the "tag" extra.
        activity.startActivityForResult(intent, Constants.kAddOnSnacksSelected);
    }
}
