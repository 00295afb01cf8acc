package com.valrelor.od.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.R;

import org.joda.time.DateTime;

import app.boarding.ActionCallback;
import app.boarding.NavigationMenu;
import app.boarding.NoFlightsTask;
import app.boarding.SearchErrorHandler;
import app.callback.PositionCallback;
import app.cart.DataService;
import app.cart.JourneyFilter;
import app.config.CommonHelper;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import app.listeners.ResultCallback;
import app.listeners2.SearchResultDialogListener;
import app.listeners2.SearchResultSortListener;
import app.listeners2.SearchResultTabListener;
import app.ui.adapter.JourneyListAdapter;
import app.widgets.SortOptionDialog;
import lib.payment.sdk.PaymentSession;
import sdk.mretail.core.PlannerContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The departing flights of a one-way or return search (journeys tagged "1"), on the date chosen
 * in the date tabs; JourneyListAdapter and its fare rows do the choosing. Also the base of the
 * return-flight and multi-city result screens.
 */
public class SearchResultActivity extends Activity implements ResultCallback, ActionCallback {

    public static boolean showAlert = false;
    public static boolean alertHandled = false;
    public static boolean expandPending = false;
    public static int sortOption = 0;
    public static int lastSelectedPosition = -1;
    public static int expandGroupIndex = 0;
    public static String originIata;
    public static String destinationIata;
    public static long departureMillis;
    public static long returnMillis;

    public JourneyListAdapter resultsAdapter;
    public cyraZoJourneyInfo[] journeys;
    public int currentSortPosition;
    public ExpandableListView resultsList;
    public RelativeLayout noFlightsLayout;
    public TabLayout tabLayout;
    public TextView originCodeView, destinationCodeView, dateView;
    public DateTime searchDate;
    public NavigationMenu navigationMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        resultsList = (ExpandableListView) findViewById(R.id.listsearchresults);
        noFlightsLayout = (RelativeLayout) findViewById(R.id.llnoflights);
        tabLayout = (TabLayout) findViewById(R.id.tabDates);
        originCodeView = (TextView) findViewById(R.id.txtOriginCode);
        destinationCodeView = (TextView) findViewById(R.id.txtDestCode);
        dateView = (TextView) findViewById(R.id.txtDate);
        navigationMenu = new NavigationMenu(this, this, false);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.imgmenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationMenu.toggleDrawer(true);
            }
        });
        findViewById(R.id.imgFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SortOptionDialog(SearchResultActivity.this, sortOptions(), currentSortPosition, sortCallback()).show();
            }
        });
        JourneyFilter.getInstance().skuFilters = new ArrayList<>(Arrays.asList("SAEU", "SAEP", "SAEF", "SAEF-SF", "SABP", "SABF",
                "RAEU", "RAEP", "RAEF", "RAEF-SF", "RABP", "RABF", "MAEU", "MAEP", "MAEF", "MAEF-SF", "MABP", "MABF"));
        startSearchDate();
        String date = searchDate.toString("dd MMM,EEE yyyy", Locale.ENGLISH);
        JourneyFilter.getInstance().buildDateList(date, "dd MMM,EEE yyyy");
        for (DateTime day : JourneyFilter.getInstance().dates)
            tabLayout.addTab(tabLayout.newTab().setText(day.toString("dd MMM\nEEE")));
        tabLayout.getTabAt(1).select();
        tabLayout.addOnTabSelectedListener(tabListener());
        showJourneys();
    }

    /**
     * Reads the route and the date of the leg shown from the search screen's extras.
     */
    public void startSearchDate() {
        Intent intent = getIntent();
        originIata = intent.getStringExtra("originiata");
        destinationIata = intent.getStringExtra("destinationiata");
        departureMillis = intent.getLongExtra("departuredateStr", System.currentTimeMillis());
        returnMillis = intent.getLongExtra("arrivaldateStr", departureMillis);
        originCodeView.setText(originIata.toUpperCase());
        destinationCodeView.setText(destinationIata.toUpperCase());
        searchDate = new DateTime(departureMillis);
        dateView.setText(searchDate.toString("dd MMM yyyy"));
    }

    public ArrayList<String> sortOptions() {
        return new ArrayList<>(Arrays.asList(getString(R.string.price), getString(R.string.txtdeparturetime), getString(R.string.txtduration)));
    }

    public PositionCallback sortCallback() {
        return new SearchResultSortListener(this);
    }

    public TabLayout.OnTabSelectedListener tabListener() {
        return new SearchResultTabListener(this);
    }

    public cyraZoJourneyInfo[] loadJourneys() {
        JourneyFilter filter = JourneyFilter.getInstance();
        cyraZoJourneyInfo[] list = filter.filterByTag(DataService.getInstance().journeyList, "1");
        return filter.filterByPassengerType(filter.filterByDate(list, searchDate.toString("yyyy-MM-dd")));
    }

    public JourneyListAdapter newAdapter() {
        return new JourneyListAdapter(this, this, true, SearchFlightActivity.isReturnJourney, journeys,
                JourneyFilter.getInstance().skuFilters, JourneyFilter.getInstance(), this, false);
    }

    public void showNoFlights() {
        new NoFlightsTask(noFlightsLayout, this, resultsList).run();
    }

    public void showJourneys() {
        journeys = loadJourneys();
        updateResults();
        sortCallback().setPosition(currentSortPosition);
    }

    public void updateResults() {
        JourneyFilter.getInstance().buildPriceMaps(journeys, JourneyFilter.getInstance().skuFilters);
        resultsAdapter = newAdapter();
        resultsList.setAdapter(resultsAdapter);
        if (journeys.length == 0) {
            showNoFlights();
        } else {
            noFlightsLayout.setVisibility(View.GONE);
            resultsList.setVisibility(View.VISIBLE);
        }
    }

    public void refreshResults() {
        updateResults();
    }

    /**
     * Shows the flights of the date of the tab at position (JourneyFilter.dates).
     */
    public static void changeDate(SearchResultActivity activity, int position) {
        activity.searchDate = JourneyFilter.getInstance().dates.get(position);
        activity.dateView.setText(activity.searchDate.toString("dd MMM yyyy"));
        activity.showJourneys();
    }

    public static void reloadFlights(SearchResultActivity activity) {
        activity.showJourneys();
    }

    @Override
    public void execute() {
        reloadFlights(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (expandPending && expandGroupIndex < resultsAdapter.getGroupCount())
            resultsList.expandGroup(expandGroupIndex);
        expandPending = false;
        // a failure reported by the flight details screen, unless it showed its own message
        if (showAlert && !alertHandled) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialoglayout);
            dialog.setCancelable(false);
            ((TextView) dialog.findViewById(R.id.txtMsg)).setText(SearchFlightActivity.lastSearchTag);
            dialog.findViewById(R.id.btnYes).setOnClickListener(
                    new SearchResultDialogListener(this, SearchFlightActivity.pendingRequestCode, new boolean[1], dialog));
            dialog.show();
        }
        showAlert = false;
        alertHandled = false;
    }

    /**
     * The fares of the chosen journey are priced: a return trip goes on to the return flight,
     * otherwise to the traveller details.
     */
    @Override
    public void processResponse(cyraZoTravelProductInfo[] products, HttpClient httpClient, PlannerContext plannerContext) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                if (SearchFlightActivity.isReturnJourney && !(SearchResultActivity.this instanceof ReturnFlightActvity))
                    startActivity(new Intent(SearchResultActivity.this, ReturnFlightActvity.class));
                else
                    startActivity(new Intent(SearchResultActivity.this, TravellerInfoActivity.class));
            }
        });
    }

    @Override
    public void processResponse(HttpClient client, PlannerContext plannerContext, int resultCode, String message) {
        SearchErrorHandler.INSTANCE.handleBookingError(this, noFlightsLayout, resultsList, client, plannerContext, resultCode, message, this);
    }

    @Override
    public void processResponse(Exception e, HttpClient httpClient, PlannerContext plannerContext) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
            }
        });
    }

    @Override
    public void processResponse(TypedMap<String, Object>[] passengers, HttpClient httpClient, PlannerContext plannerContext) {
    }

    @Override
    public void processResponse(Boolean aBoolean, HttpClient httpClient, PlannerContext plannerContext) {
    }

    @Override
    public void processResponse(mProfileAddressInfo[] addresses, HttpClient httpClient, mProfile profile) {
    }

    @Override
    public void processResponse(mProfileTravelerInfo[] travelers, HttpClient httpClient, mProfile profile) {
    }

    @Override
    public void processResponse(mProfilePersonalInfo customer, HttpClient httpClient, mProfile profile) {
    }

    @Override
    public void processResponse(mProfileAddressInfo customer, HttpClient httpClient, mProfile profile) {
    }

    @Override
    public void processResponse(mProfileTravelerInfo customer, HttpClient httpClient, mProfile profile) {
    }

    @Override
    public void processResponse(TypedMap<String, Object> order, HttpClient httpClient, mProfile profile) {
    }

    @Override
    public void processResponse(cyraZoOrderInfo order) {
    }

    @Override
    public void processResponse(cyraZoTrafficInfo[] traffics, HttpClient httpClient, PlannerContext plannerContext) {
    }

    @Override
    public void processResponse(cyraZoJourneyInfo[] journeyList) {
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] products) {
    }

    @Override
    public void processResponse() {
    }

    @Override
    public void processResponse(mPointCardInfo cardInfo, PaymentSession paymentSession, int cvv) {
    }

    @Override
    public void processResponse(mPointTxnInfo result, int action) {
    }

    @Override
    public void processResponse(boolean isPointSupported, ArrayList<mPointCardInfo> walletCards) {
    }

    @Override
    public void processResponse(mPointAccountInfo accountInfo, ArrayList<mPointStoredCardInfo> storedCards, PaymentSession paymentSession) {
    }
}
