/*
 * Handles a sign-up dialog button according to its action code, and every path closes the dialog
 * first. Code -1 then opens the new sign-up screen, code -2 opens the profile screen in a fresh
 * task, and any other code only closes the dialog.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valrelor.od.app.activity.MyProfileActivity;
import com.valrelor.od.app.activity.NewSignUpActivity;
import com.valrelor.od.app.activity.SignUpDetailsActivity;

public class SignUpDialogClickListener implements View.OnClickListener {
    public final SignUpDetailsActivity activity;
    public final int action;
    public final Dialog dialog;

    public SignUpDialogClickListener(SignUpDetailsActivity activity, int action, Dialog dialog) {
        this.activity = activity;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (action == -1) {
            dialog.dismiss();
            Intent intent = new Intent(activity, NewSignUpActivity.class);
            activity.startActivity(intent);
        } else if (action == -2) {
            dialog.dismiss();
            Intent intent = new Intent(activity, MyProfileActivity.class);
            // NEW_TASK combined with CLEAR_TASK removes the existing activities of the task, so
            // Back from the profile screen does not return to sign-up.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else {
            dialog.dismiss();
        }
    }
}
