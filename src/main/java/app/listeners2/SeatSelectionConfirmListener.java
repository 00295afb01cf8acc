/*
 * Confirms the seat selection dialog: offline it opens the network error screen; online it clears
 * one leg's stored seat selections, shows loading and moves the activity to the next passenger.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.cart.DataService;
import app.config.CommonHelper;
import app.config.NetworkUtils;
import com.valrelor.od.app.activity.AddOnsActivity;
import com.valrelor.od.app.activity.NetworkErrorActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.activity.SeatSelectionActivity;

public class SeatSelectionConfirmListener implements View.OnClickListener {
    public final SeatSelectionActivity activity;
    public final Dialog dialog;

    public SeatSelectionConfirmListener(SeatSelectionActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(NetworkUtils.getConnectivityStatus(activity) == 0) {
            Intent intent =new Intent(activity, NetworkErrorActivity.class);
            activity.startActivity(intent);
        } else{ 

            // The onward list is cleared only on a return journey with addOnsMode 1; every other
            // case, a one-way trip included, clears the return list. Each result is written back
            // to DataService.
            if (SearchFlightActivity.isReturnJourney && AddOnsActivity.addOnsMode == 1) {
                DataService.getInstance().onwardSeatSelections = SeatSelectionActivity.clearOnwardSeatSelections(activity, DataService.getInstance().onwardSeatSelections);
            } else {
                DataService.getInstance().returnSeatSelections = SeatSelectionActivity.clearReturnSeatSelections(activity, DataService.getInstance().returnSeatSelections);
            }
            CommonHelper.getInstance().showLoading(activity);    
            activity.advanceToNextPassenger();
        }
        // Runs after both branches, so the dialog closes even when the network error screen opens.
        dialog.dismiss();
    }
}
