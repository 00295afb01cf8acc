/*
 * Check-change handler that keeps a pair of boarding-pass delivery options exclusive. When
 * checked, it unchecks oneRadio, hides the single email field and shows the passenger list. When
 * unchecked, it checks oneRadio and reverses both visibilities. OfflineBoardingToggleListener does
 * the mirror image for oneRadio's side.
 */
package app.listeners2;

import android.view.View;
import android.widget.CompoundButton;

import com.valrelor.od.app.activity.OfflineBoardingPassFragmentActivity;

public class OfflineBoardingInverseToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final OfflineBoardingPassFragmentActivity activity;

    public OfflineBoardingInverseToggleListener(final OfflineBoardingPassFragmentActivity activity) {this.activity = activity;}

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        if(isChecked) {
            activity.oneRadio.setChecked(false);
            activity.singleEmailField.setVisibility(View.GONE);
            activity.passengerList.setVisibility(View.VISIBLE);
        }
        else {
            activity.oneRadio.setChecked(true);
            activity.singleEmailField.setVisibility(View.VISIBLE);
            activity.passengerList.setVisibility(View.GONE);
        }
    }
}
