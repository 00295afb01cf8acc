/*
 * Stores each position picked in the spinner into the passenger form's issuingIndex. When the
 * selection is cleared, the previous index is kept.
 */
package app.ancillary;

import android.view.View;
import android.widget.AdapterView;

public class PaxTitleSelectedListener implements AdapterView.OnItemSelectedListener {
    public final PassengerFormFragment fragment;

    public PaxTitleSelectedListener(PassengerFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.issuingIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
