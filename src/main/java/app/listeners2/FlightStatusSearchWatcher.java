/*
 * Text watcher that runs the flight status screen's validation for field 0 on every non-null text
 * change, deletions included. The before-change and after-change callbacks are left empty.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.valrelor.od.app.activity.FlightStatusHomeActivity;

public class FlightStatusSearchWatcher implements TextWatcher {
    public final FlightStatusHomeActivity activity;
    public FlightStatusSearchWatcher(FlightStatusHomeActivity activity){ this.activity = activity; }
    @Override public void beforeTextChanged(CharSequence s,int start,int count,int after){}
    @Override public void onTextChanged(CharSequence s,int start,int before,int count){
        if(s!=null){ activity.validateFlightNumber(0); }
    }
    @Override public void afterTextChanged(Editable e){}
}
