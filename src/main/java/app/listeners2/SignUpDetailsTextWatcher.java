package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import app.config.InputValidator;
import com.valrelor.od.app.activity.SignUpDetailsActivity;

/**
 * Revalidates name field 1 once the text is longer than one character or is numeric.
 */
public class SignUpDetailsTextWatcher implements TextWatcher {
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
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        if (arg0 != null) {
            // A single non-numeric character does not trigger validation.
            if (arg0.length() > 1 || InputValidator.getInstance().isNumeric(arg0.toString()))
                SignUpDetailsActivity.validateNameField(activity, 1);
        }
    }
}
