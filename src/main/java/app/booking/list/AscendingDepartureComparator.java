/*
 * Orders itinerary records by the departure timestamp of the first journey in each, comparing the
 * right record's departure against the left's so that a sort puts later departures ahead.
 * ItineraryManager uses it to order past journeys. A right record with no usable first departure
 * ends in a NullPointerException instead of a result.
 */
package app.booking.list;

import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;

import java.sql.Timestamp;
import java.util.Comparator;

/**
 * Itinerary comparator on the departure time of the first journey,
 * latest departure first.
 */
public final class AscendingDepartureComparator implements Comparator {
    /**
     * Uses raw Object parameters, so a non-itinerary argument fails at the cast with a
     * ClassCastException.
     */
    @Override
    public int compare(Object o1, Object o2) {

        cyraZoItinerarieInfo leftRecord = (cyraZoItinerarieInfo)o1;
        cyraZoItinerarieInfo rightRecord = (cyraZoItinerarieInfo)o2;

        cyraZoJourneyInfo[] rightJourneys;
        cyraZoJourneyInfo rightJourney;
        Timestamp rightDeparture;
        Integer result;
        // The right side must be fully present, from the record through to the departure; a null
        // anywhere makes the result null, and an empty journeys array throws
        // ArrayIndexOutOfBoundsException at index 0.
        if (rightRecord != null && (rightJourneys = rightRecord.getJourneys()) != null && (rightJourney = rightJourneys[0]) != null
                && (rightDeparture = rightJourney.getDeparture()) != null) {
            cyraZoJourneyInfo[] leftJourneys;
            cyraZoJourneyInfo leftJourney;
            Timestamp leftDeparture;
            // Unlike the right side, a missing left record or journey gives a null departure
            // rather than a thrown exception at this point.
            if (leftRecord != null && (leftJourneys = leftRecord.getJourneys()) != null && (leftJourney = leftJourneys[0]) != null) {
                leftDeparture = leftJourney.getDeparture();
            } else {
                leftDeparture = null;
            }
            // The operands are reversed. With right at 10:00 and left at 08:00 the result is
            // positive, so the left (earlier) record sorts after the right one.
            result = rightDeparture.compareTo(leftDeparture);
        } else {
            result = null;
        }
        // Turns the missing-right-departure case into an exception rather than a return value.
        if (result == null) {
            throw new NullPointerException();
        }
        return result;
    }
}
