/*
 * Runnable that shows the shared loading indicator, using the activity's appContext field as the
 * context rather than the activity.
 */
package app.listeners2;

import app.config.CommonHelper;
import com.valrelor.od.app.activity.SearchFlightActivity;

public class SearchFlightRunnable implements Runnable {
    public final SearchFlightActivity activity;

    public SearchFlightRunnable(SearchFlightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CommonHelper.getInstance().showLoading(activity.appContext);
    }
}
