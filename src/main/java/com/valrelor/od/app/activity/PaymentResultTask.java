/*
 * Handles a payment outcome for PaymentScreenActivity. It hides the web view, shows the result
 * container, then branches on whether transaction info is present and on the result code. With
 * info, codes 2000, 2001 and 2009 reset a first attempt's paymentCount to -1, clear saved
 * preferences and show the failure screen; 2009 also sets cardSaved. Other codes with info recheck
 * the transaction on the first attempt. Without info, it posts RetryAfterCheckRunnable,
 * IncrementRetryRunnable or ErrorRecoveryRunnable to the UI thread, each holding this task.
 */
package com.valrelor.od.app.activity;

import android.view.View;

import com.caltetia.sdk.dao.mPointTxnInfo;
import com.valrelor.od.app.R;

import app.cart.DataService;
import app.config.CommonHelper;

public class PaymentResultTask implements Runnable
{

    public PaymentResultTask(PaymentScreenActivity activity, mPointTxnInfo info, int code)
    {
        this.activity = activity;
        this.info = info;
        this.code = code;
    }

    public final PaymentScreenActivity activity;
    public final mPointTxnInfo info;
    public final int code;

    @Override
    public void run() {
        activity.findViewById(R.id.webview).setVisibility(View.GONE);
        activity.findViewById(R.id.subcontainer).setVisibility(View.VISIBLE);
        if (info != null) {
            if (code == 2001 || code == 2000) {
                // Only a count of exactly 1 becomes -1; 0 and any other value are left unchanged.
                if (activity.paymentCount == 1) {
                    activity.paymentCount = -1;
                }
                if (activity.savedPrefs != null) {
                    activity.savedPrefs.edit().clear().apply();
                }
                // makes sure the shared data service is created
                DataService.getInstance();
                CommonHelper.getInstance().hideLoading();
                PaymentScreenActivity.showPaymentFailure(activity);
            } else if (code == 2009) {
                if (activity.paymentCount == 1) {
                    activity.paymentCount = -1;
                }
                if (activity.savedPrefs != null) {
                    activity.savedPrefs.edit().clear().apply();
                }
                activity.cardSaved  = true;
                DataService.getInstance();
                CommonHelper.getInstance().hideLoading();
                PaymentScreenActivity.showPaymentFailure(activity);
            } else {
                try {
                    // Count 0 schedules a transaction check; any other count hides loading and
                    // shows the failure screen.
                    if (activity.paymentCount == 0) {
                        PaymentScreenActivity.scheduleTransactionCheck(activity);
                    } else {
                        CommonHelper.getInstance().hideLoading();
                        PaymentScreenActivity.showPaymentFailure(activity);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            CommonHelper.getInstance().hideLoading();
            // Code 0 with count 0 goes to RetryAfterCheckRunnable, and code 1 with count 0 to
            // IncrementRetryRunnable. Anything else goes to ErrorRecoveryRunnable, for example
            // code 1 with count 1.
            if (code == 0 && activity.paymentCount == 0) {
                activity.runOnUiThread(new RetryAfterCheckRunnable(this));
            } else if (code == 1 && activity.paymentCount == 0) {
                activity.runOnUiThread(new IncrementRetryRunnable(this));
            } else {
                activity.runOnUiThread(new ErrorRecoveryRunnable(this));
            }
        }
    }
}
