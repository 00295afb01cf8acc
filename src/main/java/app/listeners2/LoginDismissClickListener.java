/*
 * Closes the login screen's dialog on click; the activity argument is not kept.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.LoginActivity;

public class LoginDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public LoginDismissClickListener(LoginActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only dismisses; no login state changes here.
        dialog.dismiss();
    }
}
