/*
 * Cancel handler for the payment screen. It dismisses the dialog, resets the shared polling state,
 * cancels the session timer and clears fpxReady, then leaves the screen by one of three routes.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.cart.DataService;
import com.valrelor.od.app.activity.MyBookingActivity;
import com.valrelor.od.app.activity.PaymentScreenActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;

public class PaymentCancelClickListener implements View.OnClickListener {
    public final PaymentScreenActivity activity;
    public final Dialog dialog;
    public PaymentCancelClickListener(PaymentScreenActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override public void onClick(View v){
        dialog.dismiss();
        DataService.getInstance().resetPollState();
        activity.cancelSessionTimer();
        DataService.getInstance().fpxReady = false;
        // A ViewIti extra set to true takes priority: the user is logged out and sent to the
        // booking screen, marked as a canceled payment and carrying the "PAYL" extra.
        if(activity.getIntent().hasExtra("ViewIti") && activity.getIntent().getBooleanExtra("ViewIti", false)){
            DataService.getInstance().loggedIn = false;
            Intent bookingIntent = new Intent(activity, MyBookingActivity.class);
            // NEW_TASK combined with CLEAR_TASK discards every activity in the task, so back
            // cannot return to payment.
            bookingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bookingIntent.putExtra("isPaymentCanceled", true);
            bookingIntent.putExtra("PAYL", true);
            activity.startActivity(bookingIntent);
            activity.finish();
        } else if(DataService.getInstance().offlineMode){
            DataService.getInstance().loggedIn = false;
            Intent bookingIntent = new Intent(activity, MyBookingActivity.class);
            bookingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK); bookingIntent.putExtra("isPaymentCanceled", true);
            activity.startActivity(bookingIntent);
            activity.finish();
        } else {
            // Online without ViewIti returns to flight search, keeping the login state and adding
            // no flags.
            Intent searchIntent = new Intent(activity, SearchFlightActivity.class);
            activity.startActivity(searchIntent);
            activity.finish();
        }
    }
}
