/*
 * Focus listener on the offline boarding pass screen that runs the activity's static
 * validateAllEmails check whenever the watched view loses focus; gaining focus does nothing.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.OfflineBoardingPassFragmentActivity;

public class OfflineFocusListener implements View.OnFocusChangeListener {
    public final OfflineBoardingPassFragmentActivity activity;
    public OfflineFocusListener(OfflineBoardingPassFragmentActivity activity){ this.activity = activity; }
    @Override public void onFocusChange(View v,boolean hasFocus){
        if(!hasFocus){ OfflineBoardingPassFragmentActivity.validateAllEmails(activity); }
    }
}
