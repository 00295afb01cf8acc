/*
 * Ends the error display activity when clicked, handing control back to the activity below it.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.ErrorDisplayOLCIActivity;

public class ErrorFinishClickListener implements View.OnClickListener {
    public final ErrorDisplayOLCIActivity activity;

    public ErrorFinishClickListener(ErrorDisplayOLCIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Same effect as ErrorCloseClickListener; there is no further cleanup.
        activity.finish();
    }
}
