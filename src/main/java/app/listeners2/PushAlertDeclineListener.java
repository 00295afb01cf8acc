/*
 * Handles a decline of the push notification prompt. It stores false for both the popup flag and
 * the app-wide push notification setting through MyApplication, with the landing activity as
 * context, then closes the dialog.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.LandingScreenActivity;
import com.valrelor.od.app.model.MyApplication;

public class PushAlertDeclineListener implements View.OnClickListener {

    public final LandingScreenActivity activity;
    public final Dialog dialog;

    public PushAlertDeclineListener(LandingScreenActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MyApplication.getInstance().set_pushAlertPOPUp(activity, false);
        MyApplication.getInstance().set_enablePushNotificationForApplication(activity, false);
        dialog.dismiss();
    }
}
