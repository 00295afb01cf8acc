/*
 * When the watched view loses focus, asks the emergency contact screen to validate field 0;
 * gaining focus does nothing.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.EmergencyContactOLCIActivity;

public class EmergencyContactFocusListener2 implements View.OnFocusChangeListener {
    public final EmergencyContactOLCIActivity activity;
    public EmergencyContactFocusListener2(EmergencyContactOLCIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(!hasFocus){
            this.activity.validateField(0);
        }

    }
}
