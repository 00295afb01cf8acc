/*
 * Handles a pick from an option list in a dialog: it labels the target view, builds a cart item
 * for the chosen product and the passenger tagged on passengerView, adds it to CartHelper's static
 * cart list and updates the adapter's total. Items are read as FieldEntry objects, using their
 * label and position.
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

import app.cart.CartHelper;
import app.cart.DataService;
import app.helpers.AppHelpers;
import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;

import java.sql.Date;
import java.util.ArrayList;

public class TravelerSelectListener implements AdapterView.OnItemClickListener {
    public final MealsAdapter owner;
    public final ArrayList items;
    public final ImageView toggleView;
    public final TextView nameView;
    public final TextView passengerView;
    public final Dialog dialog;

    public TravelerSelectListener(MealsAdapter owner, ArrayList items, ImageView toggleView,
                           TextView nameView, TextView passengerView, Dialog dialogView) {
        this.owner = owner;
        this.items = items;
        this.toggleView = toggleView;
        this.nameView = nameView;
        this.passengerView = passengerView;
        this.dialog = dialogView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("You have clicked : ", ((FieldEntry) this.items.get(position)).label);
        if (this.toggleView.getVisibility() == View.VISIBLE) {
            // If the toggle is already visible, its click handler runs first, before the new item
            // is built.
            this.toggleView.callOnClick();
        }

        FieldEntry entry = (FieldEntry) this.items.get(position);
        this.nameView.setTag(entry.label);
        // Labels longer than 15 characters, e.g. 16, are underlined and the view stays enabled;
        // shorter ones are shown plain and the view is made neither enabled nor clickable.
        if (entry.label.length() > 15) {
            SpannableString content = new SpannableString(entry.label);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            this.nameView.setText(content);
        } else {
            this.nameView.setText(entry.label);
            this.nameView.setEnabled(false);
            this.nameView.setClickable(false);
        }

        this.toggleView.setVisibility(View.VISIBLE);
        // The entry's position and the trip sequence select the product from the adapter.
        cyraZoTravelProductInfo product = this.owner.findProduct(entry.position,
                this.owner.tripInfo.getSequence());
        // passengerView's tag must hold an Integer; a null tag throws on unboxing.
        int passenger = (int) this.passengerView.getTag();
        cyraZoTravelerInfo traveler = this.owner.findTraveler(passenger);
        // Departure comes from the product's first trip key and arrival from the key at
        // trips.size() - 1, so the product needs at least one trip; passenger info is built from
        // the traveler's passenger type ordinal.
        cyraZoCartItem cartItem = new cyraZoCartItem(
                DataService.getInstance().random.nextInt(10000),
                -1, 0, product, 1,
                new Date(product.getTrips().get(AppHelpers.getTripKeys(product)[0]).getDeparture().getTime()),
                new Date(product.getTrips().get(AppHelpers.getTripKeys(product)[product.getTrips().size() - 1]).getArrival().getTime()),
                null, cyraZoPassengerInfo.produceInfo(traveler.getPassengerType().ordinal(), DataService.getInstance().database.database),
                product.getServiceLevel(),
                product.getTrips().get(AppHelpers.getTripKeys(product)[0]).getOrigin(),
                product.getTrips().get(AppHelpers.getTripKeys(product)[0]).getDestination(),
                traveler, null, product.getRateCode());

        // Tags the toggle with the new cart item's ID, linking the toggle to this item.
        this.toggleView.setTag(cartItem.getID());
        owner.mealsHelper.setHeight(owner.totalPrice);
        // The item enters the static cart list before the adapter recomputes its total from the
        // product.
        CartHelper.cartItems.add(cartItem);

        owner.updateTotal(product);
        dialog.dismiss();
    }
}
