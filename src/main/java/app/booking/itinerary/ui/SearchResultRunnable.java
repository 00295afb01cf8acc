package app.booking.itinerary.ui;

import android.view.View;

import com.valrelor.od.app.activity.changeItinerary.SearchItineraryResultActivity;

/**
 * Shows the change-itinerary search result on the UI thread: state 0 the no-flight view, state 1
 * the result list, state 2 puts the new adapter on the list.
 */
public class SearchResultRunnable implements Runnable {

    public final int state;
    public final SearchItineraryResultActivity activity;

    public SearchResultRunnable(int state, SearchItineraryResultActivity activity) {
        this.state = state;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (state == 0) {
            activity.binding.llnoflights.setVisibility(View.VISIBLE);
            activity.binding.listsearchresults.setVisibility(View.GONE);
        } else if (state == 1) {
            activity.binding.llnoflights.setVisibility(View.GONE);
            activity.binding.listsearchresults.setVisibility(View.VISIBLE);
        } else {
            activity.binding.listsearchresults.setAdapter(activity.searchResultadapter);
        }
    }
}
