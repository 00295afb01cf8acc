/*
 * Check-change handler, the mirror of OfflineBoardingInverseToggleListener. When checked, it
 * unchecks allRadio, shows the single email field and hides the passenger list. When unchecked, it
 * checks allRadio, hides the email field and shows the passenger list.
 */
package app.listeners2;

import android.view.View;
import android.widget.CompoundButton;

import com.valrelor.od.app.activity.OfflineBoardingPassFragmentActivity;

public class OfflineBoardingToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final OfflineBoardingPassFragmentActivity activity;

    public OfflineBoardingToggleListener(final OfflineBoardingPassFragmentActivity activity) {this.activity = activity;}

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        if(isChecked) {
            activity.allRadio.setChecked(false);
            activity.singleEmailField.setVisibility(View.VISIBLE);
            activity.passengerList.setVisibility(View.GONE);
        }
        else {
            activity.allRadio.setChecked(true);
            activity.singleEmailField.setVisibility(View.GONE);
            activity.passengerList.setVisibility(View.VISIBLE);
        }
    }
}
