package com.valrelor.od.app.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltetia.sdk.dao.cyraZoVersionInfo;
import com.google.gson.Gson;
import com.valrelor.od.app.AppRun;

import static com.valrelor.od.app.AppRun.*;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.*;
import com.valrelor.od.app.model.FirebaseRemoteFeatureClass;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.MalindoFeatureClass;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

import app.cart.DataService;
import app.config.CommonHelper;
import app.config.LoadingDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start, landing, promotions, flight status, contact us and error screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    @BeforeClass public static void up() throws Exception { AppRun.startBackend(); }

    @Test public void launcherLeadsToLandingWithBanners() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        settle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LandingScreenActivity.class.getName(), next.getComponent().getClassName());
        LandingScreenActivity landing = start(LandingScreenActivity.class, next);
        assertTrue(LandingScreenActivity.isStartupComplete);
        assertEquals(android.view.View.VISIBLE, landing.findViewById(R.id.pagerLayout).getVisibility());
        assertTrue(landing.welcomePager.getAdapter().getCount() > 1);
    }

    @Test public void versionActionsShowTheirDialogs() throws Exception {
        Object[][] cases = {{cyraZoVersionInfo.ACTIONS.UPDATE_RECOMMENDED, "Update recommended", true},
                {cyraZoVersionInfo.ACTIONS.UPDATE_REQUIRED, "Update required", false},
                {cyraZoVersionInfo.ACTIONS.BLOCKED, "Update required", false}};
        for (Object[] c : cases) {
            DataService.getInstance().versionInfo = new cyraZoVersionInfo((cyraZoVersionInfo.ACTIONS) c[0], 2, new HashMap<>());
            start(LandingScreenActivity.class, null);
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(c[1], ((TextView) d.findViewById(R.id.txtTitle)).getText().toString());
            assertEquals(c[2], d.findViewById(R.id.txtCancel).getVisibility() == android.view.View.VISIBLE);
        }
        DataService.getInstance().versionInfo = null;
    }

    /** The start-up answer for an old app (3.0, blocked in the data file) and for one the data file sends a notice (4.16): the landing screen's blocked and notice dialogs. */
    @Test public void blockedAndNoticeVersionsFromTheServer() throws Exception {
        Object[][] cases = {{"3.0", "Update required"}, {"4.16", "Alert"}};
        for (Object[] c : cases) {
            DataService.getInstance().versionInfo = null;
            app.cart.CyrazoManager.getInstance().client.startup(null, new com.caltetia.sdk.dao.cyraZoClientInfo(10, (String) c[0], "", 0L, 0, 0L, null, "test-device", sdk.mretail.core.PlannerContext.Region.us));
            for (long end = System.currentTimeMillis() + 20000; DataService.getInstance().versionInfo == null && System.currentTimeMillis() < end; Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
            start(LandingScreenActivity.class, null);
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(c[1], ((TextView) d.findViewById(R.id.txtTitle)).getText().toString());
        }
        assertEquals("Check-in now closes 60 minutes before departure.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMsg)).getText().toString());
        DataService.getInstance().versionInfo = null;
    }

    @Test public void loggedInUserIsGreetedAndSideMenuOpensItsScreens() throws Exception {
        MyApplication.getInstance().set_profileIsLogin(MyApplication.getAppContext(), true);
        MyApplication.getInstance().set_profileFullName(MyApplication.getAppContext(), "Mr Ali Bin Abu");
        LandingScreenActivity a = start(LandingScreenActivity.class, null);
        assertEquals("Mr Ali Bin Abu", ((TextView) a.findViewById(R.id.txtUserName)).getText().toString());
        MyApplication.getInstance().set_profileIsLogin(MyApplication.getAppContext(), false);
        Object[][] menu = {{7, FlightStatusHomeActivity.class}, {8, PromotionAlertActivity.class}, {9, ContactUsActivity.class}, {1, LandingScreenActivity.class}};
        for (Object[] m : menu) {
            a.navigationHelper.startMenuActivity((Integer) m[0]);
            assertEquals(((Class) m[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test public void promotionsAndEvents() throws Exception {
        PromotionAlertActivity p = start(PromotionAlertActivity.class, null);
        assertTrue(p.promotionItems.size() > 0);
        p.findViewById(R.id.txtEvents).performClick();
        assertTrue(p.alertEventRecyclerView.getAdapter().getItemCount() > 0);
        PromotionEventActivity e = start(PromotionEventActivity.class, new Intent().putExtra("promotionID", 1));
        assertEquals("Penang food festival", e.headerTextView.getText().toString());
        PromotionDetailsActivity d = start(PromotionDetailsActivity.class, new Intent().putExtra("promotionID", 2).putExtra("lauchedFromNotification", true));
        assertEquals("BKI20", d.promoCode);
    }

    @Test public void flightStatusRefusesEmptyAndShowsDetails() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        settle(); // the app's start puts the airports into its database
        shadowOf(splash).getNextStartedActivity();
        FlightStatusHomeActivity h = start(FlightStatusHomeActivity.class, null);
        h.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertNull(shadowOf(h).getNextStartedActivity());
        ((EditText) h.findViewById(R.id.edFlightNum)).setText("1101");
        h.findViewById(R.id.btnSubmit).performClick();
        settle();
        Intent i = shadowOf(h).getNextStartedActivity();
        assertEquals(FlightStatusDetailsActivity.class.getName(), i.getComponent().getClassName());
        FlightStatusDetailsActivity det = start(FlightStatusDetailsActivity.class, i);
        assertEquals("OD1101", det.flightNo.getText().toString());
    }

    @Test public void contactUsNetworkErrorAndFeatureDisabled() throws Exception {
        ContactUsActivity c = start(ContactUsActivity.class, null);
        assertEquals(9, ((ViewGroup) c.findViewById(R.id.llInfoDetail)).getChildCount());

        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FlightStatusHomeActivity h = start(FlightStatusHomeActivity.class, null);
        ((EditText) h.findViewById(R.id.edFlightNum)).setText("1101");
        h.findViewById(R.id.btnSubmit).performClick();
        assertEquals(NetworkErrorActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());

        LandingScreenActivity a = start(LandingScreenActivity.class, null);
        MalindoFeatureClass.SEARCH_AND_BOOK = false;
        MalindoFeatureClass.INSTANT.bookFlight = new Gson().fromJson("{\"disabledMsg\":[{\"language\":\"en\",\"message\":\"Booking is closed today.\"}]}", FirebaseRemoteFeatureClass.class);
        a.findViewById(R.id.buttonBookFlight).performClick();
        Intent f = shadowOf(a).getNextStartedActivity();
        assertEquals(FeatureDisabledActivity.class.getName(), f.getComponent().getClassName());
        Activity fd = start(FeatureDisabledActivity.class, f);
        assertEquals("Booking is closed today.", ((TextView) fd.findViewById(R.id.txtdesc)).getText().toString());
        MalindoFeatureClass.SEARCH_AND_BOOK = true;
    }
}
