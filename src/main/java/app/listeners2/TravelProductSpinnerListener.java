/*
 * Turns a snack chosen in a passenger row's spinner into a cart item. The first selection callback
 * only switches selection on in the adapter; each later one updates the row's label and buttons,
 * builds a cart item from the matching travel product and the row's traveler, adds it to the
 * shared cart list and refreshes the adapter's total. The cancel button is tagged with the new
 * item's id so SnacksRemoveItemClickListener can undo it.
 */
package app.listeners2;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;

import app.cart.CartHelper;
import app.cart.DataService;
import app.helpers.AppHelpers;
import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.utility.AppLogger;

public class TravelProductSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final PassengerSnacksAdapter parent;
    public final PassengerSnacksAdapter.SnackViewHolder holder;
    /**
     * Counts selection callbacks for this row only; it is never reset.
     */
    private int itemCount = 0;

    public TravelProductSpinnerListener(PassengerSnacksAdapter parent, PassengerSnacksAdapter.SnackViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        // The spinner adapter must hold SnackItem objects, or this cast fails.
        SnackItem item = (SnackItem) parentView.getItemAtPosition(position);
        // itemCount belongs to this row's listener; only a count above one is treated as a user choice,
        // and the first call only enables selection.
        itemCount = itemCount + 1;
        if (itemCount > 1) {
            // The tag keeps the full label even when the text shown is underlined.
            holder.snackText.setTag(item.label);

            // Example: a 20-character label is underlined and the label stays clickable, while a
            // 10-character label is shown plainly and disabled.
            if (item.label.length() > 15) {
                SpannableString content = new SpannableString(item.label);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                holder.snackText.setText(content);
            } else {
                holder.snackText.setText(item.label);
                holder.snackText.setEnabled(false);
                holder.snackText.setClickable(false);
            }
            // The spinner is hidden and the cancel button shown, so the row shows the choice with
            // an undo option.
            holder.mealsSpinner.setVisibility(View.GONE);
            holder.cancelButton.setVisibility(View.VISIBLE);
            int cartId = 0;
            // Product is looked up by id within the adapter's current trip sequence; a null result
            // would throw below.
            cyraZoTravelProductInfo selectedProduct = parent.findProduct(item.productId, parent.trip.getSequence());
            // The passenger name view must carry an Integer tag, which is unboxed here.
            int passengerId = (Integer) holder.passengerName.getTag();

            cyraZoTravelerInfo traveler = parent.findTraveler(passengerId);

            // The id is random in the range 0 to 9999; start date is the departure of the first
            // trip key and end date the arrival of the key at position trips.size() minus one.
            cyraZoCartItem cyraZoCartItem =
                    new cyraZoCartItem(DataService
                            .getInstance().random.nextInt(10000),
                            -1,
                            cartId,
                            selectedProduct,
                            1,
                            new java.sql.Date(selectedProduct.getTrips().get(AppHelpers.getTripKeys(selectedProduct)[0]).getDeparture().getTime()),
                            new java.sql.Date(selectedProduct.getTrips().get(AppHelpers.getTripKeys(selectedProduct)[selectedProduct.getTrips().size() - 1]).getArrival().getTime()),
                            null,
                            cyraZoPassengerInfo.produceInfo((traveler).getPassengerType().ordinal(), DataService.getInstance().database.database),
                            selectedProduct.getServiceLevel(),
                            selectedProduct.getTrips().get(AppHelpers.getTripKeys(selectedProduct)[0]).getOrigin(),
                            selectedProduct.getTrips().get(AppHelpers.getTripKeys(selectedProduct)[0]).getDestination(),
                            traveler,
                            null,
                            selectedProduct.getRateCode());
            // This id is what SnacksRemoveItemClickListener later passes to resetView.
            holder.cancelButton.setTag(cyraZoCartItem.getID());
            // Height is set from the total amount before the new item is counted.
            parent.totalsListener.setHeight(parent.totalAmount);
            // Added to the static shared cart list, so every screen reading CartHelper.cartItems
            // sees it.
            CartHelper.cartItems.add(cyraZoCartItem);
            parent.updateTotal(selectedProduct);
        } else {
            AppLogger.e("errror", "asdasd");
            // Only the first callback gets here; it lets later selections count as user choices.
            parent.selectionEnabled = true;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Hides the spinner without touching the cart or the label.
        holder.mealsSpinner.setVisibility(View.GONE);
    }
}
