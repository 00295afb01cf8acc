/*
 * Closes OfflineBoardingPassFragmentActivity's email dialog when its dismiss control is tapped;
 * the dialog is read from the activity at click time, not captured at construction.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.OfflineBoardingPassFragmentActivity;

public class OfflineBoardingDismissListener implements View.OnClickListener {
    public final OfflineBoardingPassFragmentActivity activity;

    public OfflineBoardingDismissListener(OfflineBoardingPassFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.emailDialog.dismiss();
    }
}
