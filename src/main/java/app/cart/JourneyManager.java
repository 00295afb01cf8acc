/*
 * Looks up cyraZo journeys held in DataService by tag, and sends traveler updates and check-in
 * requests through the client owned by CyrazoManager. Both lookups pick their source array the
 * same way: journeysByTag while syncing, journeys when offline with the offer shown, and
 * journeyList otherwise. The flags in DataService therefore decide which data a tag is matched
 * against. assignPassengerNumbers copies passenger numbers from a journey's first product group
 * into static fields of AuthenticationFormOLCIActivity, chosen by a four-character slice of each
 * product's SKU. The two request methods install the caller's callback as CyrazoManager's error
 * listener before sending, and catch and print any exception thrown while sending.
 */
package app.cart;

import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoCheckinInfo;
import com.valrelor.od.app.activity.AuthenticationFormOLCIActivity;

import app.boarding.ItineraryHelper;
import app.listeners.ItineraryCallback;
import sdk.mretail.core.PlannerContext;

import java.sql.Timestamp;

/**
 * Singleton that reads journeys from DataService and forwards passenger and check-in requests
 * through the shared cyraZo client.
 */
public class JourneyManager {

    /**
     * Shared instance, created on the first getInstance call and returned on every later call;
     * being public and non-final, it can also be replaced from outside.
     */
    public static JourneyManager instance;
    /**
     * Overwritten with CyrazoManager's current client at the start of each request, so it always
     * holds the client used by the last send.
     */
    public PlannerContext apiClient;

    public static JourneyManager getInstance() {
        if (instance == null) {
            instance = new JourneyManager();
        }
        return instance;
    }

    /**
     * The callback becomes the cyraZo error listener, replacing any earlier one, before the
     * request is sent.
     */
    public void submitTravelers(String pageIndex, cyraZoTravelerInfo[] travelerInfo, ItineraryCallback callback) {
        // Set before the try block, so the callback is installed even when the send below throws;
        // it stays the error listener until another request replaces it.
        CyrazoManager.getInstance().errorListener = callback;

        try {
            apiClient = CyrazoManager.getInstance().client;
            // DataService's stored pageIndex goes first and the pageIndex argument second; both
            // are passed through unchanged.
            apiClient.updatePassengerInfo(DataService.getInstance().pageIndex, pageIndex, travelerInfo,
                    DataService.getInstance().getRetailClientInfo());
        } catch (Exception e) {
            // Failures are only printed; the callback is not told about an exception thrown here.
            e.printStackTrace();
        }
    }

    /**
     * Returns the first journey in the selected source array whose tag matches case-insensitively,
     * or null when the array is null or nothing matches.
     */
    public cyraZoJourneyInfo getJourneyByTag(String tag) {
        cyraZoJourneyInfo[] journeyList = null;

        if (DataService.getInstance().syncing) {
            // While syncing, the tag must be numeric: it is parsed to an integer to pick a journey
            // array, and a non-numeric tag throws NumberFormatException out of this method.
            journeyList = DataService.getInstance().journeysByTag.get(Integer.parseInt(tag));
        } else {
            // Offline mode uses journeys only once the offer has been shown; in every other
            // non-syncing case journeyList is searched.
            if (DataService.getInstance().offlineMode) {
                if (DataService.getInstance().offerShown) {
                    journeyList = DataService.getInstance().journeys;
                } else
                    journeyList = DataService.getInstance().journeyList;
            } else
                journeyList = DataService.getInstance().journeyList;
        }

        if (journeyList != null) {
            for (int j = 0; j < journeyList.length; j++) {
                // The match is case-insensitive, so "ab1" and "AB1" find the same journey.
                if (journeyList[j].getTag().equalsIgnoreCase(tag))
                    return journeyList[j];
            }
        }

        return null;
    }

    /**
     * Finds the journey with the given tag from the same source as getJourneyByTag and returns a
     * new journey built from its origin, destination and trips. Returns null when no journey
     * matches, or when none of the matching journey's product groups has trips.
     */
    public cyraZoJourneyInfo buildJourneyWithTrips(String tag) {
        cyraZoJourneyInfo journeyList[] = null;

        if (DataService.getInstance().syncing) {
            journeyList = DataService.getInstance().journeysByTag.get(Integer.parseInt(tag));
        } else {
            if (DataService.getInstance().offlineMode) {
                if (DataService.getInstance().offerShown) {
                    journeyList = DataService.getInstance().journeys;
                } else
                    journeyList = DataService.getInstance().journeyList;
            } else
                journeyList = DataService.getInstance().journeyList;
        }

        cyraZoJourneyInfo journey = null;

        if (journeyList != null) {
            for (int j = 0; j < journeyList.length; j++) {
                if (journeyList[j].getTag().equalsIgnoreCase(tag)) {
                    // The last product group that has trips decides the result
                    for (int i = 0; i < journeyList[j].getProductGroups().length; i++) {
                        // Only the first product of each group is read, so that product must
                        // exist; the array is sized from its trips collection.
                        cyraZoTripInfo[] tripsArray = new cyraZoTripInfo[journeyList[j].getProductGroups()[i].getProducts()[0].getTrips().size()];

                        // A group whose first product has no trips is skipped and leaves any
                        // journey built from an earlier group in place.
                        if( tripsArray.length != 0 ) {
                            // Passing the presized array makes toArray fill and return it, copying
                            // the trip values in the collection's iteration order.
                            tripsArray = journeyList[j].getProductGroups()[i].getProducts()[0].getTrips().values().toArray(tripsArray);


                            // The new journey carries no locations, -1 for the count argument and
                            // no timestamp; the other fields of the stored journey are not copied.
                            journey = new cyraZoJourneyInfo(journeyList[j].getOrigin(),
                                    journeyList[j].getDestination(), tripsArray, (cyraZoLocationInfo[]) null, -1, (Timestamp) null);
                        }
                    }
                    // The loop stops at the first tag match, so a later journey with the same tag
                    // is never considered.
                    return journey;
                }
            }
        }

        return null;
    }

    /**
     * Reads only the first product group and writes each product's first passenger number into a
     * static field of AuthenticationFormOLCIActivity. Any exception is printed and stops the
     * remaining products.
     */
    public void assignPassengerNumbers(cyraZoJourneyInfo journeyInfo) {
        try {
            // A null or empty product group array leaves the static fields untouched.
            if (journeyInfo.getProductGroups() == null || journeyInfo.getProductGroups().length <= 0) {
                return;
            }

            if (journeyInfo.getProductGroups()[0].getProducts() == null || journeyInfo.getProductGroups()[0].getProducts().length <= 0) {
                return;
            }

            // Products are processed in array order, so when two products map to the same field
            // the later one's value is kept.
            for (int j = 0; j < journeyInfo.getProductGroups()[0].getProducts().length; j++) {
                cyraZoTravelProductInfo product = journeyInfo.getProductGroups()[0].getProducts()[j];

                // Products without passengers or without an SKU are skipped and change nothing.
                if (product.getPassengers() == null || product.getPassengers().length <= 0 || product.getSKU() == null) {
                    continue;
                }

                // Characters 4 to 7 of the SKU pick a slot; slots 0-14, 15-29 and 30-44
                // each store the first passenger number in a different field.
                int pos = -1;
                // The SKU must have at least seven characters; a shorter one makes substring
                // throw, and the outer catch then ends the loop for all remaining products.
                // Upper-casing lets a lower-case code such as "saef" match the "SAEF" case.
                String SKU_CODE = product.getSKU().substring(3, 7).toUpperCase();
                // A code not listed here leaves pos at -1, which matches no case in the switch
                // below, so that product writes nothing.
                switch (SKU_CODE) {
                    case "SAEF":
                        pos = 0;
                        break;
                    case "SABF":
                        pos = 1;
                        break;
                    case "SABP":
                        pos = 3;
                        break;
                    case "SAEP":
                        pos = 2;
                        break;
                    case "RAEF":
                        pos = 4;
                        break;
                    case "RABF":
                        pos = 5;
                        break;
                    case "RABP":
                        pos = 7;
                        break;
                    case "RAEP":
                        pos = 6;
                        break;
                    case "MAEF":
                        pos = 8;
                        break;
                    case "MABF":
                        pos = 9;
                        break;
                    case "MABP":
                        pos = 11;
                        break;
                    case "MAEP":
                        pos = 10;
                        break;

                    // EU
                    case "SAEU":
                        pos = 12;
                        break;
                    case "RAEU":
                        pos = 13;
                        break;
                    case "MAEU":
                        pos = 14;
                        break;


                    case "SCEF":
                        pos = 15;
                        break;
                    case "SCBF":
                        pos = 16;
                        break;
                    case "SCEP":
                        pos = 17;
                        break;
                    case "SCBP":
                        pos = 18;
                        break;
                    case "RCEF":
                        pos = 19;
                        break;
                    case "RCBF":
                        pos = 20;
                        break;
                    case "RCEP":
                        pos = 21;
                        break;
                    case "RCBP":
                        pos = 22;
                        break;
                    case "MCEF":
                        pos = 23;
                        break;
                    case "MCBF":
                        pos = 24;
                        break;
                    case "MCEP":
                        pos = 25;
                        break;
                    case "MCBP":
                        pos = 26;
                        break;

                    // EU
                    case "SCEU":
                        pos = 27;
                        break;
                    case "RCEU":
                        pos = 28;
                        break;
                    case "MCEU":
                        pos = 29;
                        break;

                    case "SIEF":
                        pos = 30;
                        break;
                    case "SIBF":
                        pos = 31;
                        break;
                    case "SIBP":
                        pos = 33;
                        break;
                    case "SIEP":
                        pos = 32;
                        break;
                    case "RIEF":
                        pos = 34;
                        break;
                    case "RIBF":
                        pos = 35;
                        break;
                    case "RIEP":
                        pos = 36;
                        break;
                    case "RIBP":
                        pos = 37;
                        break;
                    case "MIEF":
                        pos = 38;
                        break;
                    case "MIBF":
                        pos = 39;
                        break;
                    case "MIEP":
                        pos = 40;
                        break;
                    case "MIBP":
                        pos = 41;
                        break;

                    // EU
                    case "SIEU":
                        pos = 42;
                        break;
                    case "RIEU":
                        pos = 43;
                        break;
                    case "MIEU":
                        pos = 44;
                        break;
                }


                // Example: an SKU with "RCBF" at characters 4 to 7 gives pos 20, which falls in
                // the 15 to 29 range, so childCount receives the first passenger's number.
                switch (pos) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14: {

                        // Only passenger 0 is read; the other passengers of the product are
                        // ignored.
                        AuthenticationFormOLCIActivity.adultCount = product.getPassengers()[0].getNumber();
                    }
                    break;

                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29: {
                        AuthenticationFormOLCIActivity.childCount = product.getPassengers()[0].getNumber();
                    }
                    break;
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                    case 44: {
                        AuthenticationFormOLCIActivity.infantCount = product.getPassengers()[0].getNumber();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Printing replaces any report to the caller, and values already written before the
            // exception stay in place.
            e.printStackTrace();
        }
    }


    /**
     * Sends the check-in infos as a booking retrieval, with client info built by ItineraryHelper
     * rather than taken from DataService as submitTravelers does.
     */
    public void sendCheckin(cyraZoCheckinInfo[] checkinInfos, ItineraryCallback callback) {
        CyrazoManager.getInstance().errorListener = callback;

        try {
            apiClient = CyrazoManager.getInstance().client;
            // Errors from this request reach the callback through CyrazoManager's error listener
            // installed above; exceptions thrown synchronously are only printed.
            apiClient.retrieveBooking(checkinInfos, ItineraryHelper.INSTANCE.buildClientInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
