/*
 * Sort callback for multi-city results. The chosen position is stored in the activity's static
 * sortOption, and positions 0, 1 and 2 sort the adapter's journey array by duration, price or
 * departure. Any other position leaves the order alone but is still recorded before the results
 * refresh.
 */
package app.listeners2;

import app.callback.PositionCallback;
import app.cart.JourneyFilter;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.valrelor.od.app.activity.MultiCitySearchResultActivity;

public class MultiCityResultListener implements PositionCallback {
    public final MultiCitySearchResultActivity activity;
    public MultiCityResultListener(MultiCitySearchResultActivity activity){ this.activity = activity; }
    @Override public void setPosition(int position){
        MultiCitySearchResultActivity.sortOption = position;
        cyraZoJourneyInfo[] journeys;
        // the filter sorts the adapter's array in place
        switch (position){
            // activity.journeys ends up referencing the same array as the adapter, so both see the
            // new order.
            case 0: journeys = activity.resultsAdapter.journeys; JourneyFilter.getInstance().sortByDuration(journeys); activity.journeys = journeys; break;
            case 1: journeys = activity.resultsAdapter.journeys; JourneyFilter.getInstance().sortByPrice(journeys); activity.journeys = journeys; break;
            case 2: journeys = activity.resultsAdapter.journeys; JourneyFilter.getInstance().sortByDeparture(journeys); activity.journeys = journeys; break;
        }
        activity.currentSortPosition = position; activity.refreshResults();
    }
}
