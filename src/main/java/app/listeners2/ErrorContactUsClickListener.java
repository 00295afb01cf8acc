/*
 * Opens the contact screen from the error display, leaving the error screen on the back stack.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import com.valrelor.od.app.activity.ContactUsActivity;
import com.valrelor.od.app.activity.ErrorDisplayOLCIActivity;

public class ErrorContactUsClickListener implements View.OnClickListener {
    public final ErrorDisplayOLCIActivity activity;

    public ErrorContactUsClickListener(ErrorDisplayOLCIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Plain explicit intent with no extras, so the contact screen starts without any error
        // context.
        Intent intent = new Intent(activity, ContactUsActivity.class);
        activity.startActivity(intent);
    }
}
