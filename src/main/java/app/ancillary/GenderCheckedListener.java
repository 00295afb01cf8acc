/*
 * Copies the group's checked ID onto the passenger form. The male button sets isMale to true and
 * the female button sets it to false; any other ID leaves the buttons and isMale unchanged.
 */
package app.ancillary;

import android.widget.RadioGroup;

import com.valrelor.od.app.R;

public class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final PassengerFormFragment fragment;

    public GenderCheckedListener(PassengerFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int genderId) {
        if (genderId == R.id.rbmale) {
            this.fragment.rbtnMale.setChecked(true);
            this.fragment.isMale = true;
        } else if (genderId == R.id.rbfemale) {
            this.fragment.rbtnFemale.setChecked(true);
            this.fragment.isMale = false;
        }
    }
}
