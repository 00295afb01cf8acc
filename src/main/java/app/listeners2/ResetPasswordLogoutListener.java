/*
 * Logs the user out from the reset password dialog: it closes the dialog, clears stored profile
 * preferences, logs out a profile created by ProfileManager and restarts at the sign-up screen.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.cart.ProfileManager;
import com.valrelor.od.app.activity.NewSignUpActivity;
import com.valrelor.od.app.activity.ResetPasswordActivity;
import com.valrelor.od.app.model.MyApplication;

public class ResetPasswordLogoutListener implements View.OnClickListener {
    public final ResetPasswordActivity activity;
    public final Dialog dialog;

    public ResetPasswordLogoutListener(ResetPasswordActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MyApplication.getInstance().clearProfilePreference(activity);
        ProfileManager.getInstance().createProfile().logout();
        Intent signUpIntent = new Intent(activity, NewSignUpActivity.class);
        // NEW_TASK with CLEAR_TASK empties the current task before sign-up starts, so Back cannot
        // return to the reset password screen.
        signUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(signUpIntent);
    }
}
