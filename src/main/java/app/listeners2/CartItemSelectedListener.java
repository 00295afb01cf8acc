/*
 * Handles picking a meal from a row's spinner in the meals list: after skipping the first
 * callback, it shows the chosen label in the row, hides the spinner, shows the cancel button, and
 * builds a cart item for the chosen product and the row's traveler. The item's ID is stored on the
 * cancel button's tag so the remove listener can find it later. The item is then appended to the
 * shared cart list and the adapter's total is updated.
 */
package app.listeners2;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;

import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import app.cart.CartHelper;
import app.cart.DataService;
import com.valrelor.od.app.utility.AppLogger;
import app.helpers.AppHelpers;

import java.sql.Date;

public class CartItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final MealsAdapter adapter;
    public final MealsAdapter.MealsViewHolder holder;
    /**
     * Counts callbacks for this row; only the second and later ones add to the cart.
     */
    private int selectionCount;


    public CartItemSelectedListener(MealsAdapter mealsAdapter, MealsAdapter.MealsViewHolder holder){
        this.adapter = mealsAdapter;
        this.holder = holder;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        FieldEntry fieldEntry = (FieldEntry) parent.getItemAtPosition(position);
        // This row's own counter makes its first callback do nothing; a spinner
        // fires this callback once when it is set up.
        selectionCount++;
        if(selectionCount > 1){
            holder.selectText.setTag(fieldEntry.label);
            // Labels longer than 15 characters are underlined and left clickable so the full text
            // can be opened; shorter ones are shown plainly and the text is disabled.
            if(fieldEntry.label.length() > 15) {
                SpannableString content = new SpannableString(fieldEntry.label);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                holder.selectText.setText(content);
            }else{
                holder.selectText.setText(fieldEntry.label);
                holder.selectText.setEnabled(false);
                holder.selectText.setClickable(false);
            }
            holder.mealsSpinner.setVisibility(View.GONE);
            holder.cancelButton.setVisibility(View.VISIBLE);
            // The entry's position picks the product within the current trip sequence, and the
            // row's name view tag holds the traveler index.
            int index = fieldEntry.position;
            cyraZoTravelProductInfo product = adapter.findProduct(index,adapter.tripInfo.getSequence());
            int indexId = (Integer) holder.nameView.getTag();
            cyraZoTravelerInfo traveler = adapter.findTraveler(indexId);
            // The ID is a random number from 0 to 9999; the start date is the departure of the
            // first trip key and the end date the arrival of the last, while origin and
            // destination come from the first trip.
            cyraZoCartItem item = new cyraZoCartItem(
                    DataService.getInstance().random.nextInt(10000),
                    -1,
                    0,
                    product,
                    1,
                    new Date(product.getTrips().get(AppHelpers.getTripKeys(product)[0]).getDeparture().getTime()),
                    new Date(product.getTrips().get(AppHelpers.getTripKeys(product)[product.getTrips().size() - 1]).getArrival().getTime()),
                    null,
                    cyraZoPassengerInfo.produceInfo(traveler.getPassengerType().ordinal(), DataService.getInstance().database.database),
                    product.getServiceLevel(),
                    product.getTrips().get(AppHelpers.getTripKeys(product)[0]).getOrigin(),
                    product.getTrips().get(AppHelpers.getTripKeys(product)[0]).getDestination(),
                    traveler,
                    null,
                    product.getRateCode()
            );
            // This tag links the row's cancel button to the item so MealRemoveClickListener can
            // remove it by ID.
            holder.cancelButton.setTag(item.getID());
            adapter.mealsHelper.setHeight(adapter.totalPrice);
            CartHelper.cartItems.add(item);
            adapter.updateTotal(product);
        }else{
            // The first callback adds nothing and only marks the add-ons as loaded.
            AppLogger.e("errror","asdasd");
            adapter.isAddonsLoaded = true;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        holder.mealsSpinner.setVisibility(View.GONE);
    }
}
