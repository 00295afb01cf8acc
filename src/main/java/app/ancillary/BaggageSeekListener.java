/*
 * Reacts to a traveller's baggage slider on the multi-city add-ons screen. Moving it to a priced
 * step builds a cart item for that traveller and tab. Moving it to zero with no product found
 * removes that item. In every case the baggage message and totals are redrawn. The seek bar's tag
 * picks the traveller, and MultiCityAddonsActivity.currentTabPosition picks the journey; together
 * they key the static cartItemsById map. Prices, details and message views live on the
 * AppConstants instance, while the offline flag, SKUs and travel products come from the
 * DataService singleton.
 */
package app.ancillary;

import android.widget.SeekBar;

import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.MultiCityAddonsActivity;
import com.valrelor.od.app.utility.AppLogger;
import com.valrelor.od.app.utility.Constants;

import app.cart.CartManager;
import app.cart.DataService;

import java.sql.Date;

/**
 * Seek and progress listener operation for setting up selection of prepaid baggage.
 */
public class BaggageSeekListener implements SeekBar.OnSeekBarChangeListener
{
    /**
     * Screen object that supplies the baggage product lookup, the price and detail lists, the
     * message views and the label and total helpers.
     */
    public final AppConstants activity;

    public BaggageSeekListener(AppConstants activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // The seek bar's tag is the traveller index used for getTravelers(), baggageMessageViews
        // and the cart key; a non-numeric tag throws here, outside the try block.
        int tag = Integer.parseInt(seekBar.getTag().toString());

        try
        {
            // Progress is the chosen step on the slider; when the lookup gives null, only the
            // step-0 branch below does any clearing.
            cyraZoTravelProductInfo product = activity.getBaggageProduct(progress, AppConstants.ancillaryProducts);

            String pos = tag + "";
            String strPos = (MultiCityAddonsActivity.currentTabPosition+1) + "";

            // The key joins the traveller tag and the one-based tab number as text, e.g. tag 2 on
            // the first tab gives "2" + "1", parsed as 21.
            String mixed = pos + strPos;
            // 603 is used until a product sets the country ID.
            int countryId = 603;

            if(product != null)
            {
                // The cart badge goes up only when moving onto a step whose stored price at
                // progress-1 is still 0, and only outside offline mode.
                if(progress > 0 && activity.baggagePrices.get(progress-1) == 0)
                {
                    if(!DataService.getInstance().offlineMode)
                        CartManager.getInstance().incrementCount(((MultiCityAddonsActivity) activity.getActivity()).textCartCount);
                }

                countryId = product.getPrice().getCountryID();
                // n is the trip count: the item's start date is the departure of the first key and
                // its end date the arrival of key n-1, in keySet order. Both branches build the
                // same item with a random id from 0 to 9999; offline, passenger info comes from
                // the passenger type's ordinal, online from the passenger's ID.
                int n = product.getTrips().size();

                //Create the cart item
                cyraZoCartItem cartItem = DataService.getInstance().offlineMode ?

                        new cyraZoCartItem(
                                DataService.getInstance().random.nextInt(10000) ,
                                -1, 0, product, 1,
                                new Date(product.getTrips().get(product.getTrips().keySet().toArray()[0]).getDeparture().getTime()),
                                new Date(product.getTrips().get(product.getTrips().keySet().toArray()[n-1]).getArrival().getTime()),
                                null,
                                cyraZoPassengerInfo.produceInfo(activity.getTravelers().get(tag).getPassengerType().ordinal(),
                                DataService.getInstance().database.database),
                                product.getServiceLevel(),
                                product.getTrips().get(product.getTrips().keySet().toArray()[0]).getOrigin(),
                                product.getTrips().get(product.getTrips().keySet().toArray()[0]).getDestination(),
                                activity.getTravelers().get(tag),
                                null, product.getRateCode()) :

                        new cyraZoCartItem(
                                DataService.getInstance().random.nextInt(10000) ,
                                -1, 0, product, 1,
                                new Date(product.getTrips().get(product.getTrips().keySet().toArray()[0]).getDeparture().getTime()),
                                new Date(product.getTrips().get(product.getTrips().keySet().toArray()[n-1]).getArrival().getTime()),
                                null,
                                cyraZoPassengerInfo.produceInfo(activity.getTravelers().get(tag).getPassenger().getID(),
                                        DataService.getInstance().database.database),
                                product.getServiceLevel(),
                                product.getTrips().get(product.getTrips().keySet().toArray()[0]).getOrigin(),
                                product.getTrips().get(product.getTrips().keySet().toArray()[0]).getDestination(),
                                activity.getTravelers().get(tag),
                                null, product.getRateCode());



                AppLogger.e("strpos", mixed);
                // Putting under the same key replaces any earlier item for this traveller and tab,
                // so one baggage choice per pair is kept.
                MultiCityAddonsActivity.cartItemsById.put(Integer.parseInt(mixed), cartItem);

            } else
            {
                // With no product, only step 0 clears anything: the badge is decremented, price
                // entry 0 is reset to 0, and the cart item for this key is removed if present.
                if(progress == 0)
                {
                    CartManager.getInstance().decrementCount(((MultiCityAddonsActivity) activity.getActivity()).textCartCount);
                    activity.baggagePrices.set(progress, (long) 0);

                    if(MultiCityAddonsActivity.cartItemsById.get(Integer.parseInt(mixed)) != null)
                        MultiCityAddonsActivity.cartItemsById.remove(Integer.parseInt(mixed));
                }
            }

            //Update labels
            activity.updateBaggageLabels(progress, tag, countryId, product, activity.baggagePrices, activity.baggageDetails);

        } catch (Exception e)
        {
            // A failure above is printed and the message text is still rebuilt below.
            e.printStackTrace();
        }

        //...and set respective label texts
        String head = activity.getString(R.string.lbl_baggageFreeMsg);
        // The free allowance starts as the first travel product's baggage property. It is replaced
        // by the current tab's free weight when a travel product exists at that tab position.
        String weight = DataService.getInstance().travelProducts[0].getProperties().get(Constants.BAGGAGEPROPERTY);

        try {

            int tabPos = MultiCityAddonsActivity.currentTabPosition;
            if(DataService.getInstance().travelProducts.length > tabPos)
                weight = activity.getFreeBaggageWeight(tabPos);

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Without a weight, the generic free-baggage message is kept.
        if(weight != null) {

            head  = activity.getString(R.string.lbl_baggageMsgOne) + " " + weight + " kg "
            + activity.getString(R.string.lbl_baggageMsgTwo);
        }

        // Dots are stripped so that the suffix built below can end the sentence.
        head = head.replace(".", "");

        String weights = "";
        // SKUs for the current one-based tab are scanned in order; slider step i+1 matches SKU i.
        for(int i = 0; i < DataService.getInstance().baggageSkusByTag.get(MultiCityAddonsActivity.currentTabPosition+1).size(); i++)
        {
            String target = DataService.getInstance().baggageSkusByTag.get(MultiCityAddonsActivity.currentTabPosition+1).get(i);

            int start = DataService.getInstance().baggageSkusByTag.get(MultiCityAddonsActivity.currentTabPosition+1).get(i).indexOf("BAG");
            int end = DataService.getInstance().baggageSkusByTag.get(MultiCityAddonsActivity.currentTabPosition+1).get(i).length();
            // The weight is the text after "BAG", e.g. a SKU ending in "BAG15" yields "15".
            String weight_prepaid = target.substring(start+3, end);

            // Step 0 ends the message with a plain dot; a step past the last SKU, or an empty SKU
            // list, leaves no suffix.
            if(progress == 0) {

                weights =  ".";
                break;

            } else
            {
                if(progress == i+1)
                {
                    weights = " + " + weight_prepaid + " kg of prepaid baggage.";
                    break;
                }
            }
        }

        // The message view for this traveller gets the combined text, then the totals are
        // recalculated.
        activity.baggageMessageViews.get(tag).setText(head + weights);
        activity.refreshTotals();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {


    }
}
