/*
 * Works like the input watcher for the other emergency contact field: it sets the skip button
 * label and DataService.initialized from this text and nameEdit, without validating anything.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import app.cart.DataService;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.EmergencyContactOLCIActivity;

public class EmergencyContactTextWatcher implements TextWatcher {
    public final EmergencyContactOLCIActivity activity;

    public EmergencyContactTextWatcher(EmergencyContactOLCIActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Skip, with the flag false, only when this text is null or empty and nameEdit is empty
        // too; any character in either field gives submit and true.
        if (!(sequence != null && sequence.length() > 0) && this.activity.nameEdit.getText().length() <= 0) {
            this.activity.skipButton.setText(this.activity.getString(R.string.lbl_skip));
            DataService.getInstance();
            DataService.initialized = false;
        } else {
            this.activity.skipButton.setText(this.activity.getString(R.string.ll_submit));
            DataService.getInstance();
            DataService.initialized = true;
        }
    }

    public void afterTextChanged(Editable s) {

    }
}
