/*
 * Applies a sort option for the return flight results: the position is saved in the activity's
 * static sortOption, the adapter's journey array is sorted by price, departure or duration, and
 * the results are refreshed.
 */
package app.listeners2;

import app.callback.PositionCallback;
import app.cart.JourneyFilter;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.valrelor.od.app.activity.ReturnFlightActvity;

public class ReturnFlightPageListener implements PositionCallback {
    public final ReturnFlightActvity activity;

    public ReturnFlightPageListener(ReturnFlightActvity activity) {
        this.activity = activity;
    }

    @Override
    public void setPosition(int pos) {
        // Saved before sorting, even for a position with no matching case.
        ReturnFlightActvity.sortOption = pos;

        // The filter sorts the array in place; the activity then shows that same array
        switch(pos) {
            case 0: {
                JourneyFilter filter = JourneyFilter.getInstance();
                cyraZoJourneyInfo[] journeys = this.activity.resultsAdapter.journeys;
                filter.sortByPrice(journeys);
                // The activity now holds the adapter's own array object, already in the new order.
                activity.journeys = journeys;
                break;
            }
            case 1: {
                JourneyFilter filter = JourneyFilter.getInstance();
                cyraZoJourneyInfo[] journeys = this.activity.resultsAdapter.journeys;
                filter.sortByDeparture(journeys);
                activity.journeys = journeys;
                break;
            }
            case 2: {
                JourneyFilter filter = JourneyFilter.getInstance();
                cyraZoJourneyInfo[] journeys = this.activity.resultsAdapter.journeys;
                filter.sortByDuration(journeys);
                activity.journeys = journeys;
                break;
            }
        }

        // Runs for every position; one outside 0 to 2, such as 3, refreshes the list in its
        // current order.
        this.activity.refreshResults();
    }
}
