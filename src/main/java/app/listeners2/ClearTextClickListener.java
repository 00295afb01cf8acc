/*
 * Empties the given text field on click. The activity argument is accepted but not stored, so only
 * the field is kept.
 */
package app.listeners2;

import android.view.View;
import android.widget.EditText;

import com.valrelor.od.app.activity.BookingDetailsMBActivity;

public class ClearTextClickListener implements View.OnClickListener {
    public final EditText textField;

    public ClearTextClickListener(BookingDetailsMBActivity activity, EditText textField) {
        this.textField = textField;
    }

    @Override
    public void onClick(View v) {
        textField.setText("");
    }
}
