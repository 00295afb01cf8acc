/*
 * Submit handler for the flight details check-in screen. It does nothing unless isCheckedAll was
 * true when the listener was built. Otherwise it stores the passenger name, makes the activity
 * CyrazoManager's cart listener and clears the general listener. It then shows a loader and
 * submits a query for the first itinerary's order number, with the activity as callback.
 */
package app.listeners2;

import android.view.View;
import android.widget.TextView;

import com.valrelor.od.app.activity.FlightDetailsOLCIActivity;

import app.cart.DataService;
import app.cart.CyrazoManager;
import app.cart.ServiceRequester;
import app.config.CommonHelper;

public class FlightDetailsSubmitListener implements View.OnClickListener {

    public final FlightDetailsOLCIActivity activity;
    /**
     * This value is captured once in the constructor, so later changes on the screen do not affect
     * a listener that already exists.
     */
    public final boolean isCheckedAll;
    public final TextView textView;

    public FlightDetailsSubmitListener(final FlightDetailsOLCIActivity activity, final boolean isCheckedAll,
                                       final TextView textView)
    {
        this.activity = activity;
        this.isCheckedAll = isCheckedAll;
        this.textView = textView;
    }

    @Override
    public void onClick(final View arg0)
    {
        if(isCheckedAll) {
            // The name is read from the TextView at click time, not at construction.
            activity.passengerName = textView.getText().toString();
            activity.callback = activity;
            CyrazoManager.getInstance().cartListener = activity.callback;
            CyrazoManager.getInstance().listener = null;
            CommonHelper.getInstance().showLoading(activity.context);
            // This reads itineraries[0], so at least one itinerary must be loaded in DataService
            // before the click.
            ServiceRequester.getInstance().submitQuery(DataService.getInstance()
                    .itineraries[0].getOrdernumber(), activity.callback);
        }
    }
}
