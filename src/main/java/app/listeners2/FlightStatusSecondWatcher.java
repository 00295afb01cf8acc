/*
 * Text watcher for the second flight-number field. Every non-null text change, deletions included,
 * calls the flight status screen's validation with index 1, mirroring the index-0 watcher. The
 * before and after hooks do nothing.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.valrelor.od.app.activity.FlightStatusHomeActivity;

public class FlightStatusSecondWatcher implements TextWatcher {
    public final FlightStatusHomeActivity activity;
    public FlightStatusSecondWatcher(FlightStatusHomeActivity activity){ this.activity = activity; }
    @Override public void beforeTextChanged(CharSequence s,int start,int count,int after){}
    @Override public void onTextChanged(CharSequence s,int start,int before,int count){
        if(s!=null){activity.validateFlightNumber(1);
        }
    }
    @Override public void afterTextChanged(Editable e){}
}
