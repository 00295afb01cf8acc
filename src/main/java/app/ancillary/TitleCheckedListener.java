/*
 * Rechecks whichever of the two title radio buttons matches the checked ID. Unlike the gender
 * listener it stores no flag, and IDs it does not know are ignored.
 */
package app.ancillary;

import android.widget.RadioGroup;

import com.valrelor.od.app.R;

public class TitleCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final PassengerFormFragment fragment;

    public TitleCheckedListener(PassengerFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int genderId) {
        if (genderId == R.id.rbuttonmale) {
            this.fragment.rbuttonMale.setChecked(true);
        } else if (genderId == R.id.rbuttonfemale) {
            this.fragment.rbuttonFemale.setChecked(true);
        }
    }
}
