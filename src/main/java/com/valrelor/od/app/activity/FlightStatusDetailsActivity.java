/*
 * Shows the live status of one flight whose data sits in the first element of DataService's
 * trafficInfos, one route leg at a time. onCreate looks up the views. It then builds either a tab
 * strip with one tab per leg, when there is more than one route, or a single origin-destination
 * summary. In both cases it shows leg 0 through showFlightDetails. Selecting a tab recolours the
 * tabs and repopulates the same detail views for that leg, so every leg shares one set of
 * TextViews and the cancelled flag. The two buttons both finish the activity, and refresh also
 * raises FlightStatusHomeActivity's searchPending flag first.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetia.sdk.dao.mplanner.cyraZoRouteInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoVehicleStatusInfo;
import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.R;

import app.helpers.AppHelpers;
import app.cart.DataService;
import app.config.CommonHelper;
import sdk.mretail.core.PlannerContext;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class FlightStatusDetailsActivity extends Activity implements View.OnClickListener, TabLayout.OnTabSelectedListener
{
    /**
     * Detail views are looked up once in onCreate and then rewritten in place by every
     * showFlightDetails call, so they always show the most recently selected leg.
     */
    public TextView            originCode, destCode, departure, arrival, arrivalTime, departureTime, departureDay, arrivalDay,
    flightNo, departureCity, arrivalCity, departureScheduleTime, departureEstimatedTime, departureActualTime, arrivalScheduleTime, arrivalEstimatedTime, arrivalActualTime, departureTerminal,
    departureGate, arrivalTerminal, arrivalBaggageBelt, flightStatus, originCode1, destCode1, date1, lastUpdated, refreshButton;
    /**
     * overlayLayout holds the leg tabs and is shown only for multi-leg flights; nonStopLayout
     * holds the single-route summary and is shown otherwise, so exactly one of the two is visible.
     */
    public RelativeLayout overlayLayout, nonStopLayout, flightStatusLayout;
    public Button newSearchButton;
    public TabLayout dateTabLayout;
    /**
     * Reset to false at the start of each showFlightDetails pass and set from the flight-level
     * isCancelled flag; while true, the estimated, actual, terminal, gate and belt fields all show
     * "--".
     */
    public boolean              cancelled = false;
    /**
     * Application context used as the LayoutInflater source when building the custom tab views.
     */
    public Context appContext;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_status_details);
        appContext = getApplicationContext();
        // Every airport code and city name on this screen is read through getShortName or getName
        // with this fixed us region.
        PlannerContext.Region region = PlannerContext.Region.us;
        dateTabLayout      = (TabLayout) findViewById(R.id.tabLayoutDate);
        originCode         = (TextView) findViewById(R.id.txtOriginCode);
        destCode           = (TextView) findViewById(R.id.txtDestCode);
        departure          = (TextView) findViewById(R.id.txtDeparture);
        arrival            = (TextView) findViewById(R.id.txtArrival);
        arrivalTime        = (TextView) findViewById(R.id.txtArrivalTime);
        departureTime      = (TextView) findViewById(R.id.txtDepartureTime);
        departureDay       = (TextView) findViewById(R.id.txtDepartureDay);
        arrivalDay         = (TextView) findViewById(R.id.txtArrivalDay);
        flightNo           = (TextView) findViewById(R.id.txtFlightNo);
        departureCity      = (TextView) findViewById(R.id.txtDepartureCity);
        arrivalCity        = (TextView) findViewById(R.id.txtArrivalCity);
        departureScheduleTime    = (TextView) findViewById(R.id.txtDepartureScheduleTime);
        departureEstimatedTime   = (TextView) findViewById(R.id.txtDepartureEstimatedTime);
        departureActualTime      = (TextView) findViewById(R.id.txtDepartureActualTime);
        arrivalScheduleTime      = (TextView) findViewById(R.id.txtArrivalScheduleTime);
        arrivalEstimatedTime     = (TextView) findViewById(R.id.txtArrivalEstimateTime);
        arrivalActualTime        = (TextView) findViewById(R.id.txtArrivalActualTime);
        departureTerminal        = (TextView) findViewById(R.id.txtDepartureTerminal);
        departureGate            = (TextView) findViewById(R.id.txtDepartureGate);
        arrivalTerminal          = (TextView) findViewById(R.id.txtArrivalTerminal);
        arrivalBaggageBelt       = (TextView) findViewById(R.id.txtArrivalBaggageBelt);
        departureGate            = (TextView) findViewById(R.id.txtDepartureGate);
        flightStatus             = (TextView) findViewById(R.id.txtFlightStatus);
        originCode1              = (TextView) findViewById(R.id.txtOriginCode1);
        destCode1                = (TextView) findViewById(R.id.txtDestCode1);
        date1                    = (TextView) findViewById(R.id.txtDate1);
        lastUpdated              = (TextView) findViewById(R.id.txtLastUpdate);
        refreshButton            = (TextView)findViewById(R.id.txtRefresh);
        overlayLayout            = (RelativeLayout)findViewById(R.id.rlOverlay);
        nonStopLayout            = (RelativeLayout)findViewById(R.id.rlNonStop);
        flightStatusLayout       = (RelativeLayout) findViewById(R.id.rlFlightStatus);
        ImageView arrowRightImg  = (ImageView) findViewById(R.id.imgArrow1);
        newSearchButton          = (Button) findViewById(R.id.btnNewSearch);
        // back_button looks up the same btnNewSearch id as newSearchButton, so the custom font is
        // applied to the New Search button itself.
        Button back_button   = (Button) findViewById(R.id.btnNewSearch);
        back_button.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));

        // Only the first traffic entry is used; its route count decides between the tabbed
        // multi-leg layout (more than one route) and the single summary (zero or one route).
        cyraZoTrafficInfo trafficInfo = DataService.getInstance().trafficInfos[0];
        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd MMM yyyy");
        formatter =  formatter.withLocale(Locale.ENGLISH);
        if (DataService.getInstance().trafficInfos.length > 0 && DataService.getInstance().trafficInfos[0].getRoutes() != null && DataService.getInstance().trafficInfos[0].getRoutes().length > 1)
        {
            // Header codes span the whole journey: the departure of the first route and the
            // arrival of the last route.
            originCode.setText(trafficInfo.getRoutes()[0].getDeparture().getLocation().getShortName(region));
            destCode.setText(trafficInfo.getRoutes()[trafficInfo.getRoutes().length - 1].getArrival().getLocation().getShortName(region));
            nonStopLayout.setVisibility(View.GONE);
            overlayLayout.setVisibility(View.VISIBLE);
            // one tab per route leg
            for (int i = 0; i < DataService.getInstance().trafficInfos[0].getRoutes().length; i++)
            {
                TabLayout.Tab tabOneWay = dateTabLayout.newTab();
                // Each tab gets its own inflated view, which holds the txtDate, txtSource,
                // txtDestination and imgArrow children that highlightTab and onTabUnselected look
                // up later by id.
                View tabView = LayoutInflater.from(appContext).inflate(R.layout.addons_tab, null, false);
                DateTimeFormatter fmtDept =  DateTimeFormat.forPattern("dd MMM yyyy").withLocale(Locale.ENGLISH);
                cyraZoTrafficInfo trafficInfo1 = DataService.getInstance().trafficInfos[0];
                // Guards the index against the routes array before reading leg i; if the guard
                // fails, the tab is still added with the inflated view's default contents.
                if (trafficInfo1.getRoutes() != null && trafficInfo1.getRoutes().length > i)
                {
                    cyraZoRouteInfo entry = trafficInfo1.getRoutes()[i];
                    TextView txtDate = (TextView)tabView.findViewById(R.id.txtDate);
                    ImageView arrowImg  = (ImageView)tabView.findViewById(R.id.imgArrow);
                    arrowImg.setVisibility(View.VISIBLE);
                    // The tab date is printed by a Joda formatter with no zone set, so it uses the
                    // device's default zone rather than the airport offsets used in the detail
                    // panel.
                    txtDate.setText(fmtDept.print(entry.getDeparture().getScheduledTime().getTime()));
                    ((TextView)tabView.findViewById(R.id.txtSource)).setText(entry.getDeparture().getLocation().getShortName(region));
                    ((TextView)tabView.findViewById(R.id.txtDestination)).setText(entry.getArrival().getLocation().getShortName(region));
                }
                tabOneWay.setCustomView(tabView);
                dateTabLayout.addTab(tabOneWay);
            }
            // The listener is not attached yet, so leg 0 is coloured here by hand; onTabUnselected
            // will later turn it white when another tab is chosen.
            highlightTab(0);
        }
        else
        {
            if (trafficInfo.getRoutes() != null && trafficInfo.getRoutes().length > 0)
            {
                // With a single route, the first and last index are both 0, so this shows that
                // route's departure and arrival codes.
                originCode1.setText(trafficInfo.getRoutes()[0].getDeparture().getLocation().getShortName(region));
                destCode1.setText(trafficInfo.getRoutes()[trafficInfo.getRoutes().length - 1].getArrival().getLocation().getShortName(region));
            }
            // The summary date comes from the traffic entry's own time, not from a route's
            // scheduled departure.
            date1.setText(formatter.print(trafficInfo.getTime().getTime()));
            nonStopLayout.setVisibility(View.VISIBLE);
            overlayLayout.setVisibility(View.GONE);
        }
        refreshButton.setOnClickListener(this);
        newSearchButton.setOnClickListener(this);
        showFlightDetails(0);
        // Registers this activity only once, so repeated tab selections do not call it twice.
        // The listener is attached only after the tabs are added and the first leg is shown,
        // so selecting the first tab during addTab does not run highlightTab and
        // showFlightDetails a second time.
        dateTabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions equal route indexes because the tabs were added in route order, so the
        // position is passed straight through as the leg to show.
        highlightTab(tab.getPosition());
        showFlightDetails(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TabLayout dateLayout = dateTabLayout;
        int position = tab.getPosition();

        // Looks the tab up again by its position, so it reads the same custom view that
        // highlightTab coloured earlier and reverts its texts to white and its arrow to the light
        // purple icon.
        TabLayout.Tab unselectedTab = dateLayout.getTabAt(position) ;
        TextView startDate = unselectedTab.getCustomView()
                .findViewById(R.id.txtDate);
        TextView toCity = unselectedTab.getCustomView()
                .findViewById(R.id.txtSource);
        TextView destCity = unselectedTab.getCustomView()
                .findViewById(R.id.txtDestination);
        startDate.setTextColor(getResources().getColor(R.color.colorWhite));
        toCity.setTextColor(getResources().getColor(R.color.colorWhite));
        destCity.setTextColor(getResources().getColor(R.color.colorWhite));
        ImageView arrowImg = (ImageView) unselectedTab.getCustomView()
                .findViewById(R.id.imgArrow);
        arrowImg.setImageResource(R.mipmap.arrow_right_light_purple_icon);
    }

    /**
     * Reselecting the current tab needs no work, since the details already show that leg.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Colours the tab at the given index pink, with the pink arrow; it expects a tab to exist
     * there and a custom view built from addons_tab.
     */
    public final void highlightTab(final int tabSelected)
    {
        TabLayout.Tab tabLayout = dateTabLayout.getTabAt(tabSelected);
        TextView startDate = tabLayout.getCustomView()
                .findViewById(R.id.txtDate);
        TextView toCity = tabLayout.getCustomView()
                .findViewById(R.id.txtSource);
        TextView destCity = tabLayout.getCustomView()
                .findViewById(R.id.txtDestination);
        startDate.setTextColor(getResources().getColor(R.color.colorthemepink));
        toCity.setTextColor(getResources().getColor(R.color.colorthemepink));
        destCity.setTextColor(getResources().getColor(R.color.colorthemepink));
        ImageView arrowImg = (ImageView) tabLayout.getCustomView()
                .findViewById(R.id.imgArrow);
        arrowImg.setImageResource(R.mipmap.arrow_right_pink_icon);

    }

    public final void setColoredSpanText(String time, String suffix, TextView txtCtrl)
    {
        // The suffix passed in already starts with " + ", so the joined text has two spaces, e.g.
        // "01:10" and " + 1 Day" give "01:10  + 1 Day" with the span covering everything from
        // index 5.
        String text = AppHelpers.concatThreeStrings(time, " ", suffix);
        SpannableString spanText = new SpannableString(text);
        // The span starts at index 5 because time is expected to be an HH:mm time of exactly five
        // characters; everything after it, such as "  + 1 Day", is drawn at 70% size in the theme
        // pink.
        spanText.setSpan(new RelativeSizeSpan(0.7f), 5, text.length(), 0);
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorthemepink)), 5, text.length(), 0);// set color
        txtCtrl.setText(spanText);
    }

    /**
     * Fills every detail view for route entryPos of the first traffic entry, showing times in each
     * airport's local offset. If entryPos is out of range, only the last-updated line changes.
     */
    public final void showFlightDetails(int entryPos)
    {
        PlannerContext.Region region = PlannerContext.Region.us;
        cyraZoTrafficInfo trafficInfo = DataService.getInstance().trafficInfos[0];
        DateTimeFormatter fmtDept =  DateTimeFormat.forPattern("dd MMM yyyy");
        fmtDept =  fmtDept.withLocale(Locale.ENGLISH);

        if (trafficInfo.getRoutes() != null && trafficInfo.getRoutes().length > entryPos)
        {
            cyraZoRouteInfo entry = trafficInfo.getRoutes()[entryPos];
            departure.setText(entry.getDeparture().getLocation().getShortName(region));
            arrival.setText(entry.getArrival().getLocation().getShortName(region));
            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss+00:00").withLocale(Locale.ENGLISH);
            // Each end uses its own airport's offset, looked up by location ID, so departure times
            // are shown in origin-local time and arrival times in destination-local time.
            String timeZoneDep = CommonHelper.getInstance().getTimeZoneOffset(entry.getDeparture().getLocation().getID());
            String timezoneDest = CommonHelper.getInstance().getTimeZoneOffset(entry.getArrival().getLocation().getID());
            try
            {
                // The formatted string has the yyyy-MM-dd'T'HH:mm:ss layout parsed further down:
                // index 10 is the 'T', so characters 11 to 15 are the local HH:mm.
                departureTime.setText(CommonHelper.getInstance().formatInTimeZone(entry.getDeparture().getScheduledTime(), timeZoneDep).substring(11, 16));
                arrivalTime.setText(CommonHelper.getInstance().formatInTimeZone(entry.getArrival().getScheduledTime(), timezoneDest).substring(11, 16));
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }



            DateTimeFormatter formatter = org.joda.time.format.DateTimeFormat.forPattern("EEE|dd MMM '' yy'").withLocale(Locale.ENGLISH);
            // The same local strings feed both the day labels below and the day-difference
            // calculation, so dates and the "+ N Day" suffix agree with the local times shown.
            String strDepartureDateNew = CommonHelper.getInstance().formatInTimeZone(entry.getDeparture().getScheduledTime(), timeZoneDep);
            String strArrivalDateNew = CommonHelper.getInstance().formatInTimeZone(entry.getArrival().getScheduledTime(), timezoneDest);
            // SimpleDateFormat parses in the device's default zone, and the Joda formatter later
            // prints in that same zone, so the printed weekday and date keep the airport-local
            // wall-clock date from the string.
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date departDateNew = null, arrivalDateNew = null;
            try
            {
                departDateNew = formater.parse(strDepartureDateNew);
                arrivalDateNew = formater.parse(strArrivalDateNew);

            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }


            Timestamp mstimeslot_d = entry.getDeparture().getScheduledTime();
            Timestamp mstimeslot_a = entry.getArrival().getScheduledTime();
            // Starts at 0 so that any failure in the calculation leaves the arrival times without
            // a day suffix.
            long days = 0;
            try
            {
                Calendar dateL = Calendar.getInstance();
                Calendar dateA = Calendar.getInstance();

                dateL.setTime(new Date(mstimeslot_d.getTime()));
                dateA.setTime(new Date(mstimeslot_a.getTime()));

                // The day difference drives the "+ N Day(s)" suffix on the arrival times. It is 0
                // when both airport-local times fall on the same calendar date.
                days = Days.daysBetween(LocalDate.parse(strDepartureDateNew.substring(0, 10)), LocalDate.parse(strArrivalDateNew.substring(0, 10))).getDays();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // Day labels use the parsed airport-local dates, e.g. a leg leaving late in the
            // evening and landing after midnight shows two different dates here.
            departureDay.setText(formatter.print(departDateNew.getTime()));
            arrivalDay.setText(formatter.print(arrivalDateNew.getTime()));
            // The flight code and cancelled flag are read from the traffic entry, not from the
            // leg, so they are the same on every tab.
            flightNo.setText(trafficInfo.getCode());
            departureCity.setText(entry.getDeparture().getLocation().getName(region));
            arrivalCity.setText(entry.getArrival().getLocation().getName(region));
            cancelled = false;
            // The default "Cancelled" text stays in place both when the whole flight is cancelled
            // and when the departure state has ordinal 6, since that case sets only the
            // background.
            String status = "Cancelled";
            if (trafficInfo.isCancelled())
            {
                cancelled = true;
                AppHelpers.setActivityBackground(this, R.color.colorCancelled, flightStatusLayout);
            }
            else
            {
                // States are compared by ordinal. If the arrival state's ordinal is 5, the same
                // ordinal the departure switch labels "Arrived", the arrival side decides the
                // status; otherwise the departure state does.
                int arrivalState = entry.getArrival().getState().ordinal();
                cyraZoVehicleStatusInfo.VEHICLE_STATE arrived = cyraZoVehicleStatusInfo.VEHICLE_STATE.ARRIVED;
                // unless the arrival leg reports arrived, the departure state decides the status
                if (arrivalState != 5)
                {
                    // Each case sets the status panel colour through AppHelpers and the matching
                    // label; Scheduled and On Time share one colour, and Departed and In Air share
                    // another.
                    switch (entry.getDeparture().getState().ordinal())
                    {
                        case 0:
                        {
                            AppHelpers.setActivityBackground(this, R.color.colorUnknown, flightStatusLayout);
                            status = "Unknown";
                            break;
                        }
                        case 1:
                        {
                            AppHelpers.setActivityBackground(this, R.color.colorOnTime, flightStatusLayout);
                            status = "Scheduled";
                            break;
                        }
                        case 2:
                        {
                            AppHelpers.setActivityBackground(this, R.color.colorOnTime, flightStatusLayout);
                            status = "On Time";
                            break;
                        }
                        case 3:
                        {
                            AppHelpers.setActivityBackground(this, R.color.colorDelayed, flightStatusLayout);
                            status = "Delayed";
                            break;
                        }
                        case 4:
                        {
                            AppHelpers.setActivityBackground(this, R.color.colorDeparted, flightStatusLayout);
                            status = "Departed";
                            break;
                        }
                        case 5:
                        {
                            AppHelpers.setActivityBackground(this, R.color.colorArrived, flightStatusLayout);
                            status = "Arrived";
                            break;
                        }
                        case 6:
                        {
                            AppHelpers.setActivityBackground(this, R.color.colorCancelled, flightStatusLayout);
                            break;
                        }
                        case 7:
                        {
                            AppHelpers.setActivityBackground(this, R.color.colorDeparted, flightStatusLayout);
                            status = "In Air";
                            break;
                        }
                        // An unlisted ordinal changes only the label, so the panel keeps whatever
                        // background it had from the previous leg or call.
                        default:
                        {
                            status = "Unknown";
                            break;
                        }
                    }
                }
                else
                {
                    AppHelpers.setActivityBackground(this, R.color.colorArrived, flightStatusLayout);
                    status = "Arrived";
                }
            }
            flightStatus.setText(status);
            DateTimeFormatter fmt1 = DateTimeFormat.forPattern("HH:mm").withLocale(Locale.ENGLISH);
            try
            {
                // Scheduled departure always shows when it can be formatted, even for a cancelled
                // flight; any exception, such as a missing time, falls back to "--".
                departureScheduleTime.setText(fmt1.print(entry.getDeparture().getScheduledTime().getTime()) == null || fmt1.print(entry.getDeparture().getScheduledTime().getTime()).length() <= 0 ? "--" : CommonHelper.getInstance().formatInTimeZone(entry.getDeparture().getScheduledTime(), timeZoneDep).substring(11, 16));
            }

            catch (Exception e)
            {
                departureScheduleTime.setText("--");
                e.printStackTrace();
            }
            try
            {
                // Checks cancelled first; otherwise the estimate is formatted in origin-local
                // time. A missing estimate throws inside the expression and the catch writes "--".
                departureEstimatedTime.setText(cancelled ? "--" : fmt1.print(entry.getDeparture().getEstimatedTime().getTime()) != null && fmt1.print(entry.getDeparture().getEstimatedTime().getTime()).length() > 0 ? CommonHelper.getInstance().formatInTimeZone(entry.getDeparture().getEstimatedTime(), timeZoneDep).substring(11, 16) : "--");
            }
            catch (Exception e) {
                departureEstimatedTime.setText("--");
                e.printStackTrace();

            }
            try
            {
                // Unlike the estimated time, the actual time is null-checked explicitly before
                // formatting, so a departure without an actual time shows "--" without going
                // through the catch.
                departureActualTime.setText(cancelled ? "--" : entry.getDeparture().getActualTime() != null && entry.getDeparture().getActualTime().toString().length() > 0 ? CommonHelper.getInstance().formatInTimeZone(entry.getDeparture().getActualTime(), timeZoneDep).substring(11, 16) : "--");
            }
            catch (Exception e)
            {
                departureActualTime.setText("--");
                e.printStackTrace();

            }
            // Terminal and gate show "--" when the flight is cancelled or when the value is null
            // or empty; otherwise the raw string is shown.
            departureTerminal.setText(cancelled ? "--" : entry.getDeparture().getTerminal() != null && entry.getDeparture().getTerminal().length() > 0 ? entry.getDeparture().getTerminal() : "--");
            departureGate.setText(cancelled ? "--" : entry.getDeparture().getGate() != null && entry.getDeparture().getGate().length() > 0 ? entry.getDeparture().getGate() : "--");
            try
            {
                if (fmt1.print(entry.getArrival().getScheduledTime().getTime()) == null || fmt1.print(entry.getArrival().getScheduledTime().getTime()).length() <= 0)
                {
                    arrivalScheduleTime.setText("--");
                }
                else
                {
                    // days comes from the scheduled local dates, so the same suffix is added to
                    // the scheduled, estimated and actual arrival times. For example, departing
                    // 23:30 local on one date and arriving 01:10 local on the next gives days = 1
                    // and "01:10  + 1 Day".
                    String timeText = CommonHelper.getInstance().formatInTimeZone(entry.getArrival().getScheduledTime(), timezoneDest).substring(11, 16);
                    if (days > 0)
                    {
                        // Picks "Day" for exactly one day and "Days" otherwise; a days value of 0
                        // or less shows the bare time with no span.
                        if(days == 1 )
                            setColoredSpanText(timeText," + "+days+" Day",arrivalScheduleTime);
                        else
                            setColoredSpanText(timeText," + "+days+" Days",arrivalScheduleTime);
                    }
                    else
                    {
                        arrivalScheduleTime.setText(timeText);
                    }
                }
            }
            catch (Exception e) {
                arrivalScheduleTime.setText("--");
                e.printStackTrace();
            }
            try
            {
                if (cancelled)
                {
                    arrivalEstimatedTime.setText( "--");
                }
                else
                {
                    // A missing estimated arrival throws here and lands in the catch, which shows
                    // "--", the same result as the explicit else branch.
                    if (fmt1.print(entry.getArrival().getEstimatedTime().getTime()) != null && fmt1.print(entry.getArrival().getEstimatedTime().getTime()).length() > 0)
                    {
                        String timeText = CommonHelper.getInstance().formatInTimeZone(entry.getArrival().getEstimatedTime(), timezoneDest).substring(11, 16);
                        if (days > 0)
                        {
                            if(days == 1 )
                                setColoredSpanText(timeText," + "+days+" Day",arrivalEstimatedTime);
                            else
                                setColoredSpanText(timeText," + "+days+" Days",arrivalEstimatedTime);
                        }
                        else
                        {
                            arrivalEstimatedTime.setText(timeText);
                        }
                    }
                    else
                    {
                        arrivalEstimatedTime.setText("--");
                    }
                }
            }
            catch (Exception e)
            {
                arrivalEstimatedTime.setText("--");
                e.printStackTrace();
            }
            try {
                if (cancelled)
                {
                    arrivalActualTime.setText( "--");
                }
                else
                {
                    // The actual arrival is null-checked before formatting, like the actual
                    // departure, and gets the same day suffix as the scheduled arrival.
                    if (entry.getArrival().getActualTime() != null && entry.getArrival().getActualTime().toString().length() > 0)
                    {
                        String timeText = CommonHelper.getInstance().formatInTimeZone(entry.getArrival().getActualTime(), timezoneDest).substring(11, 16);
                        if (days > 0)
                        {
                            if(days == 1 )
                                setColoredSpanText(timeText," + "+days+" Day",arrivalActualTime);
                            else
                                setColoredSpanText(timeText," + "+days+" Days",arrivalActualTime);
                        }
                        else
                        {
                            arrivalActualTime.setText(timeText);
                        }
                    }
                    else
                    {
                        arrivalActualTime.setText( "--");
                    }
                }
            }
            catch (Exception e)
            {
                arrivalActualTime.setText("--");
                e.printStackTrace();
            }
            arrivalTerminal.setText(cancelled ? "--" : entry.getArrival().getTerminal() != null && entry.getArrival().getTerminal().length() > 0 ? entry.getArrival().getTerminal() : "--");
            // The baggage-belt field is filled from the arrival's gate value, with the same "--"
            // rules as the other arrival fields.
            arrivalBaggageBelt.setText(cancelled ? "--" : entry.getArrival().getGate() != null && entry.getArrival().getGate().length() > 0 ? entry.getArrival().getGate() : "--");
        }
        DateTimeFormatter fmt1 = DateTimeFormat.forPattern("HH:mm");
        fmt1 =  fmt1.withLocale(Locale.ENGLISH);

        // Runs even when entryPos was out of range. It prints the HH:mm of the static
        // lastSearchDate kept on FlightStatusHomeActivity, in the device's default zone.
        lastUpdated.setText((AppHelpers.newBuilder("Last updated ").append(fmt1.print(FlightStatusHomeActivity.lastSearchDate.getTime())).toString()));
    }

    /**
     * Has the public void method(View) signature that an android:onClick attribute requires, and
     * only forwards to the standard back handling.
     */
    public void onBackPress(final View v)
    {
        onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        // Both buttons close this screen. Refresh first sets the static searchPending flag on
        // FlightStatusHomeActivity, which is the only difference from New Search.
        switch(v.getId())
        {
            case R.id.btnNewSearch:
                finish();
                break;
            case R.id.txtRefresh:
                FlightStatusHomeActivity.searchPending = true;
                finish();
                break;
            default:
                break;
        }
    }
}
