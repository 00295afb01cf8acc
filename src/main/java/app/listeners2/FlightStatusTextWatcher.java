/*
 * Text watcher that calls validateFlightNumber(2) during onTextChanged, so it fires on every edit
 * rather than after it. The before and after callbacks do nothing.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.valrelor.od.app.activity.FlightStatusHomeActivity;

/**
 * Validates the flight-number field once the text changes.
 */
public class FlightStatusTextWatcher implements TextWatcher {

    private final FlightStatusHomeActivity activity;

    public FlightStatusTextWatcher(FlightStatusHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Null text skips validation, but an empty string is still validated.
        if (s == null) {
            return;
        }
        FlightStatusHomeActivity host = activity;
        int currentMatch = FlightStatusHomeActivity.originLocationId;
        // It passes 2, the same field index as FlightStatusFocusTwoListener, whichever field this
        // watcher is attached to.
        host.validateFlightNumber(2);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No-op.
    }

    @Override
    public void afterTextChanged(Editable s) {
        // No-op.
    }
}
