/*
 * Closes the given dialog on click. The sign-up activity argument is accepted but not stored.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.NewSignUpActivity;

public class SignUpDialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public SignUpDialogDismissListener(NewSignUpActivity activity, Dialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
