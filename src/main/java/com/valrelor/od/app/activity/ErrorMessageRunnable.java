/*
 * Hides the loading indicator, then shows an error popup on the check-in activity, leaving the
 * choice of message to ShowErrorRunnable. If handing that work to the UI thread throws, it shows
 * the generic errormsg string in the same container view itself and prints the stack trace.
 */
package com.valrelor.od.app.activity;

import com.valrelor.od.app.R;

import app.config.CommonHelper;
import app.config.ErrorPopup;

public class ErrorMessageRunnable implements Runnable {
    public final FlightDetailsOLCIActivity activity;
    public final String message;

    public ErrorMessageRunnable(FlightDetailsOLCIActivity flightDetailsOLCIActivity, final String message){
        this.activity = flightDetailsOLCIActivity;
        this.message = message;
    }

    @Override
    public void run() {
        CommonHelper.getInstance().hideLoading();
        try {
            activity.runOnUiThread(new ShowErrorRunnable(ErrorMessageRunnable.this));
        } catch (Exception e) {
          final ErrorPopup errorPopup = new ErrorPopup();
          errorPopup.showErrorPopup(activity, activity.getString(R.string.errormsg),
                  activity.findViewById(R.id.llContainer),0);
            e.printStackTrace();
        }
    }
}
