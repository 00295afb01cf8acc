/*
 * Returns the search screen to its first journey-type tab and closes the dialog.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.SearchFlightActivity;

public class SearchFlightClearClickListener implements View.OnClickListener {
    public final SearchFlightActivity activity;
    public final Dialog dialog;

    public SearchFlightClearClickListener(SearchFlightActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Selecting the tab fires that tab's own selection handling; getTabAt(0) returns null if
        // there are no tabs.
        activity.journeyTypeTabs.getTabAt(0).select();
        // Dismissed after the tab change, so the dialog is still open while that handling runs.
        dialog.dismiss();
    }
}
