/*
 * Text watcher for the booking lookup screen that runs the activity's validation for field 0 on
 * every non-null text change, deletions included; the before and after hooks are empty.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.valrelor.od.app.activity.MyBookingActivity;

public class MyBookingSearchWatcher implements TextWatcher {
    public final MyBookingActivity activity;
    public MyBookingSearchWatcher(MyBookingActivity activity){ this.activity = activity; }
    @Override public void beforeTextChanged(CharSequence s,int start,int count,int after){}
    @Override public void onTextChanged(CharSequence s,int start,int before,int count){
        if(s!=null){activity.validateField(0);
        }
    }
    @Override public void afterTextChanged(Editable e){}
}
