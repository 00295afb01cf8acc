/*
 * Applies SearchFlightActivity.restrictPaxInput for the current selectedPaxTypeId whenever the
 * passenger count text changes to something non-empty; clearing the field triggers nothing.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.valrelor.od.app.activity.SearchFlightActivity;

public class SearchFlightTextWatcher implements TextWatcher {
    public final SearchFlightActivity activity;
    public SearchFlightTextWatcher(SearchFlightActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() != 0)
            activity.restrictPaxInput(activity.selectedPaxTypeId);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
