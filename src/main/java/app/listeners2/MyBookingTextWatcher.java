/*
 * Text watcher on the booking screen that calls validateField(1) during onTextChanged, on every
 * edit. The before and after callbacks do nothing.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.valrelor.od.app.activity.MyBookingActivity;

/**
 * Revalidates the first booking field whenever its text changes.
 */
public class MyBookingTextWatcher implements TextWatcher {

    private final MyBookingActivity activity;

    public MyBookingTextWatcher(MyBookingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Null text skips validation, but an empty string, such as a cleared field, is still
        // validated.
        if (s == null) {
            return;
        }
        MyBookingActivity host = activity;
        int currentMatch = MyBookingActivity.DEFAULT_STATE;
        // The argument 1 always selects the first field, whichever field this watcher is attached
        // to.
        host.validateField(1);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No-op.
    }

    @Override
    public void afterTextChanged(Editable s) {
        // No-op.
    }
}
