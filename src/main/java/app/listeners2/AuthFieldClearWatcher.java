/*
 * Text watcher that asks the authentication form activity to revalidate field 0 on every edit; the
 * before and after callbacks do nothing.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.valrelor.od.app.activity.AuthenticationFormOLCIActivity;

public class AuthFieldClearWatcher implements TextWatcher {
    public final AuthenticationFormOLCIActivity activity;

    public AuthFieldClearWatcher(final AuthenticationFormOLCIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Revalidation runs on each character change, not only when editing ends.
        if(s != null) activity.validateField(0);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
