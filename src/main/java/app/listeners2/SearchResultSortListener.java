/*
 * Sort-choice callback for the search result screen. Position 0 sorts by price, 1 by departure and
 * 2 by duration, each using JourneyFilter on the adapter's journey array. The choice is stored in
 * the static sortOption and in the activity's currentSortPosition before the activity refreshes.
 */
package app.listeners2;

import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.valrelor.od.app.activity.SearchResultActivity;

import app.callback.PositionCallback;
import app.cart.JourneyFilter;

public class SearchResultSortListener implements PositionCallback {

    public final SearchResultActivity activity;

    public SearchResultSortListener(final SearchResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void setPosition(final int position)
    {
        SearchResultActivity.sortOption = position;
        cyraZoJourneyInfo[] journeys;
        // the adapter's array is sorted in place and then kept as the activity's journeys
        switch(position)
        {
            case 0 :
                journeys = activity.resultsAdapter.journeys;
                JourneyFilter.getInstance().sortByPrice(journeys);
                activity.journeys = journeys;
                break;
            case 1:
                journeys = activity.resultsAdapter.journeys;
                JourneyFilter.getInstance().sortByDeparture(journeys);
                activity.journeys = journeys;
                break;
            case 2:
                journeys = activity.resultsAdapter.journeys;
                JourneyFilter.getInstance().sortByDuration(journeys);
                activity.journeys = journeys;
                break;
        }
        // A position other than 0, 1 or 2 sorts nothing, but it is still recorded and still
        // triggers updateResults.
        activity.currentSortPosition = position;
        activity.updateResults();
    }
}
