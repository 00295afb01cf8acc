package com.valrelor.od.app.booking;

import static com.valrelor.od.app.AppRun.settle;
import static com.valrelor.od.app.AppRun.start;
import static com.valrelor.od.app.AppRun.stopSpinner;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.valrelor.od.app.AppRun;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.calendar.model.CalendarDate;
import app.calendar.ui.DateConverter;
import app.cart.SearchCriteria;
import app.config.CommonHelper;
import sdk.mretail.core.PlannerContext;

/** Flight search, results and fares, from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    @BeforeClass public static void up() throws Exception { AppRun.startBackend(); }

    @Before public void noOldLoader() { CommonHelper.getInstance().loadingDialog = null; }

    /** Starts the app through its splash screen (airports into its database), then the search form. */
    public static SearchFlightActivity searchForm(int tab) throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        settle();
        shadowOf(splash).getNextStartedActivity();
        SearchFlightActivity s = start(SearchFlightActivity.class, null);
        s.journeyTypeTabs.getTabAt(tab).select(); // 0 one-way, 1 return, 2 multi-city
        return s;
    }

    /** The next screen the activity started (permission requests aside), or null. */
    static Intent nextScreen(android.app.Activity a) {
        Intent i;
        do i = shadowOf(a).getNextStartedActivity(); while (i != null && i.getComponent() == null);
        return i;
    }

    public static Intent next(android.app.Activity a, Class<?> expected) throws Exception {
        Intent i = nextScreen(a);
        // the answer may come later than one settle, as when the client sends a request again after 10 s
        for (long end = System.currentTimeMillis() + 30000; i == null && System.currentTimeMillis() < end; i = nextScreen(a)) settle();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Taps origin or destination, picks the airport on the location screen, hands its result back. */
    static void pickAirport(SearchFlightActivity s, int field, String iata) throws Exception {
        pickAirport(s, s.findViewById(field), 112, iata);
    }

    public static void pickAirport(SearchFlightActivity s, View field, int code, String iata) throws Exception {
        field.performClick();
        ShadowActivity.IntentForResult req = shadowOf(s).getNextStartedActivityForResult();
        shadowOf(s).getNextStartedActivity(); // the same start, from the plain list
        assertEquals(FindLocationActivity.class.getName(), req.intent.getComponent().getClassName());
        assertEquals(code, req.requestCode);
        FindLocationActivity fl = start(FindLocationActivity.class, req.intent);
        int key = -1;
        for (int k = 0; k < fl.locationInfos.size(); k++) {
            if (iata.equalsIgnoreCase(fl.locationInfos.valueAt(k).getShortName(PlannerContext.Region.us))) key = fl.locationInfos.keyAt(k);
        }
        assertTrue(iata + " not offered", key != -1);
        fl.returnSelectedLocation(key);
        assertTrue(fl.isFinishing());
        shadowOf(s).receiveResult(req.intent, shadowOf(fl).getResultCode(), shadowOf(fl).getResultIntent());
        settle();
    }

    public static Calendar inDays(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /** Taps the departure date, taps the given days in the calendar's month grids, confirms. */
    static void pickDates(SearchFlightActivity s, Calendar... days) throws Exception {
        pickDates(s, s.findViewById(R.id.lldeparturedate), 111, days);
    }

    public static void pickDates(SearchFlightActivity s, View field, int code, Calendar... days) throws Exception {
        field.performClick();
        ShadowActivity.IntentForResult cal = shadowOf(s).getNextStartedActivityForResult();
        shadowOf(s).getNextStartedActivity();
        assertEquals(CalenderViewActivity.class.getName(), cal.intent.getComponent().getClassName());
        assertEquals(code, cal.requestCode);
        CalenderViewActivity c = start(CalenderViewActivity.class, cal.intent);
        LinearLayout months = c.findViewById(R.id.llMonths);
        for (Calendar day : days) {
            CalendarDate want = DateConverter.toCalendarDate(day.getTime());
            boolean tapped = false;
            for (int m = 0; m < months.getChildCount() && !tapped; m++) {
                if (!(months.getChildAt(m) instanceof GridView)) continue;
                GridView grid = (GridView) months.getChildAt(m);
                for (int p = 0; p < grid.getAdapter().getCount() && !tapped; p++) {
                    View cell = grid.getAdapter().getView(p, null, grid);
                    if (want.equals(grid.getAdapter().getItem(p)) && ((TextView) ((LinearLayout) cell).getChildAt(0)).getText().length() > 0) {
                        grid.performItemClick(cell, p, p);
                        tapped = true;
                    }
                }
            }
            assertTrue(tapped);
        }
        c.confirmButton.performClick();
        shadowOf(s).receiveResult(cal.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        settle();
    }

    /** Opens a journey of the result list and taps "select" on one of its fares. */
    public static void chooseFare(SearchResultActivity res, int journey, int fare) throws Exception {
        res.resultsList.expandGroup(journey);
        View child = res.resultsAdapter.getChildView(journey, 0, true, null, res.resultsList);
        RecyclerView fares = child.findViewById(R.id.recycler_view);
        fares.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        fares.layout(0, 0, 1080, 4000);
        fares.findViewHolderForAdapterPosition(fare).itemView.findViewById(R.id.btnSelect).performClick();
        settle();
    }

    static String iata(android.app.Activity a, int id) {
        return iata(a.getWindow().getDecorView(), id);
    }

    static String iata(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString().toUpperCase();
    }

    @Test public void oneWaySearchListsFlightsAndAFareLeadsToTravellers() throws Exception {
        SearchFlightActivity s = searchForm(0);
        assertFalse(SearchFlightActivity.isReturnJourney);
        pickAirport(s, R.id.llorigin, "KUL");
        pickAirport(s, R.id.lldetination, "PEN");
        assertEquals("KUL", iata(s, R.id.txtoriginiata));
        assertEquals("PEN", iata(s, R.id.txtdestiata));
        Calendar day = inDays(10);
        pickDates(s, day);
        assertEquals(DateConverter.toCalendarDate(day.getTime()), DateConverter.toCalendarDate(s.departureDate));

        assertEquals(1, SearchFlightActivity.adultCount); // the form's default count
        s.findViewById(R.id.btnsearch).performClick();
        settle();
        Intent r = next(s, SearchResultActivity.class);
        assertEquals("KUL", r.getStringExtra("originiata").toUpperCase());
        assertEquals("PEN", r.getStringExtra("destinationiata").toUpperCase());

        SearchResultActivity res = start(SearchResultActivity.class, r);
        assertEquals("KUL", res.originCodeView.getText().toString());
        assertEquals("PEN", res.destinationCodeView.getText().toString());
        assertEquals(3, res.journeys.length); // route.KUL-PEN: 07:00, 12:30, 19:15
        assertEquals(View.GONE, res.noFlightsLayout.getVisibility());

        // the flight's details, from "more details" on its row
        View row = res.resultsAdapter.getGroupView(1, false, null, res.resultsList);
        row.findViewById(R.id.txtMoreDetails).performClick();
        FlightDetailsActivity details = start(FlightDetailsActivity.class, next(res, FlightDetailsActivity.class));
        assertTrue(AppRun.texts(details).toString(), AppRun.texts(details).toString().contains("OD 1101"));
        assertTrue(details.fareClassesLayout.getChildCount() > 0);

        chooseFare(res, 0, 0);
        next(res, TravellerInfoActivity.class);
    }

    /** One adult and one child: the flights have a fare for each, so the results list them and a fare leads to the travellers. */
    @Test public void adultAndChildSearchListsFlights() throws Exception {
        SearchFlightActivity s = searchForm(0);
        pickAirport(s, R.id.llorigin, "KUL");
        pickAirport(s, R.id.lldetination, "PEN");
        pickDates(s, inDays(10));
        s.paxTypeViews.get(1).findViewById(R.id.imgplus).performClick(); // a child
        assertEquals(1, SearchFlightActivity.childCount);
        s.findViewById(R.id.btnsearch).performClick();
        settle();
        SearchResultActivity res = start(SearchResultActivity.class, next(s, SearchResultActivity.class));
        assertEquals(3, res.journeys.length);
        assertEquals(View.GONE, res.noFlightsLayout.getVisibility());
        chooseFare(res, 0, 0);
        next(res, TravellerInfoActivity.class);
    }

    /** One adult's one-way KUL-PEN search, its first flight's first fare: the traveller screen. */
    public static TravellerInfoActivity travellerScreen() throws Exception {
        return travellerScreen(1, 20);
    }

    /** The same for a number of adults, in a number of days. */
    static TravellerInfoActivity travellerScreen(int adults, int days) throws Exception {
        SearchFlightActivity s = searchForm(0);
        for (int a = 1; a < adults; a++) s.paxTypeViews.get(0).findViewById(R.id.imgplus).performClick();
        pickAirport(s, R.id.llorigin, "KUL");
        pickAirport(s, R.id.lldetination, "PEN");
        pickDates(s, inDays(days));
        s.findViewById(R.id.btnsearch).performClick();
        settle();
        SearchResultActivity res = start(SearchResultActivity.class, next(s, SearchResultActivity.class));
        chooseFare(res, 0, 0);
        return start(TravellerInfoActivity.class, next(res, TravellerInfoActivity.class));
    }

    @Test public void travellerDetailsAreCheckedThenHandedOnToAddons() throws Exception {
        TravellerInfoActivity t = travellerScreen();
        app.ancillary.TravellerDetailsFragment f = TravellerInfoActivity.pagerAdapter.getFragment(0);
        f.firstNameInput.setText("Aisha");
        f.lastNameInput.setText("Rahman");
        f.emailInput.setText("aisha@example.com");
        f.confirmEmailInput.setText("aisha@example.org"); // not the same address
        f.phoneInput.setText("123456789");
        f.setBounds(14, Calendar.MARCH, 1990); // the date picker's answer
        t.confirmButton.performClick();
        settle();
        assertNull(nextScreen(t));
        assertEquals(t.getResources().getColor(R.color.colorerrortext), f.confirmEmailInput.getCurrentHintTextColor());

        f.confirmEmailInput.setText("aisha@example.com");
        t.confirmButton.performClick();
        settle();
        Intent addons = next(t, com.valrelor.od.app.activity.addonsSearchBook.AddonsHomeActivity.class);
        assertTrue(addons.getBooleanExtra("isshowingonward", false));
        String shown = AppRun.texts(start(com.valrelor.od.app.activity.addonsSearchBook.AddonsHomeActivity.class, addons)).toString();
        assertTrue(shown, shown.contains("Baggage") && shown.contains("Travel Insurance")); // the booked flight's add-ons
    }

    /** A traveller entered as a woman, then back to the results for another fare: the traveller screen fills her in again as a woman. */
    @Test public void travellerEnteredThenAnotherFareIsFilledInWithHerGender() throws Exception {
        SearchFlightActivity s = searchForm(0);
        pickAirport(s, R.id.llorigin, "KUL");
        pickAirport(s, R.id.lldetination, "PEN");
        pickDates(s, inDays(24)); // a flight no other case books
        s.findViewById(R.id.btnsearch).performClick();
        settle();
        SearchResultActivity res = start(SearchResultActivity.class, next(s, SearchResultActivity.class));
        chooseFare(res, 0, 0);
        org.robolectric.android.controller.ActivityController<TravellerInfoActivity> tc = Robolectric.buildActivity(TravellerInfoActivity.class, next(res, TravellerInfoActivity.class)).setup();
        settle();
        app.ancillary.TravellerDetailsFragment f = TravellerInfoActivity.pagerAdapter.getFragment(0);
        f.genderGroup.getChildAt(1).performClick(); // female
        fill(f, "Salma", "Idris"); // an e-mail no other test gives the backend
        tc.get().confirmButton.performClick();
        settle();
        next(tc.get(), com.valrelor.od.app.activity.addonsSearchBook.AddonsHomeActivity.class);
        tc.pause().stop(); // back to the results, for another fare
        chooseFare(res, 0, 1);
        start(TravellerInfoActivity.class, next(res, TravellerInfoActivity.class));
        app.ancillary.TravellerDetailsFragment again = TravellerInfoActivity.pagerAdapter.getFragment(0);
        assertEquals("Salma", again.firstNameInput.getText().toString());
        assertTrue(((android.widget.RadioButton) again.genderGroup.getChildAt(1)).isChecked());
    }

    /** A logged-in account holder adds a companion and a passport on the profile; the traveller screen offers the companion and fills the form from it. */
    @Test public void companionAndPassportKeptOnTheProfileAndTheCompanionOfferedOnTheTravellerScreen() throws Exception {
        java.util.ArrayList<com.caltetia.mprofile.dao.mProfileContactInfo> contacts = new java.util.ArrayList<>();
        contacts.add(new com.caltetia.mprofile.dao.mProfileContactInfo(new com.caltetia.mprofile.dao.mProfileEmailInfo("nur@example.com", false), new com.caltetia.mprofile.dao.mProfileMobileInfo(60, 123456789L, false), 1, null));
        com.caltetia.mprofile.dao.mProfilePersonalInfo me = new com.caltetia.mprofile.dao.mProfilePersonalInfo(-1, "Nur", "Aziz", com.caltetia.mprofile.dao.mProfilePersonalInfo.genderType.FEMALE, "Ms.", null, null,
                "secret1", null, 60, contacts, new app.cyrazo.TypedMap<>(), false, null, null, null, new java.util.ArrayList<>(), null);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("valrelor.backend") + "/mprofile/save-profile").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(new com.google.gson.Gson().toJson(java.util.Collections.singletonMap("saveProfile", me.toMap())).getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode()); // the account, as the sign-up form saves it
        com.facebook.FacebookSdk.setExecutor(r -> { }); // Facebook's background calls never leave the test
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.valrelor.od.app.FacebookInitProvider"); // as at the app's start

        LandingScreenActivity landing = start(LandingScreenActivity.class, null);
        landing.navigationHelper.startMenuActivity(5); // logged out: the sign-in screen
        NewSignUpActivity in = start(NewSignUpActivity.class, next(landing, NewSignUpActivity.class));
        in.binding.lastNameInput.setText("nur@example.com");
        in.binding.emailInput.setText("secret1");
        in.binding.saveButton.performClick();
        settle();
        org.robolectric.android.controller.ActivityController<MyProfileActivity> pc = Robolectric.buildActivity(MyProfileActivity.class, next(in, MyProfileActivity.class)).create();
        stopSpinner();
        MyProfileActivity profile = pc.start().resume().get();
        stopSpinner();
        pc.visible();
        settle();
        profile.findViewById(R.id.txtAddCompanion).performClick();
        pc.pause().stop();
        AddCompanionActivity add = start(AddCompanionActivity.class, next(profile, AddCompanionActivity.class));
        add._edTxtFirstName.setText("Omar");
        add._edTxtLastName.setText("Hakim");
        add.setBounds(2, Calendar.MAY, 1985);
        add.findViewById(R.id.btnContinue).performClick();
        settle();
        assertTrue(add.isFinishing()); // saved

        pc.restart().resume(); // back on the profile: the companion is listed
        settle();
        assertTrue(AppRun.texts(profile).toString(), AppRun.texts(profile).contains("Mr Omar Hakim"));

        // the account holder's passport, from "Add Passport" on the profile
        profile.findViewById(R.id.txtAddPassport).performClick();
        ShadowActivity.IntentForResult mp = shadowOf(profile).getNextStartedActivityForResult();
        ManagePassportActivity manage = start(ManagePassportActivity.class, mp.intent);
        manage.passportDetailsContainer.getChildAt(0).findViewById(R.id.imgEdit).performClick(); // the holder's row
        ShadowActivity.IntentForResult ep = shadowOf(manage).getNextStartedActivityForResult();
        EditPassportActivity edit = start(EditPassportActivity.class, ep.intent);
        edit.passportNumberEdit.setText("A12345678");
        edit.pickerMode = edit.expiryDateMode;
        edit.onDateSet(2031, Calendar.JUNE, 30); // the date picker's answer
        edit.findViewById(R.id.btnContinue).performClick();
        settle();
        assertTrue(edit.isFinishing());
        shadowOf(manage).receiveResult(ep.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        settle();
        manage.onBackPressed();
        shadowOf(profile).receiveResult(mp.intent, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        settle();
        assertEquals(1, profile.llPassport.getChildCount()); // the holder's passport is now kept
        travellerScreen();
        app.ancillary.TravellerDetailsFragment f = TravellerInfoActivity.pagerAdapter.getFragment(0);
        int omar = -1;
        for (int i = 0; i < f.nameViews.size(); i++) if (f.nameViews.get(i).getText().toString().equals("Omar Hakim")) omar = i;
        assertTrue("companion not offered", omar >= 0 && f.radioButtons.get(omar).getVisibility() == View.VISIBLE);
        f.radioButtons.get(omar).performClick();
        assertEquals("Omar", f.firstNameInput.getText().toString());
        assertEquals("02/05/1985", f.dobText.getText().toString());
    }

    /** Three adults and two infants, one adult taken off: a further infant tap is refused, and the search keeps two infants. */
    @Test public void infantTapBeyondTheAdultsIsRefused() throws Exception {
        SearchFlightActivity s = searchForm(0);
        View adults = s.paxTypeViews.get(0), infants = s.paxTypeViews.get(2);
        adults.findViewById(R.id.imgplus).performClick();
        adults.findViewById(R.id.imgplus).performClick();
        infants.findViewById(R.id.imgplus).performClick();
        infants.findViewById(R.id.imgplus).performClick();
        adults.findViewById(R.id.imgminus).performClick();
        assertTrue(infants.findViewById(R.id.imgplus).isClickable());
        infants.findViewById(R.id.imgplus).performClick();
        assertEquals("2", ((TextView) infants.findViewById(R.id.txtnumpax)).getText().toString());
        assertEquals(2, SearchFlightActivity.infantCount); // the count the search sends
    }

    @Test public void noFlightScreenWhenTheServerFindsNone() throws Exception {
        SearchFlightActivity s = searchForm(0);
        pickAirport(s, R.id.llorigin, "PEN");
        pickAirport(s, R.id.lldetination, "BKI"); // no route.PEN-BKI
        pickDates(s, inDays(5));
        s.findViewById(R.id.btnsearch).performClick();
        settle();
        start(NoFlightErrorDisplayActivity.class, next(s, NoFlightErrorDisplayActivity.class));
    }

    @Test public void returnSearchChoosesDepartureThenReturnFlight() throws Exception {
        SearchFlightActivity s = searchForm(1);
        assertTrue(SearchFlightActivity.isReturnJourney);
        pickAirport(s, R.id.llorigin, "KUL");
        pickAirport(s, R.id.lldetination, "BKI");
        pickDates(s, inDays(12), inDays(15));
        s.findViewById(R.id.btnsearch).performClick();
        settle();
        SearchResultActivity out = start(SearchResultActivity.class, next(s, SearchResultActivity.class));
        assertEquals(2, out.journeys.length); // route.KUL-BKI: 06:45, 15:10
        chooseFare(out, 1, 0);

        ReturnFlightActvity back = start(ReturnFlightActvity.class, next(out, ReturnFlightActvity.class));
        assertEquals("BKI", back.originCodeView.getText().toString());
        assertEquals("KUL", back.destinationCodeView.getText().toString());
        assertEquals(2, back.journeys.length); // route.BKI-KUL: 10:05, 18:40
        chooseFare(back, 0, 0);
        TravellerInfoActivity t = start(TravellerInfoActivity.class, next(back, TravellerInfoActivity.class));
        fill(TravellerInfoActivity.pagerAdapter.getFragment(0), "Laila", "Karim");
        t.confirmButton.performClick();
        settle();
        // the add-ons home has a tab for each journey booked (out and back)
        assertEquals(2, start(com.valrelor.od.app.activity.addonsSearchBook.AddonsHomeActivity.class, next(t, com.valrelor.od.app.activity.addonsSearchBook.AddonsHomeActivity.class)).tabCount);
    }

    @Test public void multiCitySearchChoosesAFlightForEachLeg() throws Exception {
        SearchFlightActivity s = searchForm(2);
        assertTrue(SearchFlightActivity.isMultiCity);
        View leg1 = s.multiCityContainer.getChildAt(0), leg2 = s.multiCityContainer.getChildAt(1);
        assertEquals("KUL", iata(leg1, R.id.txtoriginiataMultiCity)); // the first leg starts prefilled
        pickAirport(s, leg1.findViewById(R.id.lldetinationForMultiCity), 121, "PEN");
        assertEquals("PEN", iata(leg2, R.id.txtoriginiataMultiCity)); // the next leg starts where it ends
        pickAirport(s, leg2.findViewById(R.id.lldetinationForMultiCity), 121, "KUL");
        pickDates(s, leg1.findViewById(R.id.lldeparturedateForMultiCity), 222, inDays(8));
        pickDates(s, leg2.findViewById(R.id.lldeparturedateForMultiCity), 222, inDays(11));
        s.findViewById(R.id.btnsearch).performClick();
        settle();

        MultiCitySearchResultActivity res = start(MultiCitySearchResultActivity.class, next(s, MultiCitySearchResultActivity.class));
        assertEquals("KUL", res.originCodeView.getText().toString());
        assertEquals("PEN", res.destinationCodeView.getText().toString());
        assertEquals(3, res.journeys.length); // route.KUL-PEN
        chooseFare(res, 0, 0);
        assertEquals("PEN", res.originCodeView.getText().toString()); // the second leg, on the same screen
        assertEquals("KUL", res.destinationCodeView.getText().toString());
        assertEquals(3, res.journeys.length); // route.PEN-KUL
        chooseFare(res, 1, 0);
        next(res, TravellerInfoActivity.class);
    }

    /** A leg search that cannot be sent (here a leg past the list) reaches the form as a failed search does. */
    @Test public void searchThatCannotBeSentLeadsToTheNoFlightScreen() throws Exception {
        SearchFlightActivity s = searchForm(2);
        SearchCriteria criteria = SearchCriteria.getInstance();
        criteria.criteria = new ArrayList<>();
        criteria.addSearchCriteria(1, 0, 0, CommonHelper.getInstance().findAirportId("KUL"), CommonHelper.getInstance().findAirportId("PEN"), new Timestamp(inDays(8).getTimeInMillis()), "", 0);
        criteria.submitSearch(s, 2);
        next(s, NoFlightErrorDisplayActivity.class);
    }

    @Test public void searchWithoutDestinationIsRefused() throws Exception {
        SearchFlightActivity s = searchForm(0);
        pickAirport(s, R.id.llorigin, "KUL");
        s.findViewById(R.id.btnsearch).performClick();
        settle();
        assertNull(nextScreen(s));
        assertFalse(s.isDestinationSelected);
        assertEquals(s.getResources().getColor(R.color.colorerrortext), ((TextView) s.findViewById(R.id.txtdestiata)).getCurrentTextColor());
    }

    /** An airport whose name starts with an accented letter (no A to Z key in the side index) is offered like any other. */
    @Test public void airportWhoseNameStartsWithAnAccentIsOffered() throws Exception {
        SearchFlightActivity s = searchForm(0);
        app.cache.database.Database db = app.cart.DataService.getInstance().database.database;
        app.cache.database.SqlStatement rename = db.prepare("UPDATE Location_Tbl SET name = ? WHERE externalid = ?");
        try {
            rename.bindString(1, "Île-de-Bangkok (BKK)");
            rename.bindString(2, "BKK");
            assertEquals(1, rename.execute());
            cyraZoLocationInfo.produceAll(db, cyraZoLocationInfo.TYPES.AIRPORT, true);
            pickAirport(s, R.id.lldetination, "BKK");
            assertEquals("BKK", iata(s, R.id.txtdestiata));
        } finally { // the app's store and its cache outlive the test: the name as the server gave it
            rename.bindString(1, "Bangkok (BKK)");
            rename.bindString(2, "BKK");
            rename.execute();
            cyraZoLocationInfo.produceAll(db, cyraZoLocationInfo.TYPES.AIRPORT, true);
        }
    }

    /** The location screen shown again (e.g. back from another app) lists each letter once in its side index. */
    @Test public void locationScreenShownAgainKeepsOneSideIndex() throws Exception {
        SearchFlightActivity s = searchForm(0);
        s.findViewById(R.id.llorigin).performClick();
        ShadowActivity.IntentForResult req = shadowOf(s).getNextStartedActivityForResult();
        org.robolectric.android.controller.ActivityController<FindLocationActivity> c = Robolectric.buildActivity(FindLocationActivity.class, req.intent).setup();
        c.pause().stop().restart().resume();
        assertEquals(26, ((LinearLayout) c.get().findViewById(R.id.side_index)).getChildCount());
        assertEquals(26, ((LinearLayout) c.get().findViewById(R.id.side_index1)).getChildCount());
    }

    /** A letter of the side index touched twice keeps its bold highlight. */
    @Test public void indexLetterTouchedAgainStaysHighlighted() throws Exception {
        SearchFlightActivity s = searchForm(0);
        s.findViewById(R.id.llorigin).performClick();
        FindLocationActivity fl = start(FindLocationActivity.class, shadowOf(s).getNextStartedActivityForResult().intent);
        TextView k = (TextView) fl.findViewById(R.id.side_index1).findViewWithTag("K"); // Kuala Lumpur, Kota Kinabalu
        for (int n = 0; n < 2; n++) k.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(android.graphics.Typeface.DEFAULT_BOLD, k.getTypeface());
    }

    static void fill(app.ancillary.TravellerDetailsFragment f, String first, String last) {
        f.firstNameInput.setText(first);
        f.lastNameInput.setText(last);
        f.emailInput.setText(first.toLowerCase() + "@example.com");
        f.confirmEmailInput.setText(first.toLowerCase() + "@example.com");
        f.phoneInput.setText("123456789");
        f.setBounds(14, Calendar.MARCH, 1990);
    }

    static void collect(View v, int id, List<View> found) {
        if (v.getId() == id) found.add(v);
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), id, found);
    }

    /** Two adults: a meal and a comfort kit taken for each on the add-ons screens are listed under each traveller in the cart. */
    @Test public void addonsTakenForEachTravellerAreListedInTheCart() throws Exception {
        TravellerInfoActivity t = travellerScreen(2, 20);
        fill(TravellerInfoActivity.pagerAdapter.getFragment(0), "Nadia", "Yusof"); // e-mails no other test gives the backend
        t.confirmButton.performClick(); // on to the second traveller
        settle();
        fill(TravellerInfoActivity.pagerAdapter.getFragment(1), "Imran", "Ali");
        t.confirmButton.performClick();
        settle();
        org.robolectric.android.controller.ActivityController<com.valrelor.od.app.activity.addonsSearchBook.AddonsHomeActivity> home =
                Robolectric.buildActivity(com.valrelor.od.app.activity.addonsSearchBook.AddonsHomeActivity.class, next(t, com.valrelor.od.app.activity.addonsSearchBook.AddonsHomeActivity.class)).setup();
        settle();
        com.facebook.FacebookSdk.setExecutor(r -> { }); // the baggage list labels its steps with Facebook's application context
        for (String addon : new String[]{"Baggage", "Meals", "Comfort Kit"}) {
            View row = AppRun.findText(home.get().getWindow().getDecorView(), addon);
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            android.app.Activity screen = AppRun.start(nextScreen(home.get()));
            List<View> picks = new java.util.ArrayList<>();
            collect(screen.getWindow().getDecorView(), addon.equals("Baggage") ? R.id.baggageSeekbar : addon.equals("Meals") ? R.id.selectText : R.id.chkPAXSelected, picks);
            for (View pick : picks) { // one a traveller; a bag's first step is 20 kg, a meal is taken from the list its "Select" opens
                if (pick instanceof android.widget.SeekBar) ((android.widget.SeekBar) pick).setProgress(1); else pick.performClick();
                if (addon.equals("Meals")) {
                    android.widget.ListView list = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listview);
                    list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
                }
            }
            screen.findViewById(addon.equals("Baggage") ? R.id.buttonReview : R.id.buttonConfirm).performClick();
            home.pause().newIntent(nextScreen(screen)).resume();
        }
        home.get().findViewById(R.id.txtconfirm).performClick();
        settle();
        com.valrelor.od.app.activity.addonsSearchBook.CartActivityNew cartScreen = start(com.valrelor.od.app.activity.addonsSearchBook.CartActivityNew.class, nextScreen(home.get()));
        List<String> cart = AppRun.texts(cartScreen);
        int nadia = cart.indexOf("Nadia Yusof"), imran = cart.indexOf("Imran Ali");
        assertTrue(cart.toString(), nadia >= 0 && imran > nadia);
        assertEquals(Arrays.asList("Excess Baggage", "20kgs", "Paid Meals", "Comfort Kit"), cart.subList(nadia + 1, nadia + 5));
        assertEquals(Arrays.asList("Excess Baggage", "20kgs", "Paid Meals", "Comfort Kit"), cart.subList(imran + 1, imran + 5));
        // the data file's prices: 2 x (fare 159.00 at 150% + bag 60.00 + meal 18.00 + kit 35.00), in the cart and on the payment screen
        assertEquals("MYR 703.00", cartScreen.binding.dateText.getText().toString());
        cartScreen.binding.secondaryButton.performClick();
        settle();
        assertEquals("MYR 703.00", ((TextView) AppRun.start(nextScreen(cartScreen)).findViewById(R.id.txtTotalPrice)).getText().toString());
    }

    /** Two searches from the form are both kept as recent searches (the form empties only its own last-search store), and a row runs its search again. */
    @Test public void recentSearchesKeepEachSearchAndRunItAgain() throws Exception {
        SearchFlightActivity s = searchForm(0);
        pickAirport(s, R.id.llorigin, "KUL");
        pickAirport(s, R.id.lldetination, "PEN");
        pickDates(s, inDays(10));
        s.findViewById(R.id.btnsearch).performClick();
        settle();
        next(s, SearchResultActivity.class);
        pickAirport(s, R.id.lldetination, "BKI");
        s.findViewById(R.id.btnsearch).performClick();
        settle();
        next(s, SearchResultActivity.class);
        AppRun.findText(s.getWindow().getDecorView(), s.getString(R.string.txtrecentsearch)).performClick();
        RecentSearchHistoryActivity recent = start(RecentSearchHistoryActivity.class, next(s, RecentSearchHistoryActivity.class));
        assertEquals(2, recent.itineraryRecyclerView.getChildCount());
        assertTrue(AppRun.texts(recent).toString(), AppRun.texts(recent).containsAll(Arrays.asList("PEN", "BKI")));
        recent.itineraryRecyclerView.getChildAt(0).performClick(); // KUL to PEN again
        SearchFlightActivity again = start(SearchFlightActivity.class, next(recent, SearchFlightActivity.class));
        SearchResultActivity res = start(SearchResultActivity.class, next(again, SearchResultActivity.class));
        assertEquals("PEN", res.destinationCodeView.getText().toString());
        assertEquals(3, res.journeys.length);
    }

    /** A second booking in the same run, with the first one's contact e-mail, starts as the first one did: its two travellers lead on to the add-ons. */
    @Test public void secondBookingWithTheSameContactLeadsToAddons() throws Exception {
        for (int days : new int[]{20, 21}) { // another day: the same flight and day would first ask whether to book it again
            TravellerInfoActivity t = travellerScreen(2, days);
            fill(TravellerInfoActivity.pagerAdapter.getFragment(0), "Farah", "Hamid");
            t.confirmButton.performClick();
            settle();
            fill(TravellerInfoActivity.pagerAdapter.getFragment(1), "Zain", "Ali");
            t.confirmButton.performClick();
            settle();
            next(t, com.valrelor.od.app.activity.addonsSearchBook.AddonsHomeActivity.class);
        }
    }
}
