package com.valrelor.od.app.mybookings;

import static com.valrelor.od.app.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.mprofile.dao.mProfileContactInfo;
import com.caltetia.mprofile.dao.mProfileEmailInfo;
import com.caltetia.mprofile.dao.mProfileMobileInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.google.gson.Gson;
import com.valrelor.od.app.AppRun;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.*;
import com.valrelor.od.app.activity.myBooking.MyBookingListActivity;
import com.valrelor.od.app.activity.myb.ViewItineraryActivity;
import com.valrelor.od.app.model.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import app.booking.list.BookingListAdapter;
import app.cyrazo.TypedMap;

/** My bookings (landing screen, side menu): the list, retrieve by reference and last name, details, fare summary, contact details shown and edited, a pay-later booking's itinerary. */
@RunWith(RobolectricTestRunner.class)
public class MyBookingsJobsTest {
    @BeforeClass public static void up() throws Exception {
        AppRun.startBackend();
        FacebookSdk.setExecutor(r -> { }); // Facebook's background calls never leave the test
    }

    /** Frames on the looper's clock: the app leaves earlier loaders turning when it shows a new one. */
    @Before public void frames() { ShadowChoreographer.setPaused(true); }

    @After public void framesAgain() { ShadowChoreographer.setPaused(false); }

    /** The landing screen after the app's start, for the member Ali Abu (kept by the backend) logged in through the app's sign-in screen. */
    static LandingScreenActivity landingLoggedIn() throws Exception {
        ArrayList<mProfileContactInfo> contacts = new ArrayList<>();
        contacts.add(new mProfileContactInfo(new mProfileEmailInfo("ali@example.com", false), new mProfileMobileInfo(60, 123456789L, false), 1, null));
        mProfilePersonalInfo p = new mProfilePersonalInfo(-1, "Ali", "Abu", mProfilePersonalInfo.genderType.MALE, "Mr.", null, null,
                "secret1", null, 60, contacts, new TypedMap<>(), false, null, null, null, new ArrayList<>(), null);
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("valrelor.backend") + "/mprofile/save-profile").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(new Gson().toJson(Collections.singletonMap("saveProfile", p.toMap())).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.valrelor.od.app.FacebookInitProvider");
        MyApplication.getInstance().set_profileIsLogin(MyApplication.getAppContext(), false);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        settle(); // the app's start puts the airports into its database
        LandingScreenActivity a = start(LandingScreenActivity.class, shadowOf(splash).getNextStartedActivity());
        a.findViewById(R.id.buttonMyBookings).performClick();
        NewSignUpActivity s = (NewSignUpActivity) next(a);
        s.binding.lastNameInput.setText("ali@example.com");
        s.binding.emailInput.setText("secret1");
        s.binding.saveButton.performClick();
        settle();
        assertTrue(MyApplication.getInstance().get_profileIsLogin(MyApplication.getAppContext()));
        return start(LandingScreenActivity.class, null);
    }

    static RecyclerView list(View v) {
        if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    @Test public void listDetailsFareSummaryContactsEditedAndPayLater() throws Exception {
        LandingScreenActivity a = landingLoggedIn();
        a.findViewById(R.id.buttonMyBookings).performClick();
        Activity l = next(a);
        assertTrue(l instanceof MyBookingListActivity);
        settle(); // the member's bookings
        assertTrue(texts(l).toString(), texts(l).contains("MYBKQ7"));
        RecyclerView r = list(l.getWindow().getDecorView());
        r.measure(0, 0);
        r.layout(0, 0, 1000, 3000);
        ((BookingListAdapter.BookingViewHolder) r.findViewHolderForAdapterPosition(0)).binding.cardLayout.performClick();
        Activity d = next(l);
        assertEquals("MYBKQ7", ((TextView) d.findViewById(R.id.txtBookingRefValue)).getText().toString());
        assertTrue(texts(d).toString(), texts(d).contains("Abu Ali") && texts(d).contains("OD 1101"));
        d.findViewById(R.id.layoutFareSum).performClick();
        Activity f = next(d);
        assertTrue(f instanceof FareSummaryMBActivity);
        assertTrue(texts(f).toString(), texts(f).contains("190.80") && texts(f).contains("35.00") && texts(f).contains("225.80"));
        d.findViewById(R.id.layoutContacts).performClick();
        Activity c = next(d);
        assertTrue(c instanceof ContactDetailsMBActivity);
        assertTrue(texts(c).toString(), texts(c).contains("123456789") && texts(c).contains("ali@example.com"));
        // the e-mail edited: sent for the booking's traveller, the booking retrieved again shows it
        ((ContactDetailsMBActivity) c).binding.emailButton.performClick();
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edEmail)).setText("ali.abu@example.com");
        edit.findViewById(R.id.btnOk).performClick();
        Activity updated = next(c);
        assertTrue(updated instanceof ContactDetailsMBActivity);
        settle(); // the restarted screen's bindings and success alert
        assertTrue(texts(updated).toString(), texts(updated).contains("ali.abu@example.com"));
        assertEquals("Updated Successfully!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMsg)).getText().toString());
        // a booking not paid yet, retrieved from the side menu's pay later: its itinerary with the amount to pay
        a.navigationHelper.startMenuActivity(4);
        MyBookingActivity p = (MyBookingActivity) next(a);
        p.edPnr.setText("pltr55"); // typed in lower case
        p.edLastName.setText("Lee");
        p.btnSubmit.performClick();
        Activity it = next(p);
        assertTrue(it instanceof ViewItineraryActivity);
        assertTrue(texts(it).toString(), texts(it).containsAll(java.util.Arrays.asList("PLTR55", "190.80", "MYR")));
        // the 07:00 flight twenty days ahead, in the flight's local time as the booking details show it
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("dd MMM", java.util.Locale.ENGLISH);
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC")); // the backend's day
        String day = utc.format(new java.util.Date(System.currentTimeMillis() + 20L * 24 * 3600 * 1000));
        assertTrue(texts(it).toString(), texts(it).contains("KUL - PEN  " + day + " 07:00"));
    }

    /** The bookings list recreated from its saved state (the phone turned): its tab still lists the member's booking. */
    @Test public void listRecreatedFromItsSavedStateStillShowsTheBookings() throws Exception {
        LandingScreenActivity a = landingLoggedIn();
        a.findViewById(R.id.buttonMyBookings).performClick();
        settle();
        Intent i = shadowOf(a).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<MyBookingListActivity> shown = Robolectric.buildActivity(MyBookingListActivity.class, i).setup();
        settle(); // the member's bookings
        assertTrue(texts(shown.get()).toString(), texts(shown.get()).contains("MYBKQ7"));
        android.os.Bundle saved = new android.os.Bundle();
        shown.pause().saveInstanceState(saved).stop().destroy();
        MyBookingListActivity again = Robolectric.buildActivity(MyBookingListActivity.class, i).setup(saved).get(); // the tab comes back through the fragment's no-argument constructor
        settle();
        assertTrue(texts(again).toString(), texts(again).contains("MYBKQ7"));
    }

    @Test public void retrieveByReferenceAndLastNameAndItsErrors() throws Exception {
        LandingScreenActivity a = landingLoggedIn();
        a.navigationHelper.startMenuActivity(3); // Manage booking
        MyBookingActivity m = (MyBookingActivity) next(a);
        String[][] cases = {{"MYBKQ7", "Abu", null}, {"ZZZZZZ", "Abu", "No booking found for this reference and last name."},
                {"MYBKQ7", "Tan", "The last name does not match this booking."}};
        for (String[] c : cases) {
            m.edPnr.setText(c[0]);
            m.edLastName.setText(c[1]);
            m.btnSubmit.performClick();
            Activity s = next(m);
            if (c[2] == null) {
                assertEquals("MYBKQ7", ((TextView) s.findViewById(R.id.txtBookingRefValue)).getText().toString());
            } else {
                assertTrue(s instanceof ErrorDisplayOLCIActivity);
                assertTrue(texts(s).toString(), texts(s).contains(c[2]));
            }
        }
    }
}
