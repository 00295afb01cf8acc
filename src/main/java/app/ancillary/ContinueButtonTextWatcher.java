/*
 * Text watcher that locks the username field and the country spinner while the watched field holds
 * any text, dimming both to half opacity, and unlocks them at full opacity once that text is empty
 * again.
 */
package app.ancillary;

import android.text.Editable;
import android.text.TextWatcher;

public class ContinueButtonTextWatcher implements TextWatcher {
    public final LoginFragment fragment;

    public ContinueButtonTextWatcher(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Length is never negative, so this branch means empty: deleting the last character
        // re-enables both views, and typing the first one disables them.
        if (charSequence == null || charSequence.length() <= 0) {
            this.fragment.usernameEditText.setEnabled(true);
            this.fragment.countrySpinner.setEnabled(true);
            this.fragment.usernameEditText.setAlpha(1.0f);
            this.fragment.countrySpinner.setAlpha(1.0f);
            return;
        }
        this.fragment.usernameEditText.setEnabled(false);
        this.fragment.countrySpinner.setEnabled(false);
        this.fragment.usernameEditText.setAlpha(0.5f);
        this.fragment.countrySpinner.setAlpha(0.5f);
    }
}
