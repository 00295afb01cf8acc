/*
 * Posted by PaymentResultTask for code 0 on the first attempt. It touches the DataService
 * singleton, then shows the failure screen for the task's activity.
 */
package com.valrelor.od.app.activity;

import app.cart.DataService;

public class RetryAfterCheckRunnable implements Runnable
{

    public RetryAfterCheckRunnable(PaymentResultTask task)
    {
        this.resultTask = task;
    }

    public final PaymentResultTask resultTask;

    @Override
    public void run() {
        // makes sure the shared data service is created
        DataService.getInstance();
        PaymentScreenActivity.showPaymentFailure(resultTask.activity);
    }
}
