/*
 * Switches the payment form's state input when the country spinner changes. For "Malaysia" it
 * fills stateSpinner from the malaysia_states array and shows the selection layout. For any other
 * country it clears stateInput and shows the free-text state layout.
 */
package app.listeners2;

import android.view.View;
import android.widget.AdapterView;

import app.ui.adapter.DisplayArrayAdapter;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.PaymentScreenActivity;

public class PaymentCountrySelectedListener implements AdapterView.OnItemSelectedListener {
    public final PaymentScreenActivity activity;

    public PaymentCountrySelectedListener(PaymentScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // position indexes sortedCountryNames directly, so that array must follow the spinner's
        // item order; the match is exact and case-sensitive.
        if (activity.sortedCountryNames[position].equals("Malaysia")) {

            final DisplayArrayAdapter stateAdapter = new DisplayArrayAdapter(activity, R.layout.display_list_item, activity.getResources().getStringArray(R.array.malaysia_states));

            activity.stateSpinner.setAdapter(stateAdapter);
            // Resetting to the first entry keeps a state chosen for an earlier selection from
            // carrying over.
            activity.stateSpinner.setSelection(0);

            activity.selectStateLayout.setVisibility(View.VISIBLE);
            activity.stateLayout.setVisibility(View.GONE);

        } else {
            // Clearing stateInput drops any state copied from the Malaysian list before free text
            // is typed.
            activity.stateInput.setText(null);
            activity.selectStateLayout.setVisibility(View.GONE);
            activity.stateLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
