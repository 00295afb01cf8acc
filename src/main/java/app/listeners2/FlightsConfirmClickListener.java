/*
 * Click handler that calls toggleDrawer(true) on the flights list activity's navigation helper; it
 * keeps the activity only to reach that helper.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.FlightsListOCLIActivity;

public class FlightsConfirmClickListener implements View.OnClickListener {
    public final FlightsListOCLIActivity activity;

    public FlightsConfirmClickListener(FlightsListOCLIActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.navHelper.toggleDrawer(true);
    }
}
