/*
 * Builds the ordered list of flight search legs and sends one chosen leg to the planner client.
 * Each addSearchCriteria call appends a leg, and the first one added to an empty list fixes the
 * static countryId and currency that later legs and updateCriteria reuse. updateCriteria replaces
 * a leg by its 1-based tag and submitSearch sends the leg at position numberOfJourneys, so legs
 * must be added first. getJourneyById and getJourneyByTag search journeys held in DataService.
 */
package app.cart;

import android.text.TextUtils;
import android.util.SparseArray;

import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoSearchCriteriaInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;
import com.valrelor.od.app.utility.AppLogger;
import com.valrelor.od.app.utility.Constants;

import app.helpers.AppHelpers;
import app.listeners.ResultCallback;
import sdk.mretail.core.PlannerContext;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SearchCriteria extends JourneyFilter {

    public static SearchCriteria instance = null;
    /**
     * updateCriteria and submitSearch address these legs by 1-based position.
     */
    public ArrayList<cyraZoSearchCriteriaInfo> criteria = new ArrayList<cyraZoSearchCriteriaInfo>();


    /**
     * Shared by all instances and set only while the leg list is empty, from the first leg's
     * origin.
     */
    public static int countryId;
    public static String currency;

    public static SearchCriteria getInstance() {
        if (instance == null) {

            instance = new SearchCriteria();
        }

        return instance;
    }

    /**
     * Passenger entries put ADULT first, then CHILD and INFANT only for positive counts; the adult
     * entry stays even with a count of 0. Counts 2, 0, 1 give [ADULT 2, INFANT 1].
     */
    public void addSearchCriteria(final int adultCount, final int childCount, final int infantCount, final int from, final int to, final Timestamp departure, final String promoCode, final int tag) {

        int i = 0;

        ArrayList<cyraZoPassengerInfo> list = new ArrayList<cyraZoPassengerInfo>();

        list.add(i++, new cyraZoPassengerInfo(
                cyraZoPassengerInfo.TYPES.ADULT, adultCount, null));

        if (childCount > 0) {
            list.add(i++, new cyraZoPassengerInfo(
                    cyraZoPassengerInfo.TYPES.CHILD, childCount, null));
        }
        if (infantCount > 0) {
            list.add(i++, new cyraZoPassengerInfo(
                    cyraZoPassengerInfo.TYPES.INFANT, infantCount, null));
        }

        cyraZoPassengerInfo[] ilist = list
                .toArray(new cyraZoPassengerInfo[list.size()]);

        final com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo origin = cyraZoLocationInfo.produceInfo(from, DataService.getInstance().database.database);
        final com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo destination = cyraZoLocationInfo.produceInfo(to, DataService.getInstance().database.database);

        final cyraZoServiceLevelInfo serviceLevel = cyraZoServiceLevelInfo.produceInfo(Constants.kSERVICELEVELECONOMY, DataService.getInstance().database.database);

        SparseArray<cyraZoLocationInfo> listOfAirports = null;
        // The country comes from the airport map entry for from when present, else from a direct
        // lookup of from, which is also retried if the first attempt throws.
        if(criteria != null && criteria.size() == 0) {
            listOfAirports = cyraZoLocationInfo.produceAll(DataService.getInstance().database.database, cyraZoLocationInfo.TYPES.AIRPORT, false);
            try {
                if (listOfAirports != null && listOfAirports.get(from) != null) {
                    countryId = listOfAirports.get(from).getCountryID();
                    currency = cyraZoCountryConfig.produceConfig(
                            countryId,
                            DataService.getInstance().database.database).getCurrency();
                } else {
                    countryId = cyraZoLocationInfo.produceInfo(from,
                            DataService.getInstance().database.database).getCountryID();
                    currency = cyraZoCountryConfig.produceConfig(
                            countryId,
                            DataService.getInstance().database.database).getCurrency();
                }
            } catch(Exception e) {
                e.printStackTrace();
                countryId = cyraZoLocationInfo.produceInfo(from,
                        DataService.getInstance().database.database).getCountryID();
                currency = cyraZoCountryConfig.produceConfig(
                        countryId,
                        DataService.getInstance().database.database).getCurrency();
            }
        }

        // The origin's time zone property is appended to "GMT", so "+05:30" gives "GMT+05:30"; an
        // id Java does not recognise resolves to GMT.
        TimeZone keyZone = TimeZone.getTimeZone("GMT" + origin.getProperties().get(Constants.TIMEZONEPROPERTYCODE));
        Calendar dstZone = Calendar.getInstance(keyZone);
        Timestamp departureTime = departure;
        // A departure on today's date at the origin is swapped for a fresh timestamp only when it
        // equals the current instant to the millisecond; otherwise the given departure is used.
        if(shouldAdjustDeparture(dstZone, departure, keyZone)) {
            try {
                Calendar now = Calendar.getInstance();
                departureTime = (now.getTime().compareTo(new Date(departure.getTime())) == 0) ? new Timestamp(now.getTimeInMillis()) : departure;
            } catch(Exception ex) {}
        }

        // The two constructions differ only in the promo code, which is null when empty.
        final com.caltetia.sdk.dao.mplanner.cyraZoSearchCriteriaInfo searchInfo =
                (TextUtils.isEmpty(promoCode)) ?
                        new com.caltetia.sdk.dao.mplanner.cyraZoSearchCriteriaInfo(
                                origin, destination, null, departureTime,
                                null, 1, 1, serviceLevel, ilist, null, 0,
                                0, cyraZoProductInfo.AIRLINE_MULTI_CITY_JOURNEY_TICKET, false, AppHelpers.appendIntSum(tag, 1, AppHelpers.newBuilder("")), null,
                                currency, countryId
                        ) :
                        new com.caltetia.sdk.dao.mplanner.cyraZoSearchCriteriaInfo(
                                origin, destination, null, departureTime,
                                null, 1, 1, serviceLevel, ilist, null, 0,
                                0, cyraZoProductInfo.AIRLINE_MULTI_CITY_JOURNEY_TICKET, false, AppHelpers.appendIntSum(tag, 1, AppHelpers.newBuilder("")), promoCode,
                                currency, countryId
                        );

        criteria.add(searchInfo);
    }

    /**
     * True when the departure falls on today's date in the origin's zone (zoneNow is now there).
     */
    public boolean shouldAdjustDeparture(Calendar zoneNow, Timestamp departure, TimeZone zone) {
        Calendar departureDay = Calendar.getInstance(zone);
        departureDay.setTime(departure);
        // Both fields are read in the origin's zone, so a departure late in the evening in GMT can
        // already fall on the next day there.
        return departureDay.get(Calendar.YEAR) == zoneNow.get(Calendar.YEAR)
                && departureDay.get(Calendar.DAY_OF_YEAR) == zoneNow.get(Calendar.DAY_OF_YEAR);
    }

    public cyraZoJourneyInfo getJourneyById(int id, int tag){

        // Linear search of the journeys stored under tag; null when no id matches.
        cyraZoJourneyInfo[] allJourneys = DataService.getInstance().journeysByTag.get(tag);
        for(int i = 0; i < allJourneys.length; i++){

            if(allJourneys[i].getID() == id){

                return allJourneys[i];
            }
        }

        return null;
    }

    public cyraZoJourneyInfo getJourneyByTag(int tag){

        cyraZoJourneyInfo[] allJourneys = DataService.getInstance().selectedJourneys.toArray(new cyraZoJourneyInfo[DataService.getInstance().selectedJourneys.size()]);

        for(int i = 0; i < allJourneys.length; i++){

            // The tag is compared as text with the number in decimal; the first matching selected
            // journey wins, null if none.
            if(allJourneys[i].getTag().toString().equalsIgnoreCase(tag + "")){

                return allJourneys[i];
            }
        }

        return null;

    }

    public void submitSearch(final ResultCallback delegate, final int numberOfJourneys) {
        // Currency and country always come from the first leg's origin, even when a later leg is
        // sent; with no legs this throws to the caller, outside the try.
        DataService.getInstance().searchCurrency = cyraZoCountryConfig.produceConfig(
                criteria.get(0).getOrigin().getCountryID(),
                DataService.getInstance().database.database).getCurrency();
        DataService.getInstance().searchCountryId = criteria.get(0).getOrigin().getCountryID();
        PlannerContext client = CyrazoManager.getInstance().client;

        CyrazoManager.getInstance().listener = delegate;
        criteria = criteria;

        // The search state is set before the call. A search that cannot be sent reaches the
        // delegate as a failed request does.
        DataService.getInstance().searchState = 1;

        try {
            // Only the leg at position numberOfJourneys is sent, so 1 sends the first leg.
            client.searchForFlights(new cyraZoSearchCriteriaInfo[]{criteria.get(numberOfJourneys - 1)}, DataService.getInstance().getRetailClientInfo());
        } catch (Exception ex) {
            ex.printStackTrace();
            delegate.processResponse(ex, null, client);
        }
    }

    public void updateCriteria(int tag, Timestamp startDate, int classOfService) {
        try {
            AppLogger.e("updating " + tag, (classOfService + " " + startDate));
            // Tag is 1-based: 0 or less changes nothing, and a tag past the last leg throws and is
            // only printed.
            int actualIndex = tag - 1;
            if (actualIndex > -1) {
                cyraZoSearchCriteriaInfo sc = criteria.get(actualIndex);
                cyraZoServiceLevelInfo serviceLevel = cyraZoServiceLevelInfo.produceInfo(classOfService, DataService.getInstance().database.database);

                // The replacement keeps origin, destination and passengers, takes the new date and
                // service level, drops any promo code and stores the tag as plain text with the
                // shared currency and country.
                sc = new cyraZoSearchCriteriaInfo(sc.getOrigin(), sc.getDestination(), null, startDate,
                        null, 1, 1, serviceLevel, sc.getPassengers(), null, 0,
                        0, cyraZoProductInfo.AIRLINE_MULTI_CITY_JOURNEY_TICKET, false, "" + tag, null, currency, countryId);

                criteria.set(actualIndex, sc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
