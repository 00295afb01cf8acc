/*
 * Runnable that fills the multi-city result screen for the current leg and then shows the
 * no-flights layout. It takes the search criterion for the one-based leg counter, saves that
 * criterion's US-region destination short name in a static, and shows the upper-cased origin and
 * destination codes. It then reformats the activity's date label and relabels the second tab.
 * Finally it hides the modify-search button, the not-found message and the results list, and sets
 * the title text.
 */
package app.listeners2;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltetia.sdk.dao.mplanner.cyraZoSearchCriteriaInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.MultiCitySearchResultActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;

import app.cart.SearchCriteria;
import sdk.mretail.core.PlannerContext;

public class MultiCityResultsLoader implements Runnable {

    public final MultiCitySearchResultActivity activity;

    public MultiCityResultsLoader(final MultiCitySearchResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        int sortOption = MultiCitySearchResultActivity.sortOption;
        ArrayList<cyraZoSearchCriteriaInfo> criteriaList = SearchCriteria.getInstance().criteria;
        // multiCityIdSeed is one-based. A value below 1 is reset to 1 so the list index is never
        // negative, and 0 becomes 1 and reads criteria entry 0.
        if ((SearchFlightActivity.multiCityIdSeed - 1) < 0)
            SearchFlightActivity.multiCityIdSeed = 1;

        cyraZoSearchCriteriaInfo info = criteriaList.get(SearchFlightActivity.multiCityIdSeed - 1);
        MultiCitySearchResultActivity.destinationCode = info.getDestination().getShortName(PlannerContext.Region.us);
        activity.setSearchInfo(info);
        // originCode is static and is not assigned in this method, so it must already hold a value
        // before run.
        activity.originCodeView.setText(MultiCitySearchResultActivity.originCode.toUpperCase());
        activity.destinationCodeView.setText(MultiCitySearchResultActivity.destinationCode.toUpperCase());

        try
        {
            activity.displayDateFormatter = DateTimeFormat.forPattern("dd MMM yyyy").withLocale(Locale.ENGLISH);
            // The label must be in English in the form day, short month, comma, short weekday,
            // year. The display pattern drops the comma and the weekday.
            activity.parseDateFormatter = DateTimeFormat.forPattern("dd MMM,EEE yyyy").withLocale(Locale.ENGLISH);
            MultiCitySearchResultActivity.selectedDate = activity.parseDateFormatter.parseDateTime(activity.dateLabel);
            activity.dateView.setText("" + activity.displayDateFormatter.print(MultiCitySearchResultActivity.selectedDate));
            // Tab 1 is relabelled only after selectedDate is updated, so getDateTabLabel can use
            // the new date.
            activity.setTabText(1, activity.getDateTabLabel());
        }
        catch(Exception e)
        {
            // ignore
        }

        Button m_changeSearchBtn = (Button) activity.noFlightsLayout
                .findViewById(R.id.btn_modify_search);
        m_changeSearchBtn.setVisibility(View.GONE);


        TextView notFound = (TextView) activity.noFlightsLayout
                .findViewById(R.id.flight_not_found_msg);
        TextView noFound_title = (TextView) activity
                .findViewById(R.id.textViewTitle);
        noFound_title.setText(activity.getResources().getText(
                R.string.noflightfoundmsg));
        // INVISIBLE hides the message but keeps its space in the layout, unlike GONE.
        notFound.setVisibility(View.INVISIBLE);
        // The size is 17 density-independent pixels.
        noFound_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        activity.noFlightsLayout.setVisibility(View.VISIBLE);

        activity.resultsList.setVisibility(View.GONE);
    }
}
