package com.valrelor.od.app.activity;

import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoSearchCriteriaInfo;
import com.google.android.material.tabs.TabLayout;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

import app.callback.PositionCallback;
import app.cart.DataService;
import app.cart.JourneyFilter;
import app.cart.SearchCriteria;
import app.config.CommonHelper;
import app.listeners2.MultiCityResultListener;
import app.listeners2.MultiCityResultsLoader;
import app.listeners2.MultiCityTabListener;
import app.ui.adapter.JourneyListAdapter;
import sdk.mretail.core.PlannerContext;

import java.sql.Timestamp;
import java.util.Locale;

/**
 * The flights of one leg of a multi-city search (leg SearchFlightActivity.multiCityIdSeed, its
 * journeys in DataService.journeysByTag); choosing a fare searches the next leg, which is then
 * shown here in turn.
 */
public class MultiCitySearchResultActivity extends SearchResultActivity {

    public static int sortOption = 0;
    public static String originCode;
    public static String destinationCode;
    public static DateTime selectedDate;
    public DateTimeFormatter displayDateFormatter;
    public DateTimeFormatter parseDateFormatter;
    public String dateLabel;

    @Override
    public void startSearchDate() {
        cyraZoSearchCriteriaInfo info = SearchCriteria.getInstance().criteria.get(Math.max(SearchFlightActivity.multiCityIdSeed, 1) - 1);
        destinationCode = info.getDestination().getShortName(PlannerContext.Region.us);
        setSearchInfo(info);
        originCodeView.setText(originCode.toUpperCase());
        destinationCodeView.setText(destinationCode.toUpperCase());
        searchDate = new DateTime(info.getStart().getTime());
        dateView.setText(searchDate.toString("dd MMM yyyy"));
    }

    public void setSearchInfo(cyraZoSearchCriteriaInfo info) {
        originCode = info.getOrigin().getShortName(PlannerContext.Region.us);
        dateLabel = new DateTime(info.getStart().getTime()).toString("dd MMM,EEE yyyy", Locale.ENGLISH);
    }

    public String getDateTabLabel() {
        return selectedDate.toString("dd MMM\nEEE");
    }

    public void setTabText(int index, String text) {
        tabLayout.getTabAt(index).setText(text);
    }

    @Override
    public PositionCallback sortCallback() {
        return new MultiCityResultListener(this);
    }

    @Override
    public TabLayout.OnTabSelectedListener tabListener() {
        return new MultiCityTabListener(this);
    }

    @Override
    public cyraZoJourneyInfo[] loadJourneys() {
        cyraZoJourneyInfo[] list = DataService.getInstance().journeysByTag.get(SearchFlightActivity.multiCityIdSeed);
        return JourneyFilter.getInstance().filterByPassengerType(list == null ? new cyraZoJourneyInfo[0] : list);
    }

    @Override
    public JourneyListAdapter newAdapter() {
        JourneyListAdapter adapter = new JourneyListAdapter(this, this, true, false, journeys,
                JourneyFilter.getInstance().skuFilters, JourneyFilter.getInstance(), this, true);
        adapter.selectedIndex = SearchFlightActivity.multiCityIdSeed;
        return adapter;
    }

    @Override
    public void showNoFlights() {
        new MultiCityResultsLoader(this).run();
    }

    /**
     * Searches this leg again on the date of the tab at position.
     */
    public static void shiftSelectedDate(MultiCitySearchResultActivity activity, int position) {
        DateTime date = JourneyFilter.getInstance().dates.get(position);
        SearchCriteria.getInstance().updateCriteria(SearchFlightActivity.multiCityIdSeed, new Timestamp(date.getMillis()), 3);
        CommonHelper.getInstance().showLoading(activity);
        SearchCriteria.getInstance().submitSearch(activity, SearchFlightActivity.multiCityIdSeed);
    }

    /**
     * The flights of the next leg (or of the same leg on another date) have come.
     */
    @Override
    public void processResponse(cyraZoJourneyInfo[] journeyList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                startSearchDate();
                showJourneys();
            }
        });
    }
}
