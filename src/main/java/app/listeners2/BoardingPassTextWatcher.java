/*
 * Re-runs the boarding pass screen's email validation whenever text changes in the watched field;
 * only onTextChanged does any work.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.valrelor.od.app.activity.BoardingPassOLCIActivity;

public class BoardingPassTextWatcher implements TextWatcher {

    public final BoardingPassOLCIActivity activity;
    public final EditText editText;

    public BoardingPassTextWatcher(BoardingPassOLCIActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Validation runs when either the new text or the field itself is non-empty. Clearing a
        // field so that both are empty skips the check.
        if (s != null && s.length() > 0 || editText.getText().length() > 0) {
            BoardingPassOLCIActivity.validateAllEmails(activity);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
