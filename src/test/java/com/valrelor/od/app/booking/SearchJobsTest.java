package com.valrelor.od.app.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valrelor.od.app.AppRun;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import app.config.CommonHelper;
import app.config.LoadingDialog;
import sdk.mretail.core.PlannerContext;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Flight search (issue 11), from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    @BeforeClass public static void up() throws Exception { AppRun.startBackend(); }

    /** A loader left over from an earlier test belongs to a torn-down activity. */
    @org.junit.Before public void noOldLoader() { CommonHelper.getInstance().loadingDialog = null; }

    /** The loader's endless rotation would keep Robolectric's frame loop busy; a test stops it. */
    static void stopSpinner() {
        LoadingDialog d = CommonHelper.getInstance().loadingDialog;
        if (d != null) d.loadingView.findViewById(R.id.loading_plane).clearAnimation();
    }

    /** Lets the backend answer (AsyncTask threads) and the main looper run what they post. */
    static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            stopSpinner();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static <T extends Activity> T start(Class<T> c, Intent i) throws Exception {
        org.robolectric.android.controller.ActivityController<T> ac = (i == null ? Robolectric.buildActivity(c) : Robolectric.buildActivity(c, i)).create();
        stopSpinner();
        ac.start().resume().visible();
        settle();
        return ac.get();
    }

    /** Starts the app through its splash screen, so the airports are in its database. */
    static void startApp() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        settle();
        shadowOf(splash).getNextStartedActivity();
    }

    /** Taps origin or destination, picks the airport on the location screen, hands its result back. */
    static void pickAirport(SearchFlightActivity s, int field, String iata) throws Exception {
        s.findViewById(field).performClick();
        ShadowActivity.IntentForResult req = shadowOf(s).getNextStartedActivityForResult();
        shadowOf(s).getNextStartedActivity(); // the same start, from the plain list
        assertEquals(FindLocationActivity.class.getName(), req.intent.getComponent().getClassName());
        assertEquals(112, req.requestCode);
        FindLocationActivity fl = start(FindLocationActivity.class, req.intent);
        int key = -1;
        StringBuilder seen = new StringBuilder();
        for (int k = 0; k < fl.locationInfos.size(); k++) {
            String code = fl.locationInfos.valueAt(k).getShortName(PlannerContext.Region.us);
            seen.append(fl.locationInfos.keyAt(k)).append('=').append(code).append(' ');
            if (iata.equalsIgnoreCase(code)) key = fl.locationInfos.keyAt(k);
        }
        assertTrue(iata + " not among " + seen, key != -1);
        fl.returnSelectedLocation(key);
        assertTrue(fl.isFinishing());
        shadowOf(s).receiveResult(req.intent, shadowOf(fl).getResultCode(), shadowOf(fl).getResultIntent());
        settle();
    }

    @Test public void oneWaySearchListsFlightsForRouteAndDate() throws Exception {
        startApp();
        SearchFlightActivity s = start(SearchFlightActivity.class, null);
        s.journeyTypeTabs.getTabAt(0).select(); // one-way
        assertFalse(SearchFlightActivity.isReturnJourney);
        pickAirport(s, R.id.llorigin, "KUL");
        pickAirport(s, R.id.lldetination, "PEN");
        assertEquals("KUL", ((android.widget.TextView) s.findViewById(R.id.txtoriginiata)).getText().toString().toUpperCase());
        assertEquals("PEN", ((android.widget.TextView) s.findViewById(R.id.txtdestiata)).getText().toString().toUpperCase());

        // the date, through the calendar screen
        s.findViewById(R.id.lldeparturedate).performClick();
        ShadowActivity.IntentForResult cal = shadowOf(s).getNextStartedActivityForResult();
        shadowOf(s).getNextStartedActivity();
        assertEquals(CalenderViewActivity.class.getName(), cal.intent.getComponent().getClassName());
        assertEquals(111, cal.requestCode);
        CalenderViewActivity c = start(CalenderViewActivity.class, cal.intent);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 10);
        day.set(Calendar.HOUR_OF_DAY, 12);
        Date travel = day.getTime();
        c.departureDate = travel; // the day a calendar cell tap sets
        c.confirmButton.performClick();
        shadowOf(s).receiveResult(cal.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        settle();
        assertEquals(travel.getTime(), s.departureDate.getTime());

        // one adult (the screen's default count) searches
        assertEquals(1, SearchFlightActivity.adultCount);
        s.findViewById(R.id.btnsearch).performClick();
        settle();
        Intent r = shadowOf(s).getNextStartedActivity();
        assertNotNull(r);
        assertEquals(SearchResultActivity.class.getName(), r.getComponent().getClassName());
        assertEquals("KUL", r.getStringExtra("originiata").toUpperCase());
        assertEquals("PEN", r.getStringExtra("destinationiata").toUpperCase());
        assertEquals(travel.getTime(), r.getLongExtra("departuredateStr", 0));

        SearchResultActivity res = start(SearchResultActivity.class, r);
        assertEquals("KUL", res.originCodeView.getText().toString());
        assertEquals("PEN", res.destinationCodeView.getText().toString());
        assertEquals(3, res.journeys.length); // route.KUL-PEN: 07:00, 12:30, 19:15
        assertEquals(3, res.resultsAdapter.getGroupCount());
        assertEquals(android.view.View.GONE, res.noFlightsLayout.getVisibility());
    }

    @Test public void searchWithoutDestinationIsRefused() throws Exception {
        startApp();
        SearchFlightActivity s = start(SearchFlightActivity.class, null);
        s.journeyTypeTabs.getTabAt(0).select(); // one-way
        pickAirport(s, R.id.llorigin, "KUL");
        s.findViewById(R.id.btnsearch).performClick();
        settle();
        for (Intent next; (next = shadowOf(s).getNextStartedActivity()) != null; ) {
            System.out.println("STARTED " + next);
            assertFalse(next.getComponent() != null && SearchResultActivity.class.getName().equals(next.getComponent().getClassName()));
        }
        assertFalse(s.isDestinationSelected);
        assertEquals(s.getResources().getColor(R.color.colorerrortext), ((android.widget.TextView) s.findViewById(R.id.txtdestiata)).getCurrentTextColor());
    }
}
