package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.OfflineBoardingPassFragmentActivity;

import app.config.CommonHelper;

/**
 * Send button of the offline boarding pass email dialog: validates the chosen mode, then sends
 * (type 1 to the single address, type 2 to each passenger's own address).
 */
public class OfflineBoardingPassClickListener implements View.OnClickListener {
    public final OfflineBoardingPassFragmentActivity activity;

    public OfflineBoardingPassClickListener(OfflineBoardingPassFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.oneRadio.isChecked()) {
            if (OfflineBoardingPassFragmentActivity.validateSingleEmail(activity)) {
                CommonHelper.getInstance().showLoading(activity.context);
                OfflineBoardingPassFragmentActivity.sendTickets(activity, 1);
            }
        } else if (activity.allRadio.isChecked()) {
            if (OfflineBoardingPassFragmentActivity.validateAllEmails(activity)) {
                CommonHelper.getInstance().showLoading(activity.context);
                OfflineBoardingPassFragmentActivity.sendTickets(activity, 2);
            }
        }
    }
}
