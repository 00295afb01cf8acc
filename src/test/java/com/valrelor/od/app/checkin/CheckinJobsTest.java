package com.valrelor.od.app.checkin;

import static com.valrelor.od.app.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.*;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** Online check-in: find the booking, flights, passengers, hazardous goods, emergency contact, seat, success; boarding passes. */
@RunWith(RobolectricTestRunner.class)
public class CheckinJobsTest {
    @BeforeClass public static void up() throws Exception { startBackend(); }


    @Before public void frames() { ShadowChoreographer.setPaused(true); }

    @After public void framesAgain() { ShadowChoreographer.setPaused(false); }

    /** A few frames (paused otherwise: the app leaves earlier loaders turning): the window is attached and laid out, the pager makes its pages. */
    static void frame() {
        stopSpinner();
        ShadowChoreographer.setPaused(false);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        ShadowChoreographer.setPaused(true);
    }

    static Activity next(Activity a) throws Exception {
        settle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started from " + a, i);
        return start(i);
    }

    /** The check-in form after the app's start (nothing in the app opens it: the landing screen's check-in goes to the web check-in page). */
    static AuthenticationFormOLCIActivity form() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        settle(); // the app's start puts the airports into its database
        start(LandingScreenActivity.class, shadowOf(splash).getNextStartedActivity());
        return start(AuthenticationFormOLCIActivity.class, null);
    }

    static void find(AuthenticationFormOLCIActivity f, String ref, String lastName) {
        f.cityLayout.performClick();
        Intent pick = shadowOf(f).getNextStartedActivityForResult().intent;
        shadowOf(f).getNextStartedActivity(); // the airport list, answered here
        shadowOf(f).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "Kuala Lumpur").putExtra("shortname", "KUL").putExtra("locationid", 1));
        f.idTypeSpinner.setSelection(1); // PNR
        shadowOf(android.os.Looper.getMainLooper()).idle();
        f.idEditText.setText(ref);
        f.lastNameEditText.setText(lastName);
        f.submitButton.performClick();
    }

    @Test public void checkInFromFindingTheBookingToSuccess() throws Exception {
        AuthenticationFormOLCIActivity f = form();
        f.submitButton.performClick(); // nothing filled in
        settle();
        assertNull(shadowOf(f).getNextStartedActivity());
        find(f, "ZZZZZZ", "Abu");
        Activity e = next(f);
        assertTrue(e instanceof ErrorDisplayOLCIActivity);
        System.out.println("ERR " + texts(e));
        find(f, "MYBKQ7", "Abu");
        Activity d = next(f);
        assertTrue(d instanceof FlightDetailsOLCIActivity);
        System.out.println("FD " + texts(d));
        d.findViewById(R.id.buttonCheckIn).performClick();
        Activity h = next(d);
        assertTrue(h instanceof HazardousOLCIActivity);
        h.findViewById(R.id.btnAgree).performClick();
        Activity p = next(h);
        assertTrue(p instanceof PassengerDetailOLCIActivity);
        frame();
        System.out.println("PD " + texts(p));
        p.findViewById(R.id.btnconfirm).performClick();
        Activity c = next(p);
        assertTrue(c instanceof EmergencyContactOLCIActivity);
        System.out.println("EC " + texts(c));
        ((TextView) c.findViewById(R.id.edName)).setText("Siti Abu");
        ((TextView) c.findViewById(R.id.edtMobileNumber)).setText("123456789");
        c.findViewById(R.id.btnSkip).performClick();
        settle();
        System.out.println("EC2 " + texts(c));
        Activity s = next(c);
        frame();
        System.out.println("SS " + s + texts(s));
        assertTrue(s instanceof SeatSelectOLCIActivity);
        android.widget.GridView grid = ((SeatSelectOLCIActivity) s).pagerAdapter.items.get(0).seatGrid;
        String seat = null;
        for (int i = 0; i < grid.getChildCount() && seat == null; i++) {
            String tag = String.valueOf(grid.getChildAt(i).findViewById(R.id.grid_text).getTag());
            if (tag.contains(":34:")) { // available
                grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, 0);
                seat = tag.replaceAll(".*:(\\d+):(\\w)$", "$1$2");
            }
        }
        System.out.println("SEAT " + seat + " " + texts(s));
        SeatSelectOLCIActivity.confirmButton.performClick();
        Activity ok = next(s);
        System.out.println("OK " + ok + texts(ok));
        assertTrue(ok instanceof CheckInSuccessOLCIActivity);
        ((android.view.ViewGroup) ok.findViewById(R.id.llPassengerList)).getChildAt(0).performClick();
        Activity bp = next(ok);
        frame();
        System.out.println("BP " + bp + texts(bp));
        android.widget.ImageView qr = bp.findViewById(R.id.imgQRCode);
        System.out.println("QR " + qr.getDrawable());
        bp.findViewById(R.id.imgEmail).performClick();
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dlg.findViewById(R.id.edSelectOne)).setText("ali@example.com");
        dlg.findViewById(R.id.btnSend).performClick();
        settle();
        System.out.println("MAIL " + texts(bp) + " " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
