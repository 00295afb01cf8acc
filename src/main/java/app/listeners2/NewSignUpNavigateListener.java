/*
 * Opens the next screen after sign-up from the ordinal of DataService's bookingAction, checked
 * from 1 to 4 with the landing screen as fallback. Only the web check-in branch also finishes the
 * sign-up activity, and any exception during the lookup or launch is caught and printed.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import app.cart.DataService;
import com.valrelor.od.app.activity.LandingScreenActivity;
import com.valrelor.od.app.activity.MyBookingActivity;
import com.valrelor.od.app.activity.NewSignUpActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.activity.WebCheckin;
import com.valrelor.od.app.activity.myBooking.MyBookingListActivity;
import com.valrelor.od.app.model.MyApplication;

import java.util.Objects;

/**
 * Sends the user on to the screen that matches the bookingAction value stored in DataService.
 */
public final class NewSignUpNavigateListener implements View.OnClickListener {
    public final NewSignUpActivity activity;

    public NewSignUpNavigateListener(NewSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Throws before the try block when no activity was given, so that failure is not caught
        // below.
        Objects.requireNonNull(this.activity);
        try {
            // A null bookingAction means the tap does nothing: no screen is opened.
            if(DataService.getInstance().bookingAction != null) {
                Intent intent;
                if(DataService.getInstance().bookingAction.ordinal() == 1) {
                    intent = new Intent(this.activity, SearchFlightActivity.class);
                    this.activity.startActivity(intent);
                    return;
                }

                if(DataService.getInstance().bookingAction.ordinal() == 2) {
                    intent = new Intent(this.activity, MyBookingActivity.class);
                    this.activity.startActivity(intent);
                    return;
                }

                if(DataService.getInstance().bookingAction.ordinal() == 3) {
                    // Ordinal 3 goes to the booking list when the profile is logged in and to the
                    // single booking screen otherwise.
                    intent = MyApplication.getInstance().get_profileIsLogin(this.activity) ? new Intent(this.activity, MyBookingListActivity.class) : new Intent(this.activity, MyBookingActivity.class);
                    this.activity.startActivity(intent);
                    return;
                }

                if(DataService.getInstance().bookingAction.ordinal() == 4) {
                    intent = new Intent(this.activity, WebCheckin.class);
                    this.activity.startActivity(intent);
                    // Only for web check-in is the sign-up screen finished after the launch.
                    this.activity.finish();
                    return;
                }

                // Any other ordinal, for example 0 or 5, opens the landing screen.
                this.activity.startActivity(new Intent(this.activity, LandingScreenActivity.class));
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
