/*
 * Watches a companion form field and, on every text change, runs the activity's static
 * validateField for field 2. The before and after hooks do nothing.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.valrelor.od.app.activity.AddCompanionActivity;

public class CompanionFieldWatcher implements TextWatcher {

    public final AddCompanionActivity activity;

    public CompanionFieldWatcher(AddCompanionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The editor passes the new text here, so in practice validation runs on each edit,
        // including one that empties the field.
        if(s!=null){
            AddCompanionActivity.validateField(activity, 2);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
