/*
 * Focus listener on the flight status screen that calls validateFlightNumber(1) each time the
 * attached view loses focus. Gaining focus returns before any work.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.FlightStatusHomeActivity;

/**
 * Validates the first flight status field when the view loses focus.
 */
public class FlightStatusFocusOneListener implements View.OnFocusChangeListener {

    private final FlightStatusHomeActivity activity;

    public FlightStatusFocusOneListener(FlightStatusHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        FlightStatusHomeActivity host = activity;
        int validOrigin = FlightStatusHomeActivity.originLocationId;
        // The argument 1 selects the first field, and FlightStatusFocusTwoListener passes 2
        // instead.
        host.validateFlightNumber(1);
    }
}
