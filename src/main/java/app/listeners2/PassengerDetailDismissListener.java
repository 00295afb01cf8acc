/*
 * Click listener that dismisses the given dialog and then finishes PassengerDetailOLCIActivity, so
 * one tap closes both.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.PassengerDetailOLCIActivity;

/**
 * Dismisses the dialog and closes the hosting activity.
 */
public class PassengerDetailDismissListener implements View.OnClickListener {

    private final PassengerDetailOLCIActivity activity;
    private final Dialog dialog;

    public PassengerDetailDismissListener(PassengerDetailOLCIActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before finish, so it is not left attached to a finishing
        // activity's window.
        dialog.dismiss();
        activity.finish();
    }
}
