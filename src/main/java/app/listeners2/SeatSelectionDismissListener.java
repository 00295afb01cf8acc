/*
 * Closes the seat selection dialog it was built with on click; the activity argument is not
 * stored.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.SeatSelectionActivity;

public class SeatSelectionDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public SeatSelectionDismissListener(SeatSelectionActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
