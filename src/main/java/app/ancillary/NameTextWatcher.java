/*
 * On every text change the passenger form rechecks field index 0, so validity updates with each
 * keystroke. The null check guards only the sequence passed in, and the before and after callbacks
 * do nothing.
 */
package app.ancillary;

import android.text.Editable;
import android.text.TextWatcher;

public class NameTextWatcher implements TextWatcher {
    public final PassengerFormFragment fragment;

    public NameTextWatcher(PassengerFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            this.fragment.showFieldValidity(0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
