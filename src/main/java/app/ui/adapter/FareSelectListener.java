/*
 * Handles the select button. It first records the row's BookingParams in
 * DataService.fareBrandsByTag under the selected journey's tag, then branches on trip type.
 * One-way picks merge the journey into selectedJourneys and then either search the next leg or,
 * once legIndex reaches the criteria count, start product selection. Round-trip picks in change
 * mode on a return journey reset the selection and, after 4 seconds, open the itinerary result
 * screen or the return flight screen; every other round-trip pick goes through
 * FareAdapter.launchJourney.
 */
package app.ui.adapter;

import android.os.Handler;
import android.view.View;

import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.activity.changeItinerary.ChangeItineraryActivity;

import app.cart.DataService;
import app.cart.FareCalculator;
import app.cart.SearchCriteria;
import app.config.CommonHelper;
import app.helpers.AppHelpers;

import java.util.ArrayList;

/**
 * Handles the select button of a fare row.
 */
public class FareSelectListener implements View.OnClickListener {

    public final FareAdapter adapter;
    public final int position;

    public FareSelectListener(FareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A later pick for a journey with the same tag replaces the earlier one.
        // ItineraryResultLauncher reads the first entry of this map, so the map is never empty
        // when it runs.
        DataService.getInstance().fareBrandsByTag
                .put(adapter.journeys[adapter.selectedIndex].getTag(), adapter.items.get(position));

        if (adapter.oneWay)
        {
            int selectedIndex = adapter.selectedIndex;
            SearchFlightActivity.isPromoApplied = false;

            if (AppHelpers.getInstanceAfterInit().selectedJourneys == null) {
                DataService.getInstance().selectedJourneys = new ArrayList<cyraZoJourneyInfo>();
            }

            if (DataService.getInstance().selectedJourneyTags == null) {
                DataService.getInstance().selectedJourneyTags = new ArrayList<String>();
            }

            // The multi-city seed grows by one on every one-way pick, whichever branch follows.
            SearchFlightActivity.multiCityIdSeed += 1;

            // While legIndex is below the number of search criteria, the pick is stored and the
            // next leg is searched. For example, with 2 criteria and legIndex 0, the journey is
            // merged and submitSearch runs for leg 1.
            if (adapter.legIndex < SearchCriteria.getInstance().criteria.size()) {
                ArrayList<cyraZoJourneyInfo> journeyList = DataService.getInstance().selectedJourneys;
                DataService.getInstance().mergeJourney(adapter.journeys[selectedIndex], journeyList);
                DataService.getInstance().selectedJourneys = journeyList;

                CommonHelper.getInstance().showLoading(adapter.activityContext);
                adapter.legIndex += 1;
                SearchCriteria.getInstance().submitSearch(adapter.searchParams, adapter.legIndex);

            } else {
                // Once every leg has been searched, the last pick is merged and FareCalculator
                // selects products for the passenger counts held in SearchFlightActivity.
                CommonHelper.getInstance().showLoading(adapter.activityContext);
                ArrayList<cyraZoJourneyInfo> journeyList = DataService.getInstance().selectedJourneys;
                DataService.getInstance().mergeJourney(adapter.journeys[selectedIndex], journeyList);
                DataService.getInstance().selectedJourneys = journeyList;
                FareCalculator.getInstance().selectProducts(SearchFlightActivity.adultCount,
                        SearchFlightActivity.childCount, SearchFlightActivity.infantCount, adapter.searchParams);
            }
        }
        else
        {
            int selectedIndex = adapter.selectedIndex;
            // Only change mode on a return journey takes the reset path. The tag list is cleared,
            // and onwardJourneyId is set to this adapter's journeyId before the branch.
            if (SearchFlightActivity.isReturnJourney && adapter.isChangeMode)
            {
                DataService.getInstance().selectedJourneyTags = new ArrayList<String>();
                DataService.getInstance().onwardJourneyId = adapter.journeyId;

                if (DataService.getInstance().offlineMode == true) {
                    // In offline mode, the delayed itinerary path is taken only when the change
                    // target is both-departure or both-return; any other target goes through
                    // launchJourney.
                    if (ChangeItineraryActivity.selectedTarget == ChangeItineraryActivity.DateTarget.BOTH_DEPARTURE
                            || ChangeItineraryActivity.selectedTarget == ChangeItineraryActivity.DateTarget.BOTH_RETURN) {
                        CommonHelper.getInstance().hideLoading();
                        CommonHelper.getInstance().showLoadingText(adapter.activityContext);
                        DataService.getInstance().offlineSelectedJourneys = new ArrayList<cyraZoJourneyInfo>();

                        ArrayList<cyraZoJourneyInfo> journeyList = DataService.getInstance().offlineSelectedJourneys;
                        DataService.getInstance().mergeJourney(adapter.journeys[selectedIndex], journeyList);
                        DataService.getInstance().offlineSelectedJourneys = journeyList;
                        SearchFlightActivity.isReturnJourney = true;

                        // The no-argument Handler posts to the calling thread's Looper. The
                        // loading text stays up for the 4000 ms delay until
                        // ItineraryResultLauncher hides it.
                        new Handler().postDelayed(new ItineraryResultLauncher(adapter), 4000);
                    } else {
                        adapter.launchJourney(selectedIndex);
                    }
                }
                else
                {
                    // Online change mode replaces selectedJourneys with this journey alone and
                    // opens the return flight screen after the same delay.
                    CommonHelper.getInstance().hideLoading();
                    CommonHelper.getInstance().showLoadingText(adapter.activityContext);
                    DataService.getInstance().selectedJourneys = new ArrayList<cyraZoJourneyInfo>();

                    ArrayList<cyraZoJourneyInfo> journeyList = DataService.getInstance().selectedJourneys;
                    DataService.getInstance().mergeJourney(adapter.journeys[selectedIndex], journeyList);
                    DataService.getInstance().selectedJourneys = journeyList;

                    new Handler().postDelayed(new ReturnFlightLauncher(adapter), 4000);
                }
            }
            else
            {
                adapter.launchJourney(selectedIndex);
            }
        }

    }
}
