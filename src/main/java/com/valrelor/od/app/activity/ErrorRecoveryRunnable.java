/*
 * Runs on the UI thread for a payment result that came back without transaction info. It uses the
 * task's code and the activity's paymentCount to choose between scheduling another transaction
 * check and showing the failure screen. Any exception is printed and dropped.
 */
package com.valrelor.od.app.activity;

public class ErrorRecoveryRunnable implements Runnable
{

    public ErrorRecoveryRunnable(PaymentResultTask task)
    {
        this.resultTask = task;
    }

    public final PaymentResultTask resultTask;

    @Override
    public void run() {
        try {
            if (resultTask.code == 90) {
                PaymentScreenActivity.scheduleTransactionCheck(resultTask.activity);
            }
            else {
                // Code 90 always rechecks. Any other code rechecks only on the first attempt
                // (paymentCount 0) and never for 2101. For example, code 500 with count 0
                // rechecks, while code 2101 with count 0 shows the failure screen.
                if (resultTask.activity.paymentCount == 0 && resultTask.code != 2101) {
                    PaymentScreenActivity.scheduleTransactionCheck(resultTask.activity);
                }
                else {
                    PaymentScreenActivity.showPaymentFailure(resultTask.activity);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
