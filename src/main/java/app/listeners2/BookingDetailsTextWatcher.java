/*
 * Re-runs the email check on the booking-details screen whenever the watched field changes, but
 * only while the new text or the field itself holds something.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.valrelor.od.app.activity.BookingDetailsMBActivity;

public class BookingDetailsTextWatcher implements TextWatcher {
    public final BookingDetailsMBActivity activity;
    public final EditText text;

    public BookingDetailsTextWatcher(BookingDetailsMBActivity activity, EditText text) {
        this.activity = activity;
        // Field that is validated; it can differ from the view this watcher is attached to.
        this.text = text;
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence newText, int arg1, int arg2, int arg3) {
        // Either check is enough, so clearing a previously filled field still triggers a check
        // while the old content is reported.
        if ((newText != null && newText.length() > 0) || text.getText().length() > 0) {
            // The boolean result is ignored here; only what isEmailInputValid does to the field
            // counts.
            BookingDetailsMBActivity.isEmailInputValid(activity, text);
        }
    }
}
