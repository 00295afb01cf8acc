/*
 * Runnable run when payment finishes. It picks the next screen, updates shared state and leaves
 * the payment screen. The default target is BookingConfirmationActivity. A true "ViewIti" extra on
 * the launching intent selects MyBookingActivity with two extra flags. Failing that, offline mode
 * with no offer shown selects MYBPurchaseSummaryActivity.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Intent;

import com.valrelor.od.app.activity.BookingConfirmationActivity;
import com.valrelor.od.app.activity.MYBPurchaseSummaryActivity;
import com.valrelor.od.app.activity.MyBookingActivity;
import com.valrelor.od.app.activity.PaymentScreenActivity;

import app.cart.DataService;
import app.config.CommonHelper;

public class PaymentScreenCompleteTask implements Runnable {

    public final PaymentScreenActivity activity;

    public PaymentScreenCompleteTask(PaymentScreenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Intent intent = new Intent(activity, BookingConfirmationActivity.class);
        // A missing extra and a false one both fall through to the next check.
        if (activity.getIntent().hasExtra("ViewIti")
                && activity.getIntent().getBooleanExtra("ViewIti", false))
        {
            intent = new Intent(activity, MyBookingActivity.class);
            intent.putExtra("autocall_mybooking", true);
            intent.putExtra("name", true);
        }
        else if (DataService.getInstance().offlineMode && !DataService.getInstance().offerShown)
        {
            intent = new Intent(activity,
                    MYBPurchaseSummaryActivity.class);
        }
        // The common extras are added after the target is chosen, so every branch receives them.
        intent.putExtra("showAlertForExternalTicketFailed", true);
        // Caching is turned off before the next screen starts.
        DataService.getInstance().cacheEnabled = false;
        intent.putExtra("cardsaved", activity.cardSaved);
        intent.putExtra("paymentCount", activity.paymentCount);
        intent.putExtra("isaddonview", true);
        CommonHelper.getInstance().hideLoading();
        try
        {
            Dialog errorDialog = activity.errorDialog;
            // The dialog is dismissed only if it exists and is showing. A failure while dismissing
            // is printed and does not stop navigation.
            if (errorDialog != null
                    && errorDialog.isShowing())
            {
                activity.errorDialog.dismiss();
            }
        }
        catch (Exception x)
        {
            x.printStackTrace();
        }
        activity.cancelSessionTimer();
        activity.startActivity(intent);
        // Finishing after startActivity takes the payment screen off the back stack, so the back
        // key does not return to it.
        activity.finish();
    }
}
