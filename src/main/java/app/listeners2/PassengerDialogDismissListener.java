/*
 * Click listener that only dismisses the given dialog. The activity argument is accepted but not
 * stored, so the screen stays open.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.PassengerDetailOLCIActivity;

/**
 * Dismisses the dialog.
 */
public class PassengerDialogDismissListener implements View.OnClickListener {

    private final Dialog dialog;

    public PassengerDialogDismissListener(PassengerDetailOLCIActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
