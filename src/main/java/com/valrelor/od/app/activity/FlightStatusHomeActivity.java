/*
 * Runs a flight status search screen. The user picks one of four date tabs built from a shared
 * date list, enters a flight number next to a carrier code, and may pick origin and destination
 * through a location search activity. Submitting validates the number and checks connectivity. It
 * then builds a nested map request from the flight code, the selected tab's timestamp and client
 * info, and posts it to the traffic-info endpoint. Replies come back through the ResultCallback
 * overloads, which open either the details screen or an error screen whose message depends on the
 * error code. The chosen location ids, the pending-search flag and the last search time are
 * static, so they outlast this instance, and onResume reruns a search when the flag is set.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.ClientInfo;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoCarrierInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.R;
import com.valrelor.od.app.utility.Constants;

import app.helpers.AppHelpers;
import app.listeners.ResultCallback;
import app.cart.DataService;
import app.cart.InstanceHolder;
import app.cart.CyrazoManager;
import app.cart.JourneyFilter;
import app.config.CommonHelper;
import app.config.NetworkUtils;
import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;
import lib.payment.sdk.PaymentSession;
import app.cyrazo.TypedMap;
import app.listeners2.FlightStatusSearchWatcher;
import app.listeners2.FlightStatusFocusListener;
import app.listeners2.FlightStatusSecondWatcher;
import app.listeners2.FlightStatusFocusOneListener;
import app.listeners2.FlightStatusTextWatcher;
import app.listeners2.FlightStatusFocusTwoListener;
import app.boarding.NavigationMenu;

import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class FlightStatusHomeActivity extends Activity implements ResultCallback
        , TabLayout.OnTabSelectedListener,View.OnClickListener {
    /**
     * Set to the current time whenever a traffic-info reply with at least one entry opens the
     * details screen. It is static, so every instance shares it and it outlives this one.
     */
    public static Date lastSearchDate;
    public TabLayout dateTabs;
    public Context context;
    public ImageView previousDateArrow;
    public ImageView nextDateArrow;
    public Button submitButton;
    public LinearLayout destinationLayout;
    public LinearLayout originLayout;
    public LinearLayout flightLayout;
    public TextView originText;
    public TextView destinationText;
    public EditText flightNumberInput;
    public TextView flightCodeText;
    public LinearLayout flightSelectLayout;
    public View flightNumberLine;
    public View locationsLine;
    public TextView clearText;
    public ImageView clearButton;

    /**
     * Holds the date list entry at the selected tab's index, and is sent as the request's time
     * value.
     */
    public Timestamp selectedTimestamp;
    public ResultCallback responseListener;
    /**
     * Set by the origin or destination click just before the picker opens. onActivityResult reads
     * it to decide which field the result fills.
     */
    public boolean isOriginSelection;
    /**
     * These static ids come from the picker, with 0 meaning none chosen. The clear action resets
     * both to 0, and each is passed under the hidelocation extra when the picker opens for the
     * other side.
     */
    public static int originLocationId;
    public static int destinationLocationId;
    /**
     * Scratch copy of the selected index, refreshed at the start of each arrow click.
     */
    public int selectedTabPosition;
    public NavigationMenu drawerHelper;
    /**
     * Static flag consumed by onResume: when it is true, the next resume clears it and starts a
     * search.
     */
    public static boolean searchPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_status_home);
        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this);
        context = this;
        // This drawer helper is what onMenu toggles.
        drawerHelper = new NavigationMenu(this, this, false);
        DataService.getInstance().enabled = true;
        dateTabs = findViewById(R.id.tablayout_dates);
        ImageView backButton = findViewById(R.id.imgBack);
        ImageView menuButton = findViewById(R.id.imgMenu);
        previousDateArrow = findViewById(R.id.imgArrowPrevious);
        nextDateArrow = findViewById(R.id.imgArrowNext);
        submitButton = findViewById(R.id.btnSubmit);
        destinationLayout = findViewById(R.id.llDestination);
        originLayout = findViewById(R.id.llOrigin);
        flightLayout = findViewById(R.id.llFlight);
        originText = findViewById(R.id.txtOrigin);
        destinationText = findViewById(R.id.txtDestination);
        flightNumberInput = findViewById(R.id.edFlightNum);
        flightCodeText = findViewById(R.id.txtFlightCode);
        flightSelectLayout = findViewById(R.id.llFlightSelect);
        flightNumberLine = findViewById(R.id.viewFlightNumber);
        locationsLine = findViewById(R.id.viewLocations);
        clearText = findViewById(R.id.txtClear);
        clearButton = findViewById(R.id.imgClear);
        flightNumberInput.addTextChangedListener(new FlightStatusSearchWatcher(this));
        flightNumberInput.setOnFocusChangeListener(new FlightStatusFocusListener(this));
        originText.addTextChangedListener(new FlightStatusSecondWatcher(this));
        originText.setOnFocusChangeListener(new FlightStatusFocusOneListener(this));
        destinationText.addTextChangedListener(new FlightStatusTextWatcher(this));
        destinationText.setOnFocusChangeListener(new FlightStatusFocusTwoListener(this));
        TextView submitButtonText = findViewById(R.id.btnSubmit);
        submitButtonText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        TextView clearTextItem = findViewById(R.id.txtClear);
        clearTextItem.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        // The English locale keeps the weekday and month abbreviations the same on any device
        // locale.
        String todayDayOfWeek = new SimpleDateFormat("EEE", Locale.ENGLISH).format(now);
        String todayMonth = new SimpleDateFormat("MMM", Locale.ENGLISH).format(now);
        int year = cal.get(Calendar.YEAR);
        // Assembles day, month abbreviation, weekday and year in the "dd MMM,EEE yyyy" shape
        // passed alongside. getDate() gives the day of month without a leading zero.
        String startDate = now.getDate() + " " + todayMonth + "," + todayDayOfWeek + " " + year;
        // The list this fills must hold at least four entries, since indexes 0 to 3 are read for
        // the tabs below. Throughout this class, a tab's position is also its index into this
        // list.
        JourneyFilter.getInstance().buildDateList(startDate, "dd MMM,EEE yyyy");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM,EEE", Locale.ENGLISH);
        // Each tab: create, attach custom view, refresh, then add (selected if it is the first)
        TabLayout.Tab yesterdayTab = dateTabs.newTab();
        // Each label is the date in "dd MMM,EEE" form plus a second line naming the day relative
        // to today.
        yesterdayTab.setCustomView(createDateTabView(dateFormat.format(JourneyFilter.getInstance().dates.get(0).toDate()) + "\nYESTERDAY"));
        dateTabs.addTab(yesterdayTab);
        TabLayout.Tab todayTab = dateTabs.newTab();
        todayTab.setCustomView(createDateTabView(dateFormat.format(JourneyFilter.getInstance().dates.get(1).toDate()) + "\nTODAY"));
        dateTabs.addTab(todayTab);
        TabLayout.Tab tomorrowTab = dateTabs.newTab();
        tomorrowTab.setCustomView(createDateTabView(dateFormat.format(JourneyFilter.getInstance().dates.get(2).toDate()) + "\nTOMORROW"));
        dateTabs.addTab(tomorrowTab);
        TabLayout.Tab dayAfterTab = dateTabs.newTab();
        dayAfterTab.setCustomView(createDateTabView(dateFormat.format(JourneyFilter.getInstance().dates.get(3).toDate()) + "\nDAY AFTER TOMORROW"));
        dateTabs.addTab(dayAfterTab);
        // Sizes each tab view inside the TabLayout's first child, which is the strip holding the
        // tab views.
        for (int i = 0; i < dateTabs.getTabCount(); i++) {
            View tab = ((ViewGroup) dateTabs.getChildAt(0)).getChildAt(i);
            // Width is the screen width divided by 3.2, minus 30 pixels. On a 1080 px screen that
            // is 337.5 - 30 = 307.5, truncated to 307, so with the 8 px margin a little over three
            // tabs fit across.
            int newWidth = (int) ((CommonHelper.getInstance().getScreenWidth(this) / 3.2) - (10 * 3));
            tab.setMinimumWidth(newWidth);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            // requestLayout makes the new minimum width and right margin take effect.
            p.setMargins(0, 0, 8, 0);
            tab.requestLayout();
        }

        // Today is selected before the tab listener is attached, so onTabSelected does not run
        // here. That is why the timestamp is set by hand below and the arrows keep their layout
        // visibility.
        dateTabs.getTabAt(1).select();
        selectedTimestamp = new Timestamp(JourneyFilter.getInstance().dates.get(1).toDate().getTime());
        // This same callback object is registered with the shared manager when a search starts.
        responseListener = this;
        dateTabs.setOnTabSelectedListener(this);
        submitButton.setOnClickListener(this);
        destinationLayout.setOnClickListener(this);
        originLayout.setOnClickListener(this);
        flightLayout.setOnClickListener(this);
         previousDateArrow.setOnClickListener(this);
       nextDateArrow.setOnClickListener(this);
        clearText.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    /**
     * Inflates the tab layout without a parent, leaving the caller to attach it with
     * setCustomView. It hides the item's "view" child and draws the label at 10sp in fake bold.
     */
    public View createDateTabView(String date) {
        View dateTabView = LayoutInflater.from(context).inflate(R.layout.custom_date_tab, null, false);
        TextView textView = dateTabView.findViewById(R.id.txtDate);
        View view = dateTabView.findViewById(R.id.view);
        textView.setText(date);
        view.setVisibility(View.GONE);
        textView.setTextSize(10);
        Constants.setFontSourSeSansPro(textView, context);
        textView.getPaint().setFakeBoldText(true);
        return dateTabView;
    }

    /**
     * Runs only when the flight number passes validation. An offline device goes to the network
     * error screen; otherwise the loading indicator is shown and a request is sent, whose reply
     * arrives through one of the processResponse overloads.
     */
    public final void fetchFlightStatus() {
       // Size 0 selects the only check validateFlightNumber performs, and that check also recolors
       // the field to show the result.
       boolean isValidBasicFlightNumber = validateFlightNumber(0);
            if (isValidBasicFlightNumber) {
            // A status of 0 from NetworkUtils is treated as no connection.
            if (NetworkUtils.getConnectivityStatus(this) == 0) {
                Intent intent = new Intent(this, NetworkErrorActivity.class);
                startActivity(intent);
            } else {
                CommonHelper.getInstance().showLoading(context);
                // The carrier info takes the code text, 1, the flight number and an empty string.
                // parseInt expects the field to hold a plain decimal integer.
                cyraZoCarrierInfo carrierInfo = new cyraZoCarrierInfo(flightCodeText.getText().toString(), 1,
                        Integer.parseInt(flightNumberInput.getText().toString()), "");

                // Registers this activity's callback as the shared manager's listener before the
                // request goes out.
                ResultCallback currentListener = CyrazoManager.getInstance().listener = responseListener;
                // Creates the shared holder on first use.
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new InstanceHolder();
                }
                // The shared client supplies the endpoint URL, API key, app id, request headers
                // and log level used below.
                PlannerContext client = CyrazoManager.getInstance().client;
                CyrazoManager.getInstance().listener = currentListener;
                ClientInfo clientInfo = DataService.getInstance().getRetailClientInfo();
                // Request body: root > get-traffic-info with flight code, date-time and client info
                TypedMap<String, Object> request = new TypedMap<>();
                ((TypedMap) AppHelpers.putNewMapAndGet(request, "root", request, "root")).put("get-traffic-info", new TypedMap<>());
                // Joins code and number: if getCode() returns "XY" and getNumber() returns 345,
                // the result is "XY345". It is stored under code only when non-empty.
                String code = carrierInfo.getCode() + carrierInfo.getNumber();
                if (code != null && !code.isEmpty()) {
                    ((TypedMap) ((TypedMap) request.get("root")).get("get-traffic-info")).put("code", code);
                }
                ((TypedMap) ((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) ((TypedMap) request.get("root"))
                        .get("get-traffic-info"), "time", request, "root")).get("get-traffic-info")).get("time"))
                        .put("", selectedTimestamp.toString().replace(" ", "T"));
                ((TypedMap) ((TypedMap) request.get("root")).get("get-traffic-info")).putAll(clientInfo.toMap());
                HttpClient httpClient = new HttpClient(client.buildUrl("/mticket/get-traffic-info"), client, client.apiKey, client.appId);
                // The HTTP client's level is looked up by enum name from the planner client's
                // level, so both enums must share constant names or valueOf throws.
                httpClient.logLevel = HttpClient.LogLevel.valueOf(client.logLevel.toString());
                httpClient.send(client.getRequestHeaders(), request);
                // The body and URL are logged only at debug level, after the send call.
                if (client.isLogEnabled(PlannerContext.LogLevel.DEBUG)) {
                    Log.d("sdk.cyraZo", "Get Traffic Info Body: " + request);
                    Log.d("sdk.cyraZo", "Get Traffic Info URL: " + client.buildUrl("/mticket/get-traffic-info"));
                }
            }
        }
    }

    /**
     * Only size 0 is checked; any other value returns false and leaves the colors alone. The input
     * is valid when the length from AppHelpers.getTextLength exceeds 2, so "12" fails and "123"
     * passes. The valid branch restores theme colors; the invalid one paints the hint, background
     * and underline in error colors but leaves the text color as it is.
     */
    public final boolean validateFlightNumber(int size) {
        boolean isValid = false;
        if (size == 0) {
            if (flightNumberInput.getText() != null && flightNumberInput.getText().toString() != null && AppHelpers.getTextLength(flightNumberInput) > 2) {
                isValid = true;
                flightNumberInput.setTextColor(getResources().getColor(R.color.colortheme));
                flightNumberInput.setHintTextColor(getResources().getColor(R.color.colortheme));
                flightSelectLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                flightNumberLine.setBackgroundColor(getResources().getColor(R.color.colorborder));

            } else {
                flightNumberInput.setHintTextColor(getResources().getColor(R.color.colorerrortext));
                flightSelectLayout.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
                flightNumberLine.setBackgroundColor(getResources().getColor(R.color.colortext));

            }
        }
        return isValid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String name, code;
        // Handles only a successful result from the location search request that carries data.
        // isOriginSelection, set when the picker was opened, decides which field is filled.
        if (resultCode == RESULT_OK && data != null && requestCode == Constants.kFindLocationRequestCode) {
            if (isOriginSelection) {
                // The field shows "shortname - name", and the id falls back to 0 when the
                // locationid extra is absent.
                code = data.getStringExtra("shortname").toString();
                name = data.getStringExtra("name").toString();
                String locationName = code + " - " + name;
                originText.setText(locationName);
                // Static, so the chosen origin id survives this instance and is read by the
                // destination click.
                originLocationId = data.getIntExtra("locationid", 0);
                cyraZoLocationInfo originInfo = data.getParcelableExtra("locationInfo");
                TextView originTextViewHeader =   findViewById(R.id.txtOrigin);
                originTextViewHeader.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
            } else {
                code = data.getStringExtra("shortname").toString();
                name = data.getStringExtra("name").toString();
                String locationName = code + " - " + name;
                destinationText.setText(locationName);
                TextView destinationTextViewHeader =   findViewById(R.id.txtDestination);
                destinationTextViewHeader.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));

                cyraZoLocationInfo destinationInfo = data.getParcelableExtra("locationInfo");
                // Static, so the destination id is read by the origin click when it builds its
                // hide extras.
                destinationLocationId = data.getIntExtra("locationid", 0);
            }
        }
    }

    /**
     * Has the public void (View) signature Android needs for a layout onClick handler. It behaves
     * exactly like onBackPressed.
     */
    public void onBackPress(View view) {
        Intent intent = new Intent(context, LandingScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    @Override
    public void onBackPressed() {
        // NEW_TASK with CLEAR_TASK starts the landing screen in a fresh task and drops this screen
        // and everything under it, so back never returns here.
        Intent intent = new Intent(context, LandingScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    @Override
    public void onTabSelected(TabLayout.Tab  tab) {
        // The tab position indexes the date list directly, because the tabs were added in list
        // order 0 to 3. The back arrow hides on the first tab, the next arrow on the last, and
        // both show in between.
        selectedTimestamp = new Timestamp(JourneyFilter.getInstance().dates.get(tab.getPosition()).toDate().getTime());
        if(dateTabs.getSelectedTabPosition() == 0){
            previousDateArrow.setVisibility(View.INVISIBLE);
            nextDateArrow.setVisibility(View.VISIBLE);
        }else if(dateTabs.getSelectedTabPosition() == dateTabs.getTabCount()-1){
            previousDateArrow.setVisibility(View.VISIBLE);
            nextDateArrow.setVisibility(View.INVISIBLE);
        }else{
            previousDateArrow.setVisibility(View.VISIBLE);
            nextDateArrow.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reselecting the current tab needs no work, since the timestamp already matches it.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Also has the public (View) signature, so a layout can bind it as a click handler.
     */
    public void onMenu(View view) {
        drawerHelper.toggleDrawer(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                fetchFlightStatus();
                break;
            case R.id.llOrigin:
                // Marks origin mode and passes the destination id to hide plus a fixed list of six
                // ids under hideLocationsFromOrigin. When the destination is either of the paired
                // ids 2000026 and 2000032, the other one goes under hidemultiairportlocation.
                Intent originIntent = new Intent(this, FindLocationActivity.class);
                isOriginSelection = true;
                originIntent.putExtra("isorigin", true);
                originIntent.putExtra("hidelocation", destinationLocationId);
                ArrayList<Integer> intArray = new ArrayList();
                intArray.clear();
                intArray.add(2000057);
                intArray.add(2000056);
                intArray.add(2000058);
                intArray.add(2000060);
                intArray.add(2000061);
                intArray.add(2000059);
                originIntent.putExtra("hideLocationsFromOrigin", intArray);
                if (destinationLocationId == 2000026) {
                    originIntent.putExtra("hidemultiairportlocation", 2000032);
                }
                if (destinationLocationId == 2000032) {
                    originIntent.putExtra("hidemultiairportlocation", 2000026);
                }
                startActivityForResult(originIntent, Constants.kFindLocationRequestCode);
                break;
            case R.id.llDestination:
                Intent originIntents = new Intent(this, FindLocationActivity.class);
                isOriginSelection = false;
                originIntents.putExtra("isorigin", false);
                // With no origin chosen, the origin id is set to 2000026 before the extras are
                // built. The field is static, so that id stays in effect until a new pick or the
                // clear action resets it.
                if (originLocationId == 0) {
                    originLocationId = 2000026;
                }
                originIntents.putExtra("hidelocation", originLocationId);
                if (originLocationId == 2000026) {
                    originIntents.putExtra("hidemultiairportlocation", 2000032);
                }
                if (originLocationId == 2000032) {
                    originIntents.putExtra("hidemultiairportlocation", 2000026);
                }
                startActivityForResult(originIntents, Constants.kFindLocationRequestCode);
                break;
            // Tapping the flight row does nothing here.
            case R.id.llFlight:
                break;
            case R.id.imgArrowPrevious:
                // Moves the selection back one tab unless it is already on the first. select()
                // triggers onTabSelected, which sets the arrows and timestamp; the lines after
                // apply the same state again from the new position.
                selectedTabPosition = dateTabs.getSelectedTabPosition();
                if (selectedTabPosition >= 1) {
                    previousDateArrow.setVisibility(View.VISIBLE);
                    dateTabs.getTabAt(selectedTabPosition - 1).select();
                }
                if(dateTabs.getSelectedTabPosition() == 0){
                    previousDateArrow.setVisibility(View.INVISIBLE);
                }
                if(dateTabs.getSelectedTabPosition() > 0){
                    nextDateArrow.setVisibility(View.VISIBLE);
                }
                selectedTimestamp = new Timestamp(JourneyFilter.getInstance().dates.get(dateTabs.getSelectedTabPosition()).toDate().getTime());
                break;
            // Mirrors the previous arrow: it steps forward unless on the last tab, hides the next
            // arrow on the last tab, and shows the back arrow past the first.
            case R.id.imgArrowNext:
                selectedTabPosition = dateTabs.getSelectedTabPosition();
                if(selectedTabPosition < dateTabs.getTabCount()-1){
                    TabLayout.Tab tab = dateTabs.getTabAt(selectedTabPosition + 1);
                    tab.select();
                    nextDateArrow.setVisibility(View.VISIBLE);
                }
                if(dateTabs.getSelectedTabPosition() == dateTabs.getTabCount()-1){
                    nextDateArrow.setVisibility(View.INVISIBLE);
                }
                if(dateTabs.getSelectedTabPosition() > 0){
                    previousDateArrow.setVisibility(View.VISIBLE);
                }
                selectedTimestamp = new Timestamp(JourneyFilter.getInstance().dates.get(dateTabs.getSelectedTabPosition()).toDate().getTime());
                break;
            // Text is emptied only in non-empty fields, so the attached watchers fire only for
            // fields that change. Every field and line then gets theme colors again, including
            // those the validator painted red, and both static ids reset to 0. The selected date
            // is left unchanged.
            case R.id.imgClear:
                if (flightNumberInput.getText() != null && flightNumberInput.getText().length() > 0) {
                    flightNumberInput.setText("");
                }
                if (originText.getText() != null && originText.getText().length() > 0) {
                    originText.setText("");
                }
                if (destinationText.getText() != null && destinationText.getText().length() > 0) {
                    destinationText.setText("");
                }
                flightNumberInput.setTextColor(getResources().getColor(R.color.colortheme));
                flightNumberInput.setHintTextColor(getResources().getColor(R.color.colortheme));
                flightSelectLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                flightNumberLine.setBackgroundColor(getResources().getColor(R.color.colorborder));

                originText.setTextColor(getResources().getColor(R.color.colortheme));
                originText.setHintTextColor(getResources().getColor(R.color.colortheme));
                originLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                destinationText.setTextColor(getResources().getColor(R.color.colortheme));
                destinationText.setHintTextColor(getResources().getColor(R.color.colortheme));
                destinationLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                locationsLine.setBackgroundColor(getResources().getColor(R.color.colorborder));
                destinationLocationId = 0;
                originLocationId = 0;
                break;
        }
    }

    /**
     * Left empty, since this screen acts only on the exception, error-code, map-array and
     * traffic-info callbacks.
     */
    @Override
    public void processResponse() {

    }

    @Override
    public void processResponse(Exception exception, HttpClient httpClient, PlannerContext cyraZoClient) {
        // Any exception from the request hides the loader and opens the error screen with the
        // generic error message. The work is posted with runOnUiThread because it touches views
        // and starts an activity.
        this.runOnUiThread(new Runnable() {
            public void run() {
                CommonHelper.getInstance().hideLoading();
                Intent intent = new Intent(context, NoFlightErrorDisplayActivity.class);
                intent.putExtra("errorMsg", getString(R.string.error_msg_sabre_error));
                intent.putExtra("title", "Flight Status");
                startActivity(intent);

            }
        });
    }

    @Override
    public void processResponse(Boolean aBoolean, HttpClient httpClient, PlannerContext cyraZoClient) {
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] cyraZoTravelProductInfo) {

    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] cyraZoTravelProductInfo, HttpClient httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void processResponse(HttpClient httpClient, PlannerContext cyraZoClient, int errorCode, String errorMessage) {

        this.runOnUiThread(new Runnable() {
            public void run() {
                CommonHelper.getInstance().hideLoading();
                Intent intent = new Intent(context, NoFlightErrorDisplayActivity.class);
                String message;
                // Code 96 gives a cancelled-for-the-day message with its own title, and 94 gives
                // the incorrect-flight message. Every other code, including 91 to 93, gets the
                // generic error message.
                if (errorCode == 96) {
                    String stringDate = "dd MMM yyyy";
                    DateTimeFormatter fmt = DateTimeFormat.forPattern(stringDate).withLocale(Locale.ENGLISH);
                    // The date comes from the tab selected when the reply is handled, formatted
                    // "dd MMM yyyy" in English.
                    message = AppHelpers.newBuilder("The flight is cancelled for the day - ").append(fmt.print(JourneyFilter.getInstance().dates.get(dateTabs.getSelectedTabPosition()).toDate().getTime())).toString();
                    intent.putExtra("errorTitle", "Flight cancelled");
                } else if (errorCode == 94) {
                    message = getString(R.string.error_msg_incorrect_flight);
                } else if (errorCode == 91 || errorCode == 92 || errorCode == 93) {
                    message = getString(R.string.error_msg_sabre_error);
                } else {
                    message = getString(R.string.error_msg_sabre_error);
                }
                intent.putExtra("errorMsg", message);
                intent.putExtra("title", "Flight Status");
                startActivity(intent);
            }
        });
    }

    @Override
    public void processResponse(TypedMap<String, Object>[] typedMaps, HttpClient httpClient, PlannerContext cyraZoClient) {
        // A map-array reply is reported as no flight found.
        this.runOnUiThread(new Runnable() {
            public void run() {
                CommonHelper.getInstance().hideLoading();
                Intent intent = new Intent(context, NoFlightErrorDisplayActivity.class);
                String errorMessage = getString(R.string.error_msg_no_flight);
                intent.putExtra("errorMsg", errorMessage);
                intent.putExtra("title", "Flight Status");
                startActivity(intent);
            }
        });
    }

    /**
     * Profile and payment callbacks are not used by this screen.
     */
    @Override
    public void processResponse(mProfileTravelerInfo[] mProfileTravelerInfo, HttpClient httpClient, mProfile mProfile) {

    }

    @Override
    public void processResponse(cyraZoTrafficInfo[] cyraZoTrafficInfo, HttpClient httpClient, PlannerContext cyraZoClient) {
        // When the holder from AppHelpers.getInstanceAfterInit() has at least one traffic entry,
        // this records the time in lastSearchDate and opens the details screen with no extras. An
        // empty array leads to the incorrect origin/destination message instead.
        this.runOnUiThread(new Runnable() {
            public void run() {
                URL getTraffiUrl = httpClient.url;
                if (AppHelpers.getInstanceAfterInit().trafficInfos.length > 0) {
                    cyraZoTrafficInfo trafficInfo = DataService.getInstance().trafficInfos[0];
                    lastSearchDate = new Date();
                    Intent intent = new Intent(context, FlightStatusDetailsActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, NoFlightErrorDisplayActivity.class);
                    String errorMessage = getString(R.string.error_msg_incorrect_origin_destination);
                    intent.putExtra("errorMsg", errorMessage);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void processResponse(mProfileTravelerInfo mProfileTravelerInfo, HttpClient httpClient, mProfile mProfile) {

    }

    @Override
    public void processResponse(TypedMap<String, Object> typedMap, HttpClient httpClient, mProfile mProfile) {
    }

    @Override
    public void processResponse(mProfileAddressInfo[] mProfileAddressInfo, HttpClient httpClient, mProfile mProfile) {

    }

    @Override
    public void processResponse(mProfileAddressInfo mProfileAddressInfo, HttpClient httpClient, mProfile mProfile) {

    }

    @Override
    public void processResponse(mProfilePersonalInfo mProfilePersonalInfo, HttpClient httpClient, mProfile mProfile) {

    }

    @Override
    public void processResponse(mPointAccountInfo mPointAccountInfo, ArrayList<mPointStoredCardInfo> arrayList, PaymentSession paymentSession) {

    }

    @Override
    public void processResponse(mPointTxnInfo info, int i) {

    }

    @Override
    public void processResponse(cyraZoOrderInfo info) {
    }

    @Override
    public void processResponse(mPointCardInfo info, PaymentSession session, int cardType) {
    }

    @Override
    public void processResponse(boolean b, ArrayList<mPointCardInfo> arrayList) {

    }

    @Override
    public void processResponse(cyraZoJourneyInfo[] cyraZoJourneyInfo) {
    }

    @Override
    public void onResume() 
    {
        super.onResume();
        // The flag is cleared before searching, so a search started here is not repeated on later
        // resumes.
        if (searchPending)
        {
            searchPending = false;
            fetchFlightStatus();
        }
    }
}
