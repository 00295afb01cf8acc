/*
 * Closes the error screen when clicked, returning to the previous activity in the task.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.ErrorDisplayOLCIActivity;

public class ErrorCloseClickListener implements View.OnClickListener {

    public final ErrorDisplayOLCIActivity activity;

    public ErrorCloseClickListener(ErrorDisplayOLCIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is reported back; the screen simply ends.
        activity.finish();
    }
}
