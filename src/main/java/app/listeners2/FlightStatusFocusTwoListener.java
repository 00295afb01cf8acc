/*
 * Focus listener on the flight status screen that calls validateFlightNumber(2) each time the
 * attached view loses focus. Gaining focus returns early.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.FlightStatusHomeActivity;

/**
 * Validates the secondary flight-number field once focus is lost.
 */
public class FlightStatusFocusTwoListener implements View.OnFocusChangeListener {

    private final FlightStatusHomeActivity activity;

    public FlightStatusFocusTwoListener(FlightStatusHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        FlightStatusHomeActivity host = activity;
        int validOrigin = FlightStatusHomeActivity.originLocationId;
        // The argument 2 selects the second field, and FlightStatusFocusOneListener passes 1
        // instead.
        host.validateFlightNumber(2);
    }
}
