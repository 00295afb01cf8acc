package com.valrelor.od.app.model;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.CountDownTimer;

import com.valrelor.od.app.activity.PaymentScreenActivity;

import app.cart.DataService;

import java.util.Objects;

/**
 * Job service that runs the payment countdown and writes the remaining time into the shared
 * DataService on each tick.
 */
public class TimerIntentService extends JobService {
    /**
     * The action string names the payment screen class, so a receiver listening for this action
     * must use exactly this text.
     */
    public static final String COUNTDOWN_BR = "com.valrelor.od.app.activity.PaymentScreenActivity";
    private static final String TAG = "TimerService";
    public Intent broadcastIntent = new Intent(COUNTDOWN_BR);
    public CountDownTimer countDownTimer = null;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Counts down the payment session; the remaining time is stored on every tick
        countDownTimer = new CountDownTimer(DataService.getInstance().sessionCountdownMillis, DataService.getInstance().sessionTickMillis) {
            @Override
            public void onFinish() {
                // paymentScreen is only cast and checked for null; no method is called on it here.
                if (DataService.getInstance().paymentScreen != null) {
                    Objects.requireNonNull((PaymentScreenActivity) DataService.getInstance().paymentScreen);
                }
                jobFinished(jobParameters, false);
            }

            @Override
            public void onTick(long maxPollTimeout) {
                // The tick argument is the time left in milliseconds, so readers of sessionMillisLeft
                // see a value that falls toward zero as the session runs.
                DataService.getInstance().sessionMillisLeft = maxPollTimeout;

                if (DataService.getInstance().paymentScreen != null) {
                    Objects.requireNonNull((PaymentScreenActivity) DataService.getInstance().paymentScreen);
                }
            }
        };
        countDownTimer.start();
        // Returning true tells the scheduler the job is still running after this method returns,
        // since the timer keeps running on its own callbacks; onFinish reports the end.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The value 1 is Service.START_STICKY.
        return 1;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the scheduler not to reschedule the job after it is stopped.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, so DataService is no longer written after the service is
        // gone.
        countDownTimer.cancel();
    }
}
