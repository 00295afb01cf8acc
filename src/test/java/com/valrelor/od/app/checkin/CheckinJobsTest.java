package com.valrelor.od.app.checkin;

import static com.valrelor.od.app.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cart.CyrazoManager;
import app.cart.DataService;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoContactInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.*;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Online check-in: find the booking, flights, passengers, hazardous goods, emergency contact, seat, success; boarding
 * passes shown, e-mailed, kept and shown again; web check-in. Nothing in the app opens the native check-in form (the
 * landing screen's and the side menu's check-in open the web check-in page), so its test starts at the form.
 */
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

    /** The texts of the pop-up the app showed last (its error and notice pop-up). */
    static List<String> popup() {
        android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w == null ? new ArrayList<>() : texts(w.getContentView());
    }

    /** Check-in of the booking MYBKQ7 (the backend holds it, paid) up to its boarding pass, e-mailed, then shown again from the kept passes. */
    @Test public void checkInToBoardingPassEmailedAndKept() throws Exception {
        AuthenticationFormOLCIActivity f = form();
        f.submitButton.performClick(); // nothing filled in: refused on the form
        settle();
        assertNull(shadowOf(f).getNextStartedActivity());
        find(f, "ZZZZZZ", "Abu"); // unknown booking: the server's code 71
        Activity e = next(f);
        assertTrue(e instanceof ErrorDisplayOLCIActivity);
        assertTrue(texts(e).toString(), texts(e).contains(f.getString(R.string.lbl_title71)));

        find(f, "MYBKQ7", "Abu");
        Activity d = next(f);
        assertTrue(d instanceof FlightDetailsOLCIActivity);
        assertTrue(texts(d).toString(), texts(d).containsAll(Arrays.asList("MYBKQ7", "OD 1101", "ECONOMY", "Ali Abu")));
        d.findViewById(R.id.buttonCheckIn).performClick(); // the lone passenger is chosen already
        Activity h = next(d);
        assertTrue(h instanceof HazardousOLCIActivity);
        h.findViewById(R.id.btnAgree).performClick();
        settle();
        Intent pi = shadowOf(h).getNextStartedActivity();
        Bundle saved = new Bundle(); // the phone turned: the form comes back from its saved state
        ActivityController<PassengerDetailOLCIActivity> first = Robolectric.buildActivity(PassengerDetailOLCIActivity.class, pi).setup();
        frame();
        first.saveInstanceState(saved).pause().stop().destroy();
        PassengerDetailOLCIActivity p = Robolectric.buildActivity(PassengerDetailOLCIActivity.class, pi).setup(saved).get();
        frame();
        ((RadioButton) p.findViewById(R.id.rbuttonmale)).setChecked(true); // the booking holds no gender: the form asks for it
        p.btnConfirm.performClick();
        Activity c = next(p);
        assertTrue(c instanceof EmergencyContactOLCIActivity);
        ((TextView) c.findViewById(R.id.edName)).setText("Siti Abu");
        ((TextView) c.findViewById(R.id.edtMobileNumber)).setText("123456789");
        c.findViewById(R.id.btnSkip).performClick();
        SeatSelectOLCIActivity s = (SeatSelectOLCIActivity) next(c);
        frame();
        GridView grid = s.pagerAdapter.items.get(0).seatGrid;
        String seat = null;
        for (int i = 0; i < grid.getChildCount() && seat == null; i++) {
            String tag = String.valueOf(grid.getChildAt(i).findViewById(R.id.grid_text).getTag());
            if (tag.contains(":34:")) { // an available seat
                grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, 0);
                seat = tag.replaceAll(".*:(\\d+):(\\w)$", "$1$2");
            }
        }
        assertEquals(s.getString(R.string.lbl_check_in), SeatSelectOLCIActivity.confirmButton.getText().toString());
        SeatSelectOLCIActivity.confirmButton.performClick();
        Activity ok = next(s);
        assertTrue(ok instanceof CheckInSuccessOLCIActivity);
        assertTrue(texts(ok).toString(), texts(ok).contains("Ali Abu"));

        ((ViewGroup) ok.findViewById(R.id.llPassengerList)).getChildAt(0).performClick();
        Activity bp = next(ok);
        assertTrue(bp instanceof BoardingPassOLCIActivity);
        frame();
        assertTrue(texts(bp).toString(), texts(bp).containsAll(Arrays.asList("Mr Ali Abu", "OD 1101", seat)));
        assertNotNull(((ImageView) bp.findViewById(R.id.imgQRCode)).getDrawable()); // the barcode
        bp.findViewById(R.id.imgEmail).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        ((TextView) mail.findViewById(R.id.edSelectOne)).setText("ali@example.com");
        mail.findViewById(R.id.btnSend).performClick();
        settle();
        assertTrue(popup().toString(), popup().contains(bp.getString(R.string.lbl_email_sent)));

        // the booking again: its passenger is checked in, the pass shown from the passes kept on the phone
        AuthenticationFormOLCIActivity f2 = start(AuthenticationFormOLCIActivity.class, null);
        find(f2, "MYBKQ7", "Abu");
        FlightDetailsOLCIActivity d2 = (FlightDetailsOLCIActivity) next(f2);
        assertEquals(d2.getString(R.string.lbl_done), d2.checkInButton.getText().toString());
        assertTrue(texts(d2).toString(), texts(d2).contains("Seat: " + seat)); // the seat taken at check-in
        ((ViewGroup) d2.findViewById(R.id.llPaxLists)).getChildAt(0).findViewById(R.id.imgEdit).performClick();
        Activity off = next(d2);
        assertTrue(off instanceof OfflineBoardingPassFragmentActivity);
        frame();
        assertTrue(texts(off).toString(), texts(off).containsAll(Arrays.asList("OD1101", seat, "ECONOMY", "Mr. Ali Abu")));
    }

    /** The passenger form sends the gender of its gender buttons, here chosen from the booking's title (Mr): male. */
    @Test public void passengerFormSendsTheGenderChosen() throws Exception {
        stub.backend.BackendServer.reset(); // MYBKQ7 not checked in yet
        AuthenticationFormOLCIActivity f = form();
        find(f, "MYBKQ7", "Abu");
        Activity d = next(f);
        d.findViewById(R.id.buttonCheckIn).performClick();
        Activity h = next(d);
        h.findViewById(R.id.btnAgree).performClick();
        next(h);
        frame();
        assertEquals(1, PassengerDetailOLCIActivity.pagerAdapter.fragments.get(0).buildExtraParams().get("gender"));
    }

    /** A passport number typed on the lone passenger's form, then close: the app asks before the entry is thrown away. */
    @Test public void closingThePassengerFormWithAnEntryAsksFirst() throws Exception {
        stub.backend.BackendServer.reset(); // MYBKQ7 not checked in yet
        AuthenticationFormOLCIActivity f = form();
        find(f, "MYBKQ7", "Abu");
        Activity d = next(f);
        d.findViewById(R.id.buttonCheckIn).performClick();
        Activity h = next(d);
        h.findViewById(R.id.btnAgree).performClick();
        PassengerDetailOLCIActivity p = (PassengerDetailOLCIActivity) next(h);
        frame();
        PassengerDetailOLCIActivity.pagerAdapter.fragments.get(0).edPassportNumber.setText("A12345678");
        p.findViewById(R.id.imgClose).performClick();
        assertFalse(p.isFinishing());
        assertEquals(p.getString(R.string.lb_alert_pax), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMsg)).getText().toString());
    }

    /** MYBKQ7 with an infant along (no passenger form of its own): a mobile number with a dash is refused on the form, then the emergency contact entered goes into the itinerary the check-in sends. */
    @Test public void emergencyContactKeptWithAnInfantAlong() throws Exception {
        stub.backend.BackendServer.reset();
        AuthenticationFormOLCIActivity f = form();
        CyrazoManager.getInstance().client.updatePassengerInfo(0, "MYBKQ7", new cyraZoTravelerInfo[]{new cyraZoTravelerInfo(9001, 0, "Nur", "Abu", "Miss", null, null, null, null,
                cyraZoTravelerInfo.genderType.FEMALE, null, null, null, null, null, 638, null, cyraZoPassengerInfo.TYPES.INFANT, null, false, false, null, null)}, DataService.getInstance().getRetailClientInfo());
        find(f, "MYBKQ7", "Abu");
        Activity d = next(f);
        ViewGroup pax = d.findViewById(R.id.llPaxLists);
        for (int i = 0; i < pax.getChildCount(); i++) ((CheckBox) pax.getChildAt(i).findViewById(R.id.chkBox)).setChecked(true);
        d.findViewById(R.id.buttonCheckIn).performClick();
        Activity h = next(d);
        h.findViewById(R.id.btnAgree).performClick();
        PassengerDetailOLCIActivity p = (PassengerDetailOLCIActivity) next(h);
        frame();
        ((RadioButton) p.findViewById(R.id.rbuttonmale)).setChecked(true);
        p.btnConfirm.performClick();
        Activity c = next(p);
        ((TextView) c.findViewById(R.id.edName)).setText("Siti Abu");
        ((TextView) c.findViewById(R.id.edtMobileNumber)).setText("12-3456789");
        c.findViewById(R.id.btnSkip).performClick(); // not digits only: refused on the form
        assertNull(shadowOf(c).getNextStartedActivity());
        ((TextView) c.findViewById(R.id.edtMobileNumber)).setText("123456789");
        c.findViewById(R.id.btnSkip).performClick();
        assertTrue(next(c) instanceof SeatSelectOLCIActivity);
        cyraZoContactInfo[] sent = DataService.getInstance().itineraries[0].getTravellers()[0].getContacts();
        stub.backend.BackendServer.reset(); // MYBKQ7 without the infant again
        assertEquals("Siti Abu", sent.length > 0 ? sent[0].getString() : null);
    }

    @Test public void webCheckInFromTheLandingScreen() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        settle();
        LandingScreenActivity l = start(LandingScreenActivity.class, shadowOf(splash).getNextStartedActivity());
        l.findViewById(R.id.buttonCheckin).performClick();
        Activity w = next(l);
        assertTrue(w instanceof WebCheckin);
        assertNotNull(shadowOf((WebView) w.findViewById(R.id.webCheckinRedirection)).getLastLoadedUrl());
    }
}
