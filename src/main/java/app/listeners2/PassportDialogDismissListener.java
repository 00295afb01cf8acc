/*
 * Closes the given passport-screen dialog when tapped and does nothing else.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.ManagePassportActivity;

public class PassportDialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public PassportDialogDismissListener(ManagePassportActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();

    }


}
