/*
 * Validates the name field at index 1 on the sign-up details screen as the user types, once the
 * text is longer than one character or is numeric.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import app.config.InputValidator;
import com.valrelor.od.app.activity.SignUpDetailsActivity;

public class SignUpDetailsTextWatcher implements TextWatcher {
    /**
     * Passed to the static validateNameField along with index 1.
     */
    public final SignUpDetailsActivity activity;

    public SignUpDetailsTextWatcher(SignUpDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence newText, int arg1, int arg2, int arg3) {
        if (newText != null) {
            // Example: one letter skips the check unless it counts as numeric; two letters run it.
            if (newText.length() > 1 || InputValidator.getInstance().isNumeric(newText.toString()))
                SignUpDetailsActivity.validateNameField(activity, 1);
        }
    }
}
