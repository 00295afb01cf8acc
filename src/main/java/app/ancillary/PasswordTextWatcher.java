/*
 * Text watcher that disables the email field and dims it to half opacity while the watched field
 * has text, restoring it once that field is emptied.
 */
package app.ancillary;

import android.text.Editable;
import android.text.TextWatcher;

public class PasswordTextWatcher implements TextWatcher {
    public final LoginFragment fragment;

    public PasswordTextWatcher(LoginFragment loginFragment) {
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
        // A null or zero-length sequence counts as empty and re-enables the email field.
        if (charSequence == null || charSequence.length() <= 0) {
            this.fragment.emailEditText.setEnabled(true);
            this.fragment.emailEditText.setAlpha(1.0f);
            return;
        }
        this.fragment.emailEditText.setEnabled(false);
        this.fragment.emailEditText.setAlpha(0.5f);
    }
}
