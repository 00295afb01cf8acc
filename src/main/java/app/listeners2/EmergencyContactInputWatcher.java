/*
 * Watches one emergency contact input: each change revalidates field 0 and switches the skip
 * button between its submit and skip labels, keeping the shared DataService.initialized flag in
 * step with that label.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import app.cart.DataService;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.EmergencyContactOLCIActivity;

public class EmergencyContactInputWatcher implements TextWatcher {
    public final EmergencyContactOLCIActivity activity;

    public EmergencyContactInputWatcher(EmergencyContactOLCIActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if (sequence != null) {
            this.activity.validateField(0);
        }

        // Submit shows when either this field or mobileEdit holds text; with both empty, e.g.
        // after deleting the last character here while mobileEdit is blank, the label returns to
        // skip and the flag to false.
        if ((sequence != null && sequence.length() > 0) || this.activity.mobileEdit.getText().length() > 0) {
            this.activity.skipButton.setText(this.activity.getString(R.string.ll_submit));
            DataService.getInstance();
            DataService.initialized = true;
        } else {
            this.activity.skipButton.setText(this.activity.getString(R.string.lbl_skip));
            DataService.getInstance();
            DataService.initialized = false;
        }
    }

    public void afterTextChanged(Editable s) {

    }
}
