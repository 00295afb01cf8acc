/*
 * Confirms a passport save from a dialog. It closes the dialog, sets the activity's useRemoteSave
 * flag, then asks passportService to save the profile stored as the bound view's tag.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.ManagePassportActivity;

public class PassportConfirmListener implements View.OnClickListener {
    public final ManagePassportActivity activity;
    public final Dialog dialog;
    public final View view;

    public PassportConfirmListener(ManagePassportActivity activity, Dialog dialog, final View view) {
        this.activity = activity;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.useRemoteSave = true;
        activity.passportService.saveProfile(view.getTag());
    }
}
