/*
 * Checks companion field 1 through the activity each time the watched view loses focus.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.AddCompanionActivity;

public class CompanionFocusListener implements View.OnFocusChangeListener {
    public final AddCompanionActivity activity;

    public CompanionFocusListener(AddCompanionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus is ignored, so the hasFocus value passed to checkField here is always
        // false.
        if (!hasFocus) {
            activity.checkField(1, hasFocus);
        }
    }
}
