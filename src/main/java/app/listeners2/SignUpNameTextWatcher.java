/*
 * Re-runs the name field validation on the details screen as the user types, passing index 0 to
 * SignUpDetailsActivity.validateNameField.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.valrelor.od.app.activity.SignUpDetailsActivity;

import app.config.InputValidator;

public class SignUpNameTextWatcher implements TextWatcher {
    public final SignUpDetailsActivity activity;

    public SignUpNameTextWatcher(SignUpDetailsActivity activity) {
        this.activity = activity;
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Validation runs for text longer than one character, or for any text
        // InputValidator.isNumeric accepts. A single letter is skipped, and a single digit is
        // checked only if isNumeric accepts it.
        if (s != null) {
            if ((s.length() > 1 || InputValidator.getInstance().isNumeric(s.toString())))
                SignUpDetailsActivity.validateNameField(activity, 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
