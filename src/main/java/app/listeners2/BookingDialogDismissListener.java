/*
 * Closes the booking details activity's email dialog when the view it is set on is clicked.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.BookingDetailsMBActivity;

public class BookingDialogDismissListener implements View.OnClickListener {
    public final BookingDetailsMBActivity activity;

    public BookingDialogDismissListener(BookingDetailsMBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is read from the activity at click time, so it must exist by the first click.
        activity.emailDialog.dismiss();
    }
}
