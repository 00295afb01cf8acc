/*
 * Switches the return flight screen into its no-results state. The no-flights layout is shown with
 * its modify-search button hidden and its own message made invisible. The results list is hidden,
 * and the screen title carries the no-flight text at 17dp instead.
 */
package app.listeners2;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.ReturnFlightActvity;

public class NoFlightFoundRunnable implements Runnable {
    public final ReturnFlightActvity activity;

    public NoFlightFoundRunnable(ReturnFlightActvity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        Button btn_modify = activity.noFlightsLayout.findViewById(R.id.btn_modify_search);
        btn_modify.setVisibility(View.GONE);
        TextView flight_not_found_msg = activity.noFlightsLayout.findViewById(R.id.flight_not_found_msg);
        TextView txtResultsTitle = activity.findViewById(R.id.textViewTitle);
        // INVISIBLE keeps the message's space in the layout, unlike the GONE used for the button.
        flight_not_found_msg.setVisibility(View.INVISIBLE);

        txtResultsTitle.setText(activity.getResources().getText(R.string.noflightfoundmsg));
        txtResultsTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        activity.noFlightsLayout.setVisibility(View.VISIBLE);
        activity.resultsList.setVisibility(View.GONE);

    }
}
