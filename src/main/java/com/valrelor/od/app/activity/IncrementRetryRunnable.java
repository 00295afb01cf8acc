/*
 * Adds one to the shared DataService retryCount, then shows the payment-failed dialog on the
 * task's activity. PaymentResultTask posts it for code 1 on the first attempt.
 */
package com.valrelor.od.app.activity;

import app.cart.DataService;

public class IncrementRetryRunnable implements Runnable
{

    public IncrementRetryRunnable(PaymentResultTask task)
    {
        this.resultTask = task;
    }

    public final PaymentResultTask resultTask;

    @Override
    public void run()
    {
        DataService.getInstance().retryCount =DataService.getInstance().retryCount+1;
        PaymentScreenActivity.showPaymentFailedDialog(resultTask.activity);
    }
}
