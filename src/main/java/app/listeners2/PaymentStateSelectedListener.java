/*
 * Copies the chosen Malaysian state name into stateInput when stateSpinner changes, then asks the
 * activity to validate field 6.
 */
package app.listeners2;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.PaymentScreenActivity;

public class PaymentStateSelectedListener implements AdapterView.OnItemSelectedListener {
    public final PaymentScreenActivity activity;

    public PaymentStateSelectedListener(PaymentScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Resources res = activity.getResources();
        // The array is reloaded on each selection and indexed by position, so it must match the
        // adapter built from malaysia_states in PaymentCountrySelectedListener.
        String[] states = res.getStringArray(R.array.malaysia_states);

        activity.stateInput.setText(states[position]);
        activity.validateField(6);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
