/*
 * Adds a multi-city leg on the search screen, up to six rows. After adding, it finds the new last
 * row and the row above it in the shared static container by their tags and copies the previous
 * row's destination name and airport code into the new row's origin fields, so each leg starts
 * where the last ended. When six rows already exist it dims and disables the add button instead of
 * adding.
 */
package app.listeners2;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.utility.AppLogger;

public class SearchFlightMultiCityClickListener implements View.OnClickListener {
    public final SearchFlightActivity activity;

    public SearchFlightMultiCityClickListener(SearchFlightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Example: with 5 tags a row is added, giving 6; the next click sees 6, skips adding and
        // disables the button.
        if (activity.multiCityViewTags.size() < 6) {
            // Must add the row and its tag first, because every lookup below uses the last tag as
            // the new row.
            activity.addMultiCityJourney(false, false);

            // Logs each tag and the view found for it, without changing anything.
            for (int counter = 0; counter < activity.multiCityViewTags.size(); counter++) {
                AppLogger.e("list tags", activity.multiCityViewTags.get(counter) + "");
                AppLogger.e("list of view attach", SearchFlightActivity.multiCityContainer.findViewWithTag(activity.multiCityViewTags.get(counter)) + "");
            }

            // The copy only runs if the new row is already attached to the container.
            if (SearchFlightActivity.multiCityContainer.findViewWithTag(activity.multiCityViewTags.get(activity.multiCityViewTags.size() - 1)) != null) {
                // tag of the journey row before the newly added one
                int topId = activity.multiCityViewTags.get((activity.multiCityViewTags.size() - 1) - 1);

                View top = SearchFlightActivity.multiCityContainer.findViewWithTag(topId);

                // Despite the variable name, this reads the previous row's destination name view.
                TextView topOriginName = (TextView) top.findViewById(R.id.txtdestnameMultiCity);
                TextView topDestinationCode = (TextView) top.findViewById(R.id.txtdestiataMultiCity);
                AppLogger.e("Destination", topOriginName.getText() + "");
                AppLogger.e("Destination", topDestinationCode.getText() + "");

                View target = SearchFlightActivity.multiCityContainer.findViewWithTag(activity.multiCityViewTags.get((activity.multiCityViewTags.size() - 1)));
                // Checked again because the lookup above is a separate call.
                if (target != null) {
                    TextView destinationAirportName = (TextView) target.findViewById(R.id.txtoriginnameMultiCity);
                    // The previous destination becomes the new row's origin.
                    destinationAirportName.setText(topOriginName.getText());
                    TextView destinationAirportCode = (TextView) target.findViewById(R.id.txtoriginiataMultiCity);
                    destinationAirportCode.setText(topDestinationCode.getText());
                    destinationAirportName.setAllCaps(true);
                    destinationAirportCode.setAllCaps(true);
                    // This bold typeface is replaced on the next line by the semibold asset font,
                    // which is what stays.
                    destinationAirportCode.setTypeface(destinationAirportCode.getTypeface(), Typeface.BOLD);
                    destinationAirportCode.setTypeface(Typeface
                            .createFromAsset(activity.getAssets(),
                                    "fonts/SourceSansPro-Semibold.ttf"));
                } else {
                    AppLogger.e("target is ", "null");
                }
            }
        } else {
            // Half alpha shows the disabled state; the button is not re-enabled in this listener.
            activity.addFlightButton.setAlpha(0.5f);
            activity.addFlightButton.setEnabled(false);
        }
    }
}
