/*
 * Handles an error response for SeatSelectOLCIActivity. It hides the loading indicator, then posts
 * an ErrorDisplayRunnable to the activity's UI thread; if posting throws, it shows the generic
 * error popup directly and prints the stack trace.
 */
package com.valrelor.od.app.activity;

import com.valrelor.od.app.R;

import app.config.CommonHelper;
import app.config.ErrorPopup;

public class ErrorResponseRunnable implements Runnable {
    public final SeatSelectOLCIActivity activity;
    public final String message;
    public final int errorCode;

    public ErrorResponseRunnable(SeatSelectOLCIActivity activity, String message, int errorCode) {
        this.activity = activity;
        this.message = message;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // Hidden first, so the indicator clears whichever way the error is then shown.
        CommonHelper.getInstance().hideLoading();
        try {
            activity.runOnUiThread(new ErrorDisplayRunnable(this));
        } catch (Exception e) {
            ErrorPopup mError = new ErrorPopup();
            mError.showErrorPopup(activity, activity.getString(R.string.errormsg),
                    activity.findViewById(R.id.llParent), 0);

            e.printStackTrace();
        }
    }
}
