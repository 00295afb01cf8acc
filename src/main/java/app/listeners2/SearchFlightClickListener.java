/*
 * On click, calls readPaxTypeFromTag with the bound view, then adjustPaxCount with the flag true.
 * activity.selectedPaxTypeId is read only after the first call returns, so any value it sets is
 * the one used.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.SearchFlightActivity;

public class SearchFlightClickListener implements View.OnClickListener {
    public final SearchFlightActivity activity;
    public final View view;

    public SearchFlightClickListener(SearchFlightActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        SearchFlightActivity.readPaxTypeFromTag(activity, view);
        SearchFlightActivity.adjustPaxCount(activity, view, activity.selectedPaxTypeId, true);
    }
}
