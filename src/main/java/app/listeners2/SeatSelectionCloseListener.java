/*
 * Close handler that finishes the seat selection activity and then dismisses its dialog. The
 * dialog is dismissed after finish is requested but before the activity is torn down.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.SeatSelectionActivity;

public class SeatSelectionCloseListener implements View.OnClickListener {
    public final SeatSelectionActivity activity;
    public final Dialog dialog;
    public SeatSelectionCloseListener(SeatSelectionActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override public void onClick(View v){
        activity.finish(); dialog.dismiss();
    }
}
