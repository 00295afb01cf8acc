/*
 * On tap, reads the passenger type from the view given at construction rather than the tapped one.
 * It then changes that type's count through SearchFlightActivity.adjustPaxCount, passing false,
 * after readPaxTypeFromTag has run and selectedPaxTypeId has been read.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.SearchFlightActivity;

public class SearchFlightClickListener2 implements View.OnClickListener {
    public final SearchFlightActivity activity;
    public final View view;

    public SearchFlightClickListener2(SearchFlightActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {

        SearchFlightActivity.readPaxTypeFromTag(activity, view);
        SearchFlightActivity.adjustPaxCount(activity, view, activity.selectedPaxTypeId, false);

    }
}
