/*
 * Builds cart items from the travel and insurance products held in DataService and sends them to
 * the planner client's addToCart. Each item's dates and locations come from its product's first
 * and last trips, and its traveler comes from getSortedTravelers, which orders booking travelers
 * as adults, then children, then infants. Offline mode is checked everywhere: offline calls pass
 * DataService's page index as the third addToCart argument, and online calls pass the customer
 * profile id instead. submitCart sends CartManager's currentCart, which addInsuranceItems may
 * reset and fill, so insurance items have to be added before submitting.
 */
package app.cart;

import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.activity.TravelInsuranceActivity;
import com.valrelor.od.app.activity.TravellerInfoActivity;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;

import app.addons.home.AddonsCartManager;
import app.boarding.ItineraryHelper;
import app.helpers.AppHelpers;
import sdk.mretail.core.PlannerContext;

import java.sql.Date;
import java.util.ArrayList;

public class CartHelper {


    /**
     * Static list shared by all callers. addTravelProductsToCart declares a local list with the
     * same name, so that method fills its own list and leaves this one untouched.
     */
    public static ArrayList<cyraZoCartItem> cartItems = new ArrayList<cyraZoCartItem>();
    public static CartHelper instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CartHelper getInstance() {
        if (instance == null)
            instance = new CartHelper();

        return instance;
    }

    /**
     * Acts only when TravelInsuranceActivity.insuranceSelected is set, and turns each entry of
     * DataService.productList into one item appended to CartManager's currentCart. Any exception
     * is printed and swallowed, so items appended before a failure stay in the cart.
     */
    public final void addInsuranceItems() {

        try {

            if (TravelInsuranceActivity.insuranceSelected) {

                // The cart is replaced with a new empty list whenever the app is online, and also
                // offline when no cart exists yet. Only an existing offline cart is kept and
                // appended to.
                if (CartManager.getInstance().currentCart == null || !DataService.getInstance().offlineMode)
                    CartManager.getInstance().currentCart = new ArrayList<cyraZoCartItem>();
                for (int i = 0; i < DataService.getInstance().productList.length; i++) {

                    cyraZoTravelProductInfo ins_product = DataService.getInstance().productList[i];
                    // This holds the trip count, not the count minus one. The pre-decrement inside
                    // the arrival date turns it into the last index: with 3 trips, index 2 is
                    // read.
                    int lengthMinusOne = ins_product.getTrips().size();

                    // Both branches build the same item, with cart id -1 and a random id from 0 to
                    // 9999. They differ only in where the passenger info comes from: offline uses
                    // the first sorted traveler's passenger type ordinal, and online uses its
                    // passenger id. Departure, origin and destination come from the trip at the
                    // first key, and arrival comes from the trip at the last key. Every insurance
                    // item goes to the first sorted traveler, so at least one traveler must exist.
                    cyraZoCartItem item = DataService.getInstance().offlineMode ?
                            new cyraZoCartItem(DataService.getInstance().random.nextInt(10000), -1, 0, ins_product, 1,
                                    new Date(ins_product.getTrips().get(ins_product.getTrips().keySet().toArray()[0]).getDeparture().getTime()),
                                    new Date(ins_product.getTrips().get(ins_product.getTrips().keySet().toArray()[--lengthMinusOne]).getArrival().getTime()),
                                    null,
                                    cyraZoPassengerInfo.produceInfo(getSortedTravelers().get(0).getPassengerType().ordinal(), DataService.getInstance().database.database),
                                    ins_product.getServiceLevel(),
                                    ins_product.getTrips().get(ins_product.getTrips().keySet().toArray()[0]).getOrigin(),
                                    ins_product.getTrips().get(ins_product.getTrips().keySet().toArray()[0]).getDestination(),
                                    getSortedTravelers().get(0), null, ins_product.getRateCode())

                            :

                            new cyraZoCartItem(DataService.getInstance().random.nextInt(10000), -1, 0, ins_product, 1,
                                    new Date(ins_product.getTrips().get(ins_product.getTrips().keySet().toArray()[0]).getDeparture().getTime()),
                                    new Date(ins_product.getTrips().get(ins_product.getTrips().keySet().toArray()[--lengthMinusOne]).getArrival().getTime()),
                                    null,
                                    cyraZoPassengerInfo.produceInfo(getSortedTravelers().get(0).getPassenger().getID(), DataService.getInstance().database.database),
                                    ins_product.getServiceLevel(),
                                    ins_product.getTrips().get(ins_product.getTrips().keySet().toArray()[0]).getOrigin(),
                                    ins_product.getTrips().get(ins_product.getTrips().keySet().toArray()[0]).getDestination(),
                                    getSortedTravelers().get(0), null, ins_product.getRateCode());

                    CartManager.getInstance().currentCart.add(item);

                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends the given list to the client as an array. Exceptions are logged under the "CartHelper"
     * tag and not rethrown, so callers see no failure.
     */
    public void sendCartItems(ArrayList<cyraZoCartItem> selectedAddonsList) {

        try {

            PlannerContext client = CyrazoManager.getInstance().client;

            if (DataService.getInstance().offlineMode) {
                client.addToCart(
                        selectedAddonsList.toArray(new cyraZoCartItem[selectedAddonsList.size()]),
                        ItineraryHelper.INSTANCE.buildClientInfo(),
                        DataService.getInstance().pageIndex);
            } else {
                client.addToCart(
                        selectedAddonsList.toArray(new cyraZoCartItem[selectedAddonsList.size()]),
                        DataService.getInstance().getRetailClientInfo(),
                        MyApplication.getInstance().get_CustomerProfileId(MyApplication.getAppContext()));

            }

        } catch (Exception e) {

            AppLogger.e("CartHelper", e.toString());
        }
    }


    /**
     * Builds a new list on each call from DataService.bookingTravelers. A null source list gives
     * an empty result.
     */
    public ArrayList<cyraZoTravelerInfo> getSortedTravelers() {
        ArrayList<cyraZoTravelerInfo> travelers = new ArrayList<cyraZoTravelerInfo>();
        ArrayList<cyraZoTravelerInfo> adults = new ArrayList<cyraZoTravelerInfo>();
        ArrayList<cyraZoTravelerInfo> children = new ArrayList<cyraZoTravelerInfo>();
        ArrayList<cyraZoTravelerInfo> infants = new ArrayList<cyraZoTravelerInfo>();

        // separates travelers into adults/children/infants (type IDs: 1 = adult, 2 = child, 7 = infant)
        if (DataService.getInstance().bookingTravelers != null) {

            for (int i = 0; i < DataService.getInstance().bookingTravelers.size(); i++) {
                // A traveler with passenger info is grouped by its passenger id; one without is
                // grouped by the ordinal of its passenger type. Any value other than 1, 2 or 7
                // puts the traveler in no group, so it is left out of the result.
                if (DataService.getInstance().bookingTravelers.get(i).getPassenger() != null) {
                    if (DataService.getInstance().bookingTravelers.get(i).getPassenger().getID() == 1) {
                        adults.add(DataService.getInstance().bookingTravelers.get(i));
                    }
                    if (DataService.getInstance().bookingTravelers.get(i).getPassenger().getID() == 2) {
                        children.add(DataService.getInstance().bookingTravelers.get(i));
                    }
                    if (DataService.getInstance().bookingTravelers.get(i).getPassenger().getID() == 7) {
                        infants.add(DataService.getInstance().bookingTravelers.get(i));
                    }
                } else {
                    if (DataService.getInstance().bookingTravelers.get(i).getPassengerType().ordinal() == 1) {
                        adults.add(DataService.getInstance().bookingTravelers.get(i));
                    }
                    if (DataService.getInstance().bookingTravelers.get(i).getPassengerType().ordinal() == 2) {
                        children.add(DataService.getInstance().bookingTravelers.get(i));
                    }
                    if (DataService.getInstance().bookingTravelers.get(i).getPassengerType().ordinal() == 7) {
                        infants.add(DataService.getInstance().bookingTravelers.get(i));
                    }
                }

            }
        }


        // adults first, then children, then infants
        travelers.addAll(adults);
        // Order within each group follows bookingTravelers. For example, child A, adult B, infant
        // C, adult D comes out as B, D, A, C.
        travelers.addAll(children);
        travelers.addAll(infants);

        return travelers;
    }

    /**
     * Creates one cart item per entry of DataService.travelProducts, assigning travelers
     * round-robin from getSortedTravelers, then sends the whole batch in one addToCart call. The
     * sorted list must not be empty, because the first product reads index 0.
     */
    public void addTravelProductsToCart() {

        int selectedTravelerIndex = 0;
        PlannerContext client = CyrazoManager.getInstance().client;
        ArrayList<cyraZoCartItem> cartItems = new ArrayList<cyraZoCartItem>();
        cyraZoCartItem cartItem = null;
        cyraZoTravelerInfo selectedTraveler = null;
        ArrayList<cyraZoTravelerInfo> travelers = getSortedTravelers();

        for (int i = 0; i < DataService.getInstance().travelProducts.length; i++) {

            cyraZoTravelProductInfo product = DataService.getInstance().travelProducts[i];

            int lengthMinusOne = product.getTrips().size();
            // A random id from 0 to 9999 is drawn for each item and logged before it is used.
            int id = DataService.getInstance().random.nextInt(10000);
            AppLogger.e("id is##", id + "");
            selectedTraveler = travelers.get(selectedTravelerIndex);
            // The origin of the product's first trip, in AppHelpers.getTripKeys order, is combined
            // with the traveler id to match an item already in DataService.cartArray.
            int originLocId = product.getTrips().get(AppHelpers.getTripKeys(product)[0]).getOrigin().getID();
            cyraZoCartItem cartItem1 = null;
            // look for an existing cart item with the same traveler and origin
            if (DataService.getInstance().cartArray != null) {
                // The first match wins, because the loop breaks; later items with the same
                // traveler and origin are ignored.
                for (int j = 0; j < DataService.getInstance().cartArray.length; j++) {
                    cyraZoTravelProductInfo productinCart = (cyraZoTravelProductInfo) DataService.getInstance().cartArray[j].getProduct();
                    int originLocIdinCart = productinCart.getTrips().get(AppHelpers.getTripKeys(productinCart)[0]).getOrigin().getID();

                    if (originLocIdinCart == originLocId
                            && selectedTraveler.getID() == DataService.getInstance().cartArray[j].getTraveler().getID()) {
                        cartItem1 = DataService.getInstance().cartArray[j];
                        break;
                    }
                }
            }


            int cartId = -1; //for new cart item

            // Reusing the matched item's cart id makes the new item refer to that existing cart
            // entry. Without a match, the cart id stays -1.
            if (cartItem1 != null) {
                cartId = cartItem1.getCartID();

            }
            // As in getSortedTravelers, a traveler without a passenger falls back to the passenger
            // type ordinal. The two constructors are otherwise identical.
            if (selectedTraveler.getPassenger() == null) {
                // Arguments are evaluated left to right, so the pre-decrement in the arrival
                // argument runs before the destination argument. Both therefore read the last trip
                // key: with 4 trips, both use index 3.
                cartItem = new cyraZoCartItem(id, cartId, 1, product, 1,
                        new Date(product.getTrips().get(AppHelpers.getTripKeys(product)[0]).getDeparture().getTime()),
                        new Date(product.getTrips().get(AppHelpers.getTripKeys(product)[--lengthMinusOne]).getArrival().getTime()),
                        null, cyraZoPassengerInfo.produceInfo(selectedTraveler.getPassengerType().ordinal(), DataService.getInstance().database.database),
                        product.getServiceLevel(),
                        product.getTrips().get(AppHelpers.getTripKeys(product)[0]).getOrigin(),
                        product.getTrips().get(AppHelpers.getTripKeys(product)[lengthMinusOne]).getDestination(),
                        selectedTraveler, null, product.getRateCode());
            } else {

                cartItem = new cyraZoCartItem(id, cartId, 1, product, 1,
                        new Date(product.getTrips().get(AppHelpers.getTripKeys(product)[0]).getDeparture().getTime()),
                        new Date(product.getTrips().get(AppHelpers.getTripKeys(product)[--lengthMinusOne]).getArrival().getTime()),
                        null, cyraZoPassengerInfo.produceInfo(selectedTraveler.getPassenger().getID(), DataService.getInstance().database.database),
                        product.getServiceLevel(),
                        product.getTrips().get(AppHelpers.getTripKeys(product)[0]).getOrigin(),
                        product.getTrips().get(AppHelpers.getTripKeys(product)[lengthMinusOne]).getDestination(),
                        selectedTraveler, null, product.getRateCode());


            }
            cartItems.add(cartItem);


            // for offline use
            if (DataService.getInstance().offlineMode) {
                // Offline, each item is also registered with CartManager as it is built, in
                // addition to the batch send below.
                CartManager.getInstance().addTravelerItem(cartItem);
            }

            // cycles through the travelers, re-starting if we have more products than travelers.
            selectedTravelerIndex++;
            // Wraps the index back to 0 after the last traveler. For example, 5 products and 2
            // travelers are assigned travelers 0, 1, 0, 1, 0.
            if (selectedTravelerIndex > travelers.size() - 1)
                selectedTravelerIndex = 0;

        }	// completed creating cart items

        // Unlike sendCartItems, this method has no exception handling, so a failure in addToCart
        // reaches the caller.
        if (DataService.getInstance().offlineMode) {

            client.addToCart(
                    cartItems.toArray(new cyraZoCartItem[cartItems.size()]),
                    ItineraryHelper.INSTANCE.buildClientInfo(),
                    DataService.getInstance().pageIndex);
        } else {
            client.addToCart(
                    cartItems.toArray(new cyraZoCartItem[cartItems.size()]),
                    DataService.getInstance().getRetailClientInfo(),
                    MyApplication.getInstance().get_CustomerProfileId(MyApplication.getAppContext()));

        }
    }

    /**
     * Sends CartManager's currentCart to the client, or, when payOnly and fpxReady are both set,
     * only the selected add-ons. Insurance items are stripped first, either in the insurance flow
     * or when insurance is not selected. currentCart must be non-null at this point.
     */
    public void submitCart(boolean payOnly) {
        PlannerContext client = CyrazoManager.getInstance().client;

        if (TravellerInfoActivity.isInsuranceFlow || !TravelInsuranceActivity.insuranceSelected) {

            for (int i = 0; i < CartManager.getInstance().currentCart.size(); i++) {
                // Items whose SKU contains "AC-INS", as checked by AppHelpers.skuContains, are
                // removed in place.
                if (AppHelpers.skuContains(CartManager.getInstance().currentCart.get(i), "AC-INS")) {
                    CartManager.getInstance().currentCart.remove(i);
                    // A removal shifts the later items left, so the index steps back to recheck
                    // the same slot. With insurance items at positions 1 and 2, both are removed
                    // instead of the second being skipped.
                    i--;
                }
            }

        }

        // The flag is cleared on every call, after filtering. The next submit then strips
        // insurance only if insurance is not selected.
        TravellerInfoActivity.isInsuranceFlow = false;
        // This is the same list object as the CartManager field, so the removals above are already
        // reflected in it.
        ArrayList<cyraZoCartItem> currentCart = CartManager.getInstance().currentCart;
        if (payOnly && DataService.getInstance().fpxReady) {
            AddonsCartManager addonsCartManager = AddonsCartManager.INSTANCE;
            addonsCartManager.getSelectedAddons();
            ArrayList<cyraZoCartItem> selectedADdonsList = addonsCartManager.getSelectedAddons();

            client.addToCart(
                    selectedADdonsList.toArray(new cyraZoCartItem[selectedADdonsList.size()]),
                    DataService.getInstance().getRetailClientInfo(),
                    MyApplication.getInstance().get_CustomerProfileId(MyApplication.getAppContext()));
        } else if (DataService.getInstance().offlineMode) {

            // Offline, the retail client info is used when it has an email or a mobile number
            // other than -1. Otherwise ItineraryHelper builds the client info.
            if (DataService.getInstance().getRetailClientInfo().getEmail() != null || (DataService.getInstance().getRetailClientInfo().getMobile() != -1)) {

                client.addToCart(
                        currentCart.toArray(new cyraZoCartItem[currentCart.size()]),
                        DataService.getInstance().getRetailClientInfo(),
                        DataService.getInstance().pageIndex);
            } else {
                client.addToCart(
                        currentCart.toArray(new cyraZoCartItem[currentCart.size()]),
                        ItineraryHelper.INSTANCE.buildClientInfo(),
                        DataService.getInstance().pageIndex);

            }
        } else {

            // The online path matches sendCartItems: retail client info plus the customer profile
            // id.
            client.addToCart(
                    currentCart.toArray(new cyraZoCartItem[currentCart.size()]),
                    DataService.getInstance().getRetailClientInfo(),
                    MyApplication.getInstance().get_CustomerProfileId(MyApplication.getAppContext()));

        }


    }
}
