/*
 * Click handler for a payment failure dialog's retry button, with its work posted to the UI
 * thread. Once DataService's retryCount has reached 3, it cancels the session timer, resets the
 * count and restarts at SearchFlightActivity in a cleared task. Below 3, it sets loggedIn, clears
 * active and finishes the payment screen.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valrelor.od.app.activity.PaymentScreenActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;

import app.cart.DataService;

public class PaymentScreenRetryListener implements View.OnClickListener {

    public final PaymentScreenActivity activity;
    public final Dialog dialog;

    public PaymentScreenRetryListener(final PaymentScreenActivity activity, final Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // retryCount is not increased here. With a count of 2 the screen simply
                    // finishes, while 3 or more sends the user back to search.
                    if (DataService.getInstance().retryCount >= 3)
                    {
                        activity.cancelSessionTimer();
                        DataService.getInstance().retryCount = 0;
                        Intent intent = new Intent(activity, SearchFlightActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the current
                        // task, so the back key cannot return to the payment flow.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                    }
                    else
                    {
                        DataService.getInstance().loggedIn = true;
                        DataService.getInstance().active = false;
                        activity.finish();
                    }
                    // Both branches reach this dismiss unless an earlier step throws.
                    dialog.dismiss();
                }
                catch (final Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
}
