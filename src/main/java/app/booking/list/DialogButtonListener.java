/*
 * Click handler for a dialog button on the booking list screen. When showSignUp is false it only
 * dismisses the dialog. Otherwise DataService's dirty flag chooses the target: when set, it opens
 * NewSignUpActivity with the SignUpScreen extra; when clear, it restarts at LandingScreenActivity
 * in a fresh task and finishes the booking list activity.
 */
package app.booking.list;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.cart.DataService;

import com.valrelor.od.app.activity.LandingScreenActivity;
import com.valrelor.od.app.activity.NewSignUpActivity;
import com.valrelor.od.app.activity.myBooking.MyBookingListActivity;

public final class DialogButtonListener implements View.OnClickListener {
    public final MyBookingListActivity activity;
    public final boolean showSignUp;
    public final Dialog dialog;

    @Override
    public final void onClick(View v) {
                {
                if(showSignUp){
                    if (DataService.getInstance().dirty) {
                        Intent signup = new Intent(activity, NewSignUpActivity.class);
                        signup.putExtra("SignUpScreen", true);
                        activity.startActivity(signup);
                        dialog.dismiss();
                    } else {
                        Intent home = new Intent(activity, LandingScreenActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes the task's existing
                        // activities, so pressing back does not return to the booking list.
                        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(home);
                        activity.finish();
                        dialog.dismiss();
                    }

                }
                else{
                    dialog.dismiss();
                }
            }

    }

    public DialogButtonListener(MyBookingListActivity activityT, boolean b, Dialog dialogT) {
        super();
        activity=activityT;
        showSignUp=b;
        dialog=dialogT;
    }

}
