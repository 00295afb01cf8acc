/*
 * Handles the button in the booking-confirmation dialog. Without the sign-up flag it only closes
 * the dialog. With the flag, the shared DataService dirty state decides between opening the
 * sign-up screen and restarting at the landing screen in a fresh task. Every branch ends by
 * dismissing the dialog.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.cart.DataService;
import com.valrelor.od.app.activity.BookingConfirmationActivity;
import com.valrelor.od.app.activity.LandingScreenActivity;
import com.valrelor.od.app.activity.NewSignUpActivity;

public class BookingConfirmationClickListener implements View.OnClickListener {
    public final BookingConfirmationActivity activity;
    /**
     * Chosen when the listener is built, so one instance always follows the same branch family.
     */
    public final boolean signUpFlag;
    public final Dialog dialog;

    public BookingConfirmationClickListener(BookingConfirmationActivity activity, boolean signUpFlag, Dialog dialog) {
        this.activity = activity;
        this.signUpFlag = signUpFlag;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (signUpFlag) {
            // Reads the shared DataService singleton at click time, not when the listener is
            // created.
            if (DataService.getInstance().dirty) {
                Intent intent = new Intent(activity, NewSignUpActivity.class);
                // Sign-up screen receives this boolean extra; the confirmation activity stays on
                // the stack beneath it.
                intent.putExtra("SignUpScreen", true);
                activity.startActivity(intent);
                dialog.dismiss();
            } else {
                Intent startActivityIntent = new Intent(activity, LandingScreenActivity.class);
                // NEW_TASK plus CLEAR_TASK drops every activity in the current task, so Back from
                // the landing screen cannot return to the booking flow.
                startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(startActivityIntent);
                // Finishing here as well ends the confirmation screen even if the flags are
                // handled differently.
                activity.finish();
                dialog.dismiss();
            }
        } else
            dialog.dismiss();
    }
}
