/*
 * Revalidates OfflineBoardingPassFragmentActivity's single email field as its text changes, using
 * the same validateSingleEmail call as OfflineBoardingFocusListener.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.valrelor.od.app.activity.OfflineBoardingPassFragmentActivity;

public class OfflineBoardingTextWatcher  implements TextWatcher {
    public  final OfflineBoardingPassFragmentActivity activity;
    public OfflineBoardingTextWatcher(OfflineBoardingPassFragmentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Validation is skipped only when both the new text and singleEmailField are empty, so an
        // empty field is not checked while typing.
        if((s!=null &&s.length()>0) ||
                (activity.singleEmailField.getText().length()>0))
            OfflineBoardingPassFragmentActivity.validateSingleEmail(activity);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
