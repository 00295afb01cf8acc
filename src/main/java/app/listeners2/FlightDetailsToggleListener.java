/*
 * Check-change handler for one passenger row. It records the row's checked state in DataService's
 * checkinSelectionByPaxId map under the row position and keeps the static paxCount in step, adding
 * one on check and subtracting one on uncheck.
 */
package app.listeners2;

import android.widget.CompoundButton;

import com.valrelor.od.app.activity.FlightDetailsOLCIActivity;

import app.cart.DataService;

public class FlightDetailsToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int position;

    public FlightDetailsToggleListener(final FlightDetailsOLCIActivity activity, final int position)
    {
        this.position = position;
    }
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        // put overwrites any earlier entry for this position, so the map holds only the latest
        // state of each row.
        DataService.getInstance().checkinSelectionByPaxId.put(position, isChecked);
        if(isChecked) {
            FlightDetailsOLCIActivity.paxCount++;
        }
        else {
            FlightDetailsOLCIActivity.paxCount--;
        }
    }
}
