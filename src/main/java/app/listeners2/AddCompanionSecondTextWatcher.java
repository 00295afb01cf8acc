/*
 * Runs validation on the second companion input field as the user types, asking the add-companion
 * screen to check field index 1 once the text is longer than one character or is numeric.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import app.config.InputValidator;
import com.valrelor.od.app.activity.AddCompanionActivity;

public class AddCompanionSecondTextWatcher implements TextWatcher {
    /**
     * Screen whose static validateField is called; it is held for the watcher's lifetime.
     */
    public final AddCompanionActivity activity;

    public AddCompanionSecondTextWatcher(AddCompanionActivity activity) {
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
        // Perform validation
        if (newText != null) {

            // Example: typing "A" skips validation unless InputValidator treats it as numeric,
            // while "Al" or "7" triggers it.
            if (newText.length() > 1 || InputValidator.getInstance().isNumeric(newText.toString())) {

                AddCompanionActivity.validateField(activity, 1);
            }
        }
    }
}
