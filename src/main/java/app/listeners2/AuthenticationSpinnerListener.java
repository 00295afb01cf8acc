/*
 * Reacts to a spinner choice on the authentication form: any item after the first reveals the id
 * entry layout, records the chosen position as the id type and revalidates field 3.
 */
package app.listeners2;

import android.view.View;
import android.widget.AdapterView;

import com.valrelor.od.app.activity.AuthenticationFormOLCIActivity;

public class AuthenticationSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AuthenticationFormOLCIActivity activity;

    public AuthenticationSpinnerListener(AuthenticationFormOLCIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        String selItem = (String) parent.getItemAtPosition(pos);
        // Position 0 is passed over, so picking it leaves the layout and id type as they were;
        // picking position 2 sets selectedIdType to 2.
        if(pos > 0) {
            activity.idLayout.setVisibility(View.VISIBLE);
            activity.selectedIdType = pos;
            activity.validateField(3);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
