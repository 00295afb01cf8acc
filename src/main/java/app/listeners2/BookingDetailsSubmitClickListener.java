/*
 * Submits the e-ticket email request from the booking-details screen. After the entered address
 * passes the activity's check, it shows a loading indicator, routes CyrazoManager results to the
 * activity's result listener and sends the order through the client. The email dialog is then
 * closed.
 */
package app.listeners2;

import android.view.View;
import android.widget.EditText;

import app.cart.DataService;
import app.boarding.ItineraryHelper;
import app.cart.CyrazoManager;
import app.config.CommonHelper;
import com.valrelor.od.app.activity.BookingDetailsMBActivity;

public class BookingDetailsSubmitClickListener implements View.OnClickListener {
    public final BookingDetailsMBActivity activity;
    public final EditText searchText;

    public BookingDetailsSubmitClickListener(BookingDetailsMBActivity activity, EditText searchText) {
        this.activity = activity;
        this.searchText = searchText;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens on invalid input, so the dialog stays open for correction.
        if (BookingDetailsMBActivity.isEmailInputValid(activity, searchText)) {

            CommonHelper.getInstance().showLoading(activity);
            // Must be set before emailTicket, because the shared manager reports the response to
            // whatever listener it holds at that time.
            CyrazoManager.getInstance().listener = activity.resultListener;
            // Page index and order number come from the shared DataService, so they must already
            // describe the booking on screen.
            CyrazoManager.getInstance().client.emailTicket(searchText.getText().toString(), DataService.getInstance().pageIndex, DataService.getInstance().orderNumber, ItineraryHelper.INSTANCE.buildClientInfo());
            // Only dismisses when showing, so a closed dialog is not dismissed twice.
            if (activity.emailDialog.isShowing()) {
                activity.emailDialog.dismiss();
            }
        }
    }
}
