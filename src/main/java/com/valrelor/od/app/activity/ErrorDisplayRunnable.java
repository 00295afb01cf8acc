/*
 * Shows the outcome of an error response on the UI thread, using the activity, message and numeric
 * code held by an ErrorResponseRunnable. A non-empty message opens ErrorDisplayOLCIActivity with
 * title, description and code extras picked by the code. The exception is code 83, which moves the
 * seat screen on to its next product instead. A null or empty message shows the generic error
 * popup over the llParent view.
 */
package com.valrelor.od.app.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.valrelor.od.app.R;

import app.config.ErrorPopup;

public class ErrorDisplayRunnable implements Runnable {
    public final ErrorResponseRunnable responseRunnable;

    public ErrorDisplayRunnable(ErrorResponseRunnable responseRunnable) {
        this.responseRunnable = responseRunnable;
    }

    @Override
    public void run() {
        ErrorPopup mError = new ErrorPopup();
        // TextUtils.isEmpty treats null and "" alike, so a null message also takes the popup
        // branch.
        if (!TextUtils.isEmpty(responseRunnable.message)) {
            Intent intent = new Intent(
                    responseRunnable.activity,
                    ErrorDisplayOLCIActivity.class
            );
            // The code is compared as an int but passed on as a string extra.
            if (responseRunnable.errorCode == 81) {
                intent.putExtra("errortitle", responseRunnable.activity.getString(R.string.lbl_title71));
                intent.putExtra("errordesc", responseRunnable.activity.getString(R.string.lbl_desc81));
                intent.putExtra("errorcode", "81");
            } else if (responseRunnable.errorCode == 82) {
                intent.putExtra("errortitle", responseRunnable.activity.getString(R.string.lbl_title71));
                intent.putExtra("errordesc", responseRunnable.activity.getString(R.string.lbl_desc82));
                intent.putExtra("errorcode", "82");
            } else if (responseRunnable.errorCode == 83) {
                // For code 83 the next product is submitted, and no error activity is started.
                SeatSelectOLCIActivity.advanceToNextProduct(responseRunnable.activity);
                return;
            } else {
                intent.putExtra("errordesc", responseRunnable.activity.getString(R.string.errormsg));
                intent.putExtra("errordesc", responseRunnable.activity.getString(R.string.errormsg));
                intent.putExtra("errorcode", "81");
            }
            // Reached by every coded branch except 83, which returns before any activity is
            // started.
            responseRunnable.activity.startActivity(intent);
        } else {
            mError.showErrorPopup(
                    responseRunnable.activity,
                    responseRunnable.activity.getString(R.string.errormsg),
                    responseRunnable.activity.findViewById(R.id.llParent),
                    0
            );
        }
    }
}
