package com.valrelor.od.app.addons;

import static com.valrelor.od.app.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.caltetia.mprofile.dao.mProfileContactInfo;
import com.caltetia.mprofile.dao.mProfileEmailInfo;
import com.caltetia.mprofile.dao.mProfileMobileInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoSearchCriteriaInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.MultiCityAddonsActivity;
import com.valrelor.od.app.activity.MultiCitySearchResultActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.activity.TravellerInfoActivity;
import com.valrelor.od.app.activity.addonsSearchBook.AddonsHomeActivity;
import com.valrelor.od.app.booking.SearchJobsTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import app.cart.CartHelper;
import app.cart.CartManager;
import app.cart.CyrazoManager;
import app.cart.DataService;
import app.cart.InsuranceSearcher;
import app.config.CommonHelper;
import app.listeners.ResultCallback;
import app.cart.ProfileService;

/** Add-ons while booking, the cart and payment, from the state the traveller screen hands on, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddonsPaymentJobsTest {
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();
    private final ResultCallback callback = (ResultCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ResultCallback.class}, (p, m, a) -> {
        if (m.getDeclaringClass() == Object.class) return m.getName().equals("hashCode") ? 0 : m.getName().equals("equals") ? p == a[0] : "test";
        calls.put(m.getName() + (a == null ? 0 : a.length), a == null ? new Object[0] : a);
        return null;
    });

    @BeforeClass public static void up() throws Exception { startBackend(); }

    @Before public void noSpinner() { CommonHelper.getInstance().loadingDialog = null; }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            stopSpinner();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, done.getAsBoolean());
    }

    private Intent addonsIntent() throws Exception {
        return addonsIntent(1);
    }

    /** Adults (Ana Tan, Ben Tan), one way KUL-PEN: search, fare booked a traveller, travellers saved, add-ons fetched, as the search, results and traveller screens do; gives the traveller screen's intent. */
    private Intent addonsIntent(int adults) throws Exception {
        SearchFlightActivity.isReturnJourney = false;
        SearchFlightActivity.isMultiCity = false;
        SearchFlightActivity.adultCount = adults;
        DataService ds = DataService.getInstance();
        CyrazoManager.getInstance().listener = callback;
        CyrazoManager.getInstance().client.startup(null, ds.getRetailClientInfo());
        await("airports known", () -> cyraZoLocationInfo.produceInfo(2, ds.database.database) != null);
        Timestamp day = new Timestamp(System.currentTimeMillis() + 3L * 24 * 3600 * 1000);
        cyraZoSearchCriteriaInfo criteria = new cyraZoSearchCriteriaInfo(cyraZoLocationInfo.produceInfo(1, ds.database.database), cyraZoLocationInfo.produceInfo(2, ds.database.database), null, day, null, 1, 1, null,
                new cyraZoPassengerInfo[]{new cyraZoPassengerInfo(cyraZoPassengerInfo.TYPES.ADULT, adults)}, null, 0, 0, 0, false, "1", null, "MYR", 638);
        ds.journeyList = null;
        CyrazoManager.getInstance().client.searchForFlights(new cyraZoSearchCriteriaInfo[]{criteria}, ds.getRetailClientInfo());
        await("flights found", () -> ds.journeyList != null);
        cyraZoJourneyInfo journey = ds.journeyList[0];
        ds.selectedJourneys = new ArrayList<>(Arrays.asList(journey));
        ds.onwardJourneyId = journey.getID();
        ds.travelProducts = null;
        cyraZoTravelProductInfo fare = journey.getProductGroups()[0].getProducts()[0];
        cyraZoTravelProductInfo[] booked = new cyraZoTravelProductInfo[adults];
        Arrays.fill(booked, fare);
        CyrazoManager.getInstance().client.bookTicket(booked, "", ds.getRetailClientInfo());
        await("fare booked", () -> ds.travelProducts != null);
        ArrayList<mProfileContactInfo> contacts = new ArrayList<>(Arrays.asList(new mProfileContactInfo(new mProfileEmailInfo("ana@example.com", false), new mProfileMobileInfo(638, 123456789L, false), 1, null)));
        ds.bookingTravelers = null;
        for (int n = 1; n <= adults; n++) {
            ProfileService.getInstance().saveTraveler(new mProfileTravelerInfo(-1, 0, n == 1 ? "Ana" : "Ben", "Tan", n == 1 ? mProfileTravelerInfo.genderType.FEMALE : mProfileTravelerInfo.genderType.MALE, n == 1 ? "Ms" : "Mr",
                    java.sql.Date.valueOf("1990-05-01"), "-1", 638, contacts, null, true, null, null, null), callback);
            final int saved = n;
            await("traveller saved", () -> ds.bookingTravelers != null && ds.bookingTravelers.size() == saved);
        }
        ArrayList<cyraZoTravelerInfo> travellers = CartHelper.getInstance().getSortedTravelers();
        ds.productList = null;
        InsuranceSearcher.getInstance().findInsurance(callback, travellers, 0);
        await("insurance offered", () -> ds.productList != null);
        CartManager.getInstance().submitBooking(fare, travellers.toArray(new cyraZoTravelerInfo[0]), callback);
        await("add-ons offered", () -> calls.containsKey("processResponse1") && calls.get("processResponse1")[0] instanceof cyraZoTravelProductInfo[]);
        // what TravellerInfoActivity.processResponse(products) keeps before it opens the add-ons home
        cyraZoTravelProductInfo[] products = (cyraZoTravelProductInfo[]) calls.get("processResponse1")[0];
        ds.productsByJourney = new HashMap<>();
        ds.productsByJourney.put(1, new ArrayList<>(Arrays.asList(products)));
        ds.firstJourneyProducts = new ArrayList<>(Arrays.asList(products));
        ds.selectedProducts = new ArrayList<>(); // as TravellerInfoActivity starts it (onResume), with the seat histories
        ds.onwardTravelerSeatsByTrip = new ArrayList<>();
        ds.onwardSeatCodesByTrip = new ArrayList<>();
        ds.onwardSeatSelections = new HashMap<>();
        com.valrelor.od.app.activity.TravellerInfoActivity.tabValidFlags = new HashMap<>();
        return new Intent(RuntimeEnvironment.getApplication(), AddonsHomeActivity.class).putExtra("isshowingonward", true);
    }

    @Test public void addonsHomeListsTheBookingsAddons() throws Exception {
        AddonsHomeActivity home = start(AddonsHomeActivity.class, addonsIntent());
        assertTrue(texts(home).toString(), texts(home).containsAll(Arrays.asList("Baggage", "Meals", "Snacks On Board", "Comfort Kit", "SMS", "Travel Insurance", "Seats")));
    }

    @Test public void addonsHomeTurnedStillListsTheBookingsAddons() throws Exception {
        org.robolectric.android.controller.ActivityController<AddonsHomeActivity> turned = org.robolectric.Robolectric.buildActivity(AddonsHomeActivity.class, addonsIntent()).setup();
        turned.recreate();   // the phone turned: the tab's list comes back from its saved state
        assertTrue(texts(turned.get()).toString(), texts(turned.get()).containsAll(Arrays.asList("Baggage", "Comfort Kit", "SMS", "Travel Insurance")));
    }

    private org.robolectric.android.controller.ActivityController<AddonsHomeActivity> home;
    private int cartBefore;

    /** Opens the add-ons home as the traveller screen does, taps the add-on row labelled label and opens the screen it starts. */
    private android.app.Activity open(String label) throws Exception {
        return open(label, 1);
    }

    private android.app.Activity open(String label, int adults) throws Exception {
        return open(addonsIntent(adults), label);
    }

    private android.app.Activity open(Intent homeIntent, String label) throws Exception {
        home = org.robolectric.Robolectric.buildActivity(AddonsHomeActivity.class, homeIntent).setup();
        settle();
        cartBefore = DataService.getInstance().cartCount;
        android.view.View row = findText(home.get().getWindow().getDecorView(), label);
        while (!row.hasOnClickListeners()) row = (android.view.View) row.getParent();
        row.performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        screen = org.robolectric.Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next).setup();
        return screen.get();
    }

    private org.robolectric.android.controller.ActivityController<? extends android.app.Activity> screen;

    /** The add-on screen's confirm took the pick into the cart and went back home (brought to front or under it), where the cart sends it to the backend. */
    private void backHomeAndSend(android.app.Activity screen, String sku) throws Exception {
        backHomeAndSend(screen, sku, true);
    }

    private void backHomeAndSend(android.app.Activity screen, String sku, boolean counted) throws Exception {
        assertTrue(screen.isFinishing());
        Intent back = shadowOf(screen).getNextStartedActivity();
        home.pause();
        if (back != null) {
            assertEquals(AddonsHomeActivity.class.getName(), back.getComponent().getClassName());
            home.newIntent(back);
        }
        home.resume();
        if (counted) assertEquals("" + (cartBefore + 1), home.get().binding.txtCartCount.getText().toString());
        home.get().findViewById(com.valrelor.od.app.R.id.txtconfirm).performClick();
        await("cart sent", () -> DataService.getInstance().cartList != null && DataService.getInstance().cartList.stream().anyMatch(i -> i.getProduct().getSKU().contains(sku)));
        settle();
        assertEquals(com.valrelor.od.app.activity.addonsSearchBook.CartActivityNew.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void baggagePickedGoesToTheCart() throws Exception {
        com.facebook.FacebookSdk.setExecutor(r -> { }); // the baggage list labels its steps with Facebook's application context, set up at the app's start
        org.robolectric.Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.valrelor.od.app.FacebookInitProvider");
        android.app.Activity bags = open("Baggage");
        android.widget.SeekBar bar = bags.findViewById(com.valrelor.od.app.R.id.baggageSeekbar);
        bar.setProgress(1);
        assertTrue(texts(bags).toString(), texts(bags).contains("60.00"));
        bags.findViewById(com.valrelor.od.app.R.id.buttonReview).performClick();
        backHomeAndSend(bags, "AC-BAG20");
    }

    /** Two travellers: each add-on is priced for one traveller, so +20 kg for one and +30 kg for the other come to 60.00 + 85.00. */
    @Test public void baggageForTwoTravellersPricedPerTraveller() throws Exception {
        com.facebook.FacebookSdk.setExecutor(r -> { });
        org.robolectric.Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.valrelor.od.app.FacebookInitProvider");
        android.app.Activity bags = open("Baggage", 2);
        android.view.View row = bags.findViewById(com.valrelor.od.app.R.id.baggageSeekbar);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
        android.view.ViewGroup rows = (android.view.ViewGroup) row.getParent(); // a row a traveller
        ((android.widget.SeekBar) rows.getChildAt(0).findViewById(com.valrelor.od.app.R.id.baggageSeekbar)).setProgress(1);
        ((android.widget.SeekBar) rows.getChildAt(1).findViewById(com.valrelor.od.app.R.id.baggageSeekbar)).setProgress(2);
        assertTrue(texts(bags).toString(), texts(bags).contains("145.00"));
        bags.findViewById(com.valrelor.od.app.R.id.buttonReview).performClick();
        backHomeAndSend(bags, "AC-BAG30", false);
    }

    /** Meals and snacks: a traveller's "Select" opens the list, the first item is taken, confirm. */
    private void pickFirstAndConfirm(android.app.Activity screen) {
        screen.findViewById(com.valrelor.od.app.R.id.selectText).performClick();
        android.widget.ListView list = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.valrelor.od.app.R.id.listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        screen.findViewById(com.valrelor.od.app.R.id.buttonConfirm).performClick();
    }

    @Test public void mealPickedGoesToTheCart() throws Exception {
        android.app.Activity meals = open("Meals");
        pickFirstAndConfirm(meals);
        backHomeAndSend(meals, "AC-MEA");
    }

    @Test public void snackPickedGoesToTheCart() throws Exception {
        android.app.Activity snacks = open("Snacks On Board");
        pickFirstAndConfirm(snacks);
        backHomeAndSend(snacks, "AC-SNA");
    }

    @Test public void comfortKitPickedGoesToTheCart() throws Exception {
        android.app.Activity kits = open("Comfort Kit");
        kits.findViewById(com.valrelor.od.app.R.id.chkPAXSelected).performClick();
        kits.findViewById(com.valrelor.od.app.R.id.buttonConfirm).performClick();
        backHomeAndSend(kits, "AC-COM");
    }

    /** A kit ticked, then back: the prompt's confirm (save and proceed) takes the kit into the cart as the confirm button does. */
    @Test public void comfortKitTickedThenBackIsSavedOnConfirm() throws Exception {
        android.app.Activity kits = open("Comfort Kit");
        kits.findViewById(com.valrelor.od.app.R.id.chkPAXSelected).performClick();
        kits.onBackPressed();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.valrelor.od.app.R.id.btnYes).performClick();
        backHomeAndSend(kits, "AC-COM");
    }

    @Test public void smsItineraryTickedGoesToTheCart() throws Exception {
        android.app.Activity booking = open("SMS");
        booking.findViewById(com.valrelor.od.app.R.id.smsCheckBox).performClick();
        booking.findViewById(com.valrelor.od.app.R.id.imgBack).performClick();
        backHomeAndSend(booking, "AC-SMS");
    }

    /** The SIM screen keeps its own count (its badge), not the cart badge of the other screens. */
    @Test public void travelSimTakenGoesToTheCart() throws Exception {
        android.app.Activity sim = open("Travel SIM");
        sim.findViewById(com.valrelor.od.app.R.id.checkBox).performClick();
        assertTrue(texts(sim).toString(), texts(sim).contains("30.00")); // the SIM's price
        sim.findViewById(com.valrelor.od.app.R.id.buttonConfirm).performClick();
        backHomeAndSend(sim, "AC-SIM", false);
    }

    /** Seats: the seat screen lists the trip with its traveller; "Select Seat" opens the seat map, where a taken seat is refused and a free one taken into the cart. */
    @Test public void seatChosenOnTheMapGoesToTheCart() throws Exception {
        android.app.Activity seats = open("Seats");
        assertTrue(texts(seats).toString(), texts(seats).containsAll(Arrays.asList("KUL To PEN", "Ms Ana Tan", "Select Seat")));
        com.valrelor.od.app.activity.SeatSelectionActivity map = seatMap(seats);
        android.widget.GridView grid = map.seatGridView;
        int taken = -1, free = -1;
        for (int p = map.seatsPerRow; p < grid.getCount() && (taken < 0 || free < 0); p++) {
            Object tag = grid.getAdapter().getView(p, null, grid).findViewById(com.valrelor.od.app.R.id.grid_text).getTag();
            if (p % map.seatsPerRow == 0 || p % map.seatsPerRow == map.seatsPerRow / 2 || p % map.seatsPerRow == map.seatsPerRow - 1) continue;
            if ("0".equals(tag) && taken < 0) taken = p;
            if (!"0".equals(tag) && free < 0) free = p;
        }
        android.view.View slider = map.findViewById(com.valrelor.od.app.R.id.rlBottomSlider);
        grid.performItemClick(grid.getAdapter().getView(taken, null, grid), taken, taken);
        assertEquals(0, map.seatCells.get(taken).seatState);
        assertEquals(android.view.View.GONE, slider.getVisibility());
        grid.performItemClick(grid.getAdapter().getView(free, null, grid), free, free);
        assertEquals(1, map.seatCells.get(free).seatState);
        assertEquals(android.view.View.VISIBLE, slider.getVisibility());
        map.selectButton.performClick();
        assertTrue(map.isFinishing());
        screen.pause().resume();
        settle(); // back on the seat screen, whose confirm now takes the seat into the cart
        assertTrue(texts(seats).toString(), texts(seats).contains("Change Seat"));
        findText(seats.getWindow().getDecorView(), "Confirm").performClick();
        backHomeAndSend(seats, "AC-NOR", false); // no seat path counts on the cart badge
    }

    /** The seat map that "Select Seat" on the seat screen opens. */
    private com.valrelor.od.app.activity.SeatSelectionActivity seatMap(android.app.Activity seats) throws Exception {
        findText(seats.getWindow().getDecorView(), "Select Seat").performClick();
        await("seat map opened", () -> shadowOf(seats).peekNextStartedActivity() != null);
        com.valrelor.od.app.activity.SeatSelectionActivity map = (com.valrelor.od.app.activity.SeatSelectionActivity) start(shadowOf(seats).getNextStartedActivity());
        settle();
        return map;
    }

    /** The seat picked on the map goes to the cart without a seat code of its own (none was given). */
    @Test public void seatPickedCarriesNoCode() throws Exception {
        android.app.Activity seats = open("Seats");
        com.valrelor.od.app.activity.SeatSelectionActivity map = seatMap(seats);
        android.widget.GridView grid = map.seatGridView;
        for (int p = map.seatsPerRow; p < grid.getCount() && map.travelersWithSeats.isEmpty(); p++) {
            if (p % map.seatsPerRow == 0 || p % map.seatsPerRow == map.seatsPerRow / 2 || p % map.seatsPerRow == map.seatsPerRow - 1) continue;
            if (!"0".equals(grid.getAdapter().getView(p, null, grid).findViewById(com.valrelor.od.app.R.id.grid_text).getTag()))
                grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
        }
        Map seat = (Map) map.travelersWithSeats.get(0).getSeat().toMap().get("seat");
        assertNotNull(seat.get("@row"));
        assertFalse(seat.toString(), seat.containsKey("@code"));
    }

    /** A standard seat taken while the cool seat product list is missing (null, as the cart's clear-and-exit leaves it): the seat's cart item cannot be built, so Select keeps no seat for the traveller. */
    @Test public void seatWithoutItsCartItemIsNotKept() throws Exception {
        CartManager.getInstance().currentCart = null; // a seat an earlier case took would show the trip as "Change Seat"
        DataService.getInstance().seatCartsByTag = new HashMap<>();
        android.app.Activity seats = open("Seats");
        com.valrelor.od.app.activity.SeatSelectionActivity map = seatMap(seats);
        DataService.getInstance().onwardCoolSeatProducts = null;
        android.widget.GridView grid = map.seatGridView;
        for (int p = map.seatsPerRow; p < grid.getCount() && map.travelersWithSeats.isEmpty(); p++) {
            if (p % map.seatsPerRow == 0 || p % map.seatsPerRow == map.seatsPerRow / 2 || p % map.seatsPerRow == map.seatsPerRow - 1) continue;
            if (!"0".equals(grid.getAdapter().getView(p, null, grid).findViewById(com.valrelor.od.app.R.id.grid_text).getTag()))
                grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
        }
        map.selectButton.performClick();
        assertTrue(map.travelerCartItems.isEmpty());
        assertTrue(DataService.getInstance().onwardTravelerSeatsByTrip.toString(), DataService.getInstance().onwardTravelerSeatsByTrip.stream().allMatch(Map::isEmpty));
    }

    /** The seat map's cancel, confirmed before any seat is kept for the trip, closes the map. */
    @Test public void seatMapCancelledWithNoSeatKeptCloses() throws Exception {
        android.app.Activity seats = open("Seats");
        com.valrelor.od.app.activity.SeatSelectionActivity map = seatMap(seats);
        map.findViewById(com.valrelor.od.app.R.id.txtCancel).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.valrelor.od.app.R.id.btnYes).performClick();
        assertTrue(map.isFinishing());
    }

    /** Insurance screen: the booking flow offers insurance on the add-ons home (below) and only manage booking starts this screen, so it is started with the offer found for the booking; the terms link opens the terms page, the switch counts it in the cart and confirm goes on to the traveller screen. */
    @Test public void insuranceWithItsTermsPage() throws Exception {
        addonsIntent();
        com.valrelor.od.app.activity.TravelInsuranceActivity ins = start(com.valrelor.od.app.activity.TravelInsuranceActivity.class, null);
        assertTrue(texts(ins).toString(), texts(ins).containsAll(Arrays.asList("45.00", "Protect your trip. Read the  Policy Sheet  before you buy.", "No, I will travel without insurance.")));
        android.text.Spanned head = (android.text.Spanned) ins.firstMessageView.getText();
        head.getSpans(0, head.length(), android.text.style.ClickableSpan.class)[0].onClick(ins.firstMessageView);
        android.app.Activity terms = start(shadowOf(ins).getNextStartedActivity());
        assertEquals("http://127.0.0.1/insurance/policy", shadowOf((android.webkit.WebView) terms.findViewById(com.valrelor.od.app.R.id.webView)).getLastLoadedUrl());
        assertTrue(texts(terms).contains("Policy Sheet"));
        int before = DataService.getInstance().cartCount;
        ins.insuranceSwitch.setChecked(true);
        assertEquals("" + (before + 1), ins.cartCountView.getText().toString());
        ins.confirmButton.performClick();
        assertTrue(com.valrelor.od.app.activity.TravelInsuranceActivity.insuranceSelected);
        assertEquals(com.valrelor.od.app.activity.TravellerInfoActivity.class.getName(), shadowOf(ins).getNextStartedActivity().getComponent().getClassName());
    }

    /** Comfort kits multi-city: nothing starts the multi-city kit screen (the multi-city add-ons screen has no kit entry), so it is started for the booking's journey (tag 1); a traveller ticked counts in the cart and confirm keeps the pick for the journey's trip. */
    @Test public void comfortKitMultiCityPickKeptForTheTrip() throws Exception {
        addonsIntent();
        DataService.getInstance().journey = DataService.getInstance().selectedJourneys.get(0);
        com.valrelor.od.app.activity.MultiCityAddonsActivity.productsByTag = new HashMap<>(); // as the multi-city add-ons screen and its tab leave them
        app.ancillary.AppConstants.travelProducts = DataService.getInstance().firstJourneyProducts;
        com.valrelor.od.app.activity.ComfortKitSelMulticityActivity kits = start(com.valrelor.od.app.activity.ComfortKitSelMulticityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.valrelor.od.app.activity.ComfortKitSelMulticityActivity.class).putExtra("TAG", "1"));
        assertTrue(texts(kits).toString(), texts(kits).containsAll(Arrays.asList("KUL to PEN", "Ms Ana Tan")));
        int before = DataService.getInstance().cartCount;
        android.widget.CheckBox box = kits.findViewById(com.valrelor.od.app.R.id.chkPAXSelected);
        box.setPressed(true);
        box.performClick();
        assertEquals("" + (before + 1), kits.cartCountView.getText().toString());
        assertTrue(texts(kits).toString(), texts(kits).contains("35.00"));
        kits.findViewById(com.valrelor.od.app.R.id.buttonConfirm).performClick();
        assertTrue(kits.isFinishing());
        assertEquals(Arrays.asList("" + DataService.getInstance().bookingTravelers.get(0).getID()), com.valrelor.od.app.activity.MultiCityAddonsActivity.productsByTag.get("1").get("1"));
    }

    /** The traveller screen's form filled for one adult (a guest new to the backend) and confirmed: the screen then looks up insurance and add-ons and opens the add-ons home. */
    private static Intent confirmTraveller(TravellerInfoActivity t, String first, String last) throws Exception {
        app.ancillary.TravellerDetailsFragment f = TravellerInfoActivity.pagerAdapter.getFragment(0);
        f.firstNameInput.setText(first);
        f.lastNameInput.setText(last);
        f.emailInput.setText(first.toLowerCase() + "@example.com");
        f.confirmEmailInput.setText(first.toLowerCase() + "@example.com");
        f.phoneInput.setText("123456789");
        f.setBounds(14, java.util.Calendar.MARCH, 1990);
        t.confirmButton.performClick();
        settle();
        return SearchJobsTest.next(t, AddonsHomeActivity.class);
    }

    /** Insurance while booking, from the launcher: the offer found for the booking's travellers is on the add-ons home's Travel Insurance row; taken, it goes to the cart. */
    @Test public void insuranceFoundForTheTravellersIsTakenOnTheAddonsHome() throws Exception {
        android.app.Activity ins = open(confirmTraveller(SearchJobsTest.travellerScreen(), "Aisha", "Rahman"), "Travel Insurance");
        assertTrue(texts(ins).toString(), texts(ins).contains("Protect your trip. Read the  Policy Sheet  before you buy."));
        ((com.valrelor.od.app.activity.addonsSearchBook.AddonsPerBookingScreen) ins).getBinding().checkBox.performClick();
        assertTrue(texts(ins).toString(), texts(ins).contains("45.00"));
        ins.onBackPressed();
        backHomeAndSend(ins, "AC-INS", false);
    }

    /** Multi-city, from the launcher: a fare for each leg, the traveller confirmed; the add-ons home hands the booking on to the multi-city add-ons screen, a tab for each leg with that leg's add-ons; a bag and a meal on leg 1, a snack on leg 2, then the cart with both legs and the add-ons, paid by an approved card. */
    @Test public void multiCityBookingGoesOnToTheMultiCityAddons() throws Exception {
        SearchFlightActivity s = SearchJobsTest.searchForm(2);
        android.view.View leg1 = s.multiCityContainer.getChildAt(0), leg2 = s.multiCityContainer.getChildAt(1);
        SearchJobsTest.pickAirport(s, leg1.findViewById(R.id.lldetinationForMultiCity), 121, "PEN");
        SearchJobsTest.pickAirport(s, leg2.findViewById(R.id.lldetinationForMultiCity), 121, "KUL");
        SearchJobsTest.pickDates(s, leg1.findViewById(R.id.lldeparturedateForMultiCity), 222, SearchJobsTest.inDays(8));
        SearchJobsTest.pickDates(s, leg2.findViewById(R.id.lldeparturedateForMultiCity), 222, SearchJobsTest.inDays(11));
        s.findViewById(R.id.btnsearch).performClick();
        settle();
        MultiCitySearchResultActivity res = start(MultiCitySearchResultActivity.class, SearchJobsTest.next(s, MultiCitySearchResultActivity.class));
        SearchJobsTest.chooseFare(res, 0, 0);
        SearchJobsTest.chooseFare(res, 1, 0);
        Intent homeIntent = confirmTraveller(start(TravellerInfoActivity.class, SearchJobsTest.next(res, TravellerInfoActivity.class)), "Nur", "Aziz");
        AddonsHomeActivity h = org.robolectric.Robolectric.buildActivity(AddonsHomeActivity.class, homeIntent).create().get();
        assertTrue(h.isFinishing());
        Intent multi = SearchJobsTest.next(h, MultiCityAddonsActivity.class);
        org.robolectric.android.controller.ActivityController<MultiCityAddonsActivity> mc = org.robolectric.Robolectric.buildActivity(MultiCityAddonsActivity.class, multi);
        synchronized (stub.backend.BackendServer.class) { // the screen's next add-on lookup is answered after its first layout, as over a network
            mc.setup();
        }
        settle();
        MultiCityAddonsActivity m = mc.get();
        assertEquals(2, m.tabLayout.getTabCount());
        assertTrue(m.tabLayout.getTabAt(0).getText().toString().startsWith("KUL to PEN"));
        assertTrue(m.tabLayout.getTabAt(1).getText().toString().startsWith("PEN to KUL"));
        assertTrue(texts(m).toString(), texts(m).contains("Nur Aziz"));
        // leg 1: a 20 kg bag on the page, a meal on the meal screen
        assertEquals("Next add-on", m.reviewButton.getText().toString());
        android.view.View leg = m.pagerAdapter.getItem(0).tabView;
        int badge = Integer.parseInt(m.textCartCount.getText().toString());
        ((android.widget.SeekBar) leg.findViewById(R.id.seekBaggage)).setProgress(1);
        assertTrue(texts(leg).toString(), texts(leg).contains("60.00"));
        assertEquals("" + (badge + 1), m.textCartCount.getText().toString());
        leg.findViewById(R.id.btnPaidMeals).performClick();
        android.app.Activity meals = start(shadowOf(m).getNextStartedActivity());
        pickFirstAndConfirm(meals);
        assertEquals("" + (badge + 2), ((android.widget.TextView) meals.findViewById(R.id.textcartcounts)).getText().toString());
        mc.pause().resume();
        // leg 2: a snack
        m.reviewButton.performClick();
        settle();
        assertEquals("Proceed to checkout", m.reviewButton.getText().toString());
        m.pagerAdapter.getItem(1).tabView.findViewById(R.id.btnPaidSnacks).performClick();
        pickFirstAndConfirm(start(shadowOf(m).getNextStartedActivity()));
        mc.pause().resume();
        // the cart: both legs, their fares and the add-ons, paid by an approved card
        m.reviewButton.performClick();
        settle();
        com.valrelor.od.app.activity.CartActvity cart = start(com.valrelor.od.app.activity.CartActvity.class, SearchJobsTest.next(m, com.valrelor.od.app.activity.CartActvity.class));
        assertTrue(texts(cart).toString(), texts(cart).containsAll(Arrays.asList("FLIGHT 1", "OD 1101", "FLIGHT 2", "OD 1102", "MYR 405.00")));
        cart.findViewById(R.id.btnPayNow).performClick();
        settle();
        android.app.Activity pay = start(SearchJobsTest.next(cart, com.valrelor.od.app.activity.PaymentScreenActivity.class));
        assertEquals("MYR 405.00", ((android.widget.TextView) pay.findViewById(R.id.txtTotalPrice)).getText().toString());
        stub.backend.BackendServer.setPaymentApproved(true);
        try {
            com.valrelor.od.app.payment.PaymentJobsTest.payByCard(pay);
        } finally {
            stub.backend.BackendServer.setPaymentApproved(false);
        }
        android.app.Activity done = start(SearchJobsTest.next(pay, com.valrelor.od.app.activity.BookingConfirmationActivity.class));
        assertTrue(texts(done).toString(), texts(done).contains(DataService.getInstance().order.getOrderNo()));
    }
}
