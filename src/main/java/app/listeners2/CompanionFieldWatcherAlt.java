/*
 * Watches a companion form field and, on every text change, runs the activity's static
 * validateField for field 3. The before and after hooks are empty.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.valrelor.od.app.activity.AddCompanionActivity;

public class CompanionFieldWatcherAlt implements TextWatcher {

    public final AddCompanionActivity activity;

    public CompanionFieldWatcherAlt(AddCompanionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Validation runs on each edit, including one that clears the field.
        if (s != null) {
            AddCompanionActivity.validateField(activity, 3);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
