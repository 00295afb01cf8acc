/*
 * Keeps the app's cart state in one shared instance, with separate lists of traveler, pending and
 * add-on items that mergeItems joins into allItems, plus a profile-id map of traveler items. The
 * count methods change the cartCount held on DataService and then write it to a TextView. Lookup
 * and filter methods pick products or cart items by SKU substring, tag, trip origin and
 * destination, or trip sequence, reading catalogue data from DataService and travelers from
 * ProfileService. The cart-item readers search currentCart, and in offline mode fall back to
 * DataService.cartList when it is empty, so currentCart must be assigned before they run. Booking
 * calls store the result listener on CyrazoManager and then hand products and travelers to its
 * PlannerContext client, while calculatePrice totals item prices and formats them with
 * AmountFormatter.
 */
package app.cart;

import android.widget.TextView;

import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;

import app.helpers.AppHelpers;
import app.boarding.AmountFormatter;
import app.listeners.ResultCallback;
import sdk.mretail.core.PlannerContext;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CartManager {
    /**
     * Rebuilt by mergeItems as traveler items, then pending, then add-on items.
     */
    public ArrayList<cyraZoCartItem> allItems;
    public ArrayList<cyraZoCartItem> travelerItems;
    public ArrayList<cyraZoCartItem> pendingItems;
    public ArrayList<cyraZoCartItem> addOnItems;
    /**
     * Keyed by the traveler's profile id, so a second item for the same id replaces the first here
     * while travelerItems keeps both.
     */
    public HashMap<Integer,cyraZoCartItem> itemsByProfile;
    /**
     * Created on the first getInstance call; several methods reach the lists through this shared
     * instance rather than through this.
     */
    public static CartManager instance;
    /**
     * The constructor leaves this unset; it is the list that the snack and meal cart readers
     * search first.
     */
    public ArrayList<cyraZoCartItem> currentCart;
    /**
     * Every collection except currentCart starts as a new empty list or map.
     */
    public CartManager(){
        allItems = new ArrayList<>();
        travelerItems = new ArrayList<>();
        pendingItems = new ArrayList<>();
        addOnItems = new ArrayList<>();
        itemsByProfile = new HashMap<>();
    }
    /**
     * Lazily creates the shared instance on first use and returns the same object afterwards.
     */
    public static CartManager getInstance(){
        if(instance==null){
            instance = new CartManager();
        }
        return instance;
    }
    /**
     * The empty-string concatenation turns the int into a String; passing an int to setText would
     * instead be read as a string resource id.
     */
    public void updateCountView(TextView cartCountText){
        cartCountText.setText(DataService.getInstance().cartCount+"");
    }
    /**
     * Replaces the stored count outright, logging it before and after, then shows the new value.
     */
    public void setCartCount(TextView cartCountText,int count){
        AppLogger.e(" before setCartCountWithCount is",""+DataService.getInstance().cartCount);
        DataService.getInstance().cartCount=count;
        AppLogger.e("after setCartCountWithCount is",""+DataService.getInstance().cartCount);
        updateCountView(cartCountText);
    }
    /**
     * Appends each product from the list that AppHelpers.getMapByIntSum returns for origin, 1 and
     * productsByJourney to one of three onward seat lists, chosen by SKU substring. The checks run
     * in the order AC-FRE, AC-NOR, AC-COO, so a SKU holding more than one goes only to the first.
     * When the matching target list is null, the product is tried against the next check, and a
     * product matching none is dropped. Nothing is cleared first, so repeated calls append again.
     */
    public void distributeProducts(int origin){
        // The raw ArrayList requires a cast of each element to cyraZoTravelProductInfo on use; a
        // null result skips the loop entirely.
        ArrayList productList = (ArrayList) AppHelpers.getMapByIntSum(origin,1, DataService.getInstance().productsByJourney);
        if (productList != null) {
            for (int index = 0; index < productList.size(); index++) {
                if (((cyraZoTravelProductInfo) productList.get(index)).getSKU().contains("AC-FRE")&&DataService.getInstance().onwardFreeSeatProducts!=null) {
                    cyraZoTravelProductInfo retailproductInfo = (cyraZoTravelProductInfo)productList.get(index);
                    DataService.getInstance().onwardFreeSeatProducts.add(retailproductInfo);
                }
                else if (((cyraZoTravelProductInfo) productList.get(index)).getSKU().contains("AC-NOR")&&DataService.getInstance().onwardNormalSeatProducts!=null) {
                    cyraZoTravelProductInfo retailproductInfo = (cyraZoTravelProductInfo)productList.get(index);
                    DataService.getInstance().onwardNormalSeatProducts.add(retailproductInfo);
                }
                else if (((cyraZoTravelProductInfo) productList.get(index)).getSKU().contains("AC-COO")&&DataService.getInstance().onwardCoolSeatProducts!=null) {
                    cyraZoTravelProductInfo retailproductInfo = (cyraZoTravelProductInfo)productList.get(index);
                    DataService.getInstance().onwardCoolSeatProducts.add(retailproductInfo);
                }
            }
        }

    }
    /**
     * Stops at the first selected product whose SKU contains AC-INS; an empty selectedProducts
     * gives false.
     */
    public boolean hasInsurance(){
        boolean containsIns = false;
        for(int index=0;index< DataService.getInstance().selectedProducts.size();index++){
            if(DataService.getInstance().selectedProducts.get(index).getSKU().contains("AC-INS")){
                containsIns=true;
                break;
            }
        }
        return containsIns;
    }
    /**
     * Indexes the item on this object's map, but appends it to the shared instance's travelerItems
     * and returns that list's new size. For example, the third add returns 3.
     */
    public int addTravelerItem(cyraZoCartItem item){
        itemsByProfile.put(item.getTraveler().getProfileid(),item);
        getInstance().travelerItems.add(item);
        return getInstance().travelerItems.size();
    }
    /**
     * Returns the shared add-on list's size after the append, which is 1 for the first item.
     */
    public int addAddOnItem(cyraZoCartItem item){
        getInstance().addOnItems.add(item);
        return getInstance().addOnItems.size();
    }
    /**
     * Reuses allItems when it already holds items and otherwise allocates it anew, so each call
     * fully replaces its contents. Example: 2 traveler items, no pending items and 1 add-on give 3
     * items, with the add-on last.
     */
    public void mergeItems(){
        if(allItems!=null&&allItems.size()>0){
            allItems.clear();
        }
        else{
            allItems = new ArrayList<>();
        }
        if(getInstance().travelerItems!=null){
            allItems.addAll(travelerItems);
        }
        if(getInstance().pendingItems!=null) {
            allItems.addAll(pendingItems);
        }
        if(getInstance().addOnItems!=null){
            allItems.addAll(addOnItems);
        }
    }
    /**
     * The count never goes below zero. At 0 it stays 0, and the view is still refreshed.
     */
    public void decrementCount(TextView cartCountText){
        AppLogger.e("before decrementing count is",""+DataService.getInstance().cartCount);
        if(DataService.getInstance().cartCount>0) {
            DataService.getInstance().cartCount = DataService.getInstance().cartCount - 1;
        }
        AppLogger.e("after decrementing count is",""+DataService.getInstance().cartCount);
        updateCountView(cartCountText);
    }

    /**
     * Returns a new list, which is empty for null input, holding the products whose SKU contains
     * AC-COM in input order.
     */
    public ArrayList<cyraZoTravelProductInfo> filterComProducts(ArrayList<cyraZoTravelProductInfo> comProducts){
        ArrayList<cyraZoTravelProductInfo> products = new ArrayList<cyraZoTravelProductInfo>();
        if(comProducts!= null){
            for(int i=0;i<comProducts.size();i++){
                if(comProducts.get(i).getSKU().contains("AC-COM")){
                    products.add(comProducts.get(i));
                }
            }

        }
        return products;
    }

    /**
     * Keeps products whose SKU contains AC-SNA and whose tag equals mealType exactly. Because
     * mealType is the receiver of equals, a null tag just fails the match.
     */
    public ArrayList<cyraZoTravelProductInfo> filterSnackProducts(ArrayList<cyraZoTravelProductInfo> snackProducts, String mealType) {
        ArrayList<cyraZoTravelProductInfo> products = new ArrayList<cyraZoTravelProductInfo>();
        if (snackProducts != null) {
            for (int i = 0; i < snackProducts.size(); i++) {
                if (snackProducts.get(i).getSKU().contains("AC-SNA") && mealType.equals(snackProducts.get(i).getTag())) {
                    products.add(snackProducts.get(i));
                }
            }
        }
        return products;
    }
    /**
     * Same rule as the snack filter but for AC-MEA, and it returns a new list that is empty for
     * null input.
     */
    public ArrayList<cyraZoTravelProductInfo> filterMealProducts(ArrayList<cyraZoTravelProductInfo> mealProducts,String mealType){
        ArrayList<cyraZoTravelProductInfo> products = new ArrayList<cyraZoTravelProductInfo>();
        if(mealProducts!= null){
            for(int i=0;i<mealProducts.size();i++){
                if(mealProducts.get(i).getSKU().contains("AC-MEA")&&mealType.equals(mealProducts.get(i).getTag())){
                    products.add(mealProducts.get(i));
                }
            }
        }
        return products;
    }

    /**
     * Online, this always searches currentCart. Offline, it searches currentCart unless that list
     * is empty, in which case it uses DataService.cartList. It keeps items that
     * AppHelpers.skuContains reports as AC-SNA and whose product tag equals mealTag.
     */
    public ArrayList<cyraZoCartItem> getSnackCartItems(String mealTag){
        ArrayList<cyraZoCartItem> sycartItems = new ArrayList<>();
       ArrayList<cyraZoTravelProductInfo> products = new ArrayList<>();
        ArrayList<cyraZoCartItem> cartItems;
        if(DataService.getInstance().offlineMode){
            if(getInstance().currentCart.size()==0){
                cartItems=DataService.getInstance().cartList;
            }
            else{
                cartItems = getInstance().currentCart;
            }
        }
        else {
            cartItems=getInstance().currentCart;
        }
        // A null or empty source gives an empty result rather than null.
        if (cartItems != null) {
            if (cartItems.size() > 0) {
                for (int i = 0; i < cartItems.size(); i++) {
                    if (AppHelpers.skuContains(cartItems.get(i), "AC-SNA") && mealTag.equals(cartItems.get(i).getProduct().getTag())) {
                        sycartItems.add(cartItems.get(i));
                    }
                }
            }
        }
        return sycartItems;
    }
    /**
     * Chooses the source list the same way as getSnackCartItems, then keeps AC-MEA items whose
     * product tag equals mealTag.
     */
    public ArrayList<cyraZoCartItem> getMealCartItems(String mealTag){
        ArrayList<cyraZoCartItem> sycartItems = new ArrayList<>();

        ArrayList<cyraZoCartItem> cartItems;
        if(DataService.getInstance().offlineMode){
            if(getInstance().currentCart.size()==0){
                cartItems=DataService.getInstance().cartList;
            }
            else{
                cartItems = getInstance().currentCart;
            }
        }
        else {
            cartItems=getInstance().currentCart;
        }

        if (cartItems != null) {
            if (cartItems.size() > 0) {
                for (int i = 0; i < cartItems.size(); i++) {
                    if (AppHelpers.skuContains(cartItems.get(i), "AC-MEA") && mealTag.equals(cartItems.get(i).getProduct().getTag())) {
                        sycartItems.add(cartItems.get(i));
                    }
                }
            }
        }
        return sycartItems;
    }
    /**
     * Unlike decrementCount, this has no bound; it adds one, logs before and after, and refreshes
     * the view.
     */
    public void incrementCount(TextView cartCountText){
        AppLogger.e("before incrementing count is",""+DataService.getInstance().cartCount);
        DataService.getInstance().cartCount = DataService.getInstance().cartCount+1;
        AppLogger.e("after incrementing count is",""+DataService.getInstance().cartCount);
        updateCountView(cartCountText);
    }
    /**
     * Returns true at the first cart item that is an AC-MEA product tagged mealTag and whose first
     * trip, in AppHelpers.getTripKeys order, has the same sequence as any entry in trips. Example:
     * trips with sequences 1 and 2 and such a meal whose first trip has sequence 2 return true on
     * the second inner pass. An empty trips array always gives false.
     */
    public boolean hasMealInCart(String mealTag,cyraZoTripInfo[] trips){
        boolean hasMeal=false;
        ArrayList<cyraZoTravelProductInfo> products = new ArrayList<>();
        ArrayList<cyraZoCartItem> cartItems;
        if(DataService.getInstance().offlineMode){
            if(getInstance().currentCart.size()==0){
                cartItems=DataService.getInstance().cartList;

            }
            else{
                cartItems = getInstance().currentCart;
            }
        }
        else {
            cartItems=getInstance().currentCart;
        }

        if(cartItems!=null){
            if(cartItems.size()>0){
                for(int i=0;i<cartItems.size();i++){
                    // Every item in the chosen list must hold a cyraZoTravelProductInfo product,
                    // because the cast is applied to each one.
                    cyraZoTravelProductInfo product= (cyraZoTravelProductInfo) cartItems.get(i).getProduct();
                    for(int index=0;index<trips.length;index++) {
                        cyraZoTripInfo t = trips[index];
                        if (product.getSKU().contains("AC-MEA") && product.getTag().equals(mealTag)) {
                            // Only the product's first trip is compared, so a meal attached to a
                            // later leg of a multi-trip product does not match by that leg.
                            if(t.getSequence()==product.getTrips().get(AppHelpers.getTripKeys(product)[0]).getSequence()) {
                                hasMeal = true;
                                return hasMeal;
                            }
                        }
                    }
                }
            }
        }
        return hasMeal;
    }
    /**
     * Same search as hasMealInCart, but for AC-SNA products tagged snackTag; an empty or null cart
     * list gives false.
     */
    public boolean hasSnackInCart(String snackTag,cyraZoTripInfo[] trips){
        boolean hasSnack=false;
        ArrayList<cyraZoCartItem> cartItems;
        if(DataService.getInstance().offlineMode){
            if(getInstance().currentCart.size()==0){
                cartItems=DataService.getInstance().cartList;

            }
            else{
                cartItems = getInstance().currentCart;
            }
        }
        else {
            cartItems=getInstance().currentCart;
        }

        if(cartItems!=null){
            if(cartItems.size()>0){
                for(int i=0;i<cartItems.size();i++){
                    cyraZoTravelProductInfo product= (cyraZoTravelProductInfo) cartItems.get(i).getProduct();
                    for(int index=0;index<trips.length;index++) {
                        cyraZoTripInfo t = trips[index];
                        if (product.getSKU().contains("AC-SNA") && product.getTag().equals(snackTag)) {
                            if(t.getSequence()==product.getTrips().get(AppHelpers.getTripKeys(product)[0]).getSequence()) {
                                hasSnack = true;
                                return hasSnack;
                            }
                        }
                    }
                }
            }
        }
        return hasSnack;
    }
    /**
     * The listener is stored on CyrazoManager before the request so the response can reach it.
     * The customer id is the stored profile id, or pageIndex when that id is 0. Offline mode
     * always uses pageIndex, overriding the profile id.
     */
    public void submitBooking(cyraZoTravelProductInfo product,cyraZoTravelerInfo[] travelers, ResultCallback listener){
        PlannerContext client = CyrazoManager.getInstance().client;
        CyrazoManager.getInstance().listener = listener;
        int cust_id;
        if (MyApplication.getInstance().get_CustomerProfileId(MyApplication.getAppContext()) == 0) {
            cust_id = DataService.getInstance().pageIndex;
        } else {
            cust_id = MyApplication.getInstance().get_CustomerProfileId(MyApplication.getAppContext());
        }
        if (DataService.getInstance().offlineMode){
            cust_id = DataService.getInstance().pageIndex;
        }

        // The outcome reaches the listener stored above, not a return value; the last two
        // arguments are null and -1 here.
        client.getAddons(product, travelers, DataService.getInstance().getRetailClientInfo(), cust_id, null, -1);
    }
    /**
     * Skips the profile and offline checks of submitBooking and passes tripLoc in the slot where
     * submitBooking puts the customer id, with loc_tag in the following slot.
     */
    public void submitBookingWithTag(cyraZoTravelProductInfo product,cyraZoTravelerInfo[] travelers,int tripLoc,String loc_tag,ResultCallback listener){
        PlannerContext client = CyrazoManager.getInstance().client;
        CyrazoManager.getInstance().listener = listener;
        client.getAddons(product, travelers, DataService.getInstance().getRetailClientInfo(),tripLoc ,loc_tag , -1);
    }
    /**
     * Maps exact meal codes to display names; any other code, including one that differs only in
     * case, gives an empty string. A null code throws NullPointerException, because a switch on a
     * String calls its hashCode.
     */
    public String getMealName(String code){
        switch(code){
            case "OD-AC-MEALS-PB3-04":
                return "Nasi Lemak With Chicken Rendan";
            case "OD-AC-MEALS-PB5-06":
                return "Chicken Briyani";
            case "OD-AC-MEALS-PC0-11":
                return "Teriyaki Chicken";
            case "OD-AC-MEALS-PC1-12":
                return "Kung Poa Mock Chicken";
            case "OD-AC-MEALS-PC2-13":
                return "Penne Pasta Al-Fredo";
            case "OD-AC-MEALS-PC3-14":
                return "Fried Rice with Spiced Fried Chicken";
            case "OD-AC-MEALS-PC4-15":
                return "Paneer With Jeera Rice";
            case "OD-AC-MEALS-PC5-16":
                return "Lamb Biryani";
            case "OD-AC-MEALS-PC6-17":
                return "Grilled Chicken Creamy Mushroom Sauce";
            case "OD-AC-MEALS-PC7-18":
                return "Mushroom Omelette";
            case "OD-AC-MEALS-PC8-19":
                return "Wantan Noodle With Dim Sum";
            case "OD-AC-MEALS-PC9-20":
                return "Pratha With Dhal Curry";
            case "OD-AC-MEALS-PCD-22":
                return "Nasi Lemak Ayam Goreng Berempah";
            case "OD-AC-MEALS-PD1-21":
                return "Rice Noodle With Meat Bolongnese";
            default:
                return "";
        }
    }
    /**
     * Works like getMealName for snack codes, giving an empty string for anything that is not
     * listed.
     */
    public String getSnackName(String code){
        switch(code){
            case "OD-AC-SNACKS-PL0-01":
                return "BANANA MUFFIN AND JUICEE";
            case "OD-AC-SNACKS-PL1-01":
                return "MARBLE CAKE AND JUICE";
            case "OD-AC-SNACKS-PL2-01":
                return "BUN AND PREMIUM COFFEE";
            case "OD-AC-SNACKS-PL3-01":
                return "BUN AND MILO CAN";
            case "OD-AC-SNACKS-PL4-01":
                return "BUN AND TEHTARIK 3IN1";
            case "OD-AC-SNACKS-PL5-01":
                return "SPAGHETTI MEATBALL AND RIBENA";
            case "OD-AC-SNACKS-PL6-01":
                return "VEGETARIAN PIZZA AND JUICE";
            case "OD-AC-SNACKS-PL7-01":
                return "CHICKEN PIZZA AND JUICE";
            case "OD-AC-SNACKS-PL8-01":
                return "MUSHROOM SANDWICH AND JUICE";
            case "OD-AC-SNACKS-PL9-01":
                return "CHICKEN SANDWICH AND JUICE";
            default:
                return "";
        }
    }
    /**
     * A general form of the fixed-SKU filters that keeps products whose SKU contains sku anywhere.
     * For example, "AC" would match every product with AC-MEA or AC-SNA in its SKU.
     */
    public ArrayList<cyraZoTravelProductInfo> filterBySku(ArrayList<cyraZoTravelProductInfo> products,String sku){
        ArrayList<cyraZoTravelProductInfo> retailproducts = new ArrayList<cyraZoTravelProductInfo>();
        if(products!= null){
            for(cyraZoTravelProductInfo product:products){
                if(product.getSKU().contains(sku)){
                    retailproducts.add(product);
                }
            }
        }
        return retailproducts;
    }

    /**
     * Compares the origin of each product's first trip and its tag parsed as an int; a non-numeric
     * tag throws NumberFormatException. With no match it returns null.
     */
    public cyraZoTravelProductInfo findProductByOriginAndTagId(int airport,int tagId){
        cyraZoTravelProductInfo mealproduct = null;
        // Only the first trip in AppHelpers.getTripKeys order is checked, and the tag is parsed
        // only after the origin matches, so non-numeric tags on other origins do not throw.
        for(int index=0;index< DataService.getInstance().travelProducts.length;index++) {
            mealproduct = DataService.getInstance().travelProducts[index];
            cyraZoTripInfo trip = mealproduct.getTrips().get(AppHelpers.getTripKeys(mealproduct)[0]);
            if (trip.getOrigin().getID() == airport) {
                if (Integer.parseInt(mealproduct.getTag()) == tagId) {
                    return mealproduct;
                }
            }
        }
        return null;
    }
    /**
     * Like the tag-id variant, this returns null when nothing matches, but it compares tags as
     * strings.
     */
    public cyraZoTravelProductInfo findProductByOriginAndTag(String tag,int airport){
        cyraZoTravelProductInfo mealproduct = null;
        // The first product in travelProducts order that matches both origin and tag wins;
        // mealproduct is never reassigned, so the final return gives null.
        for(cyraZoTravelProductInfo product:DataService.getInstance().travelProducts){
            cyraZoTripInfo trip = product.getTrips().get(AppHelpers.getTripKeys(product)[0]);
            if(trip.getOrigin().getID()==airport){
                if(product.getTag().equals(tag)){
                    return product;
                }
            }
        }
        return mealproduct;
    }
    /**
     * Returns the first product in travelProducts whose first trip starts at origin id, ignoring
     * the tag, and returns null when none does.
     */
    public cyraZoTravelProductInfo findProductByOrigin(int id){
        cyraZoTravelProductInfo mealproduct = null;
        for(int index=0;index< DataService.getInstance().travelProducts.length;index++) {
            mealproduct = DataService.getInstance().travelProducts[index];
            cyraZoTripInfo trip = mealproduct.getTrips().get(AppHelpers.getTripKeys(DataService.getInstance().travelProducts[index])[0]);
            if (trip.getOrigin().getID() == id) {
                    return mealproduct;
            }
        }
        return null;
    }
    /**
     * Builds one cart item for each product and traveler pair in which the product's last trip has
     * the same origin and destination ids as trip and the traveler id is found. The loops run
     * product-outer and traveler-inner, so items come grouped by product. Example: 2 matching
     * products and 3 known travelers give 6 items.
     */
    public ArrayList<cyraZoCartItem> createCartItemsForTrip(ArrayList<String>travelers, ArrayList<cyraZoTravelProductInfo> products, cyraZoTripInfo trip){
        ArrayList<cyraZoCartItem> list = new ArrayList<cyraZoCartItem>();

        for(int j=0;j<products.size();j++){

            for(int i=0;i<travelers.size();i++){
                cyraZoTravelerInfo traveler =findTravelerById(travelers.get(i));
                cyraZoTravelProductInfo flightTravelProductInfo = products.get(j);

                int countryId = flightTravelProductInfo.getPrice().getCountryID();
                int trips = flightTravelProductInfo.getTrips().size();
                // The match uses the product's last trip, while the item's origin and destination
                // arguments below come from its first trip; for a one-trip product these are the
                // same trip.
                if(trip.getOrigin().getID()==flightTravelProductInfo.getTrips().get(flightTravelProductInfo.getTrips().keySet().toArray()[trips-1]).getOrigin().getID()&&trip.getDestination().getID()==flightTravelProductInfo.getTrips().get(AppHelpers.getTripKeys(flightTravelProductInfo)[trips-1]).getDestination().getID()&&traveler!=null) {

                    // The two branches differ only in the value given to
                    // cyraZoPassengerInfo.produceInfo. Offline it is the ordinal of the traveler's
                    // passenger type, and online it is the passenger's ID. Both pass an id drawn
                    // from DataService.random.nextInt(10000), the first trip's departure and the
                    // last trip's arrival as java.sql.Date, and the product's service level and
                    // rate code.
                    if (DataService.getInstance().offlineMode) {
                        list.add(new cyraZoCartItem(DataService.getInstance().random.nextInt(10000), -1, 0, flightTravelProductInfo, 1, new Date(flightTravelProductInfo.getTrips().get(AppHelpers.getTripKeys(flightTravelProductInfo)[0]).getDeparture().getTime())
                                , new Date(flightTravelProductInfo.getTrips().get(AppHelpers.getTripKeys(flightTravelProductInfo)[trips - 1]).getArrival().getTime()), null, cyraZoPassengerInfo.produceInfo(traveler.getPassengerType().ordinal(), DataService.getInstance().database.database), flightTravelProductInfo.getServiceLevel(), flightTravelProductInfo.getTrips().get(AppHelpers.getTripKeys(flightTravelProductInfo)[0]).getOrigin(), flightTravelProductInfo.getTrips().get(AppHelpers.getTripKeys(flightTravelProductInfo)[0]).getDestination(), traveler, null, flightTravelProductInfo.getRateCode()));
                    } else {
                        list.add(new cyraZoCartItem(DataService.getInstance().random.nextInt(10000), -1, 0, flightTravelProductInfo, 1, new Date(flightTravelProductInfo.getTrips().get(AppHelpers.getTripKeys(flightTravelProductInfo)[0]).getDeparture().getTime())
                                , new Date(flightTravelProductInfo.getTrips().get(AppHelpers.getTripKeys(flightTravelProductInfo)[trips - 1]).getArrival().getTime()), null, cyraZoPassengerInfo.produceInfo(traveler.getPassenger().getID(), DataService.getInstance().database.database), flightTravelProductInfo.getServiceLevel(), flightTravelProductInfo.getTrips().get(AppHelpers.getTripKeys(flightTravelProductInfo)[0]).getOrigin(), flightTravelProductInfo.getTrips().get(AppHelpers.getTripKeys(flightTravelProductInfo)[0]).getDestination(), traveler, null, flightTravelProductInfo.getRateCode()));
                    }
                }
            }
        }
        return list;
    }
    /**
     * Finds the journey trip whose sequence equals index, then builds one cart item for each
     * traveler and product pair whose product's last trip has that trip's origin and destination
     * ids. Here the loops run traveler-outer, so items come grouped by traveler, unlike
     * createCartItemsForTrip.
     */
    public ArrayList<cyraZoCartItem> createCartItems(ArrayList<String> travelers, ArrayList<cyraZoTravelProductInfo> products,cyraZoJourneyInfo journeyInfo,int index){
        ArrayList<cyraZoCartItem> list = new ArrayList<cyraZoCartItem>();
        cyraZoTripInfo journeyTripInfo = null;

            for(int j=0;j<travelers.size();j++){
                cyraZoTravelerInfo traveler =findTravelerById(travelers.get(j));
                for (int k=0;k<products.size();k++) {
                    cyraZoTravelProductInfo flightTravelProductInfo =products.get(k);

                    int countryId = flightTravelProductInfo.getPrice().getCountryID();
                    int trips = flightTravelProductInfo.getTrips().size();
                    // Reset for each pair, so the sequence search is repeated for every traveler
                    // and product and never carries over a previous result.
                    journeyTripInfo = null;
                    if (journeyInfo != null) {
                        try{
                            // Find the journey trip whose sequence matches the requested index
                            tripLoop:
                            for(int i=0;i<journeyInfo.getProductGroups().length;i++){
                                // Only the first product of each group is searched, and groups
                                // whose first product has no trips are skipped.
                                int numTrips = journeyInfo.getProductGroups()[i].getProducts()[0].getTrips().size();
                                if(numTrips == 0){
                                    continue;
                                }
                                cyraZoTripInfo[] trip = journeyInfo.getProductGroups()[i].getProducts()[0].getTrips().values().toArray(new cyraZoTripInfo[numTrips]);
                                for (int count=0;count<trip.length;count++){
                                  if (trip[count].getSequence()==index){
                                      journeyTripInfo = trip[count];
                                      break tripLoop;
                                  }
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // When journeyInfo is null or no trip has that sequence, the dereference of
                    // journeyTripInfo throws and the catch below skips this pair. The method then
                    // returns fewer items, possibly none, instead of failing.
                    try {
                        if (journeyTripInfo.getOrigin().getID()==flightTravelProductInfo.getTrips().get(flightTravelProductInfo.getTrips().keySet().toArray()[trips - 1]).getOrigin().getID() && journeyTripInfo.getDestination().getID() == flightTravelProductInfo.getTrips().get(flightTravelProductInfo.getTrips().keySet().toArray()[trips - 1]).getDestination().getID() && traveler != null) {

                            if (DataService.getInstance().offlineMode) {
                                list.add(new cyraZoCartItem(DataService.getInstance().random.nextInt(10000), -1, 0, flightTravelProductInfo, 1, new Date(flightTravelProductInfo.getTrips().get(flightTravelProductInfo.getTrips().keySet().toArray()[0]).getDeparture().getTime())
                                        , new Date(flightTravelProductInfo.getTrips().get(flightTravelProductInfo.getTrips().keySet().toArray()[trips - 1]).getArrival().getTime()), null, cyraZoPassengerInfo.produceInfo(traveler.getPassengerType().ordinal(), DataService.getInstance().database.database), flightTravelProductInfo.getServiceLevel(), flightTravelProductInfo.getTrips().get(flightTravelProductInfo.getTrips().keySet().toArray()[0]).getOrigin(), flightTravelProductInfo.getTrips().get(flightTravelProductInfo.getTrips().keySet().toArray()[0]).getDestination(), traveler, null, flightTravelProductInfo.getRateCode()));
                            } else {
                                list.add(new cyraZoCartItem(DataService.getInstance().random.nextInt(10000), -1, 0, flightTravelProductInfo, 1, new Date(flightTravelProductInfo.getTrips().get(flightTravelProductInfo.getTrips().keySet().toArray()[0]).getDeparture().getTime())
                                        , new Date(flightTravelProductInfo.getTrips().get(flightTravelProductInfo.getTrips().keySet().toArray()[trips - 1]).getArrival().getTime()), null, cyraZoPassengerInfo.produceInfo(traveler.getPassenger().getID(), DataService.getInstance().database.database), flightTravelProductInfo.getServiceLevel(), flightTravelProductInfo.getTrips().get(flightTravelProductInfo.getTrips().keySet().toArray()[0]).getOrigin(), flightTravelProductInfo.getTrips().get(flightTravelProductInfo.getTrips().keySet().toArray()[0]).getDestination(), traveler, null, flightTravelProductInfo.getRateCode()));
                            }
                        }
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }

                }
            }
        return list;
    }

    /**
     * Compares the decimal string of each traveler's ID with profileId, so "007" does not match ID
     * 7. It returns the first match, or null when nothing matches.
     */
    public cyraZoTravelerInfo findTravelerById(String profileId){
        cyraZoTravelerInfo traveler = null;
        for(int i=0;i<ProfileService.getInstance().getTravelers().size();i++){
            if((""+ProfileService.getInstance().getTravelers().get(i).getID()).equals(profileId)){
                traveler = ProfileService.getInstance().getTravelers().get(i);
                break;
            }
        }
        return traveler;
    }
    /**
     * Sums prices through AppHelpers.getTripPriceAmount, which receives the running total, and the
     * Integer map values are never read. With filterCriteria -1 every item counts; otherwise only
     * items whose tag parses to filterCriteria count, and a non-numeric tag throws
     * NumberFormatException.
     */
    public String calculatePrice(HashMap<cyraZoCartItem,Integer> items,int filterCriteria){
        long price=0L;
        // Ends as the country of the last item counted, in HashMap iteration order; if nothing is
        // counted it stays -1 and is still passed to the formatter.
        int countryId=-1;
        for (Map.Entry<cyraZoCartItem, Integer> entry :
                items.entrySet()) {
            if(filterCriteria!=-1) {
                cyraZoTravelProductInfo product = (cyraZoTravelProductInfo) entry.getKey().getProduct();
                AppLogger.e("prodtag",""+filterCriteria);
                AppLogger.e("prodtag1",""+product.getTag().toString());
                if (Integer.parseInt(product.getTag().toString()) == filterCriteria) {
                    price = AppHelpers.getTripPriceAmount(product, price);
                    countryId = product.getPrice().getCountryID();
                    AppLogger.e("prodprice",""+price);
                    AppLogger.e("prodcountrid",""+countryId);
                }
            }
            else{
                price = AppHelpers.getTripPriceAmount((cyraZoTravelProductInfo) entry.getKey().getProduct(), price);
                countryId = ((cyraZoTravelProductInfo) entry.getKey().getProduct()).getPrice().getCountryID();
            }
        }
        // Both paths format the amount, but a total of zero or below is formatted as 0.
        if(price>0L){
            return AmountFormatter.getInstance().formatAmount(price,countryId);
        }
        return AmountFormatter.getInstance().formatAmount(0L,countryId);
    }
}
