/*
 * Keeps the app's booking state in one shared object that getInstance creates on first use: search
 * results, journeys, travel products, travellers, seats, cart items, payment cards and many screen
 * flags sit in public fields that other code reads and writes directly. Its methods derive values
 * from that state, such as promotion totals per passenger, the first bookable product of a
 * journey, one product per trip, default price decimals, baggage SKU codes and the FPX bank list.
 * It also builds client-info objects for payment, profile and retail calls from profile details
 * stored by MyApplication, and loads locations, passengers and products through the database
 * helper made in the constructor. Several methods reach fields through getInstance rather than
 * this, so they act on the shared object whichever instance they are called on.
 */
package app.cart;

import android.util.SparseArray;

import com.torviro.defaultcon.model.TravellerRealm;
import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfileClientInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mpromotion.EventInfo;
import com.caltetia.mpromotion.PromotionImageUrlInfo;
import com.caltetia.mpromotion.PromotionInfo;
import com.caltetia.sdk.dao.ClientInfo;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointAddressInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointCardPaymentMethod;
import com.caltetia.sdk.dao.mPointClientInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.cyraZoClientInfo;
import com.caltetia.sdk.dao.cyraZoVersionInfo;
import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoDocumentInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoAirlineTicketInfo;
import com.caltetia.sdk.dao.mticket.cyraZoCheckinInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatDetailInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatMapInfo;
import com.valrelor.od.app.activity.LandingScreenActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;
import com.valrelor.od.app.utility.Constants;

import sdk.mretail.core.PlannerContext;
import lib.payment.sdk.PaymentSession;
import app.cyrazo.CountryCode;
import app.helpers.AppHelpers;
import app.boarding.AmountFormatter;
import app.db.MTicketDatabaseHelper;
import app.config.AppConfig;
import g.i.a.a.b.bankselect.BankCardInfo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import io.realm.RealmResults;

public class DataService {
    /**
     * Assigned by getInspect-free getInstance on its first call; calling the public constructor
     * directly does not set it, so such an object is separate from the shared one.
     */
    public static DataService instance;
    public static boolean initialized;
    /**
     * Starts false and is set true at the end of each getRetailClientInfo call, so the first call
     * made while it is false sends client info without profile details.
     */
    public static boolean clientInfoReady;
    public static String simCurrencySymbol;
    public static cyraZoTravelerInfo[] checkinTravelers;
    /**
     * Identifier kinds passed to ClientInfo.getUniqueID by all three client-info builders; the
     * static block at the end of the class fills it with GUID alone.
     */
    public static ClientInfo.IDENTIFIERS[] uniqueIdTypes;
    /**
     * Read by getPromotionTotal when its flag is false and returned as the same array, not a copy,
     * by getTravelProducts.
     */
    public cyraZoTravelProductInfo[] travelProducts;
    public HashMap<Integer, cyraZoTravelerInfo> travelersById;
    public cyraZoJourneyInfo[] journeys;
    public mProfileAddressInfo[] addressInfos;
    public HashMap<Integer, String> mmNumbersById;
    public HashMap<Integer, ArrayList<cyraZoTravelProductInfo>> productsByJourney;
    public HashMap<Integer, Integer> idMap;
    public cyraZoCheckinInfo[] checkins;
    public cyraZoAirlineTicketInfo[] airlineTickets;
    public cyraZoAirlineTicketInfo[] airlineTicketsAlt;
    public HashMap<Integer, Boolean> checkinSelectionByPaxId;
    public cyraZoTravelProductInfo[] travelProductsAlt;
    public cyraZoTravelProductInfo[] bookedProducts;
    public cyraZoItinerarieInfo[] itineraries;
    public int returnJourneyId;
    public cyraZoItinerarieInfo[] addonItineraries;
    public ArrayList<cyraZoTravelerInfo> travelerList;
    public Timestamp timestamp;
    public ArrayList<cyraZoTravelerInfo> bookingTravelers;
    public ArrayList<cyraZoDocumentInfo> documents;
    public ArrayList<Integer> bookingTravelerIds;
    public HashMap<Integer, cyraZoJourneyInfo[]> journeysByTag;
    public cyraZoJourneyInfo[] journeyList;
    public cyraZoJourneyInfo[] searchItineraryJourneys;
    /**
     * Keyed by the int passed to loadBaggageSkus; the SKUs of its products that contain AC-BAG are
     * cut down and stored in baggageSkusByTag under the same key.
     */
    public HashMap<Integer, cyraZoTravelProductInfo[]> addonProductsByTag;
    public HashMap<Integer, mProfileTravelerInfo> profiles;
    public HashMap<Integer, List<cyraZoSeatDetailInfo>> seatDetails;
    public cyraZoCartItem[] cartArray;
    public HashMap<Integer, List<cyraZoSeatDetailInfo>> seatDetailsByTraveler;
    /**
     * Source of getCartItems, which returns null while this list is null and otherwise a new array
     * holding its items in list order.
     */
    public ArrayList<cyraZoCartItem> cartList;
    public cyraZoJourneyInfo journey;
    public HashMap<Integer, List<cyraZoSeatDetailInfo>> checkinSeatsByTab;
    public ArrayList<cyraZoCartItem> previousCartList;
    public HashMap<Integer, ArrayList<HashMap<cyraZoTravelerInfo, cyraZoSeatDetailInfo>>> travelerSeatMaps;
    public HashMap<Integer, cyraZoSeatMapInfo> seatMapsById;
    public cyraZoSeatMapInfo seatMap;
    public cyraZoVersionInfo versionInfo;
    /**
     * Written by setPromotionImages, which stores either a filtered copy or the array it was
     * given, depending on what the filter keeps.
     */
    public PromotionImageUrlInfo[] promotionImages;
    public PromotionInfo[] promotions;
    public EventInfo[] events;
    public ArrayList<cyraZoTravelProductInfo> firstJourneyProducts;
    public ArrayList<cyraZoTravelerInfo> travelerListSecond;
    public int simCountryId;
    public ArrayList<cyraZoTravelerInfo> travelerListThird;
    public HashMap<cyraZoTravelerInfo, Integer> travelerIndexes;
    public HashMap<Integer, HashMap<String, Boolean>> addonCodeFlagsByJourney;
    public ArrayList<HashMap<cyraZoTravelerInfo, String>> onwardTravelerSeatsByTrip;
    public HashMap<cyraZoTravelerInfo, Integer> cartCounts;
    public ArrayList<HashMap<cyraZoTravelerInfo, String>> returnTravelerSeatsByTrip;
    public HashMap<cyraZoCartItem, Integer> returnSeatSelections;
    public HashMap<Integer, ArrayList<HashMap<cyraZoTravelerInfo, String>>> multiCityTravelerSeatsByTab;
    public HashMap<cyraZoCartItem, Integer> cartCountsSecond;
    public ArrayList<HashMap<Integer, String>> onwardSeatCodesByTrip;
    public HashMap<cyraZoCartItem, Integer> cartCountsThird;
    public ArrayList<HashMap<Integer, String>> returnSeatCodesByTrip;
    public AppHelpers helpers;
    public HashMap<Integer, ArrayList<HashMap<Integer, String>>> multiCitySeatCodesByTab;
    public ArrayList<cyraZoTravelProductInfo> onwardFreeSeatProducts;
    public cyraZoTrafficInfo[] trafficInfos;
    public ArrayList<cyraZoTravelProductInfo> returnFreeSeatProducts;
    public RealmResults<TravellerRealm> sessionSavedTravelers;
    public ArrayList<cyraZoTravelProductInfo> onwardNormalSeatProducts;
    public RealmResults<TravellerRealm> allSavedTravelers;
    public ArrayList<cyraZoTravelProductInfo> returnNormalSeatProducts;
    public ArrayList<cyraZoTravelerInfo> travelerList2;
    public PaymentSession sessionStore;
    public ArrayList<cyraZoTravelProductInfo> onwardCoolSeatProducts;
    public mProfilePersonalInfo personalInfo;
    public ArrayList<cyraZoTravelProductInfo> returnCoolSeatProducts;
    public mProfileTravelerInfo travelerInfo;
    public HashMap<Integer, String> passengerNameKeys;
    public cyraZoOrderInfo order;
    public HashMap<Integer, cyraZoTravelerInfo> travelerMap;
    public String currentTag;
    public ArrayList<cyraZoJourneyInfo> offlineSelectedJourneys;
    public PaymentSession paymentClient;
    public ArrayList<cyraZoJourneyInfo> selectedJourneys;
    public ArrayList<mPointStoredCardInfo> paymentCards;
    public ArrayList<String> selectedJourneyTags;
    public Random random = new Random();
    public int selectedIndex = -1;
    public int selectedBankPosition = -1;
    public boolean enabled = true;
    public boolean paused = false;
    public mPointAddressInfo addressInfo = null;
    public boolean flightReady = false;
    public String searchQuery = "";
    public boolean refreshNeeded = false;
    public mPointAccountInfo accountInfo = null;
    public ArrayList<String> outboundBaggageSkus = null;
    public ArrayList<String> inboundBaggageSkus = null;
    /**
     * Maps the same keys as addonProductsByTag to the SKU parts loadBaggageSkus extracts; a repeat
     * call for a key replaces that key's whole list.
     */
    public HashMap<Integer, ArrayList<String>> baggageSkusByTag = null;
    public boolean addonsEnabled = true;
    public int pageIndex = -1;
    public String orderNumber = null;
    public boolean dirty = false;
    public boolean isChecked = false;
    public boolean verified = false;
    public boolean synced = false;
    public String pushMessageSubject = "";
    public boolean checkoutReady = false;
    public boolean active = true;
    /**
     * Number of decimals used for prices; a negative value means not yet known, and
     * setDefaultPrice fills it from a product price or, failing that, from the origin country.
     */
    public int defaultDecimals = -1;
    /**
     * Replaced by a new list on each buildFpxPaymentMethods call, so the old list object keeps its
     * entries and is not cleared.
     */
    public ArrayList<BankCardInfo> paymentMethods = new ArrayList<>();
    public boolean addonsCompleted = false;
    public boolean addonsMandatory = false;
    public boolean flightSelected = false;
    public cyraZoTravelProductInfo selectedProduct = null;
    public String retrieveLastName = null;
    public String retrievePnr = null;
    public ArrayList<cyraZoTravelProductInfo> selectedProducts = new ArrayList<>();
    public Constants.AddonsPref addonsPref = Constants.AddonsPref.NONE;
    public boolean firstLaunch = true;
    public int retryCount = 0;
    public mPointTxnInfo lastTxn = null;
    public int searchFormCountryId = 0;
    public boolean sessionActive = false;
    public boolean offerShown = false;
    public boolean promoApplied = false;
    public boolean couponApplied = false;
    public HashMap<String, BookingParams> fareBrandsByTag = null;
    public HashMap<String, BookingParams> changeFareBrandsByTag = new HashMap<>();
    public SparseArray<cyraZoCertificateInfo> certificates = new SparseArray<>();
    public SparseArray<cyraZoCertificateInfo> certificatesAlt = new SparseArray<>();
    public boolean offlineMode = false;
    public boolean promoActive = false;
    public boolean checkoutActive = false;
    public boolean cardsReady = false;
    /**
     * Set by setFpxCard to the first card of type FPX in the list it receives, and left null when
     * no card matches.
     */
    public mPointCardInfo fpxCard = null;
    public String searchFormCurrency = null;
    public int offlineCartCount = 0;
    /**
     * These starting values for the countdown, tick and remaining time are the same ones
     * resetPollState restores, so a change here needs the same change there.
     */
    public long sessionCountdownMillis = 600000L;
    public long sessionTickMillis = 1000L;
    public int pollAttempts = 0;
    public long sessionMillisLeft = 600000L;
    public HashMap<Integer, cyraZoDocumentInfo> documentsById = new HashMap<>();
    public ArrayList<HashMap<String, Object>> extraPassengerDetailsByTab = new ArrayList<>();
    public ArrayList<cyraZoTravelProductInfo> productsCache = null;
    public boolean cacheEnabled = true;
    public boolean deferredPayment = false;
    public HashMap<Integer, HashMap<String, cyraZoCartItem>> seatCartsByTag = new HashMap<>();
    /**
     * Starts as an empty map on every new instance, so it is not null before the first seat pick
     * is put in.
     */
    public HashMap<String, cyraZoCartItem> currentSeatCart = new HashMap<>(); // the seat screen puts its picks here; nothing creates it first
    public int pollCount = 0;
    public int addonsCartCount = 0;
    public ArrayList<cyraZoJourneyInfo> journeyHistory = new ArrayList<>();
    public boolean orderSynced = false;
    public String lastToken2 = "";
    public boolean cartLoaded = false;
    public long simPrice = 0L;
    public String currentToken = "";
    public int selectedCart = -1;
    public int onwardJourneyId = 0;
    public int itemCount = 0;
    public ArrayList<cyraZoTravelerInfo> travelerCache = new ArrayList<>();
    /**
     * Made in the constructor from the application context; its database member backs
     * getLocations, getPassengers2, getProducts2 and the country lookup in setDefaultPrice.
     */
    public MTicketDatabaseHelper database;
    public AppConfig.BookingAction bookingAction;
    public int cartCount;
    public ArrayList<cyraZoTravelerInfo> travelers;
    public cyraZoTravelProductInfo[] productList, cartProducts;
    public String currency, searchCurrency;
    public int countryId, searchCountryId, searchState, totalPages;
    public boolean cancelled, domesticTrip, accommodationFlow, fpxReady, syncing;
    public Object paymentScreen;
    // State of the add-ons, seat, cart and payment screens: saved cart, onward
    // and return seat cart items, traveller snapshots and flow flags.
    public ArrayList<cyraZoTravelProductInfo> savedProductList;
    public HashMap<cyraZoCartItem, Integer> onwardSeatSelections;
    public cyraZoCartItem[] savedCartItems;
    public ArrayList<cyraZoCartItem> savedCartItemList;
    public ArrayList<cyraZoTravelerInfo> travelerSnapshot, travelerSnapshotAlt, travelerListExtra;
    public boolean loggedIn, loaded, restoreCartItems;
    public int returnJourneyIndex, syncCounter;
    // My bookings: retrieve flag.
    public boolean bookingInProgress;
    // State of the booking, payment and check-in screens: traveller-step products, the discount text.
    public ArrayList<cyraZoTravelProductInfo> productListExtra;
    public String pendingKey;

    /**
     * Only database is set here; every other field keeps its declared starting value, and the
     * static uniqueIdTypes has already been filled when the class loaded.
     */
    public DataService() {
        new HashMap();
        this.database = new MTicketDatabaseHelper(MyApplication.getAppContext());
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call, unless other code reassigns the public instance field.
     */
    public static DataService getInstance() {
        if (instance == null) {
            instance = new DataService();
        }
        return instance;
    }

    /**
     * Returns the log level held by the client of CyrazoManager's shared instance; this class
     * keeps no copy of it.
     */
    public static PlannerContext.LogLevel getSettings() {
        return CyrazoManager.getInstance().client.logLevel;
    }

    /**
     * Sums promotion amounts for products whose first passenger has ID result, and only while
     * JourneyFilter's shared instance has hasPromo set. With z true the products come from
     * FareCalculator, built from the search screen's adult, child and infant counts; otherwise
     * from the shared travelProducts. Type 1 promotions count only on products tagged 1, type 2 on
     * any tag, other types never. Example: type 1 of 500 on tag 1, type 1 of 300 on tag 2 and type
     * 2 of 200 on tag 2 give 700.
     */
    public long getPromotionTotal(int result, boolean z) {
        cyraZoTravelProductInfo[] travelProductInfoArr;
        cyraZoTravelProductInfo[] travelProductInfoArr2 = getInstance().travelProducts;
        if (z) {
            travelProductInfoArr = FareCalculator.getInstance().buildProductArray(SearchFlightActivity.adultCount, SearchFlightActivity.childCount, SearchFlightActivity.infantCount);
        } else {
            travelProductInfoArr = travelProductInfoArr2;
        }
        long j2 = 0;
        // A null product array, or one where no product matches, gives 0.
        if (travelProductInfoArr != null) {
            for (int i2 = 0; i2 < travelProductInfoArr.length; i2++) {
                // Only the first passenger of each product is compared with result; the promotion
                // type is trimmed before parsing but the tag is not, so a tag that is not a plain
                // number throws NumberFormatException out of the method.
                if (travelProductInfoArr[i2].getPassengers()[0].getID() == result && JourneyFilter.getInstance().hasPromo && travelProductInfoArr[i2].getPromotion() != null) {
                    if (Integer.parseInt(travelProductInfoArr[i2].getPromotion().getTypeId().trim()) == 1) {
                        if (Integer.parseInt(travelProductInfoArr[i2].getTag()) == 1) {
                            j2 += travelProductInfoArr[i2].getPromotion().getAmount();
                        }
                    } else if (Integer.parseInt(travelProductInfoArr[i2].getPromotion().getTypeId().trim()) == 2) {
                        j2 += travelProductInfoArr[i2].getPromotion().getAmount();
                    }
                }
            }
        }
        return j2;
    }

    /**
     * Replaces the first entry whose tag equals the journey's tag as an integer, or appends the
     * journey when none does; the list is changed in place and also returned. Because tags compare
     * as numbers, 01 and 1 match. A null list is returned as null with nothing added. Example:
     * tags [1, 2] merged with a tag-2 journey give [1, new 2]; merged with a tag-3 journey give
     * [1, 2, 3].
     */
    public ArrayList<cyraZoJourneyInfo> mergeJourney(cyraZoJourneyInfo mretailjourneyinfo, ArrayList<cyraZoJourneyInfo> arraylist) {
        if (arraylist != null) {
            boolean flag = false;
            for (int i = 0; i < arraylist.size(); i++) {
                if (Integer.parseInt(mretailjourneyinfo.getTag().toString()) == Integer.parseInt(((cyraZoJourneyInfo) arraylist.get(i)).getTag().toString())) {
                    arraylist.set(i, mretailjourneyinfo);
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                arraylist.add(mretailjourneyinfo);
            }
        }
        return arraylist;
    }

    public cyraZoCartItem[] getCartItems()
    {
        if (cartList == null)
        {
            return null;
        } else
        {
            ArrayList<cyraZoCartItem> arraylist = cartList;
            // The array is a fresh copy, so adding to or removing from it leaves cartList
            // unchanged, though the item objects themselves are shared.
            return arraylist.toArray(new cyraZoCartItem[arraylist.size()]);
        }
    }

    public cyraZoTravelProductInfo[] getTravelProducts()
    {
        return travelProducts;
    }

    /**
     * Loads every ZONE location from the database helper, passing flag straight through to
     * produceAll.
     */
    public SparseArray<cyraZoLocationInfo> getLocations(boolean flag)
    {
        return cyraZoLocationInfo.produceAll(database.database, cyraZoLocationInfo.TYPES.ZONE, flag);
    }

    public cyraZoOrderInfo getOrder()
    {
        return order;
    }

    /**
     * Loads all passenger types from the database helper, passing flag straight through to
     * produceAll.
     */
    public HashMap<cyraZoPassengerInfo.TYPES, cyraZoPassengerInfo> getPassengers2(boolean flag)
    {
        return cyraZoPassengerInfo.produceAll(database.database, flag);
    }

    /**
     * Walks product groups and their products in order and returns the first non-null product that
     * is available and not sold out, or null when none is. Null group or product arrays are
     * skipped, and any exception, such as from a null journey, is printed and also ends in null.
     */
    public cyraZoTravelProductInfo findAvailableProduct(cyraZoJourneyInfo mretailjourneyinfo)
    {
        try
        {
            if (mretailjourneyinfo.getProductGroups() != null)
            {
                for (int i = 0; i < mretailjourneyinfo.getProductGroups().length; i++)
                {
                    if (mretailjourneyinfo.getProductGroups()[i].getProducts() != null)
                    {
                        for (int j = 0; j < mretailjourneyinfo.getProductGroups()[i].getProducts().length; j++)
                        {
                            if (mretailjourneyinfo.getProductGroups()[i].getProducts()[j] != null
                                    && mretailjourneyinfo.getProductGroups()[i].getProducts()[j].isAvailable()
                                    && !mretailjourneyinfo.getProductGroups()[i].getProducts()[j].isSoldOut())
                            {
                                return mretailjourneyinfo.getProductGroups()[i].getProducts()[j];
                            }
                        }
                    }
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Any exception from produceAll is logged and turned into a null return, the same value a
     * caller sees when produceAll itself returns null.
     */
    public SparseArray<cyraZoProductInfo> getProducts2(boolean flag)
    {
        SparseArray<cyraZoProductInfo>  sparsearray;
        try
        {
            sparsearray = cyraZoProductInfo.produceAll(database.database, flag);
        }
        catch (Exception exception)
        {
            AppLogger.e("DataService", "Unable to load products from the database");
            return null;
        }
        return sparsearray;
    }

    /**
     * Turns one product holding several trips into one product per trip. Each copy repeats every
     * product field, but its trip map holds a single rebuilt trip keyed by that trip's origin ID,
     * built with i plus the trip's position as its third value and null as its tenth. Example:
     * three trips with i = 5 give three products whose trips get 5, 6 and 7. On any exception the
     * products built so far are returned, possibly none.
     */
    public ArrayList<cyraZoTravelProductInfo> splitTrips(cyraZoTravelProductInfo mretailtravelproductinfo, int i)
    {
        ArrayList<cyraZoTravelProductInfo> arraylist = new ArrayList();
        try
        {
            ArrayList arraylist1 = new ArrayList();
            for (int j = 0; j < mretailtravelproductinfo.getTrips().size(); j++)
            {
                // Values are collected in keySet order by looking each key up; keySet().toArray()
                // is rebuilt on every pass, so the work grows with the square of the trip count.
                arraylist1.add(mretailtravelproductinfo.getTrips().get(mretailtravelproductinfo.getTrips().keySet().toArray()[j]));
            }

            for (int k = 0; k < arraylist1.size(); k++)
            {
                cyraZoTripInfo mretailtripinfo = new cyraZoTripInfo(((cyraZoTripInfo)arraylist1.get(k)).getOrigin(), ((cyraZoTripInfo)arraylist1.get(k)).getDestination(), i + k, ((cyraZoTripInfo)arraylist1.get(k)).getVIA(), ((cyraZoTripInfo)arraylist1.get(k)).getDeparture(), ((cyraZoTripInfo)arraylist1.get(k)).getArrival(), ((cyraZoTripInfo)arraylist1.get(k)).getBoardingTime(), ((cyraZoTripInfo)arraylist1.get(k)).getTransportation(), ((cyraZoTripInfo)arraylist1.get(k)).getTrafficInfo(), null, ((cyraZoTripInfo)arraylist1.get(k)).getSeatDetailInfoList());
                LinkedHashMap<Integer, cyraZoTripInfo> linkedhashmap = new LinkedHashMap<Integer, cyraZoTripInfo>();
                linkedhashmap.put(Integer.valueOf(mretailtripinfo.getOrigin().getID()), mretailtripinfo);
                arraylist.add(new cyraZoTravelProductInfo(mretailtravelproductinfo.getCartid(), mretailtravelproductinfo.getProductID(), mretailtravelproductinfo.getTypeID(), mretailtravelproductinfo.getSKU(), mretailtravelproductinfo.getRateCode(), mretailtravelproductinfo.isSoldOut(), mretailtravelproductinfo.isAvailable(), mretailtravelproductinfo.isRequired(), mretailtravelproductinfo.isReduced(), mretailtravelproductinfo.isDowngraded(), mretailtravelproductinfo.getPrice(), mretailtravelproductinfo.getFees(), linkedhashmap, mretailtravelproductinfo.getServiceLevel(), mretailtravelproductinfo.getCompartment(), mretailtravelproductinfo.getPassengers(), mretailtravelproductinfo.getSalesChannels(), mretailtravelproductinfo.getProperties(), mretailtravelproductinfo.getValidity(), mretailtravelproductinfo.getPromotion(), mretailtravelproductinfo.getTag(), mretailtravelproductinfo.getTripCount(), mretailtravelproductinfo.getExternalProductId()));
            }

        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return arraylist;
    }

    /**
     * Builds the payment client info from the profile country, mobile number, email and customer
     * profile ID that MyApplication stores, a unique ID made from uniqueIdTypes and the us
     * language.
     */
    public mPointClientInfo getPointClientInfo()
    {
        ClientInfo.getUniqueID(uniqueIdTypes, MyApplication.getAppContext());
        int i = MyApplication.getInstance().get_profileCountryId(MyApplication.getAppContext());
        MyApplication.getInstance();
        long mobileNumber = MyApplication.getInstance().get_profileMobileNumber(MyApplication.getAppContext());
        MyApplication.getInstance();
        String email = MyApplication.getInstance().get_profileEmail(MyApplication.getAppContext());
        String uniqueId = ClientInfo.getUniqueID(uniqueIdTypes, MyApplication.getAppContext());
        PaymentSession.Language language = PaymentSession.Language.us;
        // Appending to an empty StringBuilder sends the customer profile ID in its text form,
        // whatever type get_CustomerProfileId returns.
        String customerProfileId = (new StringBuilder("")).append(MyApplication.getInstance().get_CustomerProfileId(MyApplication.getAppContext())).toString();
        return new mPointClientInfo(10, "4.17", "1.82.0", 1.0D, "", i, mobileNumber, email, uniqueId, language, customerProfileId);
    }

    /**
     * Builds the profile client info from the app and client IDs in AppConfig, the same stored
     * profile details and unique ID, and country code us.
     */
    public mProfileClientInfo getProfileClientInfo()
    {
        String uniqueId = ClientInfo.getUniqueID(uniqueIdTypes, MyApplication.getAppContext());
        return new mProfileClientInfo(AppConfig.profileAppId, "4.17", "", AppConfig.profileClientId, MyApplication.getInstance().get_profileCountryId(MyApplication.getAppContext()), MyApplication.getInstance().get_profileMobileNumber(MyApplication.getAppContext()), MyApplication.getInstance().get_profileEmail(MyApplication.getAppContext()), uniqueId, CountryCode.us);
    }

    /**
     * Uses the us region in both branches; the unique ID is always filled, while country, mobile
     * number and email are filled only when the condition below allows.
     */
    public cyraZoClientInfo getRetailClientInfo()
    {
        PlannerContext.Region region = PlannerContext.Region.us;
        cyraZoClientInfo mretailclientinfo;
        // Profile details are only sent once a client info has already been produced
        if (MyApplication.getInstance().get_profileMobileNumber(MyApplication.getAppContext()) == -1L || MyApplication.getInstance().get_profileCountryId(MyApplication.getAppContext()) == -1L || MyApplication.getInstance().get_profileCountryId(MyApplication.getAppContext()) <= 0 || !clientInfoReady)
        {
            // Without usable profile details the country and mobile number are sent as 0 and the
            // email as null.
            mretailclientinfo = new cyraZoClientInfo(10, "4.17", "", 0L, 0, 0L, null, ClientInfo.getUniqueID(uniqueIdTypes, MyApplication.getAppContext()), region);
        } else
        {
            int i = MyApplication.getInstance().get_profileCountryId(MyApplication.getAppContext());
            MyApplication.getInstance();
            long mobileNumber = MyApplication.getInstance().get_profileMobileNumber(MyApplication.getAppContext());
            String email = MyApplication.getInstance().get_profileEmail(MyApplication.getAppContext());
            String uniqueId = ClientInfo.getUniqueID(uniqueIdTypes, MyApplication.getAppContext());
            mretailclientinfo = new cyraZoClientInfo(10, "4.17", "", 0L, i, mobileNumber, email, uniqueId, region);
        }
        // Set after either branch, so with a stored profile the first call still sends zeros and
        // the next call sends the real details.
        clientInfoReady = true;
        return mretailclientinfo;
    }

    public boolean isOfflineMode()
    {
        return offlineMode;
    }

    public boolean isCardsReady()
    {
        return cardsReady;
    }

    public boolean isRefreshNeeded()
    {
        return refreshNeeded;
    }

    /**
     * Replaces paymentMethods with one BankCardInfo per payment method of the first FPX card in
     * the list, each built from the method's display name, issuing bank and logo URL, false as its
     * fourth value, and the method itself. A null list, no FPX card or an FPX card without payment
     * methods leaves the new list empty.
     */
    public void buildFpxPaymentMethods(ArrayList<? extends mPointCardInfo> arraylist)
    {
        paymentMethods = new ArrayList<BankCardInfo>();
        mPointCardInfo mpointcardinfo = null;
        if (arraylist != null)
        {
            Iterator<? extends mPointCardInfo> iterator = arraylist.iterator();
            while (iterator.hasNext())
            {
                mPointCardInfo card = iterator.next();
                if (card.getType().getID() == mPointCardInfo.TYPES.FPX.getID())
                {
                    mpointcardinfo = card;
                    break;
                }
            }
        }
        if (mpointcardinfo != null && mpointcardinfo.getPaymentMethods() != null)
        {
            for (int i = 0; i < mpointcardinfo.getPaymentMethods().size(); i++)
            {
                BankCardInfo bankcardinfo = new BankCardInfo(((mPointCardPaymentMethod)mpointcardinfo.getPaymentMethods().get(i)).getDisplayName(), ((mPointCardPaymentMethod)mpointcardinfo.getPaymentMethods().get(i)).getIssuingBank(), ((mPointCardPaymentMethod)mpointcardinfo.getPaymentMethods().get(i)).getLogoURL(), false, (mPointCardPaymentMethod)mpointcardinfo.getPaymentMethods().get(i));
                paymentMethods.add(bankcardinfo);
            }

        }
    }

    /**
     * Restores the session countdown and tick to their field defaults, 600000 ms and 1000 ms, and
     * clears the attempt count.
     */
    public void resetPollState()
    {
        sessionCountdownMillis = 600000L;
        sessionTickMillis = 1000L;
        pollAttempts = 0;
        // The remaining time is refilled to the same 600000 ms, ten minutes, so a fresh countdown
        // starts full.
        sessionMillisLeft = 600000L;
    }

    /**
     * Sets the shared instance's defaultDecimals from the price of the first available product
     * found on a journey tagged 1, trying each such journey in turn until one has a priced
     * product. When none does and the value is still negative, it uses AmountFormatter's decimals
     * for the country of the first journey's origin, looked up in the local database. Any
     * exception is printed and that country lookup is tried once more.
     */
    public void setDefaultPrice(cyraZoJourneyInfo[] aCyraZoJourneyInfo) 
    {
        try
        {
            for (int i = 0; i < aCyraZoJourneyInfo.length; i++)
            {
                // A tag that is not a plain number throws here and sends control to the catch,
                // which sets decimals from the origin country instead.
                if (Integer.parseInt(aCyraZoJourneyInfo[i].getTag()) == 1)
                {
                    cyraZoTravelProductInfo mretailtravelproductinfo = findAvailableProduct(aCyraZoJourneyInfo[i]);
                    if (mretailtravelproductinfo != null && mretailtravelproductinfo.getPrice() != null)
                    {
                        getInstance().defaultDecimals = mretailtravelproductinfo.getPrice().getDecimal();
                        break;
                    }
                }
            }

            // The fallback only runs while defaultDecimals is still negative, so a value set by an
            // earlier call is kept.
            if (getInstance().defaultDecimals < 0)
            {
                getInstance().defaultDecimals = AmountFormatter.getInstance().getDecimals(cyraZoLocationInfo.produceInfo(aCyraZoJourneyInfo[0].getOrigin().getID(), getInstance().database.database).getCountryID());
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            // This fallback sits outside the try, so it can throw again; it is skipped when the
            // array is null or empty.
            if (aCyraZoJourneyInfo != null && aCyraZoJourneyInfo.length > 0)
            {
                getInstance().defaultDecimals = AmountFormatter.getInstance().getDecimals(cyraZoLocationInfo.produceInfo(aCyraZoJourneyInfo[0].getOrigin().getID(), getInstance().database.database).getCountryID());
            }
        }
    }

    /**
     * Clears fpxCard first, then keeps the first card whose type ID equals FPX's; later FPX cards
     * are ignored. A null list throws NullPointerException after fpxCard has already been cleared.
     */
    public void setFpxCard(ArrayList<? extends mPointCardInfo> arraylist)   
    {
        fpxCard = null;
        Iterator iterator = arraylist.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            mPointCardInfo mpointcardinfo = (mPointCardInfo)iterator.next();
            if (mpointcardinfo.getType().getID() == mPointCardInfo.TYPES.FPX.getID())
            {
                fpxCard = mpointcardinfo;
                return;
            }
        } while (true);
    }

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException and cartLoaded keeps its
     * old value.
     */
    public void setCartLoaded(Boolean boolean1)
    {
        cartLoaded = boolean1.booleanValue();
    }

    /**
     * Keeps portrait images, plus the first image whatever its mode once LandingScreenActivity
     * reports startup complete. An image that throws while being checked is skipped. Example: with
     * startup complete and modes landscape, landscape, portrait, images 0 and 2 are stored; with
     * startup not complete and no portrait image, all three are stored unfiltered.
     */
    public void setPromotionImages(PromotionImageUrlInfo[] aPromotionImageUrlInfo) 
    {
        try
        {
            // A null array is stored as null without filtering.
            if (aPromotionImageUrlInfo == null) {
                promotionImages = aPromotionImageUrlInfo;
                return;
            }
            ArrayList list = new ArrayList();
            for (int i = 0; i < aPromotionImageUrlInfo.length; i++) {
                try {
                    if (LandingScreenActivity.isStartupComplete && i == 0) {
                        list.add(aPromotionImageUrlInfo[i]);
                    }
                    else if (aPromotionImageUrlInfo[i].getMode() == PromotionImageUrlInfo.Mode.PORTRAIT) {
                        list.add(aPromotionImageUrlInfo[i]);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            PromotionImageUrlInfo[] arrayImages = new PromotionImageUrlInfo[list.size()];
            // When the filter keeps nothing, control falls through to storing the original array,
            // so an empty result is only stored when the input itself was empty.
            if (list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    arrayImages[j] = (PromotionImageUrlInfo)list.get(j);
                }
                promotionImages = arrayImages;
                return;
            }
            promotionImages = aPromotionImageUrlInfo;
        }
        catch (Exception exception1)
        {
            exception1.printStackTrace();
            // Any failure outside the per-image check also stores the input array unfiltered.
            promotionImages = aPromotionImageUrlInfo;
        }
    }

    /**
     * Collects the baggage SKU codes for key i into baggageSkusByTag, which must already be created.
     * If there is no entry for the key, nothing changes.
     */
    public void loadBaggageSkus(int i)
    {
        if (addonProductsByTag.get(Integer.valueOf(i)) != null)
        {
            cyraZoTravelProductInfo amretailtravelproductinfo[];
            ArrayList<String> arraylist;
            amretailtravelproductinfo = addonProductsByTag.get(Integer.valueOf(i));
            arraylist = new ArrayList<String>();
            for (int j = 0; j < amretailtravelproductinfo.length; j++)
            {
                // contains matches AC-BAG anywhere in the SKU, not only at its start.
                if (amretailtravelproductinfo[j].getSKU().contains("AC-BAG"))
                {
                    // Keeps the part of the SKU between its first and last dash
                    arraylist.add(amretailtravelproductinfo[j].getSKU().substring(amretailtravelproductinfo[j].getSKU().indexOf("-") + 1, amretailtravelproductinfo[j].getSKU().lastIndexOf("-")));
                }
            }

            baggageSkusByTag.put(Integer.valueOf(i), arraylist);
        }
        return;
    }

    public void setRefreshNeeded(boolean flag)
    {
        refreshNeeded = flag;
    }

    public void setSearchSource(String s)
    {
    }

    public void setSearchHint(String s)
    {
    }

    public void setSearchKey(String s)
    {
    }

    public void setSearchTag(String s)
    {
    }

    public void setSearchTerm(String s)
    {
    }

    /**
     * Runs once when the class loads, before any instance exists, so the client-info builders see
     * GUID as the only identifier type unless other code reassigns the array.
     */
    static 
    {
        uniqueIdTypes = (new ClientInfo.IDENTIFIERS[] {
            ClientInfo.IDENTIFIERS.GUID
        });
    }
}
