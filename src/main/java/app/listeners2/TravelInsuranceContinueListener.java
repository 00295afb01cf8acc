/*
 * Continue button of a travel insurance dialog: it dismisses the dialog and opens
 * TravellerInfoActivity on top of TravelInsuranceActivity, which stays in the back stack because
 * it is not finished.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valrelor.od.app.activity.TravelInsuranceActivity;
import com.valrelor.od.app.activity.TravellerInfoActivity;

public class TravelInsuranceContinueListener implements View.OnClickListener {
    public final TravelInsuranceActivity activity;
    public final Dialog dialog;

    public TravelInsuranceContinueListener(TravelInsuranceActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();
        Intent intent = new Intent(activity, TravellerInfoActivity.class);
        activity.startActivity(intent);

    }
}
