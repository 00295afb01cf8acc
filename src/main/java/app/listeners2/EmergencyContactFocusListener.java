/*
 * Focus listener that validates field 1 of the emergency contact form when the watched view loses
 * focus, so the check runs after editing rather than on each keystroke.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.EmergencyContactOLCIActivity;

public class EmergencyContactFocusListener implements View.OnFocusChangeListener {
    public final EmergencyContactOLCIActivity activity;

    public EmergencyContactFocusListener(final EmergencyContactOLCIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) activity.validateField(1);
    }
}
