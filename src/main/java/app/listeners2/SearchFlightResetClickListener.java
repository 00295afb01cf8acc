/*
 * Clears the promo code and restarts the flight search on the search screen. It closes the dialog,
 * shows loading on the UI thread, empties both the promo field and the static promo code, then
 * searches with the current departure and return dates.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import app.config.CommonHelper;
import com.valrelor.od.app.activity.SearchFlightActivity;

import java.sql.Timestamp;

public class SearchFlightResetClickListener implements View.OnClickListener {
    public final SearchFlightActivity activity;
    public final Dialog dialog;

    public SearchFlightResetClickListener(SearchFlightActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so the loading indicator is not shown behind the dialog.
        dialog.dismiss();
        // runOnUiThread runs at once when already on the UI thread and posts otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().showLoading(activity.appContext);
            }
        });

        // Both the visible field and the static value are emptied, so the search below and later
        // searches both see no code.
        activity.promoCodeEdit.setText("");
        SearchFlightActivity.promoCode = "";
        // returnDate must be non-null here because getTime is called on it; the response goes to
        // the activity's listener.
        SearchFlightActivity.startSearch(new Timestamp(activity.departureDate.getTime()),
                new Timestamp(activity.returnDate.getTime()), activity.responseListener, SearchFlightActivity.promoCode);
    }
}
