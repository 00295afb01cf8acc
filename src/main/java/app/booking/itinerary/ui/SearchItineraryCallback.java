/*
 * Applies a chosen sort option to the flight search results and rebuilds the list. The option
 * index picks a sort over the current adapter's journey array, which becomes the screen's
 * journeys. When the origin and destination codes shown in the binding pass the hub test, those
 * journeys are also filtered by hub. Price maps are then built for the journeys and fare classes,
 * a new list adapter replaces the screen's adapter, and UI-thread runnables update the screen
 * depending on whether the new list is empty.
 */
package app.booking.itinerary.ui;

import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.valrelor.od.app.activity.changeItinerary.SearchItineraryResultActivity;

import app.databinding.FlightSearchBaseBinding;
import app.cart.JourneyFilter;
import app.ui.adapter.JourneyListAdapter;
import app.callback.PositionCallback;

public final class SearchItineraryCallback implements PositionCallback {
    public final SearchItineraryResultActivity activity;

    public SearchItineraryCallback(SearchItineraryResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void setPosition(int position) {
        this.activity.sortOption = position;
        JourneyFilter journeyFilter;
        // 0 sorts by departure, 1 by duration and 2 by price; any other value leaves
        // activity.journeys as it was, though the option is still stored and the list still
        // rebuilt.
        if (position != 0) {
            if (position == 1) {
                journeyFilter = JourneyFilter.getInstance();
                cyraZoJourneyInfo[] journeyArr = this.activity.getSearchResultadapter().journeys;
                journeyFilter.sortByDuration(journeyArr);
                // The sort's return value is not used; the screen keeps the same array that the
                // old adapter holds.
                this.activity.journeys = journeyArr;
            } else if (position == 2) {
                journeyFilter = JourneyFilter.getInstance();
                cyraZoJourneyInfo[] journeyArr2 = this.activity.getSearchResultadapter().journeys;
                journeyFilter.sortByPrice(journeyArr2);
                this.activity.journeys = journeyArr2;
            }
        } else {
            journeyFilter = JourneyFilter.getInstance();
            cyraZoJourneyInfo[] journeyArr3 = this.activity.getSearchResultadapter().journeys;
            journeyFilter.sortByDeparture(journeyArr3);
            this.activity.journeys = journeyArr3;
        }
        journeyFilter = JourneyFilter.getInstance();
        FlightSearchBaseBinding flightSearchBaseBinding = this.activity.binding;
        // An unset binding throws the uninitialised-property exception named "binding"; the throw
        // null after it is never reached.
        if (flightSearchBaseBinding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        String originCode = flightSearchBaseBinding.txtorigincode.getText().toString();
        FlightSearchBaseBinding flightSearchBaseBinding2 = this.activity.binding;
        if (flightSearchBaseBinding2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        if (journeyFilter.isHubAirport(originCode, flightSearchBaseBinding2.txtdestcode.getText().toString())) {
            journeyFilter = JourneyFilter.getInstance();
            FlightSearchBaseBinding flightSearchBaseBinding3 = this.activity.binding;
            if (flightSearchBaseBinding3 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            String hubOriginCode = flightSearchBaseBinding3.txtorigincode.getText().toString();
            FlightSearchBaseBinding flightSearchBaseBinding4 = this.activity.binding;
            if (flightSearchBaseBinding4 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Filtering takes the already sorted journeys and its result replaces them, so it has
            // to run after the sort.
            this.activity.journeys = journeyFilter.filterByHub(hubOriginCode, flightSearchBaseBinding4.txtdestcode.getText().toString(), this.activity.journeys);
        }
        journeyFilter = JourneyFilter.getInstance();
        journeyFilter.buildPriceMaps(this.activity.journeys, this.activity.fareClasses);
        // The new adapter is stored on the screen and the length of its journeys picks the branch.
        // For example, zero journeys posts the not-found message and runnable 0, while three
        // journeys posts runnable 1.
        if ((this.activity.searchResultadapter = new JourneyListAdapter(this.activity, this.activity, true, false, this.activity.journeys, this.activity.fareClasses, JourneyFilter.getInstance(), this.activity.responseListener, false)).journeys.length == 0) {
            this.activity.runOnUiThread(new NotFoundMessageUpdater(this.activity, this.activity.filterJourneysAndCheckEmpty()));
            this.activity.runOnUiThread(new SearchResultRunnable(0, this.activity));
        } else {
            this.activity.runOnUiThread(new SearchResultRunnable(1, this.activity));
        }
        // Runnable 2 is posted after either branch.
        this.activity.runOnUiThread(new SearchResultRunnable(2, this.activity));
    }
}
