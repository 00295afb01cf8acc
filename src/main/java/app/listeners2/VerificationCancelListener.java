/*
 * Click handler for a verification dialog's cancel button. It only dismisses the dialog and
 * changes no other state.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.VerificationScreenActivity;

public class VerificationCancelListener implements View.OnClickListener {

    public final Dialog dialog;

    public VerificationCancelListener(final VerificationScreenActivity activity, final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();
    }
}
