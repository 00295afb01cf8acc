package app.addons.ui;

import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.lifecycle.ViewModel;

import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;

import app.config.InputValidator;

/**
 * Contact details of a booking (manage booking): the lead traveller's e-mail and mobile shown by
 * ContactDetailsBinding, and the checks of the edit dialog, which colour the field by validity.
 */
public class PassengerFormViewModel extends ViewModel {

    public cyraZoTravelerInfo[] travelers;
    public String mobileNumber;
    public String email;
    public String isdPrefix;
    public boolean editMode;
    public String editModeText;
    public boolean valid;
    public Context context;

    public boolean validateField(EditText field) {
        return mark(field, InputValidator.getInstance().isValidEmail(field.getText()));
    }

    public boolean validateMobile(EditText field, int[] countryIds, Spinner isdSpinner) {
        return mark(field, InputValidator.getInstance().isValidMobile(field.getText().toString(), countryIds, isdSpinner.getSelectedItemPosition()));
    }

    private boolean mark(EditText field, boolean isValid) {
        field.setBackgroundColor(field.getResources().getColor(isValid ? R.color.colorTabBg : R.color.colorerrorbg));
        return isValid;
    }
}
