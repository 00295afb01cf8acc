/*
 * Validates the single email field of OfflineBoardingPassFragmentActivity when focus leaves it,
 * through the activity's static validateSingleEmail; gaining focus does nothing.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.OfflineBoardingPassFragmentActivity;

public class OfflineBoardingFocusListener implements View.OnFocusChangeListener {
    public final OfflineBoardingPassFragmentActivity activity;

    public OfflineBoardingFocusListener(OfflineBoardingPassFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            OfflineBoardingPassFragmentActivity.validateSingleEmail(activity);
        }
    }
}
