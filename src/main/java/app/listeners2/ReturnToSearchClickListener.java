/*
 * Click listener on the payment screen. It cancels the session timer, starts SearchFlightActivity
 * as the root of a new task, then dismisses the dialog.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valrelor.od.app.activity.PaymentScreenActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;

/**
 * Cancels the session timer, restarts the search flow in a fresh task and dismisses the dialog.
 */
public class ReturnToSearchClickListener implements View.OnClickListener {

    private final PaymentScreenActivity activity;
    private final Dialog dialog;

    public ReturnToSearchClickListener(PaymentScreenActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The timer is cancelled before the task is cleared, so it does not fire for a screen that
        // is being removed.
        activity.cancelSessionTimer();
        Intent search = new Intent(activity, SearchFlightActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task, including
        // the payment screen, so pressing back cannot return to it.
        search.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(search);
        dialog.dismiss();
    }
}
