/*
 * Records the snack chosen from the dialog list for one traveler row. If the row's cancel button
 * is showing, its click handler runs first. The listener then shows the chosen name and uses the
 * adapter to find the product on the current leg and the traveler named by the row's tag. It
 * builds a new cart item for them and adds it to the static CartHelper.cartItems list. Finally it
 * updates the adapter's total and closes the dialog.
 */
package app.listeners2;

import android.app.Dialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import app.cart.CartHelper;
import app.cart.DataService;
import app.helpers.AppHelpers;

import java.sql.Date;
import java.util.ArrayList;

public class TravelerSnackSelectListener implements AdapterView.OnItemClickListener {

    public final PassengerSnacksAdapter adapter;
    public final ArrayList items;
    public final ImageView cancelButton;
    public final TextView nameView;
    public final TextView passengerIdView;
    public final Dialog dialog;

    public TravelerSnackSelectListener(PassengerSnacksAdapter adapter, ArrayList items,
                                       ImageView cancelButton, TextView nameView, TextView passengerIdView, Dialog dialog) {
        this.adapter = adapter;
        this.items = items;
        this.cancelButton = cancelButton;
        this.nameView = nameView;
        this.passengerIdView = passengerIdView;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Log.e("You have clicked : ", ((SnackItem) items.get(position)).label);

        // callOnClick runs the cancel button's listener synchronously, so it finishes before the
        // new item is built and added.
        if (cancelButton.getVisibility() == View.VISIBLE) {
            cancelButton.callOnClick();
        }

        SnackItem currentItem = (SnackItem) items.get(position);

        nameView.setTag(currentItem.label);
        // Uses the same 15-character rule as the adapter. A longer label is underlined, and a
        // shorter one is also disabled and made unclickable.
        if (currentItem.label.length() > 15) {
            SpannableString spanString = new SpannableString(currentItem.label);
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
            nameView.setText(spanString);
        } else {
            nameView.setText(currentItem.label);
            nameView.setEnabled(false);
            nameView.setClickable(false);
        }
        cancelButton.setVisibility(View.VISIBLE);

        // The product must exist on the adapter's leg, because its trips, price data and codes are
        // read below without a check.
        cyraZoTravelProductInfo product = adapter.findProduct(currentItem.productId, adapter.trip.getSequence());

        // The adapter stores the traveler ID as this view's tag on each bind, and findTraveler
        // resolves it against the adapter's list.
        int travelerId = (int) passengerIdView.getTag();
        cyraZoTravelerInfo traveler = adapter.findTraveler(travelerId);

        // The item ID is a random number from 0 to 9999. Its dates run from the first trip key's
        // departure to the last trip key's arrival, each converted to java.sql.Date.
        cyraZoCartItem cartItem = new cyraZoCartItem(
                DataService.getInstance().random.nextInt(10000),
                -1,
                0,
                product, 1,
                new Date(product.getTrips().get(AppHelpers.getTripKeys(product)[0]).getDeparture().getTime()),
                new Date(product.getTrips().get(AppHelpers.getTripKeys(product)[product.getTrips().size() - 1]).getArrival().getTime()),
                null,
                cyraZoPassengerInfo.produceInfo(traveler.getPassengerType().ordinal(), DataService.getInstance().database.database),
                product.getServiceLevel(),
                product.getTrips().get(AppHelpers.getTripKeys(product)[0]).getOrigin(),
                product.getTrips().get(AppHelpers.getTripKeys(product)[0]).getDestination(),
                traveler,
                null,
                product.getRateCode());

        // Storing the new item's ID on the cancel button lets a later cancel find this item.
        cancelButton.setTag(cartItem.getID());

        // This listener receives the total before this item's price is added, because updateTotal
        // runs afterwards.
        adapter.totalsListener.setHeight(adapter.totalAmount);
        CartHelper.cartItems.add(cartItem);

        adapter.updateTotal(product);

        dialog.dismiss();
    }
}
