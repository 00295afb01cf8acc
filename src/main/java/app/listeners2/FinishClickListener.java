/*
 * Click handler that closes the flights list activity by calling finish on it each time it is
 * clicked.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.FlightsListOCLIActivity;

public class FinishClickListener implements View.OnClickListener {
    public final FlightsListOCLIActivity activity;

    public FinishClickListener(FlightsListOCLIActivity flightsListOCLIActivity){
        this.activity = flightsListOCLIActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
