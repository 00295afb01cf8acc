/*
 * Orders itinerary records by the departure timestamp of the first journey in each, comparing the
 * left record's departure against the right's so that a sort puts earlier departures first.
 * ItineraryManager uses it to order active journeys. A left record with no usable first departure
 * ends in a NullPointerException.
 */
package app.booking.list;

import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;

import java.sql.Timestamp;
import java.util.Comparator;

/**
 * Itinerary comparator on the departure time of the first journey,
 * earliest departure first.
 */
public final class DescendingDepartureComparator implements Comparator {
    /**
     * Takes raw Object parameters, so anything other than an itinerary record fails at the cast.
     */
    @Override
    public int compare(Object o1, Object o2) {

        cyraZoItinerarieInfo leftRecord = (cyraZoItinerarieInfo)o1;
        cyraZoItinerarieInfo rightRecord = (cyraZoItinerarieInfo)o2;

        cyraZoJourneyInfo[] leftJourneys;
        cyraZoJourneyInfo leftJourney;
        Timestamp leftDeparture;
        Integer result;
        // Every step from the left record to its departure must be non-null; an empty journeys
        // array throws ArrayIndexOutOfBoundsException when index 0 is read.
        if (leftRecord != null && (leftJourneys = leftRecord.getJourneys()) != null && (leftJourney = leftJourneys[0]) != null
                && (leftDeparture = leftJourney.getDeparture()) != null) {
            cyraZoJourneyInfo[] rightJourneys;
            cyraZoJourneyInfo rightJourney;
            Timestamp rightDeparture;
            // A missing right record or journey leaves the right departure null instead of
            // stopping here.
            if (rightRecord != null && (rightJourneys = rightRecord.getJourneys()) != null && (rightJourney = rightJourneys[0]) != null) {
                rightDeparture = rightJourney.getDeparture();
            } else {
                rightDeparture = null;
            }
            // Natural order: with left at 08:00 and right at 10:00 the result is negative, so the
            // left record comes first.
            result = leftDeparture.compareTo(rightDeparture);
        } else {
            result = null;
        }
        // A null result exists only when the left departure was unavailable, and it is reported as
        // an exception.
        if (result == null) {
            throw new NullPointerException();
        }
        return result;
    }
}
