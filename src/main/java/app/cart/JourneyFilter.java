/*
 * Sorts, filters and prices arrays of journey objects for a flight search, keeping what it derives
 * in public fields of one shared, lazily created instance. Sort methods reorder the given array in
 * place. Filter methods return a new array of the journeys that pass a test on trips, tags,
 * departure times, passenger types or service levels. Price lookups match product SKUs against
 * filter substrings: getMinPrice reads the skuFilters field, while the map builders take the list
 * as an argument. buildPriceMaps runs the map builders once per journey to fill parallel lists.
 */
package app.cart;

import android.content.Context;

import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.utility.AppLogger;
import com.valrelor.od.app.utility.Constants;
import app.helpers.AppHelpers;
import app.config.CommonHelper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class JourneyFilter {
    /**
     * Holds the shared instance once getInstance has created it; it is public, so other code can
     * also replace or clear it.
     */
    public static JourneyFilter instance = null;
    /**
     * getPromoAmounts sets this to true whenever a matching product carries a promotion; nothing
     * in this class sets it back to false, so it stays true across later journeys and calls.
     */
    public boolean hasPromo = false;
    public int journeyId;
    /**
     * Holds one fee-total map per journey, in the order of the array last given to buildPriceMaps.
     * promoAmountsList and soldOutFlagsList share those indexes, so position n in all three
     * describes the same journey.
     */
    public ArrayList<HashMap<String, Long>> feeTotalsList;
    public ArrayList<HashMap<String, Long>> promoAmountsList;
    public ArrayList<HashMap<String, Boolean>> soldOutFlagsList;
    /**
     * buildDateList fills this with four consecutive days around the date it parses.
     */
    public ArrayList<DateTime> dates;
    public boolean lastSearchFlag = false;
    /**
     * Reflects only the last SKU match that getPromoAmounts handled: true if that product had a
     * promotion, false if it had none.
     */
    public boolean promoActive = false;


    /**
     * Each of these three maps is replaced by a fresh map on every call of its builder method, so
     * after buildPriceMaps they hold the maps of the last journey processed.
     */
    public HashMap<String, Long> feeTotals = null;
    public HashMap<String, Boolean> availabilityMap = null;
    public HashMap<String, Long> promoAmounts = null;
    /**
     * Holds the type id of the most recent promotion that getPromoAmounts found; it stays
     * unchanged when no promotion is found.
     */
    public String promoTypeId = "";

    /**
     * Returns whole days from date1 to date2, truncated toward zero by integer division. Dates 36
     * hours apart give 1, and a date2 36 hours before date1 gives -1.
     */
    public static int daysBetween(Date date1, Date date2) {
        final long timeDiff, dTime;

        // The L suffix on the last factor makes the product a long.
        dTime = 1000 * 60 * 60 * 24L; //Milliseconds in a day
        timeDiff = date2.getTime() - date1.getTime();

        return (int) (timeDiff / dTime);
    }

    /**
     * Adds every fee to the base price, so a price of 100 with fees 10 and 5 gives 115.
     * getMinPrice and getFeeTotals add only the first fee instead.
     */
    public static long totalPrice(cyraZoTravelProductInfo product) {
        long sum = product.getPrice().getAmount();
        for (int i = 0; i < product.getFees().length; i++)
            sum += product.getFees()[i].getAmount();

        return sum;
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller reads and writes the same fields.
     */
    public static JourneyFilter getInstance() {
        if (instance == null)
            instance = new JourneyFilter();

        return instance;
    }

    /**
     * Holds the SKU substrings that getMinPrice matches against. getMinPrice reads it without a
     * null check, so callers must assign it before sortByPrice or any minimum-price lookup.
     */
    public ArrayList<String> skuFilters;

    /**
     * Exchange-sorts by the first trip's departure time, earliest first, in place, so the returned
     * array is the argument itself. Every journey needs at least one trip, or indexing trip 0
     * throws.
     */
    public cyraZoJourneyInfo[] sortByDeparture(cyraZoJourneyInfo[] journeyList) {
        for (int p1 = 0; p1 < journeyList.length; p1++) {
            int legsa = journeyList[p1].getTrips().length;
            for (int p2 = p1 + 1; p2 < journeyList.length; p2++) {
                // Each p1 is compared with every later p2, with a swap whenever p2 departs
                // earlier, so p1 holds the earliest remaining departure after each outer pass.
                if (journeyList[p1].getTrips()[0].getDeparture().getTime() > journeyList[p2].getTrips()[0]
                        .getDeparture().getTime()) {
                    cyraZoJourneyInfo temp;
                    temp = journeyList[p1];
                    journeyList[p1] = journeyList[p2];
                    journeyList[p2] = temp;
                }
            }
        }
        return journeyList;
    }

    /**
     * Uses the same in-place exchange sort, ordered by the absolute gap between the journey's own
     * departure and arrival times, shortest first.
     */
    public cyraZoJourneyInfo[] sortByDuration(cyraZoJourneyInfo[] journeyList) {
        for (int p1 = 0; p1 < journeyList.length; p1++) {
            int legsa = journeyList[p1].getTrips().length;
            for (int p2 = p1 + 1; p2 < journeyList.length; p2++) {
                int legsb = journeyList[p2].getTrips().length;
                if (Math.abs(journeyList[p1].getDeparture().getTime() - journeyList[p1].getArrival().getTime()) >
                        Math.abs(journeyList[p2].getDeparture().getTime() - journeyList[p2].getArrival()
                                .getTime())) {
                    cyraZoJourneyInfo temp;
                    temp = journeyList[p1];
                    journeyList[p1] = journeyList[p2];
                    journeyList[p2] = temp;
                }
            }
        }
        return journeyList;
    }

    /**
     * Sorts in place by getMinPrice ascending, with equal prices ordered by the first trip's
     * departure time. A journey with no qualifying product gets a minimum of 0, so it sorts ahead
     * of all priced journeys.
     */
    public cyraZoJourneyInfo[] sortByPrice(cyraZoJourneyInfo[] journeyList) {
        for (int p1 = 0; p1 < journeyList.length; p1++) {
            for (int p2 = p1 + 1; p2 < journeyList.length; p2++) {
                // getMinPrice is recomputed for both journeys on every comparison and logs each
                // time, so each pair costs several full product scans.
                if (getMinPrice(journeyList[p1]) > getMinPrice(journeyList[p2])) {
                    cyraZoJourneyInfo temp;
                    temp = journeyList[p1];
                    journeyList[p1] = journeyList[p2];
                    journeyList[p2] = temp;
                } else if (getMinPrice(journeyList[p1]) == getMinPrice(journeyList[p2])) {
                    if (journeyList[p1].getTrips()[0].getDeparture().getTime() > journeyList[p2].getTrips()[0].getDeparture().getTime()) {
                        cyraZoJourneyInfo temp;
                        temp = journeyList[p1];
                        journeyList[p1] = journeyList[p2];
                        journeyList[p2] = temp;
                    }
                }
            }
        }
        return journeyList;
    }

    /**
     * Splits journeys into two buckets by airport id, then returns them joined with the requested
     * bucket first. With dir 0 it tests the first trip's origin; any other dir tests the last
     * trip's destination. If neither id argument is 2000026 or 2000032, it returns null rather
     * than an empty array.
     */
    public cyraZoJourneyInfo[] filterByAirport(int airportId, int airportId1, int dir, cyraZoJourneyInfo[] journeyList) {
        ArrayList<cyraZoJourneyInfo> journeys = new ArrayList<>();
        ArrayList<cyraZoJourneyInfo> journeysHub = new ArrayList<>();
        for (int p = 0; p < journeyList.length; p++) {
            if (dir == 0) {
                if (journeyList[p].getTrips()[0].getOrigin().getID() == 2000026)
                    journeys.add(journeyList[p]);
                if (journeyList[p].getTrips()[0].getOrigin().getID() == 2000032)
                    journeysHub.add(journeyList[p]);
            } else {
                int tripsCount = journeyList[p].getTrips().length;
                // For a journey with no trips, tripsCount - 1 is -1. The resulting exception is
                // caught and printed, and that journey is left out of both buckets.
                try{
                    if (journeyList[p].getTrips()[tripsCount - 1].getDestination().getID() == 2000026)
                        journeys.add(journeyList[p]);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
                try {
                    if (journeyList[p].getTrips()[tripsCount - 1].getDestination().getID() == 2000032)
                        journeysHub.add(journeyList[p]);
                } catch (Exception e) {
                   e.printStackTrace();
                }
            }

        }

        // 2000026 is checked before 2000032, so when the two arguments name both ids, the 2000026
        // bucket leads.
        if (airportId == 2000026 || airportId1 == 2000026) {
            journeys.addAll(journeysHub);
            return journeys.toArray(new cyraZoJourneyInfo[journeys.size()]);
        }

        if (airportId == 2000032 || airportId1 == 2000032) {
            journeysHub.addAll(journeys);
            return journeysHub.toArray(new cyraZoJourneyInfo[journeysHub.size()]);
        }

        return null;

    }

    /**
     * Builds the label from the absolute gap between the two times, so argument order does not
     * matter, and drops seconds. Whole days fold into hours: a gap of 1 day 2 hours 5 minutes
     * gives ld 1, lh 2 and lm 5, then lh becomes 26.
     */
    public String formatDuration(java.sql.Timestamp ptime, java.sql.Timestamp ptime1) {

        //	Calculate the duration between the 2 times of flights
        long diff = Math.abs(ptime1.getTime() - ptime.getTime());
        long lm = (diff / (60 * 1000)) % 60;
        long lh = (diff / (60 * 60 * 1000)) % 24;
        long ld = (diff / (24 * 60 * 60 * 1000));
        String minutes = AppHelpers.concatWithLong("", lm);
        String hours;


        if (ld > 0) {
            ld = ld * 24; // Multiple days by 24 i.e., multiple days by no.of hours
            lh = ld + lh; // Adding hours from days to lh
            hours = AppHelpers.concatWithLong("", lh); // set back the value into hours
        } else {
            hours = AppHelpers.concatWithLong("", lh); // no day set down the hours value to hours variable
        }

        // The strings are parsed back to numbers only for the zero tests below.
        int iminutes = Integer.parseInt(minutes);
        int ihours = Integer.parseInt(hours);

        String duration = "";
        if (ihours > 0)
            duration = AppHelpers.concatStrings(duration, hours);
        else
            duration = duration + hours;
        duration = AppHelpers.appendTwoStrings(new StringBuilder(), duration, "h ");

        // Zero minutes become the literal "0" before "m" is appended, so the minutes part is never
        // empty.
        if (iminutes > 0)
            minutes = AppHelpers.concatStrings("", minutes);
        else
            minutes = "0";
        duration = AppHelpers.appendTwoStrings(new StringBuilder(), duration, minutes);
        duration = duration + "m";
        return duration;
    }

    /**
     * Keeps journeys that have sellable products for each passenger type in the current search.
     * Adult availability is always required. Child and infant availability are required only when
     * SearchFlightActivity's counts for them are above zero.
     */
    public cyraZoJourneyInfo[] filterByPassengerType(cyraZoJourneyInfo[] journeys) {
        ArrayList<cyraZoJourneyInfo> filteredJourneys = new ArrayList<>();
        try {
            for (int i = 0; i < journeys.length; i++) {
                cyraZoJourneyInfo journey = journeys[i];

                int adultCount = SearchFlightActivity.adultCount;
                int childrenCount = SearchFlightActivity.childCount;
                int infantCount = SearchFlightActivity.infantCount;
                boolean allGood = hasAvailableFor(journey, cyraZoPassengerInfo.TYPES.ADULT);
                if (childrenCount > 0)
                    allGood = allGood && hasAvailableFor(journey, cyraZoPassengerInfo.TYPES.CHILD);
                if (infantCount > 0)
                    allGood = allGood && hasAvailableFor(journey, cyraZoPassengerInfo.TYPES.INFANT);

                if (allGood) {
                    filteredJourneys.add(journeys[i]);
                }
            }
        } catch (Exception e) {
            // Any exception during the checks discards all matches found so far and returns an
            // empty array.
            return new cyraZoJourneyInfo[0];
        }

        return filteredJourneys.toArray(new cyraZoJourneyInfo[filteredJourneys.size()]);

    }

    /**
     * Keeps journeys whose first trip departs strictly more than 7200000 ms (two hours) after the
     * given time, so a departure exactly two hours later is dropped.
     */
    public cyraZoJourneyInfo[] filterDepartureAfter(cyraZoJourneyInfo[] journeys, Timestamp time) {
        ArrayList<cyraZoJourneyInfo> journeysList = new ArrayList<>();

        for (int cnt = 0; cnt < journeys.length; cnt++) {
            if (journeys[cnt].getTrips()[0].getDeparture().getTime() - time.getTime() > 7200000L)
                journeysList.add(journeys[cnt]);
        }
        return journeysList.toArray(new cyraZoJourneyInfo[journeysList.size()]);
    }

    /**
     * Applies the same two-hour margin, measured from the current clock, but inclusively: a
     * departure exactly 7200000 ms from now is kept.
     */
    public cyraZoJourneyInfo[] filterFutureDepartures(cyraZoJourneyInfo[] journeys) {
        ArrayList<cyraZoJourneyInfo> journeysList = new ArrayList<>();

        try {
            for (int cnt = 0; cnt < journeys.length; cnt++) {
                if (journeys[cnt].getTrips()[0].getDeparture().getTime() - System.currentTimeMillis() >= 7200000L)
                    journeysList.add(journeys[cnt]);
            }
            journeys = journeysList.toArray(new cyraZoJourneyInfo[journeysList.size()]);
            return journeys;
        } catch (Exception e) {
            return journeys;
        }
    }

    /**
     * Returns the currency of the first product that is not sold out, scanning groups and then
     * products in order. If every product is sold out or there are none, it falls back to the
     * default currency string resource.
     */
    public String getCurrency(cyraZoJourneyInfo pjourney, Context pcontext) {
        for (int j = 0; j < pjourney.getProductGroups().length; j++) {

            for (int i = 0; i < (pjourney.getProductGroups()[j].getProducts().length); i++) {
                if (pjourney.getProductGroups()[j].getProducts()[i].isSoldOut())
                    continue;
                return pjourney.getProductGroups()[j].getProducts()[i].getPrice().getCurrency();
            }
        }
        return pcontext.getResources().getString(R.string.defaultcurrency);
    }

    /**
     * Maps each SKU filter to the promotion amount of a matching priced product, or to 0 when that
     * product has no promotion. The filter match ignores case. Groups are scanned in order and
     * later groups overwrite earlier keys, so the last group with a match decides each value.
     */
    public HashMap<String, Long> getPromoAmounts(cyraZoJourneyInfo pjourneyInfo, ArrayList<String> SkuFilters) {

        // The promoAmounts field is replaced on each call, so it holds the returned map until the
        // next call.
        promoAmounts = new HashMap<String, Long>();
        for (int j = 0; j < pjourneyInfo.getProductGroups().length; j++) {
            for (int ix = 0; ix < SkuFilters.size(); ix++) {

                for (int i = 0; i < (pjourneyInfo.getProductGroups()[j].getProducts().length); i++) {
                    if (pjourneyInfo.getProductGroups()[j].getProducts()[i].getSKU() != null) {
                        if (pjourneyInfo.getProductGroups()[j].getProducts()[i].getSKU().toLowerCase().contains(SkuFilters.get(ix).toLowerCase())) {

                            if (pjourneyInfo.getProductGroups()[j].getProducts()[i].getPrice() != null) {
                                // The "-SF" test is case-sensitive and picks the key: filter "ec"
                                // matching SKU "ec-SF" stores under "ec-SF", while a plain match
                                // stores under "ec".
                                if (pjourneyInfo.getProductGroups()[j].getProducts()[i].getSKU().contains("-SF")) {
                                    //promoactive
                                    if (pjourneyInfo.getProductGroups()[j].getProducts()[i].getPromotion() != null) {
                                        promoAmounts.put(AppHelpers.appendTwoStrings(new StringBuilder(),SkuFilters.get(ix), "-SF"), pjourneyInfo.getProductGroups()[j].getProducts()[i].getPromotion().getAmount());
                                        hasPromo = true;
                                        promoActive = true;
                                        promoTypeId = pjourneyInfo.getProductGroups()[j].getProducts()[i].getPromotion().getTypeId();
                                        // This break, like the others below, stops the product
                                        // scan of this group for the current filter, so only the
                                        // first matching priced product counts per group.
                                        break;
                                    }
                                    promoAmounts.put(AppHelpers.appendTwoStrings(new StringBuilder(),SkuFilters.get(ix),"-SF"), 0l);
                                    promoActive = false;
                                    break;
                                } else {

                                    if (pjourneyInfo.getProductGroups()[j].getProducts()[i].getPromotion() != null) {
                                        promoAmounts.put(SkuFilters.get(ix), pjourneyInfo.getProductGroups()[j].getProducts()[i].getPromotion().getAmount());
                                        hasPromo = true;
                                        promoActive = true;
                                        promoTypeId = pjourneyInfo.getProductGroups()[j].getProducts()[i].getPromotion().getTypeId();
                                        break;
                                    }

                                    promoAmounts.put(SkuFilters.get(ix), 0l);
                                    promoActive = false;
                                    break;
                                }
                            } else promoAmounts.put(SkuFilters.get(ix), 0l);
                        }
                    }
                }
            }
        }
        return promoAmounts;
    }

    /**
     * Keeps journeys whose first trip departs on the calendar day fromdate, given as yyyy-MM-dd,
     * in the origin's time zone. The zone comes from CommonHelper by origin id, unless the
     * origin's properties hold a value under Constants.TIMEZONEPROPERTYCODE, which then wins. A
     * journey whose lookup or formatting throws is skipped, and its stack trace is printed.
     */
    public cyraZoJourneyInfo[] filterByDate(cyraZoJourneyInfo[] journeyList, String fromdate) {
        ArrayList<cyraZoJourneyInfo> journeys = new ArrayList<>();
        for (int p = 0; p < journeyList.length; p++) {
            try {
                Timestamp port = journeyList[p].getTrips()[0].getDeparture();
                String timezone = CommonHelper.getInstance().getTimeZoneOffset(
                        journeyList[p].getTrips()[0].getOrigin().getID());
                if ((journeyList[p].getTrips()[0].getOrigin().getProperties() != null) &&
                        (journeyList[p].getTrips()[0].getOrigin().getProperties().get(Constants.TIMEZONEPROPERTYCODE) != null))
                    timezone = journeyList[p].getTrips()[0].getOrigin().getProperties().get(Constants.TIMEZONEPROPERTYCODE);

                String inPort = CommonHelper.getInstance().formatTimestampInZone(port,
                        new SimpleDateFormat("yyyy-MM-dd"), timezone);

                // On digit-only dates equalsIgnoreCase behaves like equals. A null fromdate keeps
                // no journeys.
                if (inPort != null && fromdate != null && inPort.equalsIgnoreCase(fromdate)) {
                    journeys.add(journeyList[p]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return journeys.toArray(new cyraZoJourneyInfo[journeys.size()]);
    }

    /**
     * Looks up a journey by tag and id. In offline mode it ignores id and returns JourneyManager's
     * journey for the tag. In a multi-city search it reads journeysByTag under the tag parsed as
     * an integer, so a non-numeric tag throws NumberFormatException; a single search reads
     * journeyList instead. It returns null when nothing matches.
     */
    public cyraZoJourneyInfo findJourney(String tag, int id) {

        if (DataService.getInstance().offlineMode)
            return JourneyManager.getInstance().getJourneyByTag(tag);

        cyraZoJourneyInfo[] journeys;
        if (SearchFlightActivity.isMultiCity) {
            journeys = DataService.getInstance().journeysByTag.get(Integer.parseInt(tag));
        } else {
            journeys = DataService.getInstance().journeyList;
        }

        if (journeys != null) {
            for (int i = 0; i < journeys.length; i++) {
                if (journeys[i].getTag().equalsIgnoreCase(tag)) {
                    // IDs are compared by absolute value, so an id of -7 matches a journey with ID
                    // 7.
                    if (Math.abs(journeys[i].getID()) == Math.abs(id)) {
                        return journeys[i];
                    }
                }
            }
        }
        return null;
    }


    /**
     * Works like findJourney but returns a new journey built from the trips of the first product
     * in a product group. The new journey carries the found journey's origin and destination, null
     * stops, -1 and a null time. It returns null when no journey matches.
     */
    public cyraZoJourneyInfo findJourneyGroups(String tag, int id) {

        cyraZoJourneyInfo journeyOfGroup = null;

        if (DataService.getInstance().offlineMode) {
            cyraZoJourneyInfo offlineJourney = JourneyManager.getInstance().getJourneyByTag(tag);

            if (offlineJourney != null && offlineJourney.getProductGroups() != null) {
                for (int p = 0; p < offlineJourney.getProductGroups().length; p++) {
                    // The array is sized from the trip map so that toArray fills it in place. An
                    // empty map skips the group and leaves the previous group's result untouched.
                    cyraZoTripInfo[] tripInfoArr = new cyraZoTripInfo[offlineJourney.getProductGroups()[p].getProducts()[0].getTrips().size()];
                    if (tripInfoArr.length != 0) {
                        tripInfoArr = offlineJourney.getProductGroups()[p].getProducts()[0].getTrips().values()
                                .toArray(tripInfoArr);
                        journeyOfGroup = new cyraZoJourneyInfo(offlineJourney.getOrigin(), offlineJourney.getDestination(), tripInfoArr, (cyraZoLocationInfo[]) null, -1, (Timestamp) null);
                    }
                }
            }

            return journeyOfGroup;
        }

        cyraZoJourneyInfo[] journeys;
        if (SearchFlightActivity.isMultiCity) {
            journeys = DataService.getInstance().journeysByTag.get(Integer.parseInt(tag));
        } else {
            journeys = DataService.getInstance().journeyList;
        }

        if (journeys != null) {
            for (int i = 0; i < journeys.length; i++) {
                if (journeys[i].getTag().equalsIgnoreCase(tag)) {
                    if (Math.abs(journeys[i].getID()) == Math.abs(id)) {

                        // Every group with trips overwrites journeyOfGroup, so the result comes
                        // from the last such group.
                        for (int p = 0; p < journeys[i].getProductGroups().length; p++) {
                            cyraZoTripInfo[] tripInfoArr = new cyraZoTripInfo[journeys[i].getProductGroups()[p].getProducts()[0].getTrips().size()];
                            if (tripInfoArr.length != 0) {
                                tripInfoArr = journeys[i].getProductGroups()[p].getProducts()[0].getTrips().values()
                                        .toArray(tripInfoArr);
                                journeyOfGroup = new cyraZoJourneyInfo(journeys[i].getOrigin(),
                                        journeys[i].getDestination(), tripInfoArr, (cyraZoLocationInfo[]) null,
                                        -1, (Timestamp) null);
                            }
                        }
                        return journeyOfGroup;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Keeps journeys in which at least one product of any group has a non-null service level. An
     * exception stops the scan and returns only the journeys collected before it.
     */
    public cyraZoJourneyInfo[] filterWithServiceLevel(cyraZoJourneyInfo[] journeys) {
        ArrayList<cyraZoJourneyInfo> journeysWithServiceLevel = new ArrayList<>();


        try {

            for (int cnt = 0; cnt < journeys.length; cnt++) {
                boolean hasServiceLevel = false;
                int productGroupsize = journeys[cnt].getProductGroups().length;
                for (int i = 0; i < productGroupsize; i++) {
                    for (int p = 0; p < journeys[cnt].getProductGroups()[i].getProducts().length; p++) {
                        if (journeys[cnt].getProductGroups()[i].getProducts()[p].getServiceLevel() != null) {
                            hasServiceLevel = true;
                            // This break leaves only the product loop; the remaining groups are
                            // still scanned, which changes nothing once the flag is set.
                            break;
                        }
                    }
                }
                if (hasServiceLevel == true)
                    journeysWithServiceLevel.add(journeys[cnt]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        cyraZoJourneyInfo[] pjourneysWithServiceLevel = journeysWithServiceLevel.toArray(new cyraZoJourneyInfo[journeysWithServiceLevel.size()]);

        return pjourneysWithServiceLevel;


    }

    /**
     * Matches tags ignoring case. A null input array gives an empty array, and journeys without a
     * tag are skipped.
     */
    public cyraZoJourneyInfo[] filterByTag(cyraZoJourneyInfo[] journeys, String tag) {
        try {
            ArrayList<cyraZoJourneyInfo> journeysByTag = new ArrayList<>();
            if (journeys != null) {
                for (int cnt = 0; cnt < journeys.length; cnt++) {

                    if (journeys[cnt].getTag() != null && journeys[cnt].getTag().equalsIgnoreCase(tag))
                        journeysByTag.add(journeys[cnt]);

                }
            }
            return journeysByTag.toArray(new cyraZoJourneyInfo[journeysByTag.size()]);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return journeys;
    }

    /**
     * Returns the lowest price among products whose SKU contains any skuFilters entry, ignoring
     * case, and that are available, not sold out and priced at a non-zero amount. It returns 0
     * when no product qualifies. A product matching several filters is added once per filter,
     * which does not change the minimum.
     */
    public long getMinPrice(cyraZoJourneyInfo pjourney) {

        ArrayList<Long> pricesList = new ArrayList<Long>();
        for (int j = 0; j < pjourney.getProductGroups().length; j++) {
            for (int i = 0; i < (pjourney.getProductGroups()[j].getProducts().length); i++) {
                for (int p = 0; p < skuFilters.size(); p++) {
                    boolean isIndex = pjourney.getProductGroups()[j].getProducts()[i].getSKU().toLowerCase().contains(skuFilters.get(p)
                            .toLowerCase()) && pjourney.getProductGroups()[j].getProducts()[i].isAvailable()
                            && pjourney.getProductGroups()[j].getProducts()[i].isSoldOut() == false
                            && pjourney.getProductGroups()[j].getProducts()[i].getPrice() != null
                            && pjourney.getProductGroups()[j].getProducts()[i].getPrice().getAmount() != 0;


                    if (isIndex) {
                        // With fees, the first fee is added and any promotion subtracted: a price
                        // of 100, first fee 20 and promotion 30 gives 90. Without fees the bare
                        // price is used, and any promotion is ignored.
                        if (pjourney.getProductGroups()[j].getProducts()[i].getFees().length > 0 && pjourney.getProductGroups()[j].getProducts()[i].getPromotion() == null) {
                            long price = (pjourney.getProductGroups()[j].getProducts()[i].getPrice().getAmount() +
                                    pjourney.getProductGroups()[j].getProducts()[i].getFees()[0].getAmount());

                            pricesList.add(new Long(price));
                        } else if (pjourney.getProductGroups()[j].getProducts()[i].getFees().length > 0 && pjourney.getProductGroups()[j].getProducts()[i].getPromotion() != null) {
                            long price = (pjourney.getProductGroups()[j].getProducts()[i].getPrice().getAmount() + pjourney.getProductGroups()[j].getProducts()[i].getFees()[0].getAmount()) -
                                    pjourney.getProductGroups()[j].getProducts()[i].getPromotion().getAmount();
                            pricesList.add(new Long(price));

                        } else if (true) {
                            long price = (pjourney.getProductGroups()[j].getProducts()[i].getPrice().getAmount());
                            pricesList.add(new Long(price));


                        }
                    }


                }
            }
        }

        // Both branches log through AppLogger.e on every lookup.
        if (pricesList.size() > 0) {
            AppLogger.e("printing price", "" + Collections.min(pricesList));
            return Collections.min(pricesList);

        } else {
            AppLogger.e("price is sending 0", "********");
        }
        return 0;

    }

    /**
     * Orders BookingParams objects by productId, ascending. It is a raw Comparator, so any other
     * type throws ClassCastException at the cast.
     */
    public static class SortKeyComparator implements java.util.Comparator {
        @Override
        public int compare(Object a, Object b) {
            int val1 = ((BookingParams) a).productId;
            int val2 = ((BookingParams) b).productId;

            return (val1 == val2 ? 0 : (val1 < val2 ? -1 : 1));
        }

    }

    /**
     * Maps each SKU filter to a payable total for the first matching priced product in each group.
     * With a fee and a promotion the total is price plus first fee minus promotion; with a fee
     * only it is price plus first fee; otherwise it is the bare price, so a promotion without fees
     * is ignored. A matching product without a price stores 0, and the scan goes on. Later groups
     * overwrite earlier keys.
     */
    public HashMap<String, Long> getFeeTotals(cyraZoJourneyInfo pjourneyInfo, ArrayList<String> SkuFilters) {
        feeTotals = new HashMap<String, Long>();

        for (int j = 0; j < pjourneyInfo.getProductGroups().length; j++) {

            for (int ix = 0; ix < SkuFilters.size(); ix++) {

                for (int i = 0; i < (pjourneyInfo.getProductGroups()[j].getProducts().length); i++) {
                    if (pjourneyInfo.getProductGroups()[j].getProducts()[i].getSKU() != null) {
                        if (pjourneyInfo.getProductGroups()[j].getProducts()[i].getSKU().toLowerCase()
                                .contains(SkuFilters.get(ix).toLowerCase())) {
                            if (pjourneyInfo.getProductGroups()[j].getProducts()[i].getPrice() != null) {
                                // As in getPromoAmounts, a case-sensitive "-SF" in the SKU appends
                                // "-SF" to the key.
                                if (pjourneyInfo.getProductGroups()[j].getProducts()[i].getSKU().contains("-SF")) {
                                    if (pjourneyInfo.getProductGroups()[j].getProducts()[i].getFees().length > 0 && pjourneyInfo.getProductGroups()[j].getProducts()[i].getPromotion() != null) {
                                        // A price of 100, first fee 20 and promotion 30 stores 90
                                        // under the filter with "-SF" appended.
                                        feeTotals.put(AppHelpers.appendTwoStrings(new StringBuilder(),SkuFilters.get(ix), "-SF"), pjourneyInfo.getProductGroups()[j].getProducts()[i].getFees()[0].getAmount() +
                                                pjourneyInfo.getProductGroups()[j].getProducts()[i].getPrice().getAmount() -
                                                pjourneyInfo.getProductGroups()[j].getProducts()[i].getPromotion().getAmount());

                                        break;
                                    }
                                    if (pjourneyInfo.getProductGroups()[j].getProducts()[i].getPromotion() == null && pjourneyInfo.getProductGroups()[j].getProducts()[i].getFees().length > 0) {
                                        feeTotals.put(AppHelpers.appendTwoStrings(new StringBuilder(),SkuFilters.get(ix), "-SF"), pjourneyInfo.getProductGroups()[j].getProducts()[i].getFees()[0].getAmount() +
                                                pjourneyInfo.getProductGroups()[j].getProducts()[i].getPrice().getAmount());

                                        break;
                                    } else {

                                        feeTotals.put(AppHelpers.appendTwoStrings(new StringBuilder(),SkuFilters.get(ix),"-SF"), pjourneyInfo.getProductGroups()[j].getProducts()[i].getPrice().getAmount());

                                        break;
                                    }
                                } else {


                                    if (pjourneyInfo.getProductGroups()[j].getProducts()[i].getFees().length > 0 && pjourneyInfo.getProductGroups()[j].getProducts()[i].getPromotion() != null) {
                                        feeTotals.put(SkuFilters.get(ix), pjourneyInfo.getProductGroups()[j].getProducts()[i].getFees()[0].getAmount()
                                                + pjourneyInfo.getProductGroups()[j].getProducts()[i].getPrice().getAmount() -
                                                pjourneyInfo.getProductGroups()[j].getProducts()[i].getPromotion().getAmount());

                                        break;
                                    }
                                    if (pjourneyInfo.getProductGroups()[j].getProducts()[i].getPromotion() == null && pjourneyInfo.getProductGroups()[j].getProducts()[i].getFees().length > 0) {
                                        feeTotals.put(SkuFilters.get(ix), pjourneyInfo.getProductGroups()[j].getProducts()[i].getFees()[0].getAmount()
                                                + pjourneyInfo.getProductGroups()[j].getProducts()[i].getPrice().getAmount());

                                        break;
                                    } else {

                                        feeTotals.put(SkuFilters.get(ix), pjourneyInfo.getProductGroups()[j].getProducts()[i].getPrice().getAmount());

                                        break;
                                    }

                                }

                            } else feeTotals.put(SkuFilters.get(ix), 0l);
                        }
                    }
                }

            }
        }
        return feeTotals;

    }

    /**
     * Maps a filter to Boolean.FALSE when a matching product is neither sold out nor unavailable,
     * and to Boolean.TRUE for a sold-out or unavailable match. Filters with no matching SKU get no
     * entry, so a lookup for them returns null.
     */
    public HashMap<String, Boolean> getAvailability(cyraZoJourneyInfo pjourneyInfo, ArrayList<String> SkuFilters) {
        availabilityMap = new HashMap<String, Boolean>();

        for (int ix = 0; ix < SkuFilters.size(); ix++) {
            for (int j = 0; j < pjourneyInfo.getProductGroups().length; j++) {


                for (int i = 0; i < (pjourneyInfo.getProductGroups()[j].getProducts().length); i++) {
                    if (pjourneyInfo.getProductGroups()[j].getProducts()[i].getSKU() != null) {
                        if (pjourneyInfo.getProductGroups()[j].getProducts()[i].getSKU().toLowerCase()
                                .contains(SkuFilters.get(ix).toLowerCase())) {
                            if (pjourneyInfo.getProductGroups()[j].getProducts()[i].isSoldOut() == false && pjourneyInfo.getProductGroups()[j].getProducts()[i].isAvailable()) {
                                // The break ends only this group's scan, so a later group whose
                                // first match is unavailable can turn FALSE back into TRUE.
                                availabilityMap.put(SkuFilters.get(ix), Boolean.FALSE);
                                break;
                            } else availabilityMap.put(SkuFilters.get(ix), Boolean.TRUE);
                        }
                    }
                }

            }
        }
        return availabilityMap;

    }

    /**
     * Turns the argument into the tag string for findJourney and pairs it with DataService's
     * onwardJourneyId. It returns that journey's origin country id, or 0 when no journey is found.
     */
    public int getCountryId(int countryId) {
        cyraZoJourneyInfo journey = findJourney(countryId + "", DataService.getInstance().onwardJourneyId);
        if (journey != null)
            return journey.getOrigin().getCountryID();
        else return 0;
    }

    /**
     * Compares the numbers of the last carrier on each trip. Equal numbers give "Stopover Time ",
     * with its trailing space; anything else, including an exception from missing carriers, keeps
     * "Transit time".
     */
    public String getLayoverLabel(cyraZoTripInfo trip, cyraZoTripInfo prevTrip) {
        String label = "Transit time";
        try {
            if (trip.getTransportation().getCarriers()[trip.getTransportation().getCarriers().length - 1].getNumber()
                    .intValue() == prevTrip.getTransportation().getCarriers()[prevTrip.getTransportation().getCarriers().length - 1]
                    .getNumber().intValue()) {
                label = "Stopover Time ";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return label;

    }

    /**
     * Returns true only when the journey starts and ends in different countries and some trip's
     * vehicle type equals vehicleType, ignoring case. Countries are judged by the first trip's
     * origin and the last trip's destination. A null journey and any exception both give false.
     */
    public boolean hasVehicleType(cyraZoJourneyInfo pjourney, String vehicleType) {
        try {
            boolean isOutBound;

            if (pjourney != null) {

                if (pjourney.getTrips().length > 1) {
                    // A true isOutBound means both ends share a country, and the vehicle scan
                    // below runs only when it is false.
                    isOutBound = (pjourney.getTrips()[0].getOrigin().getCountryID() == pjourney.getTrips()[pjourney.getTrips().length - 1].getDestination().getCountryID());
                } else {
                    isOutBound = (pjourney.getTrips()[0].getOrigin().getCountryID() == pjourney.getTrips()[0].getDestination().getCountryID());
                }
            } else {
                isOutBound = true;
            }

            if (!isOutBound == true) {
                for (cyraZoTripInfo tlist : pjourney.getTrips()) {
                    if (tlist.getTransportation().getVehicle().getType() != null) {
                        if (tlist.getTransportation().getVehicle().getType().equalsIgnoreCase(vehicleType))
                            return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks both codes against "KUL" and "SZB", ignoring case; a null code throws
     * NullPointerException.
     */
    public boolean isHubAirport(String originCode, String destCode) {
        return originCode.toString().equalsIgnoreCase("KUL") || originCode.equalsIgnoreCase("SZB") || destCode.equalsIgnoreCase("KUL") || destCode.equalsIgnoreCase("SZB");
    }

    /**
     * Returns true at the first product that is available, not sold out and whose first passenger
     * has the given type; later passengers of a product are not checked. Any exception, such as
     * from a product with no passengers, yields false.
     */
    public final boolean hasAvailableFor(cyraZoJourneyInfo i, cyraZoPassengerInfo.TYPES type) {
        try {
            for (int pgi = 0; pgi < i.getProductGroups().length; pgi++) {
                for (int pi = 0; pi < i.getProductGroups()[pgi].getProducts().length; pi++) {
                    if (!i.getProductGroups()[pgi].getProducts()[pi].isSoldOut()
                            && i.getProductGroups()[pgi].getProducts()[pi].isAvailable()
                            && i.getProductGroups()[pgi].getProducts()[pi].getPassengers()[0].getType() == type) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    public boolean isSameDay(Calendar cmp, Timestamp time, TimeZone tz) {
        // cmp is formatted in its own time zone and time in tz, both as yyyyMMdd, so one instant
        // can fall on different days when the zones differ.
        SimpleDateFormat status = new SimpleDateFormat("yyyyMMdd");
        status.setTimeZone(cmp.getTimeZone());
        String dateString = status.format(cmp.getTime());

        status.setTimeZone(tz);


        String cmpString = status.format(new Date(time.getTime()));

        return dateString.equals(cmpString);

    }

    /**
     * Replaces the three lists and adds one map per journey from getFeeTotals, getPromoAmounts and
     * getAvailability, so index n of each list belongs to outboundFlights[n]. Those calls also
     * overwrite the single-journey map fields and the promo flags, which end at the last journey's
     * values.
     */
    public void buildPriceMaps(cyraZoJourneyInfo[] outboundFlights, ArrayList<String> SkuFilters) {
        feeTotalsList = new ArrayList<HashMap<String, Long>>();
        promoAmountsList = new ArrayList<HashMap<String, Long>>();
        soldOutFlagsList = new ArrayList<HashMap<String, Boolean>>();


        for (int cnt = 0; cnt < outboundFlights.length; cnt++) {

            HashMap<String, Long> feeMap = getFeeTotals(outboundFlights[cnt], SkuFilters);
            feeTotalsList.add(feeMap);

            HashMap<String, Long> pMap = getPromoAmounts(outboundFlights[cnt], SkuFilters);
            promoAmountsList.add(pMap);

            HashMap<String, Boolean> sMap = getAvailability(outboundFlights[cnt], SkuFilters);
            soldOutFlagsList.add(sMap);
        }
    }

    /**
     * Parses the string with the given Joda pattern in an English locale. A string that does not
     * fit the pattern makes parseDateTime throw IllegalArgumentException.
     */
    public void buildDateList(String yyyyMMdd, String dateFormat) {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(dateFormat).
                withLocale(Locale.ENGLISH);
        DateTime dateTime = formatter.parseDateTime(yyyyMMdd);
        dates = new ArrayList<DateTime>();
        for (int cnt = 0; cnt < 1; cnt++) {
            // For a parsed day D, the list ends up as D-1, D, D+1 and D+2, in that order.
            dates.add(dateTime.minusDays(1));
        }
        dates.add(dateTime);
        for (int cnt = 1; cnt <= 2; cnt++) {
            dates.add(dateTime.plusDays(cnt));

        }
    }

    /**
     * Maps codes to filterByAirport arguments after trimming, ignoring case. An origin of "KUL" or
     * "SZB" tests first-trip origins against 2000026 or 2000032 with dir 0. Otherwise a
     * destination of "KUL" or "SZB" tests last-trip destinations with dir 1. Origin checks run
     * first, and the method returns null when neither code matches.
     */
    public cyraZoJourneyInfo[] filterByHub(String oCode, String dCode, cyraZoJourneyInfo[] journeyList) {

        if (oCode.trim().equalsIgnoreCase("KUL"))
            return JourneyFilter.getInstance().filterByAirport(2000026, -1, 0, journeyList);
        else if (oCode.trim().equalsIgnoreCase("SZB"))
            return JourneyFilter.getInstance().filterByAirport(2000032, -1, 0, journeyList);
        else if (dCode.trim().equalsIgnoreCase("KUL"))
            return JourneyFilter.getInstance().filterByAirport(-1, 2000026, 1, journeyList);
        else if (dCode.trim().equalsIgnoreCase("SZB"))
            return JourneyFilter.getInstance().filterByAirport(-1, 2000032, 1, journeyList);
        return null;

    }

}
