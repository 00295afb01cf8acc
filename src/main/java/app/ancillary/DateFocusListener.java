/*
 * When the watched view loses focus and the form's mmnumberEET holds any text, the form is asked
 * to show validity for field index 2; an empty field is never flagged.
 */
package app.ancillary;

import android.view.View;

import app.helpers.AppHelpers;

public class DateFocusListener implements View.OnFocusChangeListener {
    public final PassengerFormFragment fragment;

    public DateFocusListener(PassengerFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus && AppHelpers.getTextLength(this.fragment.mmnumberEET) > 0) {
            this.fragment.showFieldValidity(2);
        }
    }
}
