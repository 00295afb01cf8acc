/*
 * Runnable that shows the shared loading indicator, using the search activity itself as the
 * context.
 */
package app.listeners2;

import app.config.CommonHelper;
import com.valrelor.od.app.activity.SearchFlightActivity;

public class SearchFlightRefreshRunnable implements Runnable {
    public final SearchFlightActivity activity;

    public SearchFlightRefreshRunnable(SearchFlightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CommonHelper.getInstance().showLoading(activity);
    }
}
