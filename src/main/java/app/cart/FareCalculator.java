/*
 * Works out a formatted trip total and picks one fare product per passenger from the fare data
 * that DataService caches for each journey tag. formatTotal either builds its own product list
 * through buildProductArray or reads DataService.cartProducts. It then combines prices, fees (from
 * getFees on the cart path), per-type promotions and the AddonsCartManager add-on amount, and
 * formats the result with the origin ID of the first trip. selectProducts repeats the per-journey
 * selection, keeps the result in selectedProducts and passes it to the planner client held by
 * CyrazoManager. Every method reads shared singletons and the static passenger counts on
 * SearchFlightActivity, and the DataService offline flag switches which journeys are read and how
 * totals and bookings are made.
 */
package app.cart;

import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.valrelor.od.app.activity.SearchFlightActivity;

import app.addons.home.AddonsCartManager;
import app.boarding.AmountFormatter;
import app.boarding.ItineraryHelper;
import app.helpers.AppHelpers;
import app.listeners.ResultCallback;
import sdk.mretail.core.PlannerContext;

import java.util.ArrayList;

/**
 * Calculates fare totals and builds and selects travel products from the cached search results.
 */
public class FareCalculator {

    /**
     * Shared instance, created on the first getInstance call and reused afterwards;
     * selectedProducts is the only state it keeps between calls.
     */
    public static FareCalculator instance;
    /**
     * Filled by selectProducts with one entry per passenger per journey, and replaced by a new
     * list at the start of each call.
     */
    public ArrayList<cyraZoTravelProductInfo> selectedProducts;

    public static FareCalculator getInstance() {
        if (instance == null) {
            instance = new FareCalculator();
        }
        return instance;
    }

    /**
     * Calculates and formats the total price including fees, promotions and add-ons.
     *
     * @param selected true to total the products built from the cache,
     *                 false to total the products stored in the data service
     * @return formatted price string
     */
    public String formatTotal(boolean selected) {

        // Running per-type amounts. In the selected branch each is passed to
        // AppHelpers.getTripPriceAmount together with the product. In the cart branch each holds
        // the unit price of the last cart product of that type.
        long adultOneWayDepartureHourly = 0;
        long childOneWayDepartureHourly = 0;
        long infantOneWayDepartureHourly = 0;
        long totalFee = 0;

        cyraZoTravelProductInfo[] travelProducts = null;

        // Offline mode returns here whatever selected is. Only the add-on amount is shown, clamped
        // to zero, and it is formatted with the origin ID of the first trip of the journey tagged
        // 1.
        if (DataService.getInstance().offlineMode) {

            int originId = AddonsCartManager.INSTANCE.getJourneyByTag(1).getTrips()[0].getOrigin().getID();
            long total = AddonsCartManager.INSTANCE.getAddonsTotalAmount();
            if (total <= 0) {
                total = 0;
            }
            return AmountFormatter.getInstance().formatPrice(total, originId);
        } else {

            // Counts come from the static fields of SearchFlightActivity. The result is null when
            // no product qualifies, and the null check below turns that into a null return.
            travelProducts = buildProductArray(SearchFlightActivity.adultCount, SearchFlightActivity.childCount, SearchFlightActivity.infantCount);
        }

        if (selected) {
            if (travelProducts != null) {
                // The origin ID of the first product's first trip is used as the location argument
                // for the whole total. The array is non-null only when it has at least one
                // element, so index 0 exists.
                int originId = travelProducts[0].getTrips().get(AppHelpers.getTripKeys(travelProducts[0])[0]).getOrigin().getID();

                for (cyraZoTravelProductInfo travelProductInfo : travelProducts) {

                    if (!selected) {
                        if (travelProductInfo.getPassengers()[0].getID() == cyraZoPassengerInfo.TYPES.ADULT.ordinal()) {
                            adultOneWayDepartureHourly = travelProductInfo.getPrice().getAmount();
                        }

                        if (travelProductInfo.getPassengers()[0].getID() == cyraZoPassengerInfo.TYPES.CHILD.ordinal()) {
                            childOneWayDepartureHourly = travelProductInfo.getPrice().getAmount();
                        }

                        if (travelProductInfo.getPassengers()[0].getID() == cyraZoPassengerInfo.TYPES.INFANT.ordinal()) {
                            infantOneWayDepartureHourly = travelProductInfo.getPrice().getAmount();
                        }
                    } else {
                        // Only the first passenger of each product decides its type. Since the
                        // array holds one entry per passenger, each entry's price is passed to
                        // getTripPriceAmount along with the running value for that type.
                        if (travelProductInfo.getPassengers()[0].getID() == cyraZoPassengerInfo.TYPES.ADULT.ordinal()) {
                            adultOneWayDepartureHourly = AppHelpers.getTripPriceAmount(travelProductInfo, adultOneWayDepartureHourly);
                        }

                        if (travelProductInfo.getPassengers()[0].getID() == cyraZoPassengerInfo.TYPES.CHILD.ordinal()) {
                            childOneWayDepartureHourly = AppHelpers.getTripPriceAmount(travelProductInfo, childOneWayDepartureHourly);
                        }

                        if (travelProductInfo.getPassengers()[0].getID() == cyraZoPassengerInfo.TYPES.INFANT.ordinal()) {
                            infantOneWayDepartureHourly = AppHelpers.getTripPriceAmount(travelProductInfo, infantOneWayDepartureHourly);
                        }

                        // Fees are summed over every array entry, so they already scale with the
                        // passenger count: two adults on one journey with an adult fee of 500 give
                        // 1000. A fee whose amount throws when read is logged and skipped, and the
                        // remaining fees still count.
                        for (int i = 0; i < travelProductInfo.getFees().length; i++) {
                            try {
                                totalFee += travelProductInfo.getFees()[i].getAmount();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Promotions are taken per passenger type from DataService with the same selected
                // flag, and each is subtracted once per type rather than once per passenger.
                long adultOneWayPromotion = DataService.getInstance().getPromotionTotal(cyraZoPassengerInfo.TYPES.ADULT.ordinal(), selected);
                long childOneWayPromotion = DataService.getInstance().getPromotionTotal(cyraZoPassengerInfo.TYPES.CHILD.ordinal(), selected);
                long infantOneWayPromotion = DataService.getInstance().getPromotionTotal(cyraZoPassengerInfo.TYPES.INFANT.ordinal(), selected);

                long total = adultOneWayDepartureHourly - adultOneWayPromotion;
                total = childOneWayDepartureHourly - childOneWayPromotion + total;
                total = infantOneWayDepartureHourly - infantOneWayPromotion + total;

                total = total + totalFee;

                // The add-on amount is added only when it is positive, so a zero or negative
                // add-on total leaves the fare unchanged.
                long totalAddonCost = AddonsCartManager.INSTANCE.getAddonsTotalAmount();
                if (totalAddonCost > 0) {
                    total = total + totalAddonCost;
                }

                return AmountFormatter.getInstance().formatPrice(total, originId);
            }
            // Null when buildProductArray produced nothing, so callers must handle a null string.
            return null;
        } else {
            cyraZoTravelProductInfo[] cartProducts = DataService.getInstance().cartProducts;
            if (cartProducts != null) {
                // When cartProducts is non-null it must hold at least one product, since index 0
                // is read. That product's first-trip origin ID is used both to format the price
                // and to pick the fees in getFees.
                int originId = cartProducts[0].getTrips().get(AppHelpers.getTripKeys(cartProducts[0])[0]).getOrigin().getID();

                // Each type keeps the price of the last cart product of that type, so several
                // products of one type do not add up. The passenger count is applied afterwards.
                for (cyraZoTravelProductInfo travelProductInfo : cartProducts) {

                    if (travelProductInfo.getPassengers()[0].getID() == cyraZoPassengerInfo.TYPES.ADULT.ordinal()) {
                        adultOneWayDepartureHourly = travelProductInfo.getPrice().getAmount();
                    }

                    if (travelProductInfo.getPassengers()[0].getID() == cyraZoPassengerInfo.TYPES.CHILD.ordinal()) {
                        childOneWayDepartureHourly = travelProductInfo.getPrice().getAmount();
                    }

                    if (travelProductInfo.getPassengers()[0].getID() == cyraZoPassengerInfo.TYPES.INFANT.ordinal()) {
                        infantOneWayDepartureHourly = travelProductInfo.getPrice().getAmount();
                    }
                }

                long adultOneWayPromotion = DataService.getInstance().getPromotionTotal(cyraZoPassengerInfo.TYPES.ADULT.ordinal(), selected);
                long childOneWayPromotion = DataService.getInstance().getPromotionTotal(cyraZoPassengerInfo.TYPES.CHILD.ordinal(), selected);
                long infantOneWayPromotion = DataService.getInstance().getPromotionTotal(cyraZoPassengerInfo.TYPES.INFANT.ordinal(), selected);

                // Example: an adult price of 10000, an adultCount of 2 and an adult promotion of
                // 1500 give 18500. The child and infant terms are added the same way, and a zero
                // count leaves only the negated promotion for that type.
                long total = adultOneWayDepartureHourly * SearchFlightActivity.adultCount - adultOneWayPromotion;
                total = childOneWayDepartureHourly * SearchFlightActivity.childCount - childOneWayPromotion + total;
                total = infantOneWayDepartureHourly * SearchFlightActivity.infantCount - infantOneWayPromotion + total;

                // Per-type fees, already multiplied by the passenger counts, in adult, child,
                // infant order.
                long[] fees = getFees(originId);
                long adultOneWayDepartureHourlyDepartureFee = fees[0];
                long childOneWayDepartureHourlyDepartureFee = fees[1];
                long infantOneWayDepartureHourlyDepartureFee = fees[2];

                total = total + adultOneWayDepartureHourlyDepartureFee + childOneWayDepartureHourlyDepartureFee + infantOneWayDepartureHourlyDepartureFee;
                long totalAddonCost = AddonsCartManager.INSTANCE.getAddonsTotalAmount();
                if (totalAddonCost > 0) {
                    total = total + totalAddonCost;
                }

                return AmountFormatter.getInstance().formatPrice(total, originId);
            }
            return null;
        }
    }

    /**
     * Returns the adult, child and infant fees of the stored products departing from the given
     * origin, each taken from the last matching product and multiplied by the passenger count.
     */
    private long[] getFees(int originId) {

        // These stay zero for any type with no matching product, and for all three when
        // cartProducts is null.
        long adultOneWayDepartureHourlyDepartureFee = 0;
        long childOneWayDepartureHourlyDepartureFee = 0;
        long infantOneWayDepartureHourlyDepartureFee = 0;

        cyraZoTravelProductInfo[] travelProducts = DataService.getInstance().cartProducts;
        if (travelProducts != null) {
            for (cyraZoTravelProductInfo travelProductInfo : travelProducts) {
                // Only products whose first trip leaves from originId count. Products departing
                // elsewhere add no fees.
                if (originId == travelProductInfo.getTrips().get(AppHelpers.getTripKeys(travelProductInfo)[0]).getOrigin().getID()) {

                    if (travelProductInfo.getPassengers()[0].getID() == cyraZoPassengerInfo.TYPES.ADULT.ordinal()) {
                        // Resetting before summing means a later product of the same type replaces
                        // the earlier one rather than adding to it.
                        adultOneWayDepartureHourlyDepartureFee = 0;
                        for (int i = 0; i < travelProductInfo.getFees().length; i++) {
                            adultOneWayDepartureHourlyDepartureFee += travelProductInfo.getFees()[i].getAmount();
                        }
                    }

                    if (travelProductInfo.getPassengers()[0].getID() == cyraZoPassengerInfo.TYPES.CHILD.ordinal()) {
                        childOneWayDepartureHourlyDepartureFee = 0;
                        for (int i = 0; i < travelProductInfo.getFees().length; i++) {
                            childOneWayDepartureHourlyDepartureFee += travelProductInfo.getFees()[i].getAmount();
                        }
                    }

                    if (travelProductInfo.getPassengers()[0].getID() == cyraZoPassengerInfo.TYPES.INFANT.ordinal()) {
                        infantOneWayDepartureHourlyDepartureFee = 0;
                        for (int i = 0; i < travelProductInfo.getFees().length; i++) {
                            infantOneWayDepartureHourlyDepartureFee += travelProductInfo.getFees()[i].getAmount();
                        }
                    }
                }
            }
        }
        // Example: an adult product with fees of 300 and 200 gives 500, and with an adultCount of
        // 3 the adult fee becomes 1500.
        adultOneWayDepartureHourlyDepartureFee = adultOneWayDepartureHourlyDepartureFee * SearchFlightActivity.adultCount;
        childOneWayDepartureHourlyDepartureFee = childOneWayDepartureHourlyDepartureFee * SearchFlightActivity.childCount;
        infantOneWayDepartureHourlyDepartureFee = infantOneWayDepartureHourlyDepartureFee * SearchFlightActivity.infantCount;

        return new long[]{adultOneWayDepartureHourlyDepartureFee, childOneWayDepartureHourlyDepartureFee, infantOneWayDepartureHourlyDepartureFee};
    }

    /**
     * Builds the cyraZoTravelProductInfo[] array from the SDK's fareBrandsByTag data for the given
     * number of adults, children, and infants. Takes the last available product for each passenger
     * type of every journey and adds it once per passenger.
     */
    public cyraZoTravelProductInfo[] buildProductArray(int noOfAdults, int noOfChildren, int noOfInfant) {
        ArrayList<cyraZoTravelProductInfo> travelProductInfos = new ArrayList<>();
        // With a null or empty fare map nothing is built and the method returns null.
        if (DataService.getInstance().fareBrandsByTag != null && DataService.getInstance().fareBrandsByTag.size() > 0) {
            ArrayList<cyraZoJourneyInfo> objListJourney = new ArrayList<>();
            // Offline mode reads offlineSelectedJourneys and online mode reads selectedJourneys.
            // selectProducts chooses the same way, so both build from the same journeys.
            if (DataService.getInstance().offlineMode) {
                objListJourney = DataService.getInstance().offlineSelectedJourneys;
            } else {
                objListJourney = DataService.getInstance().selectedJourneys;
            }
            cyraZoJourneyInfo objJourneyListThird;
            BookingParams objBookingParams;
            cyraZoTravelProductInfo cheapestChildProduct, cheapestAdultProduct, cheapestInfantProduct;
            if (objListJourney != null) {
                for (int i = 0; i < objListJourney.size(); i++) {
                    objJourneyListThird = objListJourney.get(i);
                    cheapestChildProduct = null;
                    cheapestAdultProduct = null;
                    cheapestInfantProduct = null;
                    // A journey whose tag has no entry in fareBrandsByTag contributes nothing,
                    // because all three candidates stay null.
                    if (DataService.getInstance().fareBrandsByTag.get(objJourneyListThird.getTag()) != null) {
                        objBookingParams = DataService.getInstance().fareBrandsByTag.get(objJourneyListThird.getTag());
                        if (objBookingParams != null) {
                            ArrayList<cyraZoTravelProductInfo> listProducts = objBookingParams.travellers;
                            if (listProducts != null) {
                                for (cyraZoTravelProductInfo retailTravelProductInfo : listProducts) {
                                    // A product qualifies only if it is not sold out, is available
                                    // and has a price. The switch reads the first passenger's
                                    // type, and any type other than the three handled adds
                                    // nothing.
                                    if (!retailTravelProductInfo.isSoldOut() && retailTravelProductInfo.isAvailable() && retailTravelProductInfo.getPrice() != null) {
                                        switch (retailTravelProductInfo.getPassengers()[0].getType()) {
                                            case ADULT:
                                                cheapestAdultProduct = retailTravelProductInfo;
                                                break;
                                            case CHILD:
                                                cheapestChildProduct = retailTravelProductInfo;
                                                break;
                                            case INFANT:
                                                cheapestInfantProduct = retailTravelProductInfo;
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Each journey adds adults, then children, then infants, one entry per
                    // passenger. Two journeys with 2 adults and 1 child give 6 entries. A zero or
                    // negative count adds nothing, and a type with no qualifying product is
                    // skipped even when its count is positive.
                    if (cheapestAdultProduct != null) {
                        for (int j = 0; j < noOfAdults; j++) {
                            travelProductInfos.add(cheapestAdultProduct);
                        }
                    }
                    if (cheapestChildProduct != null) {
                        for (int k = 0; k < noOfChildren; k++) {
                            travelProductInfos.add(cheapestChildProduct);
                        }
                    }
                    if (cheapestInfantProduct != null) {
                        for (int l = 0; l < noOfInfant; l++) {
                            travelProductInfos.add(cheapestInfantProduct);
                        }
                    }
                }
            }
        }

        // Null rather than an empty array, which is what formatTotal checks for.
        if (travelProductInfos.size() > 0) {
            cyraZoTravelProductInfo[] productInfo = new cyraZoTravelProductInfo[travelProductInfos.size()];
            return travelProductInfos.toArray(productInfo);

        }
        return null;
    }

    /**
     * Selects products from the SDK cache based on passenger counts, stores them in
     * selectedProducts, and passes them to the cyraZo client.
     */
    public void selectProducts(int noOfAdults, int noOfChildren, int noOfInfant, ResultCallback callback) {
        ArrayList<cyraZoTravelProductInfo> travelProductInfos;

        // Clearing empties the previous list for any code still holding that reference, and a new
        // list replaces it on the next line.
        if (selectedProducts != null) {
            selectedProducts.clear();
        }
        selectedProducts = new ArrayList<>();
        // Reset to false at the start of every call, including calls that end without booking.
        DataService.getInstance().clientInfoReady = false;

        if (DataService.getInstance().fareBrandsByTag != null && DataService.getInstance().fareBrandsByTag.size() > 0) {
            travelProductInfos = new ArrayList<>();
            ArrayList<cyraZoJourneyInfo> objListJourney;
            if (DataService.getInstance().offlineMode) {
                objListJourney = DataService.getInstance().offlineSelectedJourneys;
            } else {
                objListJourney = DataService.getInstance().selectedJourneys;
            }
            cyraZoJourneyInfo objJourneyListThird;
            cyraZoTravelProductInfo cheapestChildProduct, cheapestAdultProduct, cheapestInfantProduct;
            // The journey list for the current mode is read here without a null check, so it must
            // be set before this method is called.
            for (int i = 0; i < objListJourney.size(); i++) {
                objJourneyListThird = objListJourney.get(i);
                cheapestChildProduct = null;
                cheapestAdultProduct = null;
                cheapestInfantProduct = null;
                if (DataService.getInstance().fareBrandsByTag.get(objJourneyListThird.getTag()) != null) {
                    // The filter and the last-match-wins choice are the same as in
                    // buildProductArray, so for the same journeys and counts both produce the same
                    // products in the same order.
                    for (cyraZoTravelProductInfo retailTravelProductInfo : DataService.getInstance().fareBrandsByTag.get(objJourneyListThird.getTag()).travellers) {
                        if (!retailTravelProductInfo.isSoldOut() && retailTravelProductInfo.isAvailable() && retailTravelProductInfo.getPrice() != null) {
                            switch (retailTravelProductInfo.getPassengers()[0].getType()) {
                                case ADULT:
                                    cheapestAdultProduct = retailTravelProductInfo;
                                    break;
                                case CHILD:
                                    cheapestChildProduct = retailTravelProductInfo;
                                    break;
                                case INFANT:
                                    cheapestInfantProduct = retailTravelProductInfo;
                                    break;
                            }
                        }
                    }
                }
                if (cheapestAdultProduct != null) {
                    for (int j = 0; j < noOfAdults; j++) {
                        selectedProducts.add(cheapestAdultProduct);
                    }
                }
                if (cheapestChildProduct != null) {
                    for (int k = 0; k < noOfChildren; k++) {
                        selectedProducts.add(cheapestChildProduct);
                    }
                }
                if (cheapestInfantProduct != null) {
                    for (int l = 0; l < noOfInfant; l++) {
                        selectedProducts.add(cheapestInfantProduct);
                    }
                }
            }
        }

        // When no product was selected, the callback is not stored and nothing is sent to the
        // client.
        if (selectedProducts != null && selectedProducts.size() > 0) {

            cyraZoTravelProductInfo[] productInfo = new cyraZoTravelProductInfo[selectedProducts.size()];
            productInfo = selectedProducts.toArray(productInfo);

            PlannerContext client = CyrazoManager.getInstance().client;

            // The listener is set before any client call so that the client's responses reach this
            // callback.
            CyrazoManager.getInstance().listener = callback;
            if (DataService.getInstance().offlineMode) {

                // In offline mode the cart is cleared before booking, and orderNumber is passed
                // along with the booking. Online mode passes an empty string instead.
                CyrazoManager.getInstance().client
                        .clearCart(true, ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex);

                // Runs after the clearCart request in the same call, passing the same selected
                // products as online mode.
                client.bookTicket(productInfo, DataService.getInstance().orderNumber, DataService.getInstance().getRetailClientInfo());
            } else {

                client.bookTicket(productInfo, "", DataService.getInstance().getRetailClientInfo());
            }
        }
    }
}
