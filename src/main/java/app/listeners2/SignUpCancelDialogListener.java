/*
 * Closes the sign-up dialog when its button is pressed, without any other action; the activity
 * argument is not kept.
 */
package app.listeners2;

import android.content.DialogInterface;

import com.valrelor.od.app.activity.SignUpDetailsActivity;

public class SignUpCancelDialogListener implements DialogInterface.OnClickListener {
    public SignUpCancelDialogListener(SignUpDetailsActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Do nothing but close the dialog
        dialog.cancel();
    }
}
