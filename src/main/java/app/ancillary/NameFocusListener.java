/*
 * When the watched view loses focus and the form's edPassportNumber holds text, the form is asked
 * to show validity for field index 0; the focused view's own text is not checked.
 */
package app.ancillary;

import android.view.View;

import app.helpers.AppHelpers;

public class NameFocusListener implements View.OnFocusChangeListener {
    public final PassengerFormFragment fragment;

    public NameFocusListener(PassengerFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus && AppHelpers.getTextLength(this.fragment.edPassportNumber) > 0) {
            this.fragment.showFieldValidity(0);
        }
    }
}
