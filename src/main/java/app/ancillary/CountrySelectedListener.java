/*
 * Stores each position picked in the spinner into the passenger form's residentIndex. When the
 * selection is cleared, the previous index is kept.
 */
package app.ancillary;

import android.view.View;
import android.widget.AdapterView;

public class CountrySelectedListener implements AdapterView.OnItemSelectedListener {
    public final PassengerFormFragment fragment;

    public CountrySelectedListener(PassengerFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.residentIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
