/*
 * Posted to the UI thread by FlightJourneySelectListener so that activity.updateView runs after a
 * journey is picked.
 */
package app.listeners2;

import com.valrelor.od.app.activity.FlightDetailsActivity;

class FlightDetailsUpdateRunnable implements Runnable {
    private final FlightDetailsActivity activity;

    FlightDetailsUpdateRunnable(FlightDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateView();
    }
}
