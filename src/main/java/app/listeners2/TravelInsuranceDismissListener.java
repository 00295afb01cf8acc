/*
 * Closes the travel insurance dialog when tapped and does nothing else, leaving
 * TravelInsuranceActivity on screen.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.TravelInsuranceActivity;

public class TravelInsuranceDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public TravelInsuranceDismissListener(TravelInsuranceActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();

    }
}
