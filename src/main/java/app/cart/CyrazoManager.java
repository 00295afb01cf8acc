/*
 * Receives the planner client's replies and turns them into shared state and screen notifications.
 * One lazily created instance builds a PlannerContext against the configured retail URL and passes
 * itself as the handler, so the client calls back into the overridden methods below. Most handlers
 * copy the payload into fields of the DataService singleton or persist it through static saveAll
 * helpers, then notify one of four public listeners: listener for search, cart and order screens,
 * cartListener for itinerary and ticket flows, errorListener for booking retrieval, and
 * activityListener for the splash screen. Status and error handlers route by the request URL path,
 * and the error handler can clear listeners and drop the shared instance.
 */
package app.cart;

import android.content.Context;
import android.util.SparseArray;
import android.widget.TextView;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.caltetia.sdk.dao.cyraZoVersionInfo;
import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mcheckin.cyraZoSecurityQuestionnaire;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoCategoryInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoCancelReservationInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoCompartmentInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoCoordinateInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoInsuranceTravelerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoMaintenanceInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.mRetailtravellerMappingInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoAddressInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoImportInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoPersonalInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoAirlineTicketInfo;
import com.caltetia.sdk.dao.mticket.cyraZoCheckinInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatColumnInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatMapInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatRowInfo;
import com.valrelor.od.app.activity.AddOnsActivity;
import com.valrelor.od.app.activity.AuthenticationFormOLCIActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.activity.SplashScreenActivity;
import com.valrelor.od.app.activity.TravelInsuranceActivity;
import com.valrelor.od.app.activity.TravellerInfoActivity;
import com.valrelor.od.app.activity.myBooking.MyBookingListActivity;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;
import com.valrelor.od.app.utility.Constants;

import app.boarding.ItineraryHelper;
import app.config.AppConfig;
import app.listeners.ActionCallback;
import app.listeners.ItineraryCallback;
import app.listeners.ResultCallback;
import app.listeners.TicketCallback;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;
import app.order.delegate.CartResponseHandler;
import app.order.delegate.ItineraryListCallback;
import app.order.delegate.LookupCallback;
import app.order.delegate.OrderCallback;
import app.order.delegate.PassengerResponseHandler;
import app.order.delegate.TravelPlanCallback;
import app.http.response.HttpClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Implements all of these delegate interfaces so that one object can be handed to PlannerContext
 * as its handler. Empty overrides accept the reply and do nothing with it.
 */
public class CyrazoManager implements ItineraryListCallback, TravelPlanCallback, OrderCallback, PassengerResponseHandler, CartResponseHandler, LookupCallback, app.order.delegate.ItineraryCallback {


    /**
     * Set to null when the constructor catches any exception, so code that reads it must handle
     * null.
     */
    public PlannerContext client;
    /**
     * Main screen callback. onTraffic, onTravelProducts, onSeatMap, onOrder, onInsurance and
     * onJourneys call it without a null check, so it must be set before those requests are sent.
     * It is cleared after /mticket/get-tickets statuses and after some request errors.
     */
    public ResultCallback listener;
    /**
     * Only ever used by casting to SplashScreenActivity on a /mticket/startup status or error, so
     * whatever is stored here must be that activity while a startup request is in flight.
     */
    public ActionCallback activityListener;
    /**
     * Receives onItineraryChanged results, order codes, and statuses for retrieve-booking and
     * update-passenger-info. Every use is null-checked.
     */
    public ItineraryCallback errorListener;
    /**
     * Receives itinerary sync counts, itinerary pages, ticket and certificate updates, and
     * boarding-pass statuses. It is cleared on errors from those itinerary and boarding-pass
     * paths.
     */
    public TicketCallback cartListener;

    /**
     * Public and reset to null in onRequestError, so the next getInstance call builds a fresh
     * manager with a fresh client.
     */
    public static CyrazoManager instance;


    /**
     * Creates the instance on first use, or again after onRequestError has reset it. Each creation
     * also builds a new PlannerContext through the constructor.
     */
    public static CyrazoManager getInstance() {
        if (instance == null) {
            instance = new CyrazoManager();
        }
        return instance;
    }

    /**
     * Builds the planner client from the AppConfig URL and credentials, with this object as the
     * callback target. Logging is set to ALL when AppLogger is enabled and to NONE otherwise. A
     * bad URL or any other exception is logged and leaves client null instead of propagating, so
     * getInstance still returns an object.
     */
    public CyrazoManager() {
        try {
            client = new PlannerContext(new URL(AppConfig.retailUrl),
                    this,
                    AppConfig.retailUserName,
                    AppConfig.retailPassword,
                    null,
                    AppLogger.isEnabled() ? PlannerContext.LogLevel.ALL : PlannerContext.LogLevel.NONE);
        } catch (MalformedURLException e) {
            AppLogger.e("CyrazoManager", e.getStackTrace().toString());
            client = null;
        } catch (Exception ex) {
            AppLogger.e("CyrazoManager", ex.getStackTrace().toString());
            client = null;
        }
    }

    @Override
    public void onTrafficLocation(cyraZoTrafficInfo[] retailTrafficInfos, cyraZoLocationInfo retailLocationInfo, HttpClient httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onTraffic(cyraZoTrafficInfo[] retailTrafficInfos, HttpClient httpClient, PlannerContext cyraZoClient) {
        // Stores the traffic array before notifying, so the listener can also read it back from
        // DataService.
        DataService.getInstance().trafficInfos = retailTrafficInfos;
        listener.processResponse(retailTrafficInfos, httpClient, cyraZoClient);
    }

    @Override
    public void onItinerarySynced(int count, HttpClient httpClient, PlannerContext cyraZoClient) {
        // The count is forwarded unchanged and nothing is stored.
        if (cartListener != null) {

            cartListener.onResultCode(count, httpClient, cyraZoClient);
        }
    }

    @Override
    public void onItineraries(int pageIndex, cyraZoItinerarieInfo[] retailItinerarieInfos, HttpClient httpClient, PlannerContext cyraZoClient) {
        // Each page replaces the stored array rather than appending to it, and pageIndex is kept
        // as totalPages.
        DataService.getInstance().itineraries = retailItinerarieInfos;
        DataService.getInstance().totalPages = pageIndex;
        // Index 0 is read only when the itinerary array is not empty.
        if (retailItinerarieInfos.length > 0)
            DataService.getInstance().orderNumber = retailItinerarieInfos[0].getOrdernumber();
        if(cartListener != null)
        cartListener.onItineraryResult(pageIndex, retailItinerarieInfos, httpClient, cyraZoClient);

    }

    @Override
    public void onItineraryChanged(int pageIndex, cyraZoItinerarieInfo[] retailItinerarieInfos, cyraZoItinerarieInfo[] retailItinerarieInfos1, HttpClient httpClient, PlannerContext cyraZoClient) {
        // Index 0 is read without a length check here, so the reply must carry at least one
        // itinerary. The add-ons of the first itinerary are kept separately in addonItineraries.
        DataService.getInstance().itineraries = retailItinerarieInfos;
        DataService.getInstance().addonItineraries = retailItinerarieInfos[0]._addons;
        DataService.getInstance().totalPages = pageIndex;
        // A pageIndex of -1 selects check-in type TYPE2, and any other value selects PNR. Only the
        // PNR path below rebuilds passenger counts, check-in flags and journey storage.
        if (pageIndex == -1)
            MyBookingListActivity.checkinType = cyraZoCheckinInfo.TYPES.TYPE2;
        else
            MyBookingListActivity.checkinType = cyraZoCheckinInfo.TYPES.PNR;
        DataService.getInstance().orderNumber = retailItinerarieInfos[0].getOrdernumber();
        // Copies the traveller array into a new ArrayList, because the Arrays.asList view is
        // fixed-size and backed by the array.
        DataService.getInstance().travelerList = new ArrayList<>(Arrays.asList(retailItinerarieInfos[0].getTravellers()));

        if (MyBookingListActivity.checkinType == cyraZoCheckinInfo.TYPES.PNR) {
            // count the booked passengers per type
            if (DataService.getInstance().itineraries != null && DataService.getInstance().itineraries.length > 0) {
                cyraZoTravelerInfo[] travellers = DataService.getInstance().itineraries[0].getTravellers();
                // Each traveller adds one to the static counter for its passenger type. Types
                // other than ADULT, CHILD and INFANT are not counted.
                for (int i = 0; i < travellers.length; i++) {
                    if (travellers[i].getPassengerType() == cyraZoPassengerInfo.TYPES.ADULT)
                        AuthenticationFormOLCIActivity.adultCount++;
                    if (travellers[i].getPassengerType() == cyraZoPassengerInfo.TYPES.CHILD)
                        AuthenticationFormOLCIActivity.childCount++;
                    if (travellers[i].getPassengerType() == cyraZoPassengerInfo.TYPES.INFANT)
                        AuthenticationFormOLCIActivity.infantCount++;
                }
                // Mirrors the totals into the search screen's static counters, so both screens
                // read the same numbers.
                SearchFlightActivity.adultCount = AuthenticationFormOLCIActivity.adultCount;
                SearchFlightActivity.childCount = AuthenticationFormOLCIActivity.childCount;
                SearchFlightActivity.infantCount = AuthenticationFormOLCIActivity.infantCount;
            }

            // a journey counts as checked in once any traveller mapping is OK or CTRL
            ItineraryHelper itineraryHelper = ItineraryHelper.INSTANCE;
            // A new map is created on each call, so flags from an earlier itinerary are discarded.
            itineraryHelper.passengerFlags = new HashMap<>();
            cyraZoJourneyInfo[] journeys = DataService.getInstance().itineraries[0].getJourneys();
            for (int i = 0; i < journeys.length; i++) {
                // Every journey starts at FALSE, keyed by its tag parsed as an int. A non-numeric
                // tag throws NumberFormatException here, outside the inner try.
                itineraryHelper.passengerFlags.put(Integer.parseInt(journeys[i].getTag()), Boolean.FALSE);
                // Past journeys stay FALSE without their mappings being examined.
                if (journeys[i].isPast()) {
                    itineraryHelper.passengerFlags.put(Integer.parseInt(journeys[i].getTag()), Boolean.FALSE);
                } else {
                    // Any exception while reading mappings, such as a null current status, is
                    // printed and leaves that journey at FALSE. The TRUE put only happens just
                    // before the break, so the exception always comes first.
                    try {
                        if (journeys[i].getTravellerMappingInfo() != null) {
                            for (int j = 0; j < journeys[i].getTravellerMappingInfo().length; j++) {
                                if (journeys[i].getTravellerMappingInfo()[j].getCurrentStatus().equals(mRetailtravellerMappingInfo.CURRENT_STATUS.OK) ||
                                        journeys[i].getTravellerMappingInfo()[j].getCurrentStatus().equals(mRetailtravellerMappingInfo.CURRENT_STATUS.CTRL)) {
                                    itineraryHelper.passengerFlags.put(Integer.parseInt(journeys[i].getTag()), Boolean.TRUE);
                                    // Stops at the first OK or CTRL mapping. For example, statuses
                                    // [X, OK, Y] set TRUE at the second entry and never read the
                                    // third.
                                    break;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // Default prices are applied from the booked journeys whether or not the product
            // checks below pass.
            DataService.getInstance().setDefaultPrice(retailItinerarieInfos[0].getJourneys());
            // Each level, from product groups down to the first product, is checked for null and
            // emptiness, because the type of the first journey's first product decides which flow
            // is stored.
            if (retailItinerarieInfos[0].getJourneys()[0].getProductGroups() != null
                    && retailItinerarieInfos[0].getJourneys()[0].getProductGroups().length > 0
                    && retailItinerarieInfos[0].getJourneys()[0].getProductGroups()[0].getProducts() != null
                    && retailItinerarieInfos[0].getJourneys()[0].getProductGroups()[0].getProducts().length > 0) {
                // Currency and country ID come from the first journey's origin country. If the
                // config lookup or getCurrency throws, neither field is updated and the flow
                // continues.
                try {
                    DataService.getInstance().currency = cyraZoCountryConfig.produceConfig(retailItinerarieInfos[0].getJourneys()[0].getOrigin().getCountryID(),
                            DataService.getInstance().database.database).getCurrency();
                    DataService.getInstance().countryId = retailItinerarieInfos[0].getJourneys()[0].getOrigin().getCountryID();
                } catch (Exception ignored) {
                }
                // A multi-city ticket turns accommodationFlow on and stores the journeys by tag.
                // Any other product type turns it off and stores the array in journeyList instead.
                if (retailItinerarieInfos[0].getJourneys()[0].getProductGroups()[0].getProducts()[0].getTypeID() == cyraZoProductInfo.AIRLINE_MULTI_CITY_JOURNEY_TICKET) {
                    DataService.getInstance().accommodationFlow = true;
                    // The map is created only when missing, so entries from earlier multi-city
                    // replies stay alongside the new ones.
                    if (DataService.getInstance().journeysByTag == null)
                        DataService.getInstance().journeysByTag = new HashMap<>();
                    cyraZoJourneyInfo[] bookedJourneys = retailItinerarieInfos[0].getJourneys();
                    // Every tag maps to the same full array. For example, tags 1 and 2 both look
                    // up [journey1, journey2].
                    for (int i = 0; i < bookedJourneys.length; i++)
                        DataService.getInstance().journeysByTag.put(Integer.parseInt(bookedJourneys[i].getTag()), bookedJourneys);
                } else {
                    DataService.getInstance().accommodationFlow = false;
                    DataService.getInstance().journeyList = retailItinerarieInfos[0].getJourneys();
                }
            }
        }
        // errorListener is notified for both check-in types, and only after all shared state has
        // been updated.
        if (errorListener != null)
            errorListener.onItinerariesLoaded(pageIndex, retailItinerarieInfos, retailItinerarieInfos1, httpClient, cyraZoClient);
    }

    @Override
    public void onCertificatesReceived(SparseArray<cyraZoCertificateInfo> retailCertificateInfos, HttpClient httpClient, PlannerContext cyraZoClient) {
        // Replaces the certificate map filled on this path. The listener is then called with no
        // arguments, so it must be set.
        DataService.getInstance().certificates = null;
        DataService.getInstance().certificates = retailCertificateInfos;
        listener.processResponse();
    }

    @Override
    public void onCartItems(cyraZoCartItem[] retailCartItems, HttpClient httpClient, PlannerContext cyraZoClient) {
        AppLogger.e("rejected", "rejectedcartitems");

        // Only the first item's product type is inspected, so the reply must hold at least one
        // item.
        if (retailCartItems[0].getProduct().getTypeID() == cyraZoProductInfo.AIRLINE_SINGLE_JOURNEY_TICKET || retailCartItems[0].getProduct().getTypeID() == cyraZoProductInfo.AIRLINE_SINGLE_JOURNEY_TICKET)
            DataService.getInstance().cartArray = null;

        // Deletion replies are recognised by request path. They mark the add-ons screen as changed
        // and, for ancillary products, reset cartList to an empty list.
        if (httpClient.url.getPath().equals("/cyrazo/del-from-cart")) {
            AddOnsActivity.addonsChanged = true;
            if (retailCartItems[0].getProduct().getTypeID() == cyraZoProductInfo.AIRLINE_ANCILLARIES_PRODUCT)
                DataService.getInstance().cartList = new ArrayList<>();
        }
        if(listener != null){

        // When fpxReady is set, an add-to-cart reply is reported to the listener as code 331 with
        // a failure message instead of the plain no-argument call.
        if(DataService.getInstance().fpxReady && httpClient.url.getPath().equals("/cyrazo/add-to-cart"))
        listener.processResponse(httpClient, cyraZoClient, 331, "Add to Cart failed with PayLater ancillary");
        else
        listener.processResponse();
            }
    }


    @Override
    public void onTravelProducts(cyraZoTravelProductInfo[] retailTravelProductInfos, HttpClient httpClient, PlannerContext cyraZoClient) {
        // Stores nothing and calls the listener with no arguments, unlike onTravelProductsUpdated
        // below.
        AppLogger.e("CyrazoManager", "REJECTED");
        listener.processResponse();
    }

    @Override
    public void onTravelProductsUpdated(cyraZoTravelProductInfo[] retailTravelProductInfos, HttpClient httpClient, PlannerContext cyraZoClient) {
        AppLogger.e("CyrazoManager", "Accepted");
        // Stores the updated products in travelProducts before forwarding them.
        DataService.getInstance().travelProducts = retailTravelProductInfos;
        listener.processResponse(retailTravelProductInfos, httpClient, cyraZoClient);
    }

    @Override
    public void onTravelProductList(ArrayList<cyraZoTravelProductInfo> retailTravelProductInfos, HttpClient httpClient, PlannerContext cyraZoClient) {
        // Converts the list to an array, so the listener receives the same shape as the other
        // product callbacks.
        listener.processResponse(retailTravelProductInfos.toArray(new cyraZoTravelProductInfo[retailTravelProductInfos.size()]));
    }

    @Override
    public void onCertificatesUpdated(SparseArray<cyraZoCertificateInfo> retailCertificateInfos, HttpClient httpClient, PlannerContext cyraZoClient) {
        // Writes certificatesAlt, not the certificates field that onCertificatesReceived fills.
        // onCertificateRefresh writes this same field.
        DataService.getInstance().certificatesAlt = null;
        DataService.getInstance().certificatesAlt = retailCertificateInfos;
        if (cartListener != null)
            cartListener.processResponse();
    }

    @Override
    public void onTickets(cyraZoAirlineTicketInfo[] retailAirlineTicketInfos, HttpClient httpClient, PlannerContext cyraZoClient) {
        AppLogger.e("CyrazoManager", "Rejected Checkin");
        // Tickets from this callback go to airlineTicketsAlt, while onTicketsUpdated fills
        // airlineTickets, so the two sets are kept apart.
        DataService.getInstance().airlineTicketsAlt = retailAirlineTicketInfos;
        if (cartListener != null)
            cartListener.processResponse();
    }

    @Override
    public void onTicketsUpdated(cyraZoAirlineTicketInfo[] retailAirlineTicketInfos, HttpClient httpClient, PlannerContext cyraZoClient) {
        AppLogger.e("CyrazoManager", "Accepted Checkin");
        DataService.getInstance().airlineTickets = retailAirlineTicketInfos;

        // Unlike onTickets, the ticket array itself is passed on to cartListener.
        if (cartListener != null)
            cartListener.onTicketsLoaded(retailAirlineTicketInfos, httpClient, cyraZoClient);

    }

    @Override
    public void onCertificateRefresh(SparseArray<cyraZoCertificateInfo> retailCertificateInfos, HttpClient httpClient, PlannerContext cyraZoClient) {
        DataService.getInstance().certificatesAlt = null;
        DataService.getInstance().certificatesAlt = retailCertificateInfos;
        if (cartListener != null)
            cartListener.processResponse();

    }

    @Override
    public void onOrderCode(int orderCode, String orderLabel, HttpClient httpClient, PlannerContext cyraZoClient) {
        // The order code and label are passed to errorListener as a failure, and nothing is
        // stored.
        if (errorListener != null)
            errorListener.onFailure(orderCode, orderLabel);

    }

    @Override
    public void onProducts(cyraZoProductInfo[] retailProductInfos, HttpClient httpClient, PlannerContext cyraZoClient) {
        // Products are persisted first. getProducts2(true) is then called only for a non-empty
        // reply, so an empty reply leaves the loaded set alone.
        cyraZoProductInfo.saveAll(retailProductInfos, DataService.getInstance().database.database);
        if (retailProductInfos.length > 0)
            DataService.getInstance().getProducts2(true);
    }

    @Override
    public void onSeatMap(cyraZoSeatMapInfo retailSeatMapInfo, HttpClient httpClient, PlannerContext cyraZoClient) {

        // Builds a filtered copy that drops seats whose NOTAVAILABLE property is "True" in any
        // case, and then drops rows that have no seats left or have null columns.
        cyraZoSeatMapInfo retailSeatMapInfo2 = null;
        if (retailSeatMapInfo != null && retailSeatMapInfo.getRows() != null) {

            ArrayList<cyraZoSeatRowInfo> rowList = new ArrayList<>();
            for (int i = 0; i < retailSeatMapInfo.getRows().length; i++) {
                cyraZoSeatRowInfo retailSeatRowInfo2 = null;
                if (retailSeatMapInfo.getRows()[i].getColumns() != null) {
                    ArrayList<cyraZoSeatColumnInfo> seatsList = new ArrayList<>();
                    for (int j = 0; j < retailSeatMapInfo.getRows()[i].getColumns().length; j++) {
                        cyraZoSeatColumnInfo seatColumnInfo = retailSeatMapInfo.getRows()[i].getColumns()[j];
                        // A seat is kept when the property is missing or holds any other value.
                        // For example, "TRUE" drops it and "false" keeps it.
                        if (seatColumnInfo.getProperties().get(cyraZoSeatInfo.cyraZoSeatType.NOTAVAILABLE.getCode()) == null
                                || !seatColumnInfo.getProperties().get(cyraZoSeatInfo.cyraZoSeatType.NOTAVAILABLE.getCode()).equalsIgnoreCase("True"))
                            seatsList.add(seatColumnInfo);
                    }
                    if (seatsList.size() > 0)
                        retailSeatRowInfo2 = new cyraZoSeatRowInfo(retailSeatMapInfo.getRows()[i].getCharacter(),
                                retailSeatMapInfo.getRows()[i].getProperty(),
                                seatsList.toArray(new cyraZoSeatColumnInfo[seatsList.size()]));
                }

                // Rows with null columns or no remaining seats leave retailSeatRowInfo2 null and
                // are skipped.
                if (retailSeatRowInfo2 != null)
                    rowList.add(retailSeatRowInfo2);

            }
            // The new map is built only when at least one row survives. It keeps the original
            // service level and each row's character and property.
            if (rowList.size() > 0)
                retailSeatMapInfo2 = new cyraZoSeatMapInfo(retailSeatMapInfo.getServiceLevel(), rowList.toArray(new cyraZoSeatRowInfo[rowList.size()]));

        }
        // Falls back to the unfiltered map, which may be null, when filtering left nothing. For
        // example, a map whose seats are all unavailable is stored as received.
        DataService.getInstance().seatMap = retailSeatMapInfo2 != null ? retailSeatMapInfo2 : retailSeatMapInfo;
        listener.processResponse(true, httpClient, cyraZoClient);
    }

    @Override
    public void onDescriptions(SparseArray<String> retailStringInfos, HttpClient httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onNames(SparseArray<String> retailStringInfos, HttpClient httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onVersion(cyraZoVersionInfo retailVersionInfo, Timestamp timestamp, HttpClient httpClient, PlannerContext cyraZoClient) {
        // Stores the version and timestamp, then makes sure each lookup set is loaded before the
        // listener is told.
        DataService.getInstance().versionInfo = retailVersionInfo;
        DataService.getInstance().timestamp = timestamp;

        // A null result from getLocations(false) triggers getLocations(true). Products follow the
        // same pattern on the next check.
        if (DataService.getInstance().getLocations(false) == null)
            DataService.getInstance().getLocations(true);

        if (DataService.getInstance().getProducts2(false) == null)
            DataService.getInstance().getProducts2(true);

        if (DataService.getInstance().getPassengers2(true) == null)
            DataService.getInstance().getPassengers2(true);

        // The listener is null-checked here and notified only after the lookup loads have been
        // requested.
        if (listener != null) listener.processResponse();
        AppLogger.e("lastupdated", timestamp + "");

    }


    @Override
    public void onServiceLevels(cyraZoServiceLevelInfo[] retailServiceLevelInfos, HttpClient httpClient, PlannerContext cyraZoClient) {
        // Service levels, categories and compartments are only persisted, and no listener is
        // notified.
        cyraZoServiceLevelInfo.saveAll(retailServiceLevelInfos, DataService.getInstance().database.database);
    }

    @Override
    public void onCategories(cyraZoCategoryInfo[] retailCategoryInfos, HttpClient httpClient, PlannerContext cyraZoClient) {
        cyraZoCategoryInfo.saveAll(retailCategoryInfos, DataService.getInstance().database.database);
    }

    @Override
    public void onLocations(cyraZoLocationInfo[] retailLocationInfos, HttpClient httpClient, PlannerContext cyraZoClient) {
        AppLogger.e("handleUpdatedLocations", "handleUpdatedLocations");
        cyraZoLocationInfo.saveAll(retailLocationInfos, DataService.getInstance().database.database);
        // Locations are reloaded only when the reply is non-empty, so an empty reply leaves the
        // loaded set alone.
        if (retailLocationInfos.length > 0)
            DataService.getInstance().getLocations(true);
    }

    @Override
    public void onLabels(SparseArray<String> retailStringInfos, HttpClient httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onPassengers(cyraZoPassengerInfo[] retailPassengerInfos, HttpClient httpClient, PlannerContext cyraZoClient) {
        cyraZoPassengerInfo.saveAll(retailPassengerInfos, DataService.getInstance().database.database);
        // Passengers are reloaded only when the reply is non-empty.
        if (retailPassengerInfos.length > 0)
            DataService.getInstance().getPassengers2(true);
    }

    @Override
    public void onCompartments(cyraZoCompartmentInfo[] retailCompartmentInfos, HttpClient httpClient, PlannerContext cyraZoClient) {
        cyraZoCompartmentInfo.saveAll(retailCompartmentInfos, DataService.getInstance().database.database);
    }

    @Override
    public void onTravelersUpdated(cyraZoTravelerInfo[] retailTravelerInfos, HttpClient httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onCartUpdated(cyraZoCartItem[] retailCartItems, HttpClient httpClient, PlannerContext cyraZoClient) {
        AppLogger.e("Accepted", "Acceptedcart");

        AppLogger.e("item length", "" + retailCartItems.length);
        // Any path other than del-from-cart is treated as an addition and dispatched on the first
        // item's product type and SKU.
        if (!httpClient.url.getPath().equals("/cyrazo/del-from-cart")) {

            // Ancillary items whose upper-cased SKU lacks "AC-INS" are add-ons. Ancillary items
            // containing it are insurance and are handled in the next branch. Every other type
            // goes to cartArray.
            if (retailCartItems[0].getProduct().getTypeID() == cyraZoProductInfo.AIRLINE_ANCILLARIES_PRODUCT &&
                    !retailCartItems[0].getProduct().getSKU().toUpperCase().contains("AC-INS")) {
                AppLogger.e("Accepted", "AcceptedcartADDONS");
                TextView txt = AddOnsActivity.totalView;
                // cartList starts over when it is null, or when the add-ons layout is REDESIGN and
                // fpxReady is off. Otherwise the new items are appended to the existing list.
                if (DataService.getInstance().cartList == null ||
                        (DataService.getInstance().addonsPref.equals(Constants.AddonsPref.REDESIGN) && !DataService.getInstance().fpxReady))
                    DataService.getInstance().cartList = new ArrayList<>();

                // In offline mode the reply replaces cartList through mergeCartItems. Online, the
                // items are appended one by one.
                if (DataService.getInstance().offlineMode)
                    mergeCartItems(retailCartItems);
                else
                    for (int i = 0; i < retailCartItems.length; i++)
                        DataService.getInstance().cartList.add(retailCartItems[i]);

                listener.processResponse();

            } else if (retailCartItems[0].getProduct().getTypeID() == cyraZoProductInfo.AIRLINE_ANCILLARIES_PRODUCT &&
                    retailCartItems[0].getProduct().getSKU().toUpperCase().contains("AC-INS")) {
                AppLogger.e("Accepted", "AcceptedcartINSURANCE");
                boolean isAccepted = TravelInsuranceActivity.insuranceSelected;

                // Ensures that cartList exists, because mergeCartItems and the append loop both
                // read it.
                if (DataService.getInstance().cartList == null)
                    DataService.getInstance().cartList = new ArrayList<>();


                if (DataService.getInstance().offlineMode)
                    mergeCartItems(retailCartItems);
                else {
                    // Online, the first existing insurance item is removed before the new items
                    // are added. For example, [addon, oldIns] plus a reply of [newIns] becomes
                    // [addon, newIns].
                    removeInsuranceItem();
                    for (int i = 0; i < retailCartItems.length; i++)
                        DataService.getInstance().cartList.add(retailCartItems[i]);
                }

                // Marks the traveller screen as being in the insurance flow once an insurance
                // reply has been stored.
                TravellerInfoActivity.isInsuranceFlow = true;

                listener.processResponse();

            } else {
                AppLogger.e("Accepted", "Acceptedcart");
                // Non-ancillary items replace cartArray as a whole, and cartList is left
                // untouched.
                DataService.getInstance().cartArray = retailCartItems;
                listener.processResponse();


            }

        } else {
            // For deletions, the online path first removes the first insurance item. An ancillary
            // deletion then empties cartList completely.
            AddOnsActivity.addonsChanged = true;

            if (!DataService.getInstance().offlineMode)
                removeInsuranceItem();

            if (httpClient.url.getPath().equals("/cyrazo/del-from-cart") && retailCartItems[0].getProduct().getTypeID() == cyraZoProductInfo.AIRLINE_ANCILLARIES_PRODUCT)
                DataService.getInstance().cartList = new ArrayList<>();
            listener.processResponse();

        }
    }

    @Override
    public void onOrder(cyraZoOrderInfo retailOrderInfo, HttpClient httpClient, PlannerContext cyraZoClient) {
        AppLogger.e("In handleAccepted order", "" + retailOrderInfo);
        // cardsReady is reset on every order and set to true only when the order total's country
        // ID is 638.
        DataService.getInstance().cardsReady = false;
        if (retailOrderInfo.getTotal().getCountryID() == 638)
            DataService.getInstance().cardsReady = true;

        listener.processResponse(retailOrderInfo);
    }

    @Override
    public void onCancelReservation(cyraZoCancelReservationInfo retailCancelReservationInfo, HttpClient httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onTravelerReceived(cyraZoTravelerInfo retailTravelerInfo, HttpClient httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onTravelers(cyraZoTravelerInfo[] retailTravelerInfos, HttpClient httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onPriceChanged(PriceInfo priceInfo, PriceInfo priceInfo1, HttpClient httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onAddressesUpdated(cyraZoAddressInfo[] retailAddressInfos, HttpClient httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onAddressesReceived(cyraZoAddressInfo[] retailAddressInfos, long l, HttpClient httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onStatusReceived(TypedMap<String, Object>[] typedMaps, HttpClient httpClient, PlannerContext cyraZoClient) {
        // Starts from an empty label and code -1, so the fallback below can tell when neither was
        // found at the top level.
        String resultLabel = "";
        int resultCode=-1;
        try {
            if (typedMaps != null && typedMaps.length > 0) {

                // The label is read from the empty-string key and the code from "@code".
                if (typedMaps[0].get("") != null)
                    resultLabel = typedMaps[0].get("").toString();

                if (typedMaps[0].get("@code") != null)
                    resultCode = Integer.parseInt(typedMaps[0].get("@code").toString());

                // The nested "message" map is tried only when both values are missing. A missing
                // or non-map message throws inside the inner try and leaves the defaults in place.
                if (resultCode == -1 && resultLabel.equals("")) {
                    try {
                        if (((TypedMap) typedMaps[0].get("message")).get("") != null)
                            resultLabel = ((TypedMap) typedMaps[0].get("message")).get("").toString();
                        if (((TypedMap) typedMaps[0].get("message")).get("@code") != null)
                            resultCode = Integer.parseInt(((TypedMap) typedMaps[0].get("message")).get("@code").toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }
                }
            }


            // Routes the status by request path. Most paths go to listener with the code and
            // label, itinerary and boarding-pass paths go to cartListener, and booking retrieval
            // and passenger update go to errorListener.
            if (httpClient.url.getPath().equals("/cyrazo/book-ticket")) {
                if (listener != null)
                    listener.processResponse(httpClient, cyraZoClient, resultCode, resultLabel);
            } else if (httpClient.url.getPath().equals("/mticket/search") ||
                    httpClient.url.getPath().equals("/mticket/search-itinerary")) {
                if (listener != null)
                    listener.processResponse(httpClient, cyraZoClient, resultCode, resultLabel);
            } else if (httpClient.url.getPath().equals("/mticket/get-seat-map") ||
                    httpClient.url.getPath().equals("/mticket/seat-select")) {
                if (listener != null)
                    listener.processResponse(httpClient, cyraZoClient, resultCode, resultLabel);
            } else if (httpClient.url.getPath().equals("/mticket/get-traffic-info")) {
                if (listener != null)
                    listener.processResponse(httpClient, cyraZoClient, resultCode, resultLabel);
            } else if (httpClient.url.getPath().equals("/cyrazo/add-to-cart")) {
                if (listener != null)
                    listener.processResponse(httpClient, cyraZoClient, resultCode, resultLabel);
            } else if (httpClient.url.getPath().equals("/cyrazo/checkout")) {
                if (listener != null)
                    listener.processResponse(httpClient, cyraZoClient, resultCode, resultLabel);
            } else if (httpClient.url.getPath().equals("/cyrazo/get-addons")) {
                if (listener != null)
                    listener.processResponse(httpClient, cyraZoClient, resultCode, resultLabel);
            } else if (httpClient.url.getPath().equals("/mticket/get-itineraries") ||
                    httpClient.url.getPath().equals("/mticket/check-in-passenger") ||
                    httpClient.url.getPath().equals("/mticket/email-boarding-pass") ||
                    httpClient.url.getPath().equals("/mticket/reprint-boarding-pass")) {
                if (cartListener != null)
                    cartListener.processResponse(httpClient, cyraZoClient, resultCode, resultLabel);
            } else if (httpClient.url.getPath().equals("/mticket/retrieve-booking")) {
                if (errorListener != null)
                    errorListener.processResponse(httpClient, cyraZoClient, resultCode, resultLabel);
            } else if (httpClient.url.getPath().equals("/mticket/update-passenger-info")) {
                if (errorListener != null)
                    errorListener.processResponse(httpClient, cyraZoClient, resultCode, resultLabel);
            } else if (httpClient.url.getPath().equals("/mticket/get-tickets")) {

                if (listener != null) {
                    listener.processResponse(httpClient, cyraZoClient, resultCode, resultLabel);
                    // After get-tickets the listener is cleared, so later statuses and errors no
                    // longer reach that screen.
                    listener = null;
                }
            } else if (httpClient.url.getPath().equals("/mticket/email-ticket")) {
                if (listener != null)
                    listener.processResponse(httpClient, cyraZoClient, resultCode, resultLabel);
            } else if (httpClient.url.getPath().equals("/mticket/get-traffic-info")) {
                if (listener != null)
                    listener.processResponse(httpClient, cyraZoClient, resultCode, resultLabel);
            } else if (httpClient.url.getPath().equals("/cyrazo/clear-cart")) {
                // clear-cart reaches the listener only when the traveller screen asked to save.
                // The flag is cleared first so this fires once, and the return skips the task
                // cancel below.
                if (TravellerInfoActivity.shouldSaveTraveller) {
                    TravellerInfoActivity.shouldSaveTraveller = false;
                    if (listener != null)
                        listener.processResponse(typedMaps, httpClient, cyraZoClient);
                }
                return;

            } else if (httpClient.url.getPath().equals("/mticket/startup")) {
                // Startup statuses send no code to any listener. They only let the splash screen
                // continue.
                if (activityListener != null) {
                    ((SplashScreenActivity) activityListener).navigateAfterDelay();
                }

            } else if (httpClient.url.getPath().equals("/cyrazo/complete-booking")) {
                if (listener != null)
                    listener.processResponse(httpClient, cyraZoClient, resultCode, resultLabel);
            } else {
                // Unknown paths receive the raw status maps and return early, which also skips the
                // task cancel below.
                if (listener != null)
                    listener.processResponse(typedMaps, httpClient, cyraZoClient);
                return;
            }


        } catch (Exception ex) {
            AppLogger.e("CyrazoManager", "" + ex.getMessage());
            return;
        }
        try {
            // Reached only for routed paths. It cancels the request task and logs the statuses,
            // and any failure here, such as a null task, is ignored.
            httpClient.requestTask.cancel(true);
            AppLogger.e("CyrazoManager", "Received " + typedMaps.length + " statuses from URL: " + httpClient.url + Arrays.asList(typedMaps));

        } catch (Exception ex) {


        }
    }


    @Override
    public boolean onRequestError(Exception e, HttpClient httpClient, PlannerContext
            cyraZoClient) {
        // clear-cart errors drop listener before the notify below, so that screen never hears
        // about the failure.
        if (httpClient.url.getPath().equals("/cyrazo/clear-cart")) {
            listener = null;
        }
        // Both listener and cartListener are told of the error when set, whichever request failed.
        if (listener != null)
            listener.processResponse(e, httpClient, cyraZoClient);
        if (cartListener != null)
            cartListener.processResponse(e, httpClient, cyraZoClient);

        if (httpClient.url.getPath().equals("/mticket/startup")) {
            if (activityListener != null) {
                ((SplashScreenActivity) activityListener).navigateAfterDelay();
            }

        }
        AppLogger.w("CyrazoManager", "Error: " + e.getMessage(), e);

        // Dropping the shared instance makes the next getInstance call build a new client. This
        // object still finishes handling the current call.
        instance = null;

        // After notifying, itinerary and boarding-pass errors clear cartListener, and search or
        // clear-cart errors clear listener.
        if (httpClient.url.getPath().equals("/mticket/get-itineraries") ||
                httpClient.url.getPath().equals("/mticket/check-in-passenger") ||
                httpClient.url.getPath().equals("/mticket/email-boarding-pass") ||
                httpClient.url.getPath().equals("/mticket/reprint-boarding-pass")
        ) {
            cartListener = null;
        }
        if (httpClient.url.getPath().equals("/mticket/search") ||
                httpClient.url.getPath().equals("/cyrazo/clear-cart"))
            listener = null;
        // Returns false for every error.
        return false;
    }

    @Override
    public cyraZoPassengerInfo findPassengerInfo(cyraZoPassengerInfo.TYPES adult) {
        // Looks the type up in the passenger map loaded through getPassengers2(true). A missing
        // type comes back as null.
        return DataService.getInstance().getPassengers2(true).get(adult);
    }

    @Override
    public cyraZoCompartmentInfo findCompartment(cyraZoCompartmentInfo.TYPES _default) {
        // Always returns null, whatever type is asked for.
        return null;
    }

    @Override
    public cyraZoServiceLevelInfo findServiceLevelInfo(cyraZoServiceLevelInfo.TYPES promotional) {
        // Service levels, locations and products are read from the same database the saveAll calls
        // above write to.
        return cyraZoServiceLevelInfo.produceInfo(promotional, DataService.getInstance().database.database);
    }

    @Override
    public cyraZoLocationInfo findLocation(int locationNumber) {
        return cyraZoLocationInfo.produceInfo(locationNumber, DataService.getInstance().database.database);
    }

    @Override
    public Context getContext() {
        // Returns the application context, not an activity, so it stays valid across screens.
        return MyApplication.getAppContext();
    }

    @Override
    public cyraZoProductInfo findProduct(int productId) {
        AppLogger.d("producelocation", productId + "");
        return cyraZoProductInfo.produceInfo(productId, DataService.getInstance().database.database);
    }

    @Override
    public void onJourney(cyraZoJourneyInfo journey, HttpClient httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onSeatLookup(cyraZoJourneyInfo retailJourneyInfo, HttpClient
            httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onInsurance(cyraZoTravelProductInfo[] retailTravelProductInfos, cyraZoInsuranceTravelerInfo[] retailInsuranceTravelerInfos, HttpClient
            httpClient, PlannerContext cyraZoClient) {
        // productList is replaced, while selectedProducts grows across calls. For example, two
        // replies of [P] leave P in it twice.
        DataService.getInstance().productList = retailTravelProductInfos;
        DataService.getInstance().selectedProducts.addAll(Arrays.asList(retailTravelProductInfos));

        listener.processResponse(retailTravelProductInfos, httpClient, cyraZoClient);
    }


    @Override
    public void onImportReceived(cyraZoImportInfo retailImportInfo, SparseArray<cyraZoCertificateInfo> retailCertificateInfos, HttpClient httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onPersonalInfoReceived(cyraZoPersonalInfo retailPersonalInfo, HttpClient httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onQuestionnaires(cyraZoSecurityQuestionnaire[] retailSecurityQuestionnaires, HttpClient httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onMaintenance(cyraZoMaintenanceInfo[] retailMaintenanceInfos, cyraZoLocationInfo retailLocationInfo, HttpClient
            httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onCoordinates(cyraZoLocationInfo[] retailLocationInfos, cyraZoCoordinateInfo
            retailCoordinateInfo, HttpClient httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onDateRange(Date date, Date date1, HttpClient httpClient, PlannerContext
            cyraZoClient) {

    }

    @Override
    public void onLocationsUpdated(cyraZoLocationInfo[] retailLocationInfos, String s, HttpClient
            httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onTitles(SparseArray<String> retailStringInfos, HttpClient httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void onJourneys(cyraZoJourneyInfo[] journeys, Boolean aBoolean, Boolean aBoolean1, HttpClient httpClient, PlannerContext cyraZoClient) {

        // Search-itinerary replies go to searchItineraryJourneys. Otherwise, a first criteria with product
        // type 26 stores the array under the first journey's tag and seeds the multi-city ID from
        // that tag. Everything else replaces journeyList.
        if (httpClient.url.getPath().equalsIgnoreCase("/mticket/search-itinerary")) {
            // Search-itinerary replies leave journeyList and journeysByTag untouched.
            DataService.getInstance().searchItineraryJourneys = journeys;
        } else if (journeys[0].getCriterias()[0].getProductTypeID() == cyraZoProductInfo.AIRLINE_MULTI_CITY_JOURNEY_TICKET) {
            if(DataService.getInstance().journeysByTag == null)
                DataService.getInstance().journeysByTag = new HashMap<>();
            DataService.getInstance().journeysByTag.put(Integer.parseInt(journeys[0].getTag()), journeys);
            SearchFlightActivity.multiCityIdSeed = Integer.parseInt(journeys[0].getTag());
        } else {
            DataService.getInstance().journeyList = journeys;
        }
        // Default prices are set in every branch, including search-itinerary replies.
        DataService.getInstance().setDefaultPrice(journeys);
        // listener is used without a null check, so it must be set before any journey request is
        // sent.
        this.listener.processResponse(journeys);
    }

    /**
     * The previous cart list is copied into previousCartList before being replaced by the incoming
     * items, so nothing is merged. For example, a cart of [A, B] with a reply of [C] leaves
     * cartList as [C] and previousCartList as [A, B]. This requires cartList to be non-null.
     */
    public final void mergeCartItems(cyraZoCartItem[] retailCartItems) {
        ArrayList<cyraZoCartItem> retailcartItemsList = new ArrayList<>();
        DataService.getInstance().previousCartList = new ArrayList<>();


        for (int i = 0; i < retailCartItems.length; i++)
            retailcartItemsList.add(retailCartItems[i]);
        // The copy is made before clear(), because clear empties the very list object that the
        // copy reads.
        DataService.getInstance().previousCartList.addAll(DataService.getInstance().cartList);
        DataService.getInstance().cartList.clear();
        DataService.getInstance().cartList = retailcartItemsList;
    }

    /**
     * Removes only the first cart item whose upper-cased SKU contains "AC-INS". A null cartList or
     * no match leaves the cart unchanged. For example, [addon, ins1, ins2] becomes [addon, ins2].
     */
    public final void removeInsuranceItem() {
        int index = -1;
        if (DataService.getInstance().cartList != null)
            for (int i = 0; i < DataService.getInstance().cartList.size(); i++)
                if (DataService.getInstance().cartList.get(i).getProduct().getSKU().toUpperCase().contains("AC-INS")) {
                    index = i;
                    break;
                }
        // remove(int) removes by the position found above, not by object.
        if (index != -1)

            DataService.getInstance().cartList.remove(index);
    }
}
