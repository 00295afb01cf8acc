/*
 * Despite the retry name, the click only toggles the error screen's side menu drawer, passing
 * true.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.ErrorDisplayOLCIActivity;

public class ErrorRetryClickListener implements View.OnClickListener {
    public final ErrorDisplayOLCIActivity activity;

    public ErrorRetryClickListener(ErrorDisplayOLCIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Depends on sideMenu being set up before the click, since it is read each time.
        activity.sideMenu.toggleDrawer(true);
    }
}
