/*
 * Click handler for a dialog on the payment screen that restarts the app at the landing screen as
 * a new, cleared task and then dismisses the dialog.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valrelor.od.app.activity.LandingScreenActivity;
import com.valrelor.od.app.activity.PaymentScreenActivity;

public class LandingRedirectListener implements View.OnClickListener{
    public final PaymentScreenActivity activity;
    public final Dialog dialog;

    public LandingRedirectListener(PaymentScreenActivity paymentScreenActivity, Dialog dialog){
        this.activity = paymentScreenActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The work is posted to the UI thread, and the try/catch prints any failure in starting
        // the activity or dismissing the dialog instead of letting it crash.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(activity, LandingScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    // Dismissal comes after startActivity, so if starting throws, the dialog stays
                    // open.
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
