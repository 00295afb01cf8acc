/*
 * Records the journey chosen on the flight details screen in the shared DataService and moves the
 * booking flow on. On a return search where the screen is set to open the return screen, it
 * restarts the selection lists with this onward journey, shows loading and posts
 * FlightDetailsRefreshRunnable after 4000 ms. Otherwise it adds the journey to the existing
 * selection, redraws the activity through FlightDetailsUpdateRunnable, and asks FareCalculator to
 * price products for the passenger counts.
 */
package app.listeners2;

import android.os.Handler;
import android.view.View;

import app.cart.DataService;
import app.cart.FareCalculator;
import app.config.CommonHelper;
import app.helpers.AppHelpers;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.valrelor.od.app.activity.FlightDetailsActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.utility.AppLogger;

import java.util.ArrayList;

public class FlightJourneySelectListener implements View.OnClickListener {
    public final FlightDetailsActivity activity;
    public final cyraZoJourneyInfo journeyInfo;

    public FlightJourneySelectListener(FlightDetailsActivity activity, cyraZoJourneyInfo journeyInfo) {
        this.activity = activity;
        this.journeyInfo = journeyInfo;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag holds the journey tag string; a view with no tag throws
        // NullPointerException here.
        String tag = v.getTag().toString();
        if (SearchFlightActivity.isReturnJourney && activity.openReturnFlightScreen) {
            // Fresh lists drop any earlier picks, so this onward journey becomes the first entry
            // of both selectedJourneys and selectedJourneyTags.
            DataService.getInstance().selectedJourneyTags = new ArrayList<>();
            DataService.getInstance().selectedJourneys = new ArrayList<>();
            DataService.getInstance().onwardJourneyId = activity.selectedJourneyId;
            DataService.getInstance().selectedJourneyTags.add(tag);
            ArrayList<cyraZoJourneyInfo> journeys = DataService.getInstance().selectedJourneys;
            DataService.getInstance().mergeJourney(journeyInfo, journeys);
            DataService.getInstance().selectedJourneys = journeys;
            CommonHelper.getInstance().hideLoading();
            // Any indicator already showing is hidden before one is shown for this activity;
            // FlightDetailsRefreshRunnable hides it when the 4000 ms delay ends.
            CommonHelper.getInstance().showLoading(activity);
            // Opens the return flight screen after a short delay
            new Handler().postDelayed(new FlightDetailsRefreshRunnable(activity), 4000L);
        } else {
            // returnJourneyId is set first and stays set even when the branch below also writes
            // the same id into onwardJourneyId.
            DataService.getInstance().returnJourneyId = activity.selectedJourneyId;
            // Both lists are created together only when selectedJourneys is null, so a selection
            // left by the onward step is kept and extended.
            if (DataService.getInstance().selectedJourneys == null) {
                DataService.getInstance().selectedJourneys = new ArrayList<>();
                DataService.getInstance().selectedJourneyTags = new ArrayList<>();
            }
            if (activity.openedFromSearchResult) {
                DataService.getInstance().onwardJourneyId = activity.selectedJourneyId;
                AppLogger.e("JOURNEYIDON", AppHelpers.newBuilder("").append(activity.selectedJourneyId).toString());
            } else {
                DataService.getInstance().returnJourneyId = activity.selectedJourneyId;
                AppLogger.e("JOURNEYIDREtURN", AppHelpers.newBuilder("").append(activity.selectedJourneyId).toString());
            }
            // Click callbacks run on the UI thread, so runOnUiThread executes updateView at once,
            // before the journey is merged below.
            activity.runOnUiThread(new FlightDetailsUpdateRunnable(activity));
            ArrayList<cyraZoJourneyInfo> journeys = DataService.getInstance().selectedJourneys;
            DataService.getInstance().mergeJourney(journeyInfo, journeys);
            DataService.getInstance().selectedJourneys = journeys;
            DataService.getInstance().selectedJourneyTags.add(tag);
            // Pricing uses the static passenger counts from SearchFlightActivity and reports back
            // through the activity's responseCallback.
            FareCalculator.getInstance().selectProducts(SearchFlightActivity.adultCount, SearchFlightActivity.childCount,
                    SearchFlightActivity.infantCount, activity.responseCallback);
        }
    }
}
