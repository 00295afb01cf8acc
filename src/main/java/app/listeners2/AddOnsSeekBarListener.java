/*
 * Turns a traveler's baggage seek bar into cart state. Each step maps to a baggage product for the
 * leg on the selected tab (0 is outbound, any other is inbound). That product becomes a cart item
 * in the activity's static per-traveler maps, while step 0 without a product removes the item and
 * zeroes the price. The listener then has the activity reprice and refresh totals, and rewrites
 * the traveler's baggage label from the free allowance plus the weight parsed from that leg's SKU
 * list.
 */
package app.listeners2;

import android.widget.SeekBar;

import app.cart.CartManager;
import app.cart.DataService;
import app.helpers.AppHelpers;
import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.AddOnsActivity;
import com.valrelor.od.app.utility.Constants;

import java.sql.Date;
import java.util.ArrayList;

public class AddOnsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final AddOnsActivity activity;
    /**
     * Fixed index from the constructor that picks the allowance (0, or 1 for any other value) and
     * the outer row of baggageTextViews; the traveler comes from the seek bar's tag instead.
     */
    public final int position;
    public AddOnsSeekBarListener(AddOnsActivity activity, int position){
        this.activity = activity;
        this.position = position;
    }
    /**
     * fromUser is ignored, so programmatic progress changes run the same logic as drags.
     */
    @Override public void onProgressChanged(SeekBar sb, int progress, boolean fromUser){
        // The tag must hold the traveler index as an integer string; this parse sits outside the
        // try, so a missing or non-numeric tag throws out of the callback.
        int persPosition = Integer.parseInt(sb.getTag().toString());
        try {
            cyraZoTravelProductInfo product;
            int countryId;
            // Online, moving to a step above zero adds one to the cart badge when getBaggageWeight
            // reports 0 for the previous step on this leg (1 outbound, 2 inbound); offline only
            // the product lookup happens.
            if (!DataService.getInstance().offlineMode) {
                if (activity.tabLayout.getSelectedTabPosition() == 0) { // outbound
                    product = activity.getProduct(progress, AddOnsActivity.outboundType);
                    if (progress > 0 && activity.getBaggageWeight(progress - 1, 1) == 0L) {
                        CartManager.getInstance().incrementCount(activity.countView);
                    }
                } else { // inbound
                    product = activity.getProduct(progress, AddOnsActivity.returnType);
                    if (progress > 0 && activity.getBaggageWeight(progress - 1, 2) == 0L) {
                        CartManager.getInstance().incrementCount(activity.countView);
                    }
                }
                // Fallback country id, overwritten from the product's price whenever a product
                // exists.
                countryId = 603;
            } else {
                if (activity.tabLayout.getSelectedTabPosition() == 0) { // outbound
                    product = activity.getProduct(progress, AddOnsActivity.outboundType);
                } else { // inbound
                    product = activity.getProduct(progress, AddOnsActivity.returnType);
                }
                countryId = 603;
            }
            if (product != null) {
                countryId = product.getPrice().getCountryID();
                cyraZoCartItem item;
                // Departure comes from the first key of the trips map and arrival from the last,
                // in the map's iteration order; a product with no trips throws here, and the catch
                // skips storing the item.
                int tripSize = product.getTrips().size();
                if (!DataService.getInstance().offlineMode){
                    item = new cyraZoCartItem(DataService.getInstance().random.nextInt(10000), -1, 0, product, 1,
                            new Date(product.getTrips().get((product.getTrips().keySet().toArray()[0])).getDeparture().getTime()),
                            new Date(product.getTrips().get((product.getTrips().keySet().toArray()[tripSize - 1])).getArrival().getTime()),
                            null,
                            cyraZoPassengerInfo.produceInfo(
                                    activity.getTravelers().get(persPosition).getPassenger().getID(),
                                    DataService.getInstance().database.database),
                            product.getServiceLevel(),
                            product.getTrips().get((product.getTrips().keySet().toArray()[0])).getOrigin(),
                            product.getTrips().get((product.getTrips().keySet().toArray()[0])).getDestination(),
                            activity.getTravelers().get(persPosition), null, product.getRateCode());
                } else {
                    // Offline, the passenger info is produced from the traveler's passenger type
                    // ordinal rather than the passenger ID.
                    item = new cyraZoCartItem(DataService.getInstance().random.nextInt(10000), -1, 0, product, 1,
                            new Date(product.getTrips().get((product.getTrips().keySet().toArray()[0])).getDeparture().getTime()),
                            new Date(product.getTrips().get((product.getTrips().keySet().toArray()[tripSize - 1])).getArrival().getTime()),
                            null,
                            cyraZoPassengerInfo.produceInfo(
                                    activity.getTravelers().get(persPosition).getPassengerType().ordinal(),
                                    DataService.getInstance().database.database),
                            product.getServiceLevel(),
                            product.getTrips().get((product.getTrips().keySet().toArray()[0])).getOrigin(),
                            product.getTrips().get((product.getTrips().keySet().toArray()[0])).getDestination(),
                            activity.getTravelers().get(persPosition), null, product.getRateCode());
                }
                // Items are keyed by traveler index, so a new step replaces that traveler's
                // earlier choice for the leg.
                if (activity.tabLayout.getSelectedTabPosition() == 0){ // outbound
                    AddOnsActivity.outboundItems.put(persPosition, item);
                } else { AddOnsActivity.returnItems.put(persPosition, item); } // inbound
            } else {
                // Without a product, only step 0 changes state: the badge drops by one, price slot
                // 0 is zeroed and the traveler's item is removed; a null product at a higher step
                // leaves everything as it was.
                if (progress == 0){ // none selected
                    CartManager.getInstance().decrementCount(activity.countView);
                    if (activity.tabLayout.getSelectedTabPosition() == 0){ // outbound
                        AddOnsActivity.outboundPrices.set(progress, 0L);
                        if (AddOnsActivity.outboundItems.get(persPosition) != null){
                            AddOnsActivity.outboundItems.remove(persPosition);
                        }
                    } else { // inbound
                        AddOnsActivity.returnPrices.set(progress, 0L);
                        if (AddOnsActivity.returnItems.get(persPosition) != null){
                            AddOnsActivity.returnItems.remove(persPosition);
                        }
                    }
                }
            }
            // Pricing runs even when the product is null, using the fallback country id.
            if (activity.tabLayout.getSelectedTabPosition() == 0) { // outbound
                activity.updateAddOnPrice(progress, persPosition, countryId, product, AddOnsActivity.outboundPrices, activity.outboundBaggageViews);
            } else { // inbound
                activity.updateAddOnPrice(progress, persPosition, countryId, product, AddOnsActivity.returnPrices, activity.returnBaggageViews);
            }
        } catch (Exception e) { e.printStackTrace(); }
        // Runs even after a caught failure above, so totals and the label still update.
        activity.refreshTotals();
        int product_position = this.position;
        // default allowance from the first config entry, replaced when the activity provides one
        String _baggage = DataService.getInstance().travelProducts[0].getProperties().get(Constants.BAGGAGEPROPERTY);
        try {
            if (product_position == 0){
                _baggage = activity.getBaggageAllowance(0);
            } else {
                _baggage = activity.getBaggageAllowance(1);
            }
        } catch (Exception ex){ ex.printStackTrace(); }
        // A null allowance shows the free-baggage message; offline inserts the allowance as given,
        // while online appends kg, e.g. allowance 20 online gives msgOne + " 20 kg " + msgTwo.
        String bag_text = _baggage != null ? DataService.getInstance().offlineMode
                ? activity.getString(R.string.lbl_baggageMsgOne) + " " + _baggage + " " + activity.getString(R.string.lbl_baggageMsgTwo)
                : activity.getString(R.string.lbl_baggageMsgOne) + " " + _baggage + " kg " + activity.getString(R.string.lbl_baggageMsgTwo)
                : activity.getString(R.string.lbl_baggageFreeMsg);
        String plus_weight_message = ""; // stays empty when no option matches the progress
        // Every period is removed, not only a trailing one, and the suffix then supplies the
        // closing punctuation.
        String base_message = bag_text.replace(".","");
        ArrayList<String> stringArrayList = new ArrayList<>();
        if (activity.tabLayout.getSelectedTabPosition() == 0){ // if outbound tab
            stringArrayList = DataService.getInstance().outboundBaggageSkus;
        } else { // if inbound tab
            stringArrayList = DataService.getInstance().inboundBaggageSkus;
        }
        // Step 0 means none and step i+1 selects SKU i; a step past the end of the list, or an
        // empty list, leaves the suffix empty and the label without a final period.
        for (int i = 0; i < stringArrayList.size(); i++){
            // Weight is the text after the first "BAG", e.g. a SKU ending BAG25 yields "25".
            String weight = stringArrayList.get(i).substring(stringArrayList.get(i).indexOf("BAG")+3,stringArrayList.get(i).length());
            if (progress == 0){
                plus_weight_message = ".";
                break;
            } else if (progress == (i+1)) {
                // For example, progress 2 with SKUs ending BAG15 and BAG25 matches i = 1 and
                // appends " + 25 kg of prepaid baggage."
                plus_weight_message =	AppHelpers.concatThreeStrings(" + ",weight," kg of prepaid baggage.");
                break;
            }
        }
        // The outer index is the constructor position and the inner index is the traveler from the
        // tag; both lists must be at least that large.
        activity.baggageTextViews.get(product_position).get(persPosition).setText(base_message+plus_weight_message);
    }
    @Override public void onStartTrackingTouch(SeekBar sb){}
    @Override public void onStopTrackingTouch(SeekBar sb){}
}
