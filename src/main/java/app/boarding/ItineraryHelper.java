/*
 * Reads the booking held in DataService and turns it into per-journey summaries, price texts,
 * add-on checks and contact details. The booked itinerary is the first entry of
 * DataService.itineraries. Each entry of addonItineraries is matched to a traveller through the ID
 * of its first traveller, and these entries carry the add-on products. buildJourneySummaries and
 * buildBaggageSummaries fill the per-journey name, seat-label and weight maps on INSTANCE, and
 * findPassengerIndices and joinSeatLabels then read those maps, so a builder must run for a
 * journey index before those lookups. The two client-info builders take contact data from the
 * first traveller in offline mode and from the stored profile otherwise, and submitBooking passes
 * one of them, with the booked journeys, to checkout.
 */
package app.boarding;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.ClientInfo;
import com.caltetia.sdk.dao.mPointClientInfo;
import com.caltetia.sdk.dao.cyraZoClientInfo;
import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoProductGroupInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoCheckinInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatDetailInfo;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.Constants;

import app.addons.ui.PassengerGroup;
import app.addons.ui.PassengerItem;
import app.cart.DataService;
import app.cart.CyrazoManager;
import app.helpers.AppHelpers;
import app.listeners.ResultCallback;
import lib.payment.sdk.PaymentSession;
import sdk.mretail.core.PlannerContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * A single-constant enum, so INSTANCE is the one object that holds the shared maps and flags
 * below; the methods also reach that state through ItineraryHelper.INSTANCE.
 */
public enum ItineraryHelper {
    INSTANCE;

    /**
     * Same value that getProductType returns when the first product is neither of the two ticket
     * types it checks.
     */
    public int defaultProductType = 24;
    public ResultCallback bookingStore;
    /**
     * Static, so it is shared through the class rather than through INSTANCE, and it starts as
     * null.
     */
    public static cyraZoCheckinInfo checkinInfo = null;
    /**
     * Keyed by the journey's index in the first itinerary. Each list lines up position for
     * position with the list under the same key in passengerNamesByJourney. buildJourneySummaries
     * fills it, and joinSeatLabels reads it.
     */
    public LinkedHashMap<Integer, ArrayList> seatLabelsByJourney = new LinkedHashMap<>();
    /**
     * Rebuilt by both summary builders, so its content comes from whichever builder ran last for a
     * given journey index; findPassengerIndices reads it.
     */
    public LinkedHashMap<Integer, ArrayList> passengerNamesByJourney = new LinkedHashMap<>();
    /**
     * Filled by buildBaggageSummaries with one weight string or "--" per entry of the matching
     * name list.
     */
    public LinkedHashMap<Integer, ArrayList> baggageWeightsByJourney = new LinkedHashMap<>();
    /**
     * Both maps start as null. isPassengerSelected reads seatSelected by passenger position, and a
     * missing map counts as selected.
     */
    public HashMap<Integer, Boolean> passengerFlags, seatSelected;
    /**
     * Only loading has an explicit initializer, but modified is also false by default as a boolean
     * field.
     */
    public boolean modified, loading = false;
    /**
     * Starts as null until a caller assigns a dialog.
     */
    public Dialog progressDialog = null;

    /**
     * Returns the first journey of the given itinerary whose tag, read as an integer, equals
     * journeyTag, or null when none matches.
     */
    public cyraZoJourneyInfo findJourneyByTag(int journeyTag, cyraZoItinerarieInfo itinerary) {
        for (int i = 0; i < itinerary.getJourneys().length; i++) {
            // Tags are parsed with Integer.parseInt, so a non-numeric tag throws
            // NumberFormatException before the search can go on.
            if (Integer.parseInt(itinerary.getJourneys()[i].getTag()) == journeyTag) {
                return itinerary.getJourneys()[i];
            }
        }
        return null;
    }

    /**
     * Picks the product type code from the type ID of the first product in the first product group
     * of the first journey; a return-journey ticket gives 25, a multi-city ticket gives 26, and
     * anything else gives 24.
     */
    public int getProductType(cyraZoJourneyInfo[] journeys) {
        // An empty or null group or product array falls through to 24, but journeys itself must
        // hold at least one element or indexing 0 throws.
        if (journeys[0].getProductGroups() != null && journeys[0].getProductGroups().length > 0 && journeys[0].getProductGroups()[0].getProducts() != null && journeys[0].getProductGroups()[0].getProducts().length > 0) {
            if (journeys[0].getProductGroups()[0].getProducts()[0].getTypeID() == cyraZoProductInfo.AIRLINE_RETURN_JOURNEY_TICKET) {
                return 25;
            } else if (journeys[0].getProductGroups()[0].getProducts()[0].getTypeID() == cyraZoProductInfo.AIRLINE_MULTI_CITY_JOURNEY_TICKET) {
                return 26;
            }
        }

        return 24;
    }

    /**
     * Looks up the seat that the passenger at index pos holds on one trip of the journey tagged
     * journeyTag, and returns it as row followed by column.
     */
    public String getSeatCode(int pos, int journeyTag, cyraZoTripInfo targetTrip) {

        String seatCode = null;

        // The search covers only the first itinerary; null or empty itineraries leave the result
        // null.
        if (DataService.getInstance().itineraries != null && DataService.getInstance().itineraries.length > 0) {

            if (DataService.getInstance().itineraries[0].getJourneys() != null) {
                cyraZoJourneyInfo[] journeyInfos = DataService.getInstance().itineraries[0].getJourneys();
                for (int j = 0; j < journeyInfos.length; j++) {

                    if (Integer.parseInt(journeyInfos[j].getTag()) == journeyTag) {

                        if (journeyInfos[j].getTrips() != null) {
                            cyraZoTripInfo[] tripInfos = journeyInfos[j].getTrips();
                            for (int t = 0; t < tripInfos.length; t++) {
                                // A trip is identified by origin ID, destination ID and sequence
                                // together, so two legs between the same airports are told apart
                                // by their sequence number.
                                if (tripInfos[t].getOrigin().getID() == targetTrip.getOrigin().getID() && tripInfos[t].getDestination().getID() == targetTrip.getDestination().getID() && tripInfos[t].getSequence() == targetTrip.getSequence()) {
                                    // pos indexes the trip's seat detail array directly; an index
                                    // past the end or a null entry returns null instead of
                                    // throwing.
                                    if (tripInfos[t].getSeatDetailInfoList() != null && tripInfos[t].getSeatDetailInfoList().length > pos && tripInfos[t].getSeatDetailInfoList()[pos] != null) {
                                        if (tripInfos[t].getSeatDetailInfoList()[pos].getRow() != null && !tripInfos[t].getSeatDetailInfoList()[pos].getRow().isEmpty() && tripInfos[t].getSeatDetailInfoList()[pos].getColumn() != null && !tripInfos[t].getSeatDetailInfoList()[pos].getColumn().isEmpty()) {
                                            // Row and column are joined with no separator, so row
                                            // "12" and column "C" give "12C", unlike the "12 C"
                                            // labels built in buildJourneySummaries.
                                            return seatCode = (new StringBuilder("").append(tripInfos[t].getSeatDetailInfoList()[pos].getRow()).append(tripInfos[t].getSeatDetailInfoList()[pos].getColumn())).toString();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        // Still null here when no journey, trip or seat with both a non-empty row and a non-empty
        // column matched.
        return seatCode;
    }

    /**
     * Builds one PassengerGroup per journey of the first itinerary with route, date and each
     * non-infant passenger's seats. On the way it rebuilds the seat-label and name lists for that
     * journey index.
     */
    public ArrayList<PassengerGroup> buildJourneySummaries() {
        String stOrigin, stDestination;
        ArrayList<PassengerGroup> summaries = new ArrayList<>();

        cyraZoItinerarieInfo[] itinerarieInfos = DataService.getInstance().itineraries;
        // Requires itineraries to be non-null and non-empty; an empty array throws on index 0.
        cyraZoJourneyInfo[] journeys = itinerarieInfos[0].getJourneys();

        for (int i = 0; i < journeys.length; i++) {
            PassengerGroup passengerGroup = new PassengerGroup();
            int tripCount = journeys[i].getTrips().length;
            // The route runs from the first trip's origin to the last trip's destination, so a
            // journey of trips A-B, B-C and C-D shows A to D.
            stOrigin = journeys[i].getTrips()[0].getOrigin().getShortName(PlannerContext.Region.us);
            stDestination = journeys[i].getTrips()[tripCount - 1].getDestination().getShortName(PlannerContext.Region.us);
            passengerGroup.origin = stOrigin;
            passengerGroup.destination = stDestination;

            cyraZoJourneyInfo currentJourney = journeys[i];
            // addonItineraries must be non-null, since its length bounds the inner loop.
            cyraZoItinerarieInfo[] itinerariesAlt = DataService.getInstance().addonItineraries;
            ArrayList<cyraZoSeatDetailInfo> seatInfos = new ArrayList<>();
            ArrayList passengers = new ArrayList();
            ArrayList seatCodes = new ArrayList();
            if (currentJourney.getTrips() != null && currentJourney.getTrips().length > 0) {
                // Entries are added trip by trip, and within a trip addon itinerary by addon
                // itinerary. Two trips and three addon itineraries therefore give six names and
                // six seat labels in that order.
                for (int it = 0; it < currentJourney.getTrips().length; it++) {
                    for (int pos = 0; pos < itinerariesAlt.length; pos++) {
                        cyraZoTripInfo matchingTrip = currentJourney.getTrips()[it];
                        cyraZoSeatDetailInfo seatInfo = null;
                        // The traveller for this addon itinerary is its first traveller; that
                        // traveller's ID is then looked up in the booked itinerary's traveller
                        // list.
                        int travellerID = itinerariesAlt[pos].getTravellers()[0].getID();
                        if (DataService.getInstance().itineraries[0].getTravellers() != null && DataService.getInstance().itineraries[0].getTravellers().length > 0) {
                            cyraZoTravelerInfo[] travelerInfo = DataService.getInstance().itineraries[0].getTravellers();
                            for (int ti = 0; ti < travelerInfo.length; ti++) {
                                // The traveller's position in the booked itinerary is used as the
                                // index into this trip's seat details. A traveller at position 1
                                // therefore reads seat detail 1, and a missing entry leaves the
                                // seat null.
                                if (travellerID == travelerInfo[ti].getID() && matchingTrip.getSeatDetailInfoList() != null && matchingTrip.getSeatDetailInfoList().length > ti) {
                                    seatInfo = matchingTrip.getSeatDetailInfoList()[ti];
                                    break;
                                }
                            }
                        }
                        String passengerName = (itinerariesAlt[pos].getTravellers()[0].getFirstName()+" "+itinerariesAlt[pos].getTravellers()[0].getLastName());
                        if (itinerariesAlt[pos].getTravellers()[0].getTitle() != null) {
                            passengerName = (itinerariesAlt[pos].getTravellers()[0].getFirstName()+" "+itinerariesAlt[pos].getTravellers()[0].getLastName());
                        }
                        passengers.add(passengerName);
                        if (seatInfo != null) {
                            // The label keeps a space between row and column, for example "12 C".
                            seatCodes.add((new StringBuilder("").append(seatInfo.getRow()).append(" ").append(seatInfo.getColumn()).toString()));
                        } else {
                            // "--" marks a traveller with no seat detail on this trip, so the
                            // label list stays the same length as the name list.
                            seatCodes.add("--");
                        }

                        seatInfos.add(seatInfo);
                    }
                }
            }

            // Both lists are stored under the journey index i and replace any earlier lists for
            // that index, which the lookups below depend on.
            seatLabelsByJourney.put(i, seatCodes);
            passengerNamesByJourney.put(i, passengers);

            // Formats the departure as two-digit day, abbreviated month and two-digit year,
            // separated by spaces. The English locale fixes the month names whatever the device
            // locale is.
            passengerGroup.departureDate = new SimpleDateFormat("dd", Locale.ENGLISH).format(Long.valueOf(journeys[i].getDeparture().getTime())).toString() + " " + new SimpleDateFormat("MMM", Locale.ENGLISH).format(Long.valueOf(journeys[i].getDeparture().getTime())).toString() + " " + new SimpleDateFormat("yy", Locale.ENGLISH).format(Long.valueOf(journeys[i].getDeparture().getTime())).toString();
            // collectPassengerNames skips infants, so infants get no PassengerItem even when they
            // appear in the seat lists.
            ArrayList names = collectPassengerNames(itinerarieInfos), selectedSeats = new ArrayList(), vals = new ArrayList<>();
            for (int c = 0; c < names.size(); c++) {
                PassengerItem item = new PassengerItem();
                // Passengers are matched by full name. With names [A, B, A, B] and seat labels [12
                // C, 14 D, 3 A, --], passenger A gets positions 0 and 2 and the detail "12 C/3 A".
                // Travellers with identical names would share one set of positions.
                ArrayList<Integer> positions = findPassengerIndices(names.get(c).toString(), i);
                selectedSeats.add(joinSeatLabels(positions, i));
                item.name = names.get(c).toString();
                item.detail = joinSeatLabels(positions, i);
                vals.add(item);
            }
            passengerGroup.items = vals;
            summaries.add(passengerGroup);
        }
        return summaries;
    }

    /**
     * Returns "first last" for each traveller of the first itinerary except infants, in traveller
     * order.
     */
    public final ArrayList collectPassengerNames(cyraZoItinerarieInfo itinerarieInfos[])
    {
        ArrayList names = new ArrayList();
        cyraZoTravelerInfo travelerInfo[] = itinerarieInfos[0].getTravellers();
        // An empty traveller array returns an empty list, while a null array throws on length.
        if(travelerInfo.length > 0)
        {
            for(int p = 0; p < travelerInfo.length; p++)
            {
                String passengerInfo = (new StringBuilder(String.valueOf(travelerInfo[p].getFirstName()))).append(" ").append(travelerInfo[p].getLastName()).toString();
                if(travelerInfo[p].getTitle() != null)
                {
                    passengerInfo = (new StringBuilder(String.valueOf(travelerInfo[p].getFirstName()))).append(" ").append(travelerInfo[p].getLastName()).toString();
                }
                // Infants are left out here, so callers get fewer names than travellers when the
                // booking includes infants.
                if(travelerInfo[p].getPassengerType() != cyraZoPassengerInfo.TYPES.INFANT)
                {
                    names.add(passengerInfo);
                }
            }

        }

        return names;
    }

    /**
     * Builds the client info sent with checkout. Offline mode uses the first traveller's mobile
     * and email, and online mode uses the stored profile.
     */
    public cyraZoClientInfo buildClientInfo(){
        boolean isCountryNull = true;
        boolean isEmailNull = true;
        try {
            // The country counts as present only when its ID parses to a number above zero. Any
            // exception, such as a missing traveller, a null mobile or a non-numeric ID, marks it
            // as missing.
            String countryID = DataService.getInstance().itineraries[0].getTravellers()[0].getMobile().getString("@country-id");
            if (Integer.parseInt(countryID) > 0) {
                isCountryNull = false;
            }
        }catch (Exception e){
            isCountryNull = true;
        }
        try{
            // The email counts as present whenever this call does not throw, even when it returns
            // null.
            DataService.getInstance().itineraries[0].getTravellers()[0].getEmail();
            isEmailNull = false;
        }catch (Exception e){
            isEmailNull = true;
        }
        // Only offline mode reads contact data from the booking; the online branch ignores both
        // flags.
        if(DataService.getInstance().offlineMode){
            try {
                // Both present: the country code and mobile number are parsed again, and a null
                // string falls back to 0.
                if(!isCountryNull && !isEmailNull) {
                    int countryCode = DataService.getInstance().itineraries[0].getTravellers()[0].getMobile().getString("@country-id") != null ? Integer.parseInt(DataService.getInstance().itineraries[0].getTravellers()[0].getMobile().getString("@country-id")) : 0;
                    long mobileNumber = DataService.getInstance().itineraries[0].getTravellers()[0].getMobile().getString("") != null ? Long.parseLong(DataService.getInstance().itineraries[0].getTravellers()[0].getMobile().getString("")) : 0;
                    String emailAddress = DataService.getInstance().itineraries[0].getTravellers()[0].getEmail() != null ? DataService.getInstance().itineraries[0].getTravellers()[0].getEmail().getString("") : null;
                    // The unique ID is computed in every branch from DataService.uniqueIdTypes and
                    // the application context.
                    String clientID = ClientInfo.getUniqueID(DataService.uniqueIdTypes, MyApplication.getAppContext());

                    return new cyraZoClientInfo(10, "4.17",
                            "",
                            0,
                            countryCode,
                            mobileNumber,
                            emailAddress, clientID,
                            PlannerContext.Region.us);
                }else if(isCountryNull){
                    String emailAddress = DataService.getInstance().itineraries[0].getTravellers()[0].getEmail() != null ? DataService.getInstance().itineraries[0].getTravellers()[0].getEmail().getString("") : null;
                    String clientID = ClientInfo.getUniqueID(DataService.uniqueIdTypes, MyApplication.getAppContext());

                    return new cyraZoClientInfo(10, "4.17",
                            "",
                            0,
                            0,
                            0,
                            emailAddress, clientID,
                            PlannerContext.Region.us);
                }else if(isEmailNull){
                    // Email missing: the mobile data is sent and the email field is null.
                    int countryCode = DataService.getInstance().itineraries[0].getTravellers()[0].getMobile().getString("@country-id") != null ? Integer.parseInt(DataService.getInstance().itineraries[0].getTravellers()[0].getMobile().getString("@country-id")) : 0;
                    long mobileNumber = DataService.getInstance().itineraries[0].getTravellers()[0].getMobile().getString("") != null ? Long.parseLong(DataService.getInstance().itineraries[0].getTravellers()[0].getMobile().getString("")) : 0;
                    String clientID = ClientInfo.getUniqueID(DataService.uniqueIdTypes, MyApplication.getAppContext());

                    return new cyraZoClientInfo(10, "4.17",
                            "",
                            0,
                            countryCode,
                            mobileNumber,
                            null, clientID,
                            PlannerContext.Region.us);
                }else{
                    // Carries only the client ID, with no country, mobile or email.
                    String clientID = ClientInfo.getUniqueID(DataService.uniqueIdTypes, MyApplication.getAppContext());

                    return new cyraZoClientInfo(10, "4.17",
                            "",
                            0,
                            0,
                            0,
                            null, clientID,
                            PlannerContext.Region.us);
                }
            }catch (Exception exc){
                // Any exception while reading offline contact data, such as NumberFormatException
                // from a non-numeric mobile number, ends in an info that carries only the client
                // ID.
                String clientID = ClientInfo.getUniqueID(DataService.uniqueIdTypes, MyApplication.getAppContext());

                return new cyraZoClientInfo(10, "4.17",
                        "",
                        0,
                        0,
                        0,
                        null, clientID,
                        PlannerContext.Region.us);
            }
        }else {
            // Online mode fills country, mobile and email from the profile getters on
            // MyApplication.
            return new cyraZoClientInfo(10, "4.17",
                    "",
                    0,
                    MyApplication.getInstance().get_profileCountryId(MyApplication.getAppContext()),
                    MyApplication.getInstance().get_profileMobileNumber(MyApplication.getAppContext()),
                    MyApplication.getInstance().get_profileEmail(MyApplication.getAppContext()), ClientInfo.getUniqueID(DataService.uniqueIdTypes, MyApplication.getAppContext()),
                    PlannerContext.Region.us);
        }
    }

    /**
     * Builds the payment-side client info. The two contact flags decide which of mobile and email
     * are filled in offline mode, and the stored profile supplies both online, with the customer
     * profile ID in every branch.
     */
    public mPointClientInfo buildPointClientInfo(){

        boolean isMobileNull = true, isEmailNull = true;

        if(DataService.getInstance().offlineMode){

            try{
                // The mobile counts as present when reading its country ID does not throw, even
                // when that ID is null; the value read is not used afterwards.
                String countryID = DataService.getInstance().itineraries[0].getTravellers()[0].getMobile().getString("@country-id");
                isMobileNull = false;
            }catch (Exception ex){
                isMobileNull = true;
            }

            try{
                // As in buildClientInfo, the email counts as present whenever getEmail does not
                // throw.
                DataService.getInstance().itineraries[0].getTravellers()[0].getEmail();
                isEmailNull = false;
            }catch (Exception ex){
                isEmailNull = true;
            }

            // Mobile missing: only the email is sent, and country code and mobile number are 0.
            if(isMobileNull){

                String emailAddress = null;
                if(DataService.getInstance().itineraries[0].getTravellers()[0].getEmail() != null){
                    emailAddress = DataService.getInstance().itineraries[0].getTravellers()[0].getEmail().getString("");
                }

                String clientID = ClientInfo.getUniqueID(DataService.uniqueIdTypes, MyApplication.getAppContext());

                // Concatenating with "" turns the profile ID into a string whatever its numeric
                // type.
                String customerId = ""+MyApplication.getInstance().get_CustomerProfileId(MyApplication.getAppContext());

                return new mPointClientInfo(10,
                        "4.17",
                        "1.82.0",
                        1,
                        "",
                        0,
                        0,
                        emailAddress,
                        clientID,
                        PaymentSession.Language.us,
                        customerId);

            }else if(isEmailNull){

                // Country code stays 0 when the country ID is null.
                int countryCode = 0;
                if(DataService.getInstance().itineraries[0].getTravellers()[0].getMobile().getString("@country-id") != null){
                    countryCode = Integer.parseInt(DataService.getInstance().itineraries[0].getTravellers()[0].getMobile().getString("@country-id"));
                }
                // Unlike buildClientInfo there is no surrounding catch here, so a null or
                // non-numeric mobile number throws NumberFormatException out of this method.
                long mobileNumber = Long.parseLong(DataService.getInstance().itineraries[0].getTravellers()[0].getMobile().getString(""));

                String clientID = ClientInfo.getUniqueID(DataService.uniqueIdTypes, MyApplication.getAppContext());

                String customerId = ""+MyApplication.getInstance().get_CustomerProfileId(MyApplication.getAppContext());

                return new mPointClientInfo(10,
                        "4.17",
                        "1.82.0",
                        1,
                        "",
                        countryCode,
                        mobileNumber,
                        null,
                        clientID,
                        PaymentSession.Language.us,
                        customerId);

            }else{

                // Both present: country, mobile and email are all filled from the first traveller.
                int countryCode = 0;
                if(DataService.getInstance().itineraries[0].getTravellers()[0].getMobile().getString("@country-id") != null){
                    countryCode = Integer.parseInt(DataService.getInstance().itineraries[0].getTravellers()[0].getMobile().getString("@country-id"));
                }
                long mobileNumber = Long.parseLong(DataService.getInstance().itineraries[0].getTravellers()[0].getMobile().getString(""));

                String emailAddress = null;
                if(DataService.getInstance().itineraries[0].getTravellers()[0].getEmail() != null){
                    emailAddress = DataService.getInstance().itineraries[0].getTravellers()[0].getEmail().getString("");
                }

                String clientID = ClientInfo.getUniqueID(DataService.uniqueIdTypes, MyApplication.getAppContext());

                String customerId = ""+MyApplication.getInstance().get_CustomerProfileId(MyApplication.getAppContext());

                return new mPointClientInfo(10,
                        "4.17",
                        "1.82.0",
                        1,
                        "",
                        countryCode,
                        mobileNumber,
                        emailAddress,
                        clientID,
                        PaymentSession.Language.us,
                        customerId);
            }

        }else {

            // Online mode reads country, mobile and email from the stored profile.
            int countryCode = MyApplication.getInstance().get_profileCountryId(MyApplication.getAppContext());
            long mobileNumber = MyApplication.getInstance().get_profileMobileNumber(MyApplication.getAppContext());
            String emailAddress = MyApplication.getInstance().get_profileEmail(MyApplication.getAppContext());

            String clientID = ClientInfo.getUniqueID(DataService.uniqueIdTypes, MyApplication.getAppContext());

            String customerId = ""+MyApplication.getInstance().get_CustomerProfileId(MyApplication.getAppContext());

            // Apart from the contact fields, the constructor arguments are the same constants in
            // every branch.
            return new mPointClientInfo(10,
                    "4.17",
                    "1.82.0",
                    1,
                    "",
                    countryCode,
                    mobileNumber,
                    emailAddress,
                    clientID,
                    PaymentSession.Language.us,
                    customerId);
        }

    }

    //========== AddOn Summaries =============

    public boolean hasAddonItems(){
        // True as soon as one cart item's SKU matches one of the nine add-on codes through
        // AppHelpers.skuContains; a null or empty cart gives false.
        if(DataService.getInstance().cartList != null && DataService.getInstance().cartList.size() > 0) {
            for (int pos = 0; pos < DataService.getInstance().cartList.size(); pos++) {
                cyraZoCartItem retailCartItem = DataService.getInstance().cartList.get(pos);
                if(AppHelpers.skuContains(retailCartItem, "AC-BAG") || AppHelpers.skuContains(retailCartItem, "AC-COO") || AppHelpers.skuContains(retailCartItem, "AC-NOR") || AppHelpers.skuContains(retailCartItem, "AC-FRE") || AppHelpers.skuContains(retailCartItem, "AC-INS") || AppHelpers.skuContains(retailCartItem, "AC-SMS") || AppHelpers.skuContains(retailCartItem, "AC-COM") || AppHelpers.skuContains(retailCartItem, "AC-MEA") || AppHelpers.skuContains(retailCartItem, "AC-SNA")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets DataService.domesticTrip to true only when every journey of the first itinerary starts
     * and ends in the same country. A null or empty itinerary leaves the flag unchanged.
     */
    public void updateDomesticFlag(cyraZoItinerarieInfo[] itineraries){
        if(itineraries != null && itineraries.length > 0 && itineraries[0].getJourneys() != null && itineraries[0].getJourneys().length > 0){

            cyraZoJourneyInfo[] journeyInfos = itineraries[0].getJourneys();

            for (int j = 0; j < journeyInfos.length; j++) {

                // Only the first origin and the last destination are compared, so a journey
                // through a foreign stopover that returns to its home country still counts as
                // domestic.
                if (journeyInfos[j].getTrips().length > 1) {
                    if (journeyInfos[j].getTrips()[0].getOrigin().getCountryID() != journeyInfos[j].getTrips()[journeyInfos[j].getTrips().length - 1].getDestination().getCountryID()) {
                        // The early return lets one international journey decide the result, even
                        // after earlier journeys set the flag to true.
                        DataService.getInstance().domesticTrip = false;
                        return;
                    } else {
                        DataService.getInstance().domesticTrip = true;
                    }
                }else{
                    // A one-trip journey compares that trip's own origin and destination
                    // countries.
                    if(journeyInfos[j].getTrips()[0].getOrigin().getCountryID() != journeyInfos[j].getTrips()[0].getDestination().getCountryID()){
                        DataService.getInstance().domesticTrip = false;
                        return;
                    }else{
                        DataService.getInstance().domesticTrip = true;
                    }
                }
            }
        }
    }

    /**
     * Returns true when an addon journey that carries the same tag as a journey of the first
     * itinerary holds a product with trips and the insurance SKU. Both itineraries and
     * addonItineraries must be non-null.
     */
    public boolean hasInsuranceProduct(){
        boolean contains = false;
        // Requires a non-empty itineraries array, since index 0 is read without a check.
        cyraZoJourneyInfo[] journeyInfos = DataService.getInstance().itineraries[0].getJourneys();
        ArrayList<cyraZoJourneyInfo> acceptedJourneys = new ArrayList<>();
        cyraZoItinerarieInfo[] itinerarieInfos = DataService.getInstance().addonItineraries;
        for(int i=0;i<journeyInfos.length;i++){
            for(int t=0;t<journeyInfos[i].getTrips().length;t++){
                for(int j=0;j<itinerarieInfos.length;j++){
                    cyraZoJourneyInfo cyraZoJourneyInfo = null;
                    cyraZoJourneyInfo currentJourney = journeyInfos[i];
                    cyraZoJourneyInfo[] journeyInfos1 = itinerarieInfos[j].getJourneys();
                    if(currentJourney != null && journeyInfos1 != null && journeyInfos1.length > 0) {
                        for(int c=0;c<journeyInfos1.length;c++){
                            String journeyTag = currentJourney.getTag();
                            // Tags are compared here as strings, ignoring case, rather than parsed
                            // as integers as elsewhere.
                            if(journeyTag.equalsIgnoreCase(journeyInfos1[c].getTag())) {
                                cyraZoJourneyInfo = journeyInfos1[c];
                                break;
                            }
                        }
                    }
                    cyraZoTripInfo cyraZoTripInfo = journeyInfos[i].getTrips()[t];
                    // When no addon journey with this tag has product groups, the else branch
                    // clears the flag before the next addon itinerary is checked.
                    if(cyraZoJourneyInfo != null && cyraZoJourneyInfo.getProductGroups() != null && cyraZoJourneyInfo.getProductGroups().length > 0){
                        contains = false;
                        outerLoop:
                        for(int pg=0;pg<cyraZoJourneyInfo.getProductGroups().length;pg++){
                            if(cyraZoJourneyInfo.getProductGroups()[pg] != null && cyraZoJourneyInfo.getProductGroups()[pg].getProducts() != null){
                                for(int pb=0;pb<cyraZoJourneyInfo.getProductGroups()[pg].getProducts().length;pb++){
                                    cyraZoTravelProductInfo[] retailTravelProductInfos = cyraZoJourneyInfo.getProductGroups()[pg].getProducts();
                                    // true when any product of the group has trips and an insurance SKU
                                    contains = false;
                                    productSearch:
                                    if(retailTravelProductInfos != null && retailTravelProductInfos.length > 0){
                                        for(int p=0;p<retailTravelProductInfos.length;p++){
                                            // The SKU test sits inside the loop over a product's
                                            // trips, so a product with an empty trip map is never
                                            // counted.
                                            for(int trp=0;trp<retailTravelProductInfos[p].getTrips().size();trp++){
                                                String skuValue = retailTravelProductInfos[p].getSKU();
                                                if(skuValue.contains("AC-INS")){
                                                    contains = true;
                                                    break productSearch;
                                                }
                                            }
                                        }
                                    }
                                    if(contains){
                                        break outerLoop;
                                    }
                                }
                            }
                        }
                    }else{
                        contains = false;
                    }
                    // Once found, the flag breaks this loop and the two outer checks below carry
                    // the break up to the return.
                    if(contains){
                        break;
                    }
                }
                if(contains){
                    break;
                }
            }
            if(contains){
                break;
            }
        }

        return contains;
    }

    /**
     * Returns true only when the first traveller of the first itinerary has both a non-empty
     * mobile and a non-empty email. It also records mobile presence in DataService.synced and
     * email presence in DataService.cancelled.
     */
    public boolean checkContactDetails(){
        cyraZoTravelerInfo[] retailTravelerInfos = DataService.getInstance().itineraries[0].getTravellers();
        boolean hasMobile = false;
        boolean hasEmail = false;
        if(retailTravelerInfos != null && retailTravelerInfos.length > 0){
            try{
                // The mobile string must be non-null and non-empty, and DataService.synced mirrors
                // the result.
                if(retailTravelerInfos[0].getMobile() != null && retailTravelerInfos[0].getMobile().getString("") != null && !retailTravelerInfos[0].getMobile().getString("").isEmpty()){
                    hasMobile = true;
                    DataService.getInstance().synced = true;
                }else{
                    DataService.getInstance().synced = false;
                    hasMobile = false;
                }
            }catch (Exception ex){
                // An exception leaves hasMobile false and DataService.synced as it was before the
                // call.
                ex.printStackTrace();
            }
            try{
                // Same test for the email, mirrored into DataService.cancelled.
                if(retailTravelerInfos[0].getEmail() != null && retailTravelerInfos[0].getEmail().getString("") != null && !retailTravelerInfos[0].getEmail().getString("").isEmpty()){
                    hasEmail = true;
                    DataService.getInstance().cancelled = true;
                }else{
                    DataService.getInstance().cancelled = false;
                    hasEmail = false;
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        // Both checks run before the return, so both DataService flags are updated even when the
        // mobile test fails.
        return hasMobile && hasEmail;
    }

    /**
     * Checks one contact field of the first traveller: the mobile when val is 1 and the email for
     * any other value. The matching DataService flag is updated the same way as in
     * checkContactDetails.
     */
    public boolean checkContactFlag(int val){
        cyraZoItinerarieInfo[] itinerarieInfos = DataService.getInstance().itineraries;
        boolean synced = false;
        // Requires a non-null, non-empty itineraries array; a null traveller array simply returns
        // false.
        cyraZoTravelerInfo[] retailTravelerInfos = itinerarieInfos[0].getTravellers();
        if(retailTravelerInfos != null && retailTravelerInfos.length > 0){

            if(val == 1) {
                try {
                    if (retailTravelerInfos[0].getMobile() != null && retailTravelerInfos[0].getMobile().getString("") != null && !retailTravelerInfos[0].getMobile().getString("").isEmpty()) {
                        synced = true;
                        DataService.getInstance().synced = true;
                    } else {
                        DataService.getInstance().synced = false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }else{
                try {
                    if (retailTravelerInfos[0].getEmail() != null && retailTravelerInfos[0].getEmail().getString("") != null && !retailTravelerInfos[0].getEmail().getString("").isEmpty()) {
                        synced = true;
                        DataService.getInstance().cancelled = true;
                    } else {
                        DataService.getInstance().cancelled = false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // False when there are no travellers, the chosen field is empty, or reading it threw.
        return synced;
    }

    /**
     * Totals the add-on prices across every addon itinerary and shows the amount, prefixed by
     * currency, in total. Both views are hidden when the amount is zero or when there is no
     * currency or origin to format with.
     */
    public void updateTotalPrice(TextView total, TextView label){

        long bagTotal = 0, cooTotal = 0, smsTotal = 0, insTotal = 0, comTotal = 0, meaTotal = 0, snaTotal = 0;

        String currency = null;
        // The origin ID of the first booked trip is passed to AmountFormatter, so the first
        // itinerary must have a journey with a trip.
        int originID = DataService.getInstance().itineraries[0].getJourneys()[0].getTrips()[0].getOrigin().getID();

        // addonItineraries must be non-null; a null journey array only skips that itinerary.
        cyraZoItinerarieInfo[] itinerarieInfos = DataService.getInstance().addonItineraries;

        for(int k=0;k<itinerarieInfos.length;k++){
            cyraZoJourneyInfo[] journeyInfos = itinerarieInfos[k].getJourneys();
            if(journeyInfos != null){
                for(int p=0;p<journeyInfos.length;p++){
                    // Only the first product group of each addon journey is read, and that group
                    // must exist.
                    for(int a=0;a<journeyInfos[p].getProductGroups()[0].getProducts().length;a++){
                        cyraZoTravelProductInfo retailTravelProductInfo = journeyInfos[p].getProductGroups()[0].getProducts()[a];
                        // The currency shown is that of the last product visited.
                        currency = retailTravelProductInfo.getPrice().getCurrency();

                        // With fees, the product price and only its first fee are added, so a
                        // price of 1500 with fees of 200 and 50 adds 1700.
                        if(retailTravelProductInfo.getSKU().contains("AC-BAG")){
                            if(retailTravelProductInfo.getFees() != null && retailTravelProductInfo.getFees().length > 0){
                                bagTotal += retailTravelProductInfo.getPrice().getAmount()+retailTravelProductInfo.getFees()[0].getAmount();
                            }else{
                                // Without fees the amount comes from
                                // AppHelpers.getTripPriceAmount, which receives the running total
                                // and whose result replaces it.
                                bagTotal = AppHelpers.getTripPriceAmount(retailTravelProductInfo, bagTotal);
                            }
                        }

                        // Products with either of these two codes go into one shared total.
                        if(retailTravelProductInfo.getSKU().contains("AC-COO") || retailTravelProductInfo.getSKU().contains("AC-NOR")){
                            if(retailTravelProductInfo.getFees() != null && retailTravelProductInfo.getFees().length > 0){
                                cooTotal += retailTravelProductInfo.getPrice().getAmount()+retailTravelProductInfo.getFees()[0].getAmount();
                            }else{
                                cooTotal = AppHelpers.getTripPriceAmount(retailTravelProductInfo, cooTotal);
                            }
                        }

                        // Insurance and SMS use the same price-plus-first-fee rule as the other
                        // categories.
                        if(retailTravelProductInfo.getSKU().contains("AC-INS")){
                            if(retailTravelProductInfo.getFees() != null && retailTravelProductInfo.getFees().length > 0){
                                insTotal = retailTravelProductInfo.getPrice().getAmount()+retailTravelProductInfo.getFees()[0].getAmount();
                            }else{
                                insTotal = retailTravelProductInfo.getPrice().getAmount();
                            }
                        }

                        if(retailTravelProductInfo.getSKU().contains("AC-SMS")){
                            if(retailTravelProductInfo.getFees() != null && retailTravelProductInfo.getFees().length > 0){
                                smsTotal = retailTravelProductInfo.getPrice().getAmount()+retailTravelProductInfo.getFees()[0].getAmount();
                            }else{
                                smsTotal = retailTravelProductInfo.getPrice().getAmount();
                            }
                        }

                        if(retailTravelProductInfo.getSKU().contains("AC-COM")){
                            if(retailTravelProductInfo.getFees() != null && retailTravelProductInfo.getFees().length > 0){
                                comTotal += retailTravelProductInfo.getPrice().getAmount()+retailTravelProductInfo.getFees()[0].getAmount();
                            }else{
                                comTotal = AppHelpers.getTripPriceAmount(retailTravelProductInfo, comTotal);
                            }
                        }

                        if(retailTravelProductInfo.getSKU().contains("AC-MEA")){
                            if(retailTravelProductInfo.getFees() != null && retailTravelProductInfo.getFees().length > 0){
                                meaTotal += retailTravelProductInfo.getPrice().getAmount()+retailTravelProductInfo.getFees()[0].getAmount();
                            }else{
                                meaTotal = AppHelpers.getTripPriceAmount(retailTravelProductInfo, meaTotal);
                            }
                        }

                        if(retailTravelProductInfo.getSKU().contains("AC-SNA")){
                            if(retailTravelProductInfo.getFees() != null && retailTravelProductInfo.getFees().length > 0){
                                snaTotal += retailTravelProductInfo.getPrice().getAmount()+retailTravelProductInfo.getFees()[0].getAmount();
                            }else{
                                snaTotal = AppHelpers.getTripPriceAmount(retailTravelProductInfo, snaTotal);
                            }
                        }
                    }
                }
            }
        }

        // A product whose SKU holds several codes adds to each matching category.
        long tAmount = bagTotal + cooTotal + smsTotal + insTotal + comTotal + meaTotal + snaTotal;

        // Visibility is set by the amount first, and the currency check below can hide the views
        // again.
        if(tAmount == 0){
            total.setVisibility(View.GONE);
            label.setVisibility(View.GONE);
        }else{
            total.setVisibility(View.VISIBLE);
            label.setVisibility(View.VISIBLE);
        }

        // Text is written only with a currency and a non-zero origin ID; otherwise both views are
        // hidden even for a non-zero amount.
        if(currency != null && originID != 0) {
            total.setText(new StringBuilder(String.valueOf(currency)).append(" ").append(AmountFormatter.getInstance().formatPrice(tAmount, originID)).toString());
        }else{
            total.setVisibility(View.GONE);
            label.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the base fare and the fees of the booked itinerary. Both come from the first product
     * group of the first journey and are grouped by passenger type.
     */
    public void updatePriceBreakdown(TextView priceView, TextView priceLabel, TextView feesView, TextView feesLabel){

        long adultPrice = 0, infantPrice = 0, childPrice = 0;
        long adultFees = 0, infantFees = 0, childFees = 0;

        int adultCount = 0, childCount = 0, infantCount = 0;

        // Requires the first itinerary to have a journey with at least one product group.
        cyraZoJourneyInfo[] journeyInfos = DataService.getInstance().itineraries[0].getJourneys();

        String currency = null;
        int originID = 0;

        for(int i=0;i<journeyInfos[0].getProductGroups()[0].getProducts().length;i++){

            cyraZoTravelProductInfo retailTravelProductInfo = journeyInfos[0].getProductGroups()[0].getProducts()[i];

            // Currency and origin ID keep the values of the last product in the group.
            currency = retailTravelProductInfo.getPrice().getCurrency();

            // The origin comes from the trip stored under the first key returned by
            // AppHelpers.getTripKeys, so every product needs at least one trip.
            originID = retailTravelProductInfo.getTrips().get(AppHelpers.getTripKeys(retailTravelProductInfo)[0]).getOrigin().getID();

            // The type is read only from the first passenger of each product. Child products
            // without fees are skipped, while adults and infants are counted whether or not they
            // have fees.
            if(retailTravelProductInfo.getPassengers()[0].getType() == cyraZoPassengerInfo.TYPES.ADULT) {
                // Count and price are assigned while fees are added, so several products of one
                // type keep the last product's count and price but the summed fees of all of them.
                adultCount = retailTravelProductInfo.getPassengers()[0].getNumber();
                adultPrice = retailTravelProductInfo.getPrice().getAmount();
                if(retailTravelProductInfo.getFees().length > 0){
                    for(int t=0;t<retailTravelProductInfo.getFees().length;t++){
                        adultFees += retailTravelProductInfo.getFees()[t].getAmount();
                    }
                }
            }

            if(retailTravelProductInfo.getPassengers()[0].getType() == cyraZoPassengerInfo.TYPES.CHILD && retailTravelProductInfo.getFees().length > 0) {
                childCount = retailTravelProductInfo.getPassengers()[0].getNumber();
                childPrice = retailTravelProductInfo.getPrice().getAmount();
                if(retailTravelProductInfo.getFees().length > 0){
                    for(int t=0;t<retailTravelProductInfo.getFees().length;t++){
                        childFees += retailTravelProductInfo.getFees()[t].getAmount();
                    }
                }
            }

            if(retailTravelProductInfo.getPassengers()[0].getType() == cyraZoPassengerInfo.TYPES.INFANT) {
                infantCount = retailTravelProductInfo.getPassengers()[0].getNumber();
                infantPrice = retailTravelProductInfo.getPrice().getAmount();
                if(retailTravelProductInfo.getFees().length > 0){
                    for(int t=0;t<retailTravelProductInfo.getFees().length;t++){
                        infantFees += retailTravelProductInfo.getFees()[t].getAmount();
                    }
                }
            }
        }

        // Totals multiply per-type values by passenger counts: 2 adults at 1000 with fees 100 and
        // 50, plus 1 infant at 100 with no fees, give a price of 2100 and fees of 300.
        long tPrice = (adultPrice*adultCount)+(childPrice*childCount)+(infantPrice*infantCount);
        long tFees = (adultFees*adultCount)+(childFees*childCount)+(infantFees*infantCount);

        // Both texts are written before the visibility checks, so hidden views still hold the
        // formatted amounts.
        priceView.setText(new StringBuilder(String.valueOf(currency)).append(" ").append(AmountFormatter.getInstance().formatPrice(tPrice, originID)).toString());
        feesView.setText((new StringBuilder(String.valueOf(currency)).append(" ").append(AmountFormatter.getInstance().formatPrice(tFees, originID))).toString());

        // Each amount decides only its own view and label, so fees can show while the price is
        // hidden.
        if(tPrice > 0){
            priceView.setVisibility(View.VISIBLE);
            priceLabel.setVisibility(View.VISIBLE);
        }else{
            priceView.setVisibility(View.GONE);
            priceLabel.setVisibility(View.GONE);
        }

        if(tFees > 0){
            feesView.setVisibility(View.VISIBLE);
            feesLabel.setVisibility(View.VISIBLE);
        }else{
            feesView.setVisibility(View.GONE);
            feesLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Starts checkout for the current order with the journeys of the first itinerary, the order
     * number, page index and the given type.
     */
    public void submitBooking(int type){

        // Uses the shared client held by the manager singleton.
        PlannerContext client = CyrazoManager.getInstance().client;
        ArrayList actualJourneyList = new ArrayList();

        // An exception while collecting stops the loop and is printed, and checkout still runs
        // with the journeys gathered so far.
        try {
            for(int ki=0;ki<DataService.getInstance().itineraries[0].getJourneys().length;ki++){
                cyraZoJourneyInfo currentJourney = DataService.getInstance().itineraries[0].getJourneys()[ki];
                if(currentJourney != null){
                    actualJourneyList.add(currentJourney);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // The stored client info is reused when it has an email or a mobile other than -1;
        // otherwise buildClientInfo builds a new one.
        if(DataService.getInstance().getRetailClientInfo().getEmail() != null || DataService.getInstance().getRetailClientInfo().getMobile() != -1){
            client.checkout(-1, DataService.getInstance().orderNumber, type, DataService.getInstance().getRetailClientInfo(), DataService.getInstance().pageIndex, actualJourneyList);
        }else{
            client.checkout(-1, DataService.getInstance().orderNumber, type, ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex, actualJourneyList);
        }

    }

    /**
     * Checks whether any product in the array has a SKU of the category chosen by type. Type 0
     * accepts three seat codes, 1 baggage, 4 comfort kit, 5 meals and 6 snacks.
     */
    public boolean hasAddonOfType(int type, cyraZoTravelProductInfo[] retailTravelProductInfo){

        Constants.MYBAddons seat = Constants.MYBAddons.SEAT;

        // A null array returns false for every type.
        if(type == 0 && retailTravelProductInfo != null) {

            for(int p=0;p<retailTravelProductInfo.length;p++) {

                // Matching is by substring, so any SKU that contains the code counts.
                if (retailTravelProductInfo[p].getSKU().contains("AC-FRE") || retailTravelProductInfo[p].getSKU().contains("AC-NOR") || retailTravelProductInfo[p].getSKU().contains("AC-COO")) {
                    return true;
                }
            }
        }

        Constants.MYBAddons bag = Constants.MYBAddons.BAGGAGE;

        if(type == 1 && retailTravelProductInfo != null){

            for(int p=0;p<retailTravelProductInfo.length;p++) {

                if (retailTravelProductInfo[p].getSKU().contains("AC-BAG")) {
                    return true;
                }
            }
        }

        Constants.MYBAddons kit = Constants.MYBAddons.COMFYKIT;

        // Types 2 and 3 have no branch and fall through to false.
        if(type == 4 && retailTravelProductInfo != null){

            for(int p=0;p<retailTravelProductInfo.length;p++) {

                if (retailTravelProductInfo[p].getSKU().contains("AC-COM")) {
                    return true;
                }
            }
        }

        Constants.MYBAddons meal = Constants.MYBAddons.MEALS;

        if(type == 5 && retailTravelProductInfo != null){

            for(int p=0;p<retailTravelProductInfo.length;p++) {

                if (retailTravelProductInfo[p].getSKU().contains("AC-MEA")) {
                    return true;
                }
            }
        }

        Constants.MYBAddons snack = Constants.MYBAddons.SNACKS;

        if(type == 6 && retailTravelProductInfo != null){

            for(int p=0;p<retailTravelProductInfo.length;p++) {

                if (retailTravelProductInfo[p].getSKU().contains("AC-SNA")) {
                    return true;
                }
            }
        }

        // Reached for an unlisted type or when no product had the category's code.
        return false;

    }

    /**
     * Searches every product group of every addon journey for a SKU that contains skuID. The
     * search does not stop at a match, so the last matching product is returned, or null when none
     * matches.
     */
    public cyraZoTravelProductInfo findProductBySku(String skuID) {

        cyraZoTravelProductInfo updatedProduct = null;

        cyraZoItinerarieInfo[] itinerarieInfos = DataService.getInstance().addonItineraries;

        if(itinerarieInfos != null && DataService.getInstance().addonItineraries.length > 0) {
            for(int j=0;j<DataService.getInstance().addonItineraries.length;j++){
                cyraZoJourneyInfo[] journeyInfos = DataService.getInstance().addonItineraries[j].getJourneys();
                if(journeyInfos != null) {
                    for (int i = 0; i < journeyInfos.length; i++) {
                        cyraZoJourneyInfo currentJourney = journeyInfos[i];
                        if(currentJourney != null && currentJourney.getProductGroups() != null) {
                            for (int pg = 0; pg < currentJourney.getProductGroups().length; pg++) {
                                if (currentJourney.getProductGroups()[pg] != null && currentJourney.getProductGroups()[pg].getProducts() != null) {
                                    for (int pb = 0; pb < currentJourney.getProductGroups()[pg].getProducts().length; pb++) {
                                        cyraZoTravelProductInfo travelProductInfo = currentJourney.getProductGroups()[pg].getProducts()[pb];
                                        // Because later matches overwrite earlier ones, two
                                        // products containing the code return the second in
                                        // iteration order.
                                        if (travelProductInfo.getSKU().contains(skuID)) {
                                            updatedProduct = travelProductInfo;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return updatedProduct;
    }

    /**
     * True when a journey holds a meal, baggage, comfort-kit or snack product, or when a seat is
     * assigned on the booked journey with the same tag.
     */
    public final boolean journeyHasAddons(cyraZoJourneyInfo currentJourney){
        if(currentJourney != null && currentJourney.getProductGroups() != null) {
            for (int pg = 0; pg < currentJourney.getProductGroups().length; pg++) {
                if(currentJourney.getProductGroups()[pg] != null && currentJourney.getProductGroups()[pg].getProducts() != null) {
                    for (int pb = 0; pb < currentJourney.getProductGroups()[pg].getProducts().length; pb++) {
                        // Only these four codes count here; seat, insurance and SMS products do
                        // not count by themselves.
                        if (currentJourney.getProductGroups()[pg].getProducts()[pb].getSKU().contains("AC-MEA") || currentJourney.getProductGroups()[pg].getProducts()[pb].getSKU().contains("AC-BAG") || currentJourney.getProductGroups()[pg].getProducts()[pb].getSKU().contains("AC-COM") || currentJourney.getProductGroups()[pg].getProducts()[pb].getSKU().contains("AC-SNA")) {
                            return true;
                        }
                    }
                }
            }
            // The seat check runs only after no product matched, and needs a numeric tag or
            // parseInt throws.
            int jInt = Integer.parseInt(currentJourney.getTag().toString());
            if(hasSeatAssigned(jInt)){
                return true;
            }
        }
        // A null journey or a journey with null product groups returns false without the seat
        // check.
        return false;
    }

    /**
     * Merges the addon products for one journey tag into DataService.productsByJourney. For each
     * product it records in addonCodeFlagsByJourney whether the product's add-on code is new for
     * that journey (true) or already stored (false).
     */
    public void cacheProductsForJourney(int journeyKey){
        cyraZoJourneyInfo currentJourney = null;
        cyraZoItinerarieInfo[] itineraries = DataService.getInstance().addonItineraries;
        ArrayList<cyraZoTravelProductInfo> modifiedAddonList = new ArrayList<>();
        if(itineraries != null && itineraries.length > 0) {
            for(int t=0;t<itineraries.length;t++){
                cyraZoJourneyInfo[] retailJourneyInfos = itineraries[t].getJourneys();
                if(retailJourneyInfos != null) {
                    for (int i = 0; i < retailJourneyInfos.length; i++) {
                        // Products are collected from every addon itinerary that has a journey
                        // with this tag, so one journey key can gather products of several
                        // travellers.
                        if(Integer.parseInt(retailJourneyInfos[i].getTag().toString()) == journeyKey) {
                            currentJourney = retailJourneyInfos[i];
                            if (currentJourney != null && currentJourney.getProductGroups() != null && currentJourney.getProductGroups().length > 0) {
                                cyraZoProductGroupInfo[] retailProductGroupInfos = currentJourney.getProductGroups();
                                for (int pgi = 0; pgi < retailProductGroupInfos.length; pgi++) {
                                    cyraZoTravelProductInfo[] retailTravelProductInfos = retailProductGroupInfos[pgi].getProducts();
                                    if (retailTravelProductInfos != null && retailTravelProductInfos.length > 0) {
                                        for (int p = 0; p < retailTravelProductInfos.length; p++) {
                                            modifiedAddonList.add(retailTravelProductInfos[p]);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The outer flag map is created on first use and kept across calls.
        if(DataService.getInstance().addonCodeFlagsByJourney == null){
            DataService.getInstance().addonCodeFlagsByJourney = new HashMap<>();
        }
        ArrayList<cyraZoTravelProductInfo> validLocalProducts = new ArrayList<>();
        HashMap<String, Boolean> seatFlags = new HashMap<>();
        if(modifiedAddonList.size() > 0){
            String skuValue = "";
            for(cyraZoTravelProductInfo retailTravelProductInfo : modifiedAddonList){
                // The first matching code in this order becomes the product's code, so a SKU
                // containing both "AC-BAG" and "AC-MEA" is filed as "AC-BAG".
                if(retailTravelProductInfo.getSKU().contains("AC-BAG")){
                    skuValue = "AC-BAG";
                }else if(retailTravelProductInfo.getSKU().contains("AC-COM")){
                    skuValue = "AC-COM";
                }else if(retailTravelProductInfo.getSKU().contains("AC-COO")){
                    skuValue = "AC-COO";
                }else if(retailTravelProductInfo.getSKU().contains("AC-FRE")){
                    skuValue = "AC-FRE";
                }else if(retailTravelProductInfo.getSKU().contains("AC-NOR")){
                    skuValue = "AC-NOR";
                }else if(retailTravelProductInfo.getSKU().contains("AC-INS")){
                    skuValue = "AC-INS";
                }else if(retailTravelProductInfo.getSKU().contains("AC-MEA")){
                    skuValue = "AC-MEA";
                }else if(retailTravelProductInfo.getSKU().contains("AC-SMS")){
                    skuValue = "AC-SMS";
                }else if(retailTravelProductInfo.getSKU().contains("AC-SNA")){
                    skuValue = "AC-SNA";
                }
                // A stored list already exists for this journey: the product is checked against
                // it.
                if(DataService.getInstance().productsByJourney.size() > 0 && DataService.getInstance().productsByJourney.get(journeyKey) != null) {
                    ArrayList<cyraZoTravelProductInfo> localProducts = DataService.getInstance().productsByJourney.get(journeyKey);
                    boolean contains = false;
                    for(int j=0;j<localProducts.size();j++){
                        // Substring matching against every stored product; one hit is enough to
                        // mark the code as already present.
                        if(localProducts.get(j).getSKU().contains(skuValue)){
                            contains = true;
                        }
                    }
                    if(DataService.getInstance().addonCodeFlagsByJourney.get(journeyKey) == null){
                        HashMap<String, Boolean> recFlags = new HashMap<>();
                        DataService.getInstance().addonCodeFlagsByJourney.put(journeyKey, recFlags);
                    }
                    // A new code is flagged true and the product is queued in validLocalProducts.
                    // A code already present is flagged false and the product is dropped.
                    if(!contains){
                        DataService.getInstance().addonCodeFlagsByJourney.get(journeyKey).put(skuValue, true);
                        validLocalProducts.add(retailTravelProductInfo);
                    }else{
                        DataService.getInstance().addonCodeFlagsByJourney.get(journeyKey).put(skuValue, false);
                    }
                }else {
                    // With no stored list yet, the first product seeds a new list directly, so the
                    // products after it are compared against that list in the branch above.
                    if (DataService.getInstance().productsByJourney.get(journeyKey) == null) {
                        DataService.getInstance().productsByJourney.put(journeyKey, new ArrayList<cyraZoTravelProductInfo>());
                        // The flag map for journeyKey is created here when it does not exist yet.
                        if(DataService.getInstance().addonCodeFlagsByJourney.get(journeyKey) == null){
                            HashMap<String, Boolean> recFlags = new HashMap<>();
                            DataService.getInstance().addonCodeFlagsByJourney.put(journeyKey, recFlags);
                        }
                        DataService.getInstance().addonCodeFlagsByJourney.get(journeyKey).put(skuValue, true);
                        DataService.getInstance().productsByJourney.get(journeyKey).add(retailTravelProductInfo);
                    }
                }
            }
        }
        // After the loop the stored products are appended behind the new ones. If bag is stored
        // and the journey offers bag and meal, bag is flagged false, meal true, and the list
        // becomes [meal, bag].
        if(DataService.getInstance().productsByJourney.get(journeyKey) == null){
            DataService.getInstance().productsByJourney.put(journeyKey, new ArrayList<cyraZoTravelProductInfo>());
        }else{
            validLocalProducts.addAll(DataService.getInstance().productsByJourney.get(journeyKey));
        }
        // The stored list is replaced only when there is something to store; otherwise the
        // existing empty list stays.
        if(validLocalProducts.size() > 0){
            DataService.getInstance().productsByJourney.put(journeyKey, validLocalProducts);
        }

        HashMap<Integer, ArrayList<cyraZoTravelProductInfo>> productsByJourney = DataService.getInstance().productsByJourney;

    }

    /**
     * True when the addon itinerary of traveller rID has, on the journey tagged key, a comfort-kit
     * product for targetTrip that carries an external product ID.
     */
    public boolean hasComfortKitProduct(int rID, int key, cyraZoTripInfo targetTrip) {
        boolean hasProduct = false;

        // Returns false when no addon itinerary's first traveller has this ID.
        cyraZoItinerarieInfo retailItinerarieInfo = findItineraryByTravellerId(rID);
        if(retailItinerarieInfo != null && retailItinerarieInfo.getJourneys() != null) {
            cyraZoJourneyInfo retailJourneyInfo = findJourneyByTag(key, retailItinerarieInfo);
            if (retailJourneyInfo != null) {
                outerLoop:
                for (int pg = 0; pg < retailJourneyInfo.getProductGroups().length; pg++) {
                    if (retailJourneyInfo.getProductGroups()[pg].getProducts() != null && retailJourneyInfo.getProductGroups()[pg].getProducts().length > 0) {
                        for (int pb = 0; pb < retailJourneyInfo.getProductGroups()[pg].getProducts().length; pb++) {

                            cyraZoTravelProductInfo product = retailJourneyInfo.getProductGroups()[pg].getProducts()[pb];
                            // AppHelpers.getTripByOrigin decides whether the product covers
                            // targetTrip, and its result is cast to a trip.
                            cyraZoTripInfo matchingTrip = (cyraZoTripInfo) AppHelpers.getTripByOrigin(targetTrip, product.getTrips());

                            //check if null to confirm we have a valid match
                            if (matchingTrip != null) {

                                if (product.getSKU().contains("AC-COM")) {

                                    // A product without an external product ID does not count,
                                    // even with a matching SKU and trip.
                                    if (product.getExternalProductId() != null && !product.getExternalProductId().isEmpty()) {
                                        hasProduct = true;
                                        break outerLoop;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return hasProduct;
    }

    /**
     * True when any trip of the first itinerary's journey tagged key has a seat with both a
     * non-empty row and a non-empty column.
     */
    public boolean hasSeatAssigned(int key){
        if(DataService.getInstance().itineraries != null && DataService.getInstance().itineraries.length > 0) {
            for(int j=0;j<DataService.getInstance().itineraries.length;j++){
                // The journeys searched are always those of the first itinerary.
                cyraZoJourneyInfo[] journeyInfos = DataService.getInstance().itineraries[0].getJourneys();
                for (int i = 0; i < journeyInfos.length; i++) {
                    if (journeyInfos[i] != null && Integer.parseInt(journeyInfos[i].getTag().toString()) == key) {
                        cyraZoTripInfo[] tripInfos = journeyInfos[i].getTrips();
                        if (tripInfos != null) {
                            for(int t=0;t<tripInfos.length;t++) {
                                cyraZoSeatDetailInfo[] seatDetails = tripInfos[t].getSeatDetailInfoList();
                                // Each trip needs a non-null seat detail array; null entries
                                // inside it are skipped.
                                for (int p = 0; p < seatDetails.length; p++) {
                                    if (seatDetails[p] != null && seatDetails[p].getRow() != null && !seatDetails[p].getRow().isEmpty() && seatDetails[p].getColumn() != null && !seatDetails[p].getColumn().isEmpty()) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same search as hasComfortKitProduct with the SKU code passed in, so sku "AC-COM" gives the
     * same result as that method.
     */
    public boolean hasProductWithSku(int rID, int key, cyraZoTripInfo targetTrip, String sku) {
        boolean hasProduct = false;

        cyraZoItinerarieInfo retailItinerarieInfo = findItineraryByTravellerId(rID);
        if(retailItinerarieInfo != null && retailItinerarieInfo.getJourneys() != null) {
            cyraZoJourneyInfo retailJourneyInfo = findJourneyByTag(key, retailItinerarieInfo);
            if (retailJourneyInfo != null) {
                outerLoop:
                for (int pg = 0; pg < retailJourneyInfo.getProductGroups().length; pg++) {
                    if (retailJourneyInfo.getProductGroups()[pg].getProducts() != null && retailJourneyInfo.getProductGroups()[pg].getProducts().length > 0) {
                        for (int pb = 0; pb < retailJourneyInfo.getProductGroups()[pg].getProducts().length; pb++) {

                            cyraZoTravelProductInfo product = retailJourneyInfo.getProductGroups()[pg].getProducts()[pb];
                            cyraZoTripInfo matchingTrip = (cyraZoTripInfo) AppHelpers.getTripByOrigin(targetTrip, product.getTrips());

                            //check if null to confirm we have a valid match
                            if (matchingTrip != null) {

                                // A substring match, so a shorter sku value matches every SKU that
                                // contains it.
                                if (product.getSKU().contains(sku)) {

                                    if (product.getExternalProductId() != null && !product.getExternalProductId().isEmpty()) {
                                        hasProduct = true;
                                        break outerLoop;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return hasProduct;
    }

    /**
     * Same search as hasProductWithSku with the code "AC-SNA".
     */
    public boolean hasSnacksProduct(int rID, int key, cyraZoTripInfo targetTrip) {
        boolean hasProduct = false;

        cyraZoItinerarieInfo retailItinerarieInfo = findItineraryByTravellerId(rID);
        if(retailItinerarieInfo != null && retailItinerarieInfo.getJourneys() != null) {
            cyraZoJourneyInfo retailJourneyInfo = findJourneyByTag(key, retailItinerarieInfo);
            if (retailJourneyInfo != null) {
                outerLoop:
                for (int pg = 0; pg < retailJourneyInfo.getProductGroups().length; pg++) {
                    if (retailJourneyInfo.getProductGroups()[pg].getProducts() != null && retailJourneyInfo.getProductGroups()[pg].getProducts().length > 0) {
                        for (int pb = 0; pb < retailJourneyInfo.getProductGroups()[pg].getProducts().length; pb++) {

                            cyraZoTravelProductInfo product = retailJourneyInfo.getProductGroups()[pg].getProducts()[pb];
                            cyraZoTripInfo matchingTrip = (cyraZoTripInfo) AppHelpers.getTripByOrigin(targetTrip, product.getTrips());

                            //check if null to confirm we have a valid match
                            if (matchingTrip != null) {

                                if (product.getSKU().contains("AC-SNA")) {

                                    if (product.getExternalProductId() != null && !product.getExternalProductId().isEmpty()) {
                                        hasProduct = true;
                                        break outerLoop;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return hasProduct;
    }

    /**
     * Returns false only in offline mode, when seatSelected holds an explicit false for pos; every
     * other case, including online mode or a null map, returns true.
     */
    public boolean isPassengerSelected(int pos) {
        if(DataService.getInstance().offlineMode){
            // The size test compares against pos itself: with entries {0: true, 1: false}, pos 1
            // returns false, while pos 3 skips the lookup and returns true.
            if(ItineraryHelper.INSTANCE.seatSelected != null && ItineraryHelper.INSTANCE.seatSelected.size() >= pos){
                if(ItineraryHelper.INSTANCE.seatSelected.get(pos) != null && !ItineraryHelper.INSTANCE.seatSelected.get(pos)){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns every position at which passengerName appears in the name list stored for journey
     * index pos.
     */
    public final ArrayList<Integer> findPassengerIndices(String passengerName, int pos) {
        ArrayList<Integer> passengerIndices = new ArrayList<Integer>();
        // The list for pos must already exist, filled by one of the summary builders, or
        // passengers is null and size throws.
        ArrayList passengers = ItineraryHelper.INSTANCE.passengerNamesByJourney.get(pos);
        for (int c = 0; c < passengers.size(); c++) {
            // Exact, case-sensitive equality; a name that is absent gives an empty list.
            if (passengerName.equals(passengers.get(c)))
                passengerIndices.add(Integer.valueOf(c));
        }

        return passengerIndices;
    }

    /**
     * Joins the seat labels at the given positions of journeyIndex's label list with "/". An empty
     * position list gives the empty string.
     */
    public final String joinSeatLabels(ArrayList<Integer> passengerIndices, int journeyIndex) {
        String seats = "";
        ArrayList labels = ItineraryHelper.INSTANCE.seatLabelsByJourney.get(Integer.valueOf(journeyIndex));
        for (int c = 0; c < passengerIndices.size(); c++) {
           // The separator goes before every label except the first, so positions 0 and 2 give "12
           // C/3 A".
           if (c > 0)
               seats = AppHelpers.concatStrings(seats, "/");
           // Positions must lie inside the label list for the journey, which holds when they came
           // from findPassengerIndices after buildJourneySummaries.
           seats = AppHelpers.newBuilder(seats).append(labels.get(passengerIndices.get(c))).toString();
         }

        return seats;
    }

    /**
     * Builds one PassengerGroup per journey of the first itinerary with each non-infant
     * passenger's purchased bag weight and free allowance text. It refills the name and weight
     * maps on the way.
     */
    public ArrayList<PassengerGroup> buildBaggageSummaries()
    {
        cyraZoItinerarieInfo itinerarieInfos[] = DataService.getInstance().itineraries;
        cyraZoJourneyInfo journeys[] = itinerarieInfos[0].getJourneys();
        ArrayList<PassengerGroup> summaries = new ArrayList<>();

        // Only names and weights are cleared; seatLabelsByJourney keeps what buildJourneySummaries
        // last stored.
        passengerNamesByJourney.clear();
        baggageWeightsByJourney.clear();

        for(int i = 0; i < journeys.length; i++)
        {
            PassengerGroup passengerGroup = new PassengerGroup();
            int tripCount = journeys[i].getTrips().length;
            String oAirport = journeys[i].getTrips()[0].getOrigin().getShortName(PlannerContext.Region.us);
            String dAirport = journeys[i].getTrips()[tripCount - 1].getDestination().getShortName(PlannerContext.Region.us);
            passengerGroup.origin = oAirport;
            passengerGroup.destination = dAirport;

            // Same day, abbreviated month and two-digit year format as in buildJourneySummaries.
            passengerGroup.departureDate = new SimpleDateFormat("dd", Locale.ENGLISH).format(Long.valueOf(journeys[i].getDeparture().getTime())).toString() + " " + new SimpleDateFormat("MMM", Locale.ENGLISH).format(Long.valueOf(journeys[i].getDeparture().getTime())).toString() + " " +
                    new SimpleDateFormat("yy", Locale.ENGLISH).format(Long.valueOf(journeys[i].getDeparture().getTime())).toString();

            // Infants are left out of the returned names, so they get no item in the group.
            ArrayList names = collectPassengerNames(itinerarieInfos);

            cyraZoJourneyInfo currentJourney = journeys[i];
            cyraZoItinerarieInfo itinerariesAlt[] = DataService.getInstance().addonItineraries;
            ArrayList passengers = new ArrayList();
            ArrayList baggageWeights = new ArrayList();
            if(currentJourney.getTrips() != null && currentJourney.getTrips().length > 0)
            {
                for(int it = 0; it < currentJourney.getTrips().length; it++)
                {
                    // Entries follow the same trip-then-addon-itinerary order as
                    // buildJourneySummaries, so names and weights stay aligned by position.
                    for(int pos = 0; pos < itinerariesAlt.length; pos++)
                    {
                        cyraZoJourneyInfo journeyInfos[] = itinerariesAlt[pos].getJourneys();
                        String finalWeight = null;
                        cyraZoJourneyInfo mp = null;
                        if(journeyInfos != null && journeyInfos.length > 0)
                        {
                            for(int j = 0; j < journeyInfos.length; j++)
                            {
                                String journeyTag = currentJourney.getTag();
                                // The addon journey is found by a case-insensitive tag comparison.
                                if(!journeyTag.equalsIgnoreCase(journeyInfos[j].getTag()))
                                    continue;
                                mp = journeyInfos[j];
                                break;
                            }

                        }
                        cyraZoTripInfo matchingTrip = currentJourney.getTrips()[it];
                        // An addon itinerary with no journey for this tag, or no product groups,
                        // leaves the weight null and records "--".
                        if(mp != null && mp.getProductGroups() != null && mp.getProductGroups().length > 0)
                        {
                            cyraZoTripInfo cyraZoTripInfo = null;
                            cyraZoTravelProductInfo retailTravelProductInfo = null;
                            int baggageWeight = 0;
                            for(int pg = 0; pg < mp.getProductGroups().length; pg++)
                            {
                                if(mp.getProductGroups()[pg] != null && mp.getProductGroups()[pg].getProducts() != null)
                                {
                                    for(int pb = 0; pb < mp.getProductGroups()[pg].getProducts().length; pb++)
                                    {
                                        retailTravelProductInfo = mp.getProductGroups()[pg].getProducts()[pb];
                                        // keeps the product only when it is a purchased bag for this trip
                                        productMatch:
                                        {
                                            // A null product skips the trip loop and is then
                                            // cleared below.
                                            if(retailTravelProductInfo != null)
                                            {
                                                // The lookup does not depend on trp, so it repeats
                                                // once per trip entry; a product with no trips never
                                                // breaks out and is cleared.
                                                for(int trp = 0; trp < retailTravelProductInfo.getTrips().size(); trp++)
                                                {
                                                    cyraZoTripInfo = (cyraZoTripInfo)AppHelpers.getTripByOrigin(matchingTrip, retailTravelProductInfo.getTrips());
                                                    // A product is kept only when it has a baggage SKU
                                                    // and a non-empty external product ID, and the trip
                                                    // found for it has this trip's origin and
                                                    // destination IDs.
                                                    if(cyraZoTripInfo != null && retailTravelProductInfo.getSKU().contains("AC-BAG") && cyraZoTripInfo.getOrigin().getID() == matchingTrip.getOrigin().getID() && cyraZoTripInfo.getDestination().getID() == matchingTrip.getDestination().getID() && retailTravelProductInfo.getExternalProductId() != null && !retailTravelProductInfo.getExternalProductId().isEmpty())
                                                    {
                                                        break productMatch;
                                                    }
                                                }

                                            }
                                            // Reached only when no break left the block, so
                                            // products that fail the test do not add weight.
                                            retailTravelProductInfo = null;
                                        }
                                        if(retailTravelProductInfo != null)
                                        {
                                            // the bag weight is taken from the SKU
                                            int r = Integer.parseInt(retailTravelProductInfo.getSKU().substring(9, retailTravelProductInfo.getSKU().length() - 3));
                                            // The parsed part runs from index 9 up to three
                                            // characters before the end, so a 14-character SKU
                                            // yields the characters at 9 and 10; bags of 15 and 10
                                            // make 25.
                                            baggageWeight += r;
                                        }
                                    }

                                }
                            }

                            // A total of zero is left null and becomes "--" below.
                            if(baggageWeight > 0)
                            {
                                String btot = String.valueOf(baggageWeight);
                                finalWeight = btot;
                            }
                        }
                        String passengerName = (itinerariesAlt[pos].getTravellers()[0].getFirstName()+" "+itinerariesAlt[pos].getTravellers()[0].getLastName());
                        if(itinerariesAlt[pos].getTravellers()[0].getTitle() != null)
                        {
                            passengerName = (itinerariesAlt[pos].getTravellers()[0].getFirstName()+" "+itinerariesAlt[pos].getTravellers()[0].getLastName());
                        }

                        passengers.add(passengerName);
                        if(finalWeight == null)
                            baggageWeights.add("--");
                        else
                            baggageWeights.add(finalWeight);
                    }

                }

            }
            // Stored under journey index i for findPassengerIndices to read in the loop below.
            passengerNamesByJourney.put(i, passengers);
            baggageWeightsByJourney.put(i, baggageWeights);
            ArrayList vals = new ArrayList();
            // One item per non-infant name, matched to its positions in the lists just stored.
            for(int c = 0; c < names.size(); c++)
            {
                PassengerItem pax = new PassengerItem();
                ArrayList positions = findPassengerIndices(names.get(c).toString(), i);
                ArrayList weights = ItineraryHelper.INSTANCE.baggageWeightsByJourney.get(Integer.valueOf(i));
                pax.name = names.get(c).toString();
                String szFinal = "";
                for(int k = 0; k < positions.size(); k++)
                    szFinal = !TextUtils.isEmpty(weights.get(((Integer) positions.get(k)).intValue()).toString()) ? (new StringBuilder(String.valueOf(weights.get(((Integer) positions.get(k)).intValue()).toString()))).append(" Kgs").toString() : "--";

                // Each position overwrites szFinal, so a passenger with several positions shows
                // the weight at the last one; no positions leaves the empty string.
                pax.detail = szFinal;
                String recommendedWeight = null;
                // Journey index i is matched to travel products tagged i + 1, so the first journey
                // reads products tagged "1", and only products whose first passenger type has
                // ordinal 1 are used.
                for(int tt = 0; tt < DataService.getInstance().travelProducts.length; tt++)
                {
                    // Non-numeric tags throw NumberFormatException, and travelProducts must be
                    // non-null.
                    if(Integer.parseInt(DataService.getInstance().travelProducts[tt].getTag()) != i + 1 || DataService.getInstance().travelProducts[tt].getPassengers()[0].getType().ordinal() != 1)
                        continue;
                    // Property key 25 holds the allowance string.
                    // A value of another type throws ClassCastException.
                    recommendedWeight = DataService.getInstance().travelProducts[tt].getProperties().get(Integer.valueOf(Constants.BAGGAGEPROPERTY));
                    break;
                }

                // Empty when the passenger has no positions; otherwise the allowance text, with
                // the value appended when one was found.
                String baggamt = "";
                for(int b = 0; b < positions.size(); b++)
                    baggamt = recommendedWeight == null || recommendedWeight.isEmpty() ? "Free Baggage Allowance " : AppHelpers.concatStrings("Free Baggage Allowance - ", recommendedWeight);

                pax.allowance = baggamt;
                vals.add(pax);
            }

            passengerGroup.items = vals;
            summaries.add(passengerGroup);
        }

        return summaries;
    }

    /**
     * Returns the first addon itinerary whose first traveller has ID resv, or null when none does
     * or addonItineraries is null or empty.
     */
    public cyraZoItinerarieInfo findItineraryByTravellerId(int resv)
    {
        if(DataService.getInstance().addonItineraries != null && DataService.getInstance().addonItineraries.length > 0) {
            for(int m=0;m<DataService.getInstance().addonItineraries.length;m++){
                if(resv == DataService.getInstance().addonItineraries[m].getTravellers()[0].getID()){
                    return DataService.getInstance().addonItineraries[m];
                }
            }
        }
        return null;
    }

    /**
     * Collects the booked journeys that carry add-ons. A journey is accepted through a tag-matched
     * addon journey that passes journeyHasAddons, or else through journeyHasAddons on the booked
     * journey itself.
     */
    public cyraZoJourneyInfo[] getJourneysWithAddons(){

        ArrayList<cyraZoJourneyInfo> acceptedJourneys = new ArrayList<>();

        if(DataService.getInstance().itineraries != null && DataService.getInstance().itineraries.length > 0) {

            // Requires the first itinerary to have a non-null journey array.
            for(int o=0;o<DataService.getInstance().itineraries[0].getJourneys().length;o++) {

                boolean exitLoop = false;
                if (DataService.getInstance().addonItineraries != null && DataService.getInstance().addonItineraries.length > 0) {

                    for (int j = 0; j < DataService.getInstance().addonItineraries.length; j++) {
                        if (DataService.getInstance().addonItineraries[j].getJourneys() != null && DataService.getInstance().addonItineraries[j].getJourneys().length > 0) {

                            for (int i = 0; i < DataService.getInstance().addonItineraries[j].getJourneys().length; i++) {

                                // Tags are compared as integers here, so both sides must be
                                // numeric.
                                if (Integer.parseInt(DataService.getInstance().addonItineraries[j].getJourneys()[i].getTag()) == Integer.parseInt(DataService.getInstance().itineraries[0].getJourneys()[o].getTag())) {

                                    if (journeyHasAddons(DataService.getInstance().addonItineraries[j].getJourneys()[i])) {
                                        acceptedJourneys.add(DataService.getInstance().itineraries[0].getJourneys()[o]);
                                        // exitLoop stops the search at the first addon itinerary
                                        // that qualifies, so a journey is added at most once.
                                        exitLoop = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (exitLoop) {
                            break;
                        }
                    }
                }
                // The fallback checks the booked journey's own products and its seats.
                if (!exitLoop) {
                    if(journeyHasAddons(DataService.getInstance().itineraries[0].getJourneys()[o])){
                        acceptedJourneys.add(DataService.getInstance().itineraries[0].getJourneys()[o]);
                    }
                }
            }

        }

        // An empty result returns null rather than an empty array, so callers must handle null.
        if(acceptedJourneys.size() > 0){
            return acceptedJourneys.toArray(new cyraZoJourneyInfo[acceptedJourneys.size()]);
        }else{
            return null;
        }
    }

    /**
     * Enum constructors are implicitly private, so INSTANCE is the only instance.
     */
    ItineraryHelper() {
    }
}
