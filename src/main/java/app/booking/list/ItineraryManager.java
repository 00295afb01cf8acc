/*
 * Turns the itineraries held by DataService into DateRange rows grouped by order number, in two
 * public maps on a single enum instance: one for journeys not yet past and one for past journeys.
 * rebuildJourneyMaps splits every itinerary into one-journey copies. It sorts active copies
 * earliest first with DescendingDepartureComparator and past copies latest first with
 * AscendingDepartureComparator. Each copy then becomes a row through buildJourneyRecord, which
 * takes its carrier text from buildCarrierLabel. withPrimaryContact separately rebuilds the first
 * traveler with a contact taken from the saved profile. The maps are replaced only when
 * rebuildJourneyMaps runs, so readers see the state from the last rebuild.
 */
package app.booking.list;

import com.caltetia.mprofile.dao.mProfileContactInfo;
import com.caltetia.mprofile.dao.mProfileEmailInfo;
import com.caltetia.mprofile.dao.mProfileMobileInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoContactInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoDocumentInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoEmailInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoMobileInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerPreferenceInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatDetailInfo;
import com.valrelor.od.app.utility.AppLogger;

import app.boarding.DateRange;
import app.cart.DataService;
import app.cart.ProfileManager;
import app.cart.ProfileService;
import app.config.AppConfig;
import app.helpers.AppHelpers;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Builds and stores the journey records of the itineraries, split into
 * active and past journeys and grouped by order number.
 * LinkedHashMap is used to keep the insertion order.
 */
public enum ItineraryManager {
    /**
     * The single shared instance; both maps live on it and are visible to every caller.
     */
    INSTANCE;

    /**
     * Keys are order numbers; each list holds that order's rows in the sorted order in which they
     * were added.
     */
    public LinkedHashMap<String, ArrayList<DateRange>> pastJourneys = new LinkedHashMap<>();
    public LinkedHashMap<String, ArrayList<DateRange>> activeJourneys = new LinkedHashMap<>();

    /**
     * Runs two passes over the same source, active then past, and both maps are cleared before
     * either is refilled.
     */
    public final void rebuildJourneyMaps() {
        cyraZoItinerarieInfo[] cyraZoItinerarieInfos = DataService.getInstance().itineraries;

        ArrayList<cyraZoItinerarieInfo> cyraZoItinerarieInfoList = new ArrayList<>();
        ArrayList<cyraZoItinerarieInfo> cyraZoItinerarieInfoActiveList = new ArrayList<>();
        // A null itineraries array makes the bound 0, so nothing is collected. Each journey whose
        // isPast() is false becomes a new itinerary with the same order number, travellers and
        // product type but a one-element journey array, so one order can yield several entries.
        for ( int intEntryNum = 0; intEntryNum < ((cyraZoItinerarieInfos != null ? cyraZoItinerarieInfos.length : 0)); intEntryNum++ ) {
            for (int jouneyIndex = 0; jouneyIndex < (cyraZoItinerarieInfos!=null?cyraZoItinerarieInfos[intEntryNum]:null).getJourneys().length; jouneyIndex++) {
                if(!(cyraZoItinerarieInfos!=null?cyraZoItinerarieInfos[intEntryNum]:null).getJourneys()[jouneyIndex].isPast()){
                    cyraZoItinerarieInfoActiveList.add(new cyraZoItinerarieInfo(cyraZoItinerarieInfos[intEntryNum].getOrdernumber(), cyraZoItinerarieInfos[intEntryNum].getTravellers(), cyraZoItinerarieInfos[intEntryNum].getProductTypeId(), new cyraZoJourneyInfo[]{(cyraZoItinerarieInfos!=null?cyraZoItinerarieInfos[intEntryNum]:null).getJourneys()[jouneyIndex]}, null));
                }
            }
        }
        // Sorting and copying into the combined list happen only when there is at least one active
        // entry.
        if(cyraZoItinerarieInfos != null) {
            if (!cyraZoItinerarieInfoActiveList.isEmpty()){
                Collections.sort(cyraZoItinerarieInfoActiveList, new DescendingDepartureComparator());
                cyraZoItinerarieInfoList.addAll(cyraZoItinerarieInfoActiveList);
            }
        }

        // Clearing before refilling makes a repeated rebuild replace the earlier rows rather than
        // append to them.
        if(activeJourneys.size()>0){
            activeJourneys.clear();
        }
        if(pastJourneys.size() >0){
            pastJourneys.clear();
        }

        // The counter only guards against int wrap-around; it throws once more than
        // Integer.MAX_VALUE entries have been visited.
        int index=0;
        for (cyraZoItinerarieInfo itInfo : cyraZoItinerarieInfoList) {
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            index++;

            //add each journey to the itinerary
            for (cyraZoJourneyInfo journey: itInfo.getJourneys()) {

                DateRange row = this.buildJourneyRecord(journey, itInfo.getOrdernumber(),itInfo.getProductTypeId());

                if(activeJourneys == null){
                    activeJourneys = new LinkedHashMap<>();
                }

                // The list for an order number is created the first time that number appears. If
                // order A has journeys sorted first and third and order B second, the key order is
                // A then B, and A's list holds both of its rows.
                if(activeJourneys.get(itInfo.getOrdernumber()) == null) {
                    activeJourneys.put(itInfo.getOrdernumber(), new ArrayList<DateRange>());
                }

                if(activeJourneys != null && activeJourneys.get(itInfo.getOrdernumber()) != null){
                    activeJourneys.get(itInfo.getOrdernumber()).add(row);
                }

            }

        }

        // The second pass reads the itineraries again and keeps only journeys whose isPast() is
        // true.
        cyraZoItinerarieInfos = DataService.getInstance().itineraries;
        cyraZoItinerarieInfoList = new ArrayList<>();
        ArrayList<cyraZoItinerarieInfo> cyraZoItinerarieInfoPastList = new ArrayList<>();
        for ( int intEntryNum = 0; intEntryNum < ((cyraZoItinerarieInfos != null ? cyraZoItinerarieInfos.length : 0)); intEntryNum++ ) {
            for (int jouneyIndex = 0; jouneyIndex < (cyraZoItinerarieInfos!=null?cyraZoItinerarieInfos[intEntryNum]:null).getJourneys().length; jouneyIndex++) {
                if((cyraZoItinerarieInfos!=null?cyraZoItinerarieInfos[intEntryNum]:null).getJourneys()[jouneyIndex].isPast()){
                    cyraZoItinerarieInfoPastList.add(new cyraZoItinerarieInfo(cyraZoItinerarieInfos[intEntryNum].getOrdernumber(), cyraZoItinerarieInfos[intEntryNum].getTravellers(), cyraZoItinerarieInfos[intEntryNum].getProductTypeId(), new cyraZoJourneyInfo[]{(cyraZoItinerarieInfos!=null?cyraZoItinerarieInfos[intEntryNum]:null).getJourneys()[jouneyIndex]}, null));
                }
            }
        }

        if(cyraZoItinerarieInfos != null) {
            if (!cyraZoItinerarieInfoPastList.isEmpty()){
                // Past entries are ordered latest departure first, the reverse of the active
                // ordering.
                Collections.sort(cyraZoItinerarieInfoPastList, new AscendingDepartureComparator());
                cyraZoItinerarieInfoList.addAll(cyraZoItinerarieInfoPastList);
            }
        }

        index=0;
        for (cyraZoItinerarieInfo itInfo : cyraZoItinerarieInfoList) {
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            index++;

            //add each journey to the itinerary
            for (cyraZoJourneyInfo journey: itInfo.getJourneys()) {

                DateRange row = this.buildJourneyRecord(journey, itInfo.getOrdernumber(),itInfo.getProductTypeId());

                if(pastJourneys == null){
                    pastJourneys = new LinkedHashMap<>();
                }

                // Grouping follows the same first-appearance rule as the active map, now over the
                // latest-first order.
                if(pastJourneys.get(itInfo.getOrdernumber()) == null) {
                    pastJourneys.put(itInfo.getOrdernumber(), new ArrayList<DateRange>());
                }

                if(pastJourneys != null && pastJourneys.get(itInfo.getOrdernumber()) != null){
                    pastJourneys.get(itInfo.getOrdernumber()).add(row);
                }

            }

        }

    }

    /**
     * A null journey yields a DateRange with no fields set. Otherwise the trips array must be
     * non-empty, because it reads the first and last trip.
     */
    public final DateRange buildJourneyRecord(cyraZoJourneyInfo journey, String orderNumber, int ProductTypeId){
        DateRange journeyRecord = new DateRange();

        if(journey != null) {
            cyraZoTripInfo[] trips = journey.getTrips();

            String journeyTag = journey.getTag();
            // Origin comes from the first trip and destination from the last, so for a three-trip
            // journey the IDs of trip 0's origin and trip 2's destination are used.
            int origin = (trips[0]).getOrigin().getID();
            int destination = (trips[trips.length - 1]).getDestination().getID();
            // The start date is the first trip's departure converted through epoch milliseconds.
            long startTimeStamp = (trips[0]).getDeparture().getTime();

            java.sql.Date startDate = new java.sql.Date(startTimeStamp);

            // Stays empty when buildCarrierLabel returns null, which happens only for an empty
            // trips array.
            String destinationString = "";

            if (this.buildCarrierLabel(trips) != null) {
                destinationString = buildCarrierLabel(trips);
            }

            // The DateRange count fields are filled with the location IDs, not with passenger
            // counts.
            journeyRecord.adultCount = origin;
            journeyRecord.childCount = destination;

            journeyRecord.note = journeyTag;
            journeyRecord.startDate = startDate;

            // The saved profile is loaded on every call, and getLastName is then called on it.
            mProfilePersonalInfo mPersonal = ProfileManager.getInstance().loadSavedProfile();
            String lastname = mPersonal.getLastName();
            boolean isDirty = DataService.getInstance().dirty;
            String[] cacheKeys = AppConfig.storagePermissions;

            // For multi-city tickets the label is appended to itself, with the builder from
            // AppHelpers.newBuilder("/") between the two copies. Return tickets put the label in
            // destination and an end date from the last trip's departure. Every other product type
            // is recorded as a single-journey ticket.
            if (ProductTypeId == cyraZoProductInfo.AIRLINE_MULTI_CITY_JOURNEY_TICKET) {
                journeyRecord.infantCount = cyraZoProductInfo.AIRLINE_MULTI_CITY_JOURNEY_TICKET;
                if (this.buildCarrierLabel(trips) != null) {
                    String originString = this.buildCarrierLabel(trips);
                    StringBuilder labelSuffix = AppHelpers.newBuilder("/").append(originString);
                    destinationString = destinationString + labelSuffix.toString();
                }
            } else if (ProductTypeId == cyraZoProductInfo.AIRLINE_RETURN_JOURNEY_TICKET) {
                journeyRecord.infantCount = cyraZoProductInfo.AIRLINE_RETURN_JOURNEY_TICKET;
                trips = journey.getTrips();
                if (this.buildCarrierLabel(trips) != null) {
                    journeyRecord.destination = this.buildCarrierLabel(trips);
                }

                // The end date uses the last trip's departure, not its arrival.
                long endTimeStamp = (trips[trips.length - 1]).getDeparture().getTime();
                journeyRecord.endDate = new java.sql.Date(endTimeStamp);
            } else {
                journeyRecord.infantCount = cyraZoProductInfo.AIRLINE_SINGLE_JOURNEY_TICKET;
            }

            // The origin field receives the carrier label text, including the doubled multi-city
            // form.
            journeyRecord.origin = destinationString;
            AppLogger.e("inserted"," record inserted");
        }

        return journeyRecord;
    }

    /**
     * Builds a label of carrier code and number for the first two trips,
     * followed by "..." when there are more trips.
     */
    public final String buildCarrierLabel(cyraZoTripInfo[] trips) {
        // With an empty array the loop never runs and null is returned. Each trip is read through
        // its first carrier only, so a trip with no carriers throws
        // ArrayIndexOutOfBoundsException.
        String label = null;

        for (int index = 0; index < trips.length; index++) {
            String code;
            switch(index) {
                case 0:
                    code = trips[index].getTransportation().getCarriers()[0]._code;
                    label = code + " " + trips[index].getTransportation().getCarriers()[0].getNumber();
                    break;
                case 1:
                    code = trips[index].getTransportation().getCarriers()[0]._code;
                    label = label + AppHelpers.newBuilder("/").append(code).append(" ").append(trips[index].getTransportation().getCarriers()[0].getNumber()).toString();
                    break;
                case 2:
                    // Reaching the third trip returns at once with "..." added, so three or more
                    // trips give the same text as exactly two trips plus that suffix.
                    return AppHelpers.concatStrings(label, "...");
            }
        }

        return label;
    }

    /**
     * Always returns a one-element array; when travelers is empty that element stays null.
     */
    public final cyraZoTravelerInfo[] withPrimaryContact(cyraZoTravelerInfo[] travelers){

        cyraZoContactInfo[] contacts = new cyraZoContactInfo[1];
        cyraZoTravelerInfo[] message = new cyraZoTravelerInfo[1];

        if (travelers.length > 0) {
            cyraZoTravelerInfo primaryTraveler = travelers[0];
            mProfilePersonalInfo mPersonal = ProfileManager.getInstance().loadSavedProfile();
            // Email and mobile come from the personal contact of the saved profile, and each is
            // marked true and ACTIONS.CREATE.
            mProfileContactInfo myProfileContact = ProfileService.getInstance().getPersonalContact(mPersonal);
            mProfileEmailInfo myProfileEmail = myProfileContact.getEmail();
            String email = myProfileEmail.getAddress();
            cyraZoEmailInfo mcheckinEmail = new cyraZoEmailInfo(email, true, cyraZoContactInfo.ACTIONS.CREATE, null);
            int countryID = ProfileService.getInstance().getPersonalContact(mPersonal).getMobile().getCountryId();
            mProfileMobileInfo apSDKMobile = ProfileService.getInstance().getPersonalContact(mPersonal).getMobile();
            long nationalNumber = apSDKMobile.getNumber();
            cyraZoMobileInfo mcheckinMobile = new cyraZoMobileInfo(countryID, nationalNumber, true, cyraZoContactInfo.ACTIONS.CREATE, null);
            // The mobile and email are wrapped together into a single contact that replaces the
            // traveler's contacts in the copy.
            contacts[0] = new cyraZoContactInfo(5, mcheckinMobile, mcheckinEmail, null);
            int ID = primaryTraveler.getID();
            int profileID = primaryTraveler.getProfileid();
            String firstName = primaryTraveler.getFirstName();
            String lastName = primaryTraveler.getLastName();
            String title = primaryTraveler.getTitle();
            Date dob = primaryTraveler.getDob();
            cyraZoTravelerInfo.genderType genders = primaryTraveler.getGender();
            cyraZoDocumentInfo[] documents = primaryTraveler.getDocuments();
            cyraZoTravelerPreferenceInfo[] preferences = primaryTraveler.getPreferences();
            cyraZoSeatDetailInfo seat = primaryTraveler.getSeat();
            cyraZoPassengerInfo passengerInfo = primaryTraveler.getPassenger();
            int countryId = primaryTraveler.getCountryId();
            String nationality = primaryTraveler.getExternalPassengerId();
            cyraZoPassengerInfo.TYPES userType = primaryTraveler.getPassengerType();
            String bookingClass = primaryTraveler.getBookingClass();
            boolean checkedIn = primaryTraveler.isCheckedIn();
            boolean guest = primaryTraveler.isGuest();
            String nameNumber = primaryTraveler.getNameNumber();
            String loyaltyReferenceId = primaryTraveler.getLoyaltyReferenceId();
            // Copies the first traveler field by field and substitutes the new contact array;
            // three other constructor arguments are passed as null.
            message[0] = new cyraZoTravelerInfo(ID, profileID, firstName, lastName, title, dob, contacts, null, null, genders, documents, preferences, seat, passengerInfo, null, countryId, nationality, userType, bookingClass, checkedIn, guest, nameNumber, loyaltyReferenceId);
        }

        return message;
    }



    public static enum JourneyStatus {
        ACTIVE, PAST;

        private JourneyStatus() {
        }
    }
}
