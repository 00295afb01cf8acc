/*
 * Focus listener that revalidates flight-number field 0 on the flight status screen each time the
 * watched view loses focus; gaining focus does nothing.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.FlightStatusHomeActivity;

public class FlightStatusFocusListener implements View.OnFocusChangeListener {
    public final FlightStatusHomeActivity activity;
    public FlightStatusFocusListener(FlightStatusHomeActivity activity){ this.activity = activity; }
    @Override public void onFocusChange(View v,boolean hasFocus){
        if(!hasFocus){ activity.validateFlightNumber(0); }
    }
}
