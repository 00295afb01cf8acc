package com.valrelor.od.app.activity;

import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.google.android.material.tabs.TabLayout;

import org.joda.time.DateTime;

import app.callback.PositionCallback;
import app.cart.DataService;
import app.cart.JourneyFilter;
import app.listeners2.NoFlightFoundRunnable;
import app.listeners2.ReturnFlightPageListener;
import app.listeners2.ReturnFlightTabListener;
import app.ui.adapter.JourneyListAdapter;

/**
 * The return flights (journeys tagged "2") on the return date, after the departing flight was
 * chosen on SearchResultActivity; the route is shown the other way round.
 */
public class ReturnFlightActvity extends SearchResultActivity {

    public static int sortOption = 0;

    @Override
    public void startSearchDate() {
        originCodeView.setText(destinationIata.toUpperCase());
        destinationCodeView.setText(originIata.toUpperCase());
        searchDate = new DateTime(returnMillis);
        dateView.setText(searchDate.toString("dd MMM yyyy"));
    }

    @Override
    public PositionCallback sortCallback() {
        return new ReturnFlightPageListener(this);
    }

    @Override
    public TabLayout.OnTabSelectedListener tabListener() {
        return new ReturnFlightTabListener(this);
    }

    @Override
    public cyraZoJourneyInfo[] loadJourneys() {
        JourneyFilter filter = JourneyFilter.getInstance();
        cyraZoJourneyInfo[] list = filter.filterByTag(DataService.getInstance().journeyList, "2");
        return filter.filterByPassengerType(filter.filterByDate(list, searchDate.toString("yyyy-MM-dd")));
    }

    @Override
    public JourneyListAdapter newAdapter() {
        return new JourneyListAdapter(this, this, false, false, journeys,
                JourneyFilter.getInstance().skuFilters, JourneyFilter.getInstance(), this, false);
    }

    @Override
    public void showNoFlights() {
        new NoFlightFoundRunnable(this).run();
    }
}
