/*
 * Finishes the delayed step posted by FlightJourneySelectListener: it hides the loading indicator
 * shown there and opens ReturnFlightActvity on top of the flight details screen, which is not
 * finished.
 */
package app.listeners2;

import android.content.Intent;

import app.config.CommonHelper;
import com.valrelor.od.app.activity.FlightDetailsActivity;
import com.valrelor.od.app.activity.ReturnFlightActvity;

public class FlightDetailsRefreshRunnable implements Runnable {
    public final FlightDetailsActivity activity;

    public FlightDetailsRefreshRunnable(FlightDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CommonHelper.getInstance().hideLoading();
        Intent intent = new Intent(activity, ReturnFlightActvity.class);
        activity.startActivity(intent);
    }
}
