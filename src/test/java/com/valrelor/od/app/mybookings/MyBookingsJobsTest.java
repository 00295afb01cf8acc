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
import com.caltetia.mprofile.dao.mProfileSocialProfileInfo;
import com.google.gson.Gson;
import com.valrelor.od.app.AppRun;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.*;
import com.valrelor.od.app.activity.myBooking.MyBookingListActivity;
import com.valrelor.od.app.model.MyApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;

import app.booking.list.BookingListAdapter;
import app.cyrazo.TypedMap;

/** My bookings (landing screen, side menu): the list, retrieve by reference and last name, details, fare summary, contact details. */
@RunWith(RobolectricTestRunner.class)
public class MyBookingsJobsTest {
    @BeforeClass public static void up() throws Exception { AppRun.startBackend(); }

    /** Frames on the looper's clock: the app leaves earlier loaders turning when it shows a new one. */
    @Before public void frames() { ShadowChoreographer.setPaused(true); }

    /** The landing screen after the app's start (which puts the airports into its database), for a member logged in as the app saves one. */
    static LandingScreenActivity landingLoggedIn() throws Exception {
        ArrayList<mProfileContactInfo> contacts = new ArrayList<>();
        contacts.add(new mProfileContactInfo(new mProfileEmailInfo("ali@example.com", true), new mProfileMobileInfo(60, 123456789L, true), 1, null));
        ArrayList<mProfileSocialProfileInfo> social = new ArrayList<>();
        social.add(new mProfileSocialProfileInfo(mProfileSocialProfileInfo.socialProfileType.UNKNOWN, "100000001001", null));
        mProfilePersonalInfo p = new mProfilePersonalInfo(1001, "Ali", "Abu", mProfilePersonalInfo.genderType.MALE, "Mr.", null, null,
                null, null, 60, contacts, new TypedMap<>(), false, social, null, null, new ArrayList<>(), null);
        MyApplication.getInstance().get_sharedPrefProfile().edit().putString("mProfilePersonalInfo", new Gson().toJson(p)).commit();
        MyApplication.getInstance().set_profileIsLogin(MyApplication.getAppContext(), true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        settle();
        return start(LandingScreenActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    /** The next screen the app starts, once the backend has answered. */
    static Activity next(Activity a) throws Exception {
        settle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started from " + a, i);
        return start(i);
    }

    static RecyclerView list(View v) {
        if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    @Test public void myBookingsListDetailsFareSummaryAndContacts() throws Exception {
        LandingScreenActivity a = landingLoggedIn();
        a.findViewById(R.id.buttonMyBookings).performClick();
        Activity l = next(a);
        assertTrue(l instanceof MyBookingListActivity);
        settle();
        System.out.println("LIST " + texts(l));
        RecyclerView r = list(l.getWindow().getDecorView());
        r.measure(0, 0); r.layout(0, 0, 1000, 3000);
        ((BookingListAdapter.BookingViewHolder) r.findViewHolderForAdapterPosition(0)).binding.cardLayout.performClick();
        Activity d = next(l);
        System.out.println("DETAILS " + d + texts(d));
        d.findViewById(R.id.layoutFareSum).performClick();
        Activity f = next(d);
        System.out.println("FARE " + f + texts(f));
        d.findViewById(R.id.layoutContacts).performClick();
        Activity c = next(d);
        System.out.println("CONTACT " + c + texts(c));
    }

    @Test public void retrieveByReferenceAndLastNameAndUnknownBooking() throws Exception {
        LandingScreenActivity a = landingLoggedIn();
        a.navigationHelper.startMenuActivity(3);
        MyBookingActivity m = (MyBookingActivity) next(a);
        ((EditText) m.findViewById(R.id.edID)).setText("MYBKQ7");
        ((EditText) m.findViewById(R.id.edLastName)).setText("Abu");
        m.btnSubmit.performClick();
        Activity d = next(m);
        System.out.println("DETAILS2 " + d + texts(d));
        ((EditText) m.findViewById(R.id.edID)).setText("ZZZZZZ");
        m.btnSubmit.performClick();
        Activity e = next(m);
        System.out.println("ERR " + e + texts(e));
    }
}
