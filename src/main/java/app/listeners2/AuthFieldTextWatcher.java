/*
 * Text watcher that makes the authentication form activity revalidate field 1 whenever its text
 * changes; the other two callbacks are left empty.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.valrelor.od.app.activity.AuthenticationFormOLCIActivity;

public class AuthFieldTextWatcher implements TextWatcher {
    public final AuthenticationFormOLCIActivity activity;

    public AuthFieldTextWatcher(final AuthenticationFormOLCIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs during the edit, so validation sees the text as it stands after each keystroke.
        if(s != null) activity.validateField(1);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
