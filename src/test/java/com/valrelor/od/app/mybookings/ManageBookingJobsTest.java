package com.valrelor.od.app.mybookings;

import static com.valrelor.od.app.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.DatePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.caltetia.mprofile.dao.mProfileContactInfo;
import com.caltetia.mprofile.dao.mProfileEmailInfo;
import com.caltetia.mprofile.dao.mProfileMobileInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.sdk.dao.CountryConfig;
import com.caltetia.sdk.dao.mPointInitializePaymentInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoSearchCriteriaInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.valrelor.od.app.R;
import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.activity.BookingDetailsMBActivity;
import com.valrelor.od.app.activity.MYBPurchaseSummaryActivity;
import com.valrelor.od.app.activity.PaymentScreenActivity;
import com.valrelor.od.app.activity.addonsSearchBook.AddonsHomeActivity;
import com.valrelor.od.app.activity.addonsSearchBook.AddonsPerBookingScreen;
import com.valrelor.od.app.activity.addonsSearchBook.CartActivityNew;
import com.valrelor.od.app.activity.addonsSearchBook.ComfortKitActivity;
import com.valrelor.od.app.activity.addonsSearchBook.SeatHomeScreen;
import com.valrelor.od.app.activity.myb.SelectPrepaidBagsMYBActivity;
import com.valrelor.od.app.activity.myBooking.FareSummaryMYBActivity;
import com.valrelor.od.app.activity.changeItinerary.ChangeItineraryActivity;
import com.valrelor.od.app.activity.changeItinerary.SearchItineraryResultActivity;
import com.valrelor.od.app.activity.changeItinerary.ShoppingCartActivity;
import com.valrelor.od.app.activity.MyBookingActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.sql.Timestamp;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import app.boarding.ItineraryHelper;
import app.cart.CartHelper;
import app.cart.CyrazoManager;
import app.cart.DataService;
import app.cart.MPointResponseHandler;
import app.cart.ProfileService;
import app.config.CommonHelper;
import app.config.LoadingDialog;
import app.listeners.ResultCallback;
import lib.payment.sdk.PaymentSession;
import stub.backend.BackendServer;

/** Manage booking (add-ons bought after booking, change itinerary) from a booking retrieved on the my-bookings form. */
@RunWith(RobolectricTestRunner.class)
public class ManageBookingJobsTest {
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();
    private final ResultCallback callback = (ResultCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ResultCallback.class}, (p, m, a) -> {
        if (m.getDeclaringClass() == Object.class) return m.getName().equals("hashCode") ? 0 : m.getName().equals("equals") ? p == a[0] : "test";
        calls.put(m.getName() + (a == null ? 0 : a.length) + (a != null && a.length > 0 && a[0] != null ? a[0].getClass().getSimpleName() : ""), a == null ? new Object[0] : a);
        return null;
    });

    @BeforeClass public static void up() throws Exception { startBackend(); }

    @Before public void noSpinner() { CommonHelper.getInstance().loadingDialog = null; }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** Ana Tan's one-way KUL-PEN booking, made and paid through the SDK as the booking flow does; gives its reference. */
    private String paidBooking(Activity host) throws Exception {
        SearchFlightActivity.isReturnJourney = false;
        SearchFlightActivity.adultCount = 1;
        DataService ds = DataService.getInstance();
        CyrazoManager.getInstance().listener = callback;
        CyrazoManager.getInstance().client.startup(null, ds.getRetailClientInfo());
        await("airports known", () -> cyraZoLocationInfo.produceInfo(2, ds.database.database) != null);
        Timestamp day = new Timestamp(System.currentTimeMillis() + 3L * 24 * 3600 * 1000);
        cyraZoSearchCriteriaInfo criteria = new cyraZoSearchCriteriaInfo(cyraZoLocationInfo.produceInfo(1, ds.database.database), cyraZoLocationInfo.produceInfo(2, ds.database.database), null, day, null, 1, 1, null,
                new cyraZoPassengerInfo[]{new cyraZoPassengerInfo(cyraZoPassengerInfo.TYPES.ADULT, 1)}, null, 0, 0, 0, false, "1", null, "MYR", 638);
        ds.journeyList = null;
        CyrazoManager.getInstance().client.searchForFlights(new cyraZoSearchCriteriaInfo[]{criteria}, ds.getRetailClientInfo());
        await("flights found", () -> ds.journeyList != null);
        cyraZoJourneyInfo journey = ds.journeyList[0];
        ds.travelProducts = null;
        CyrazoManager.getInstance().client.bookTicket(new cyraZoTravelProductInfo[]{journey.getProductGroups()[0].getProducts()[0]}, "", ds.getRetailClientInfo());
        await("fare booked", () -> ds.travelProducts != null);
        ArrayList<mProfileContactInfo> contacts = new ArrayList<>(Arrays.asList(new mProfileContactInfo(new mProfileEmailInfo("ana@example.com", false), new mProfileMobileInfo(638, 123456789L, false), 1, null)));
        ds.bookingTravelers = null;
        ProfileService.getInstance().saveTraveler(new mProfileTravelerInfo(-1, 0, "Ana", "Tan", mProfileTravelerInfo.genderType.FEMALE, "Ms",
                java.sql.Date.valueOf("1990-05-01"), "-1", 638, contacts, null, true, null, null, null), callback);
        await("traveller saved", () -> ds.bookingTravelers != null);
        CyrazoManager.getInstance().listener = callback;
        calls.remove("processResponse0"); // an earlier answer gave one already: the cart's own is waited for, so the checkout cannot overtake it
        CartHelper.getInstance().addTravelProductsToCart();
        await("in the cart", () -> calls.containsKey("processResponse0"));
        CyrazoManager.getInstance().client.checkout(-1, null, 1, ds.getRetailClientInfo(), ds.pageIndex, new ArrayList<>(Arrays.asList(journey)));
        await("checked out", () -> calls.containsKey("processResponse1cyraZoOrderInfo"));
        cyraZoOrderInfo order = (cyraZoOrderInfo) calls.get("processResponse1cyraZoOrderInfo")[0];
        BackendServer.setPaymentApproved(true);
        MPointResponseHandler.getInstance().listener = callback;
        MPointResponseHandler.getInstance().getClient(host).initializePayment(new mPointInitializePaymentInfo(order.getTotal().getAmount(),
                (CountryConfig.COUNTRIES) CountryConfig.COUNTRIES.getValues().get(638), 63800, 123456789L, "ana@example.com", PaymentSession.Language.us, order.getOrderNo(), null));
        settle();
        BackendServer.setPaymentApproved(false);
        return order.getOrderNo();
    }

    /** The booking retrieved on the my-bookings form by reference and last name: the screen the app ends on. */
    private Activity retrieved() throws Exception {
        MyBookingActivity form = start(MyBookingActivity.class, null);
        String ref = paidBooking(form);
        ((EditText) form.findViewById(R.id.edLastName)).setText("Tan");
        ((EditText) form.findViewById(R.id.edID)).setText(ref);
        form.findViewById(R.id.btnSubmit).performClick();
        return follow(form, BookingDetailsMBActivity.class);
    }

    /** Follows the screens the app starts (the loader stopped, as AppRun does) until one of the given type is on screen. */
    private static Activity follow(Activity a, Class<?> until) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; a.getClass() != until && System.currentTimeMillis() < end; Thread.sleep(2)) {
            // task by task, each loader the app opens stopped before its endless spin (a newer one replaces the reference AppRun stops)
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof LoadingDialog) ((LoadingDialog) d).loadingView.findViewById(R.id.loading_plane).clearAnimation();
            if (!shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) shadowOf(Looper.getMainLooper()).runOneTask();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                a = start(next);
            }
        }
        return a;
    }

    @Test public void addonBoughtForRetrievedBookingIsPaidAndSummarised() throws Exception {
        Activity details = retrieved();
        assertEquals(texts(details).toString(), BookingDetailsMBActivity.class, details.getClass());
        details.findViewById(R.id.layoutAddons).performClick();
        assertEquals(AddonsHomeActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // a 20 kg bag for Ana, put in the cart as the baggage screen does
        cyraZoTravelProductInfo bag = null;
        for (cyraZoTravelProductInfo p : DataService.getInstance().firstJourneyProducts) if (bag == null && p.getSKU().contains("AC-BAG")) bag = p;
        cyraZoTravelerInfo ana = CartHelper.getInstance().getSortedTravelers().get(0);
        cyraZoTripInfo trip = bag.getTrips().get(bag.getTrips().keySet().iterator().next());
        CyrazoManager.getInstance().listener = callback;
        CartHelper.getInstance().sendCartItems(new ArrayList<>(Arrays.asList(new cyraZoCartItem(1, -1, 0, bag, 1, new java.sql.Date(trip.getDeparture().getTime()), new java.sql.Date(trip.getArrival().getTime()), null,
                cyraZoPassengerInfo.produceInfo(ana.getPassengerType().ordinal(), DataService.getInstance().database.database), bag.getServiceLevel(), trip.getOrigin(), trip.getDestination(), ana, null, bag.getRateCode()))));
        await("bag in the cart", () -> DataService.getInstance().getCartItems() != null && DataService.getInstance().getCartItems().length > 0);
        details.findViewById(R.id.btnPay).performClick();
        // checked out against the booking, the add-on is paid by card on the payment screen (approved)
        Activity pay = follow(details, PaymentScreenActivity.class);
        assertEquals(PaymentScreenActivity.class, pay.getClass());
        ((EditText) pay.findViewById(R.id.edCardNumber)).setText("4111111111111111");
        ((EditText) pay.findViewById(R.id.edCardName)).setText("ANA TAN");
        ((EditText) pay.findViewById(R.id.edCardExpiry)).setText("12/30");
        ((EditText) pay.findViewById(R.id.edCardCvv)).setText("123");
        BackendServer.setPaymentApproved(true);
        try {
            pay.findViewById(R.id.btnPay).performClick();
            Activity summary = follow(pay, MYBPurchaseSummaryActivity.class);
            // paid: the purchase summary lists the bag bought for Ana on her flight
            assertEquals(texts(summary).toString(), MYBPurchaseSummaryActivity.class, summary.getClass());
            assertTrue(texts(summary).toString(), texts(summary).containsAll(Arrays.asList("Ms Ana Tan", "Prepaid Baggage", "20kgs", "KUL to PEN")));
        } finally {
            BackendServer.setPaymentApproved(false);
        }
    }

    /** Add-ons of a retrieved booking (manage mode): bags open the manage-booking bags screen, seats and comfort kits list the booking's traveller, insurance opens the per-booking offers; a comfort kit ticked goes to the cart. */
    @Test public void retrievedBookingsAddonScreensOfferItsTraveller() throws Exception {
        Activity details = retrieved();
        details.findViewById(R.id.layoutAddons).performClick();
        Intent homeIntent = shadowOf(details).getNextStartedActivity();
        Object[][] rows = {{"Baggage", SelectPrepaidBagsMYBActivity.class, "Ana Tan"}, {"Seats", SeatHomeScreen.class, "Ms Ana Tan"},
                {"Travel Insurance", AddonsPerBookingScreen.class, "Protect your trip. Read the  Policy Sheet  before you buy."}, // the insurance offer found for the booking
                {"Comfort Kit", ComfortKitActivity.class, "Ms Ana Tan"}};
        org.robolectric.android.controller.ActivityController<AddonsHomeActivity> home = null;
        Activity screen = null;
        for (Object[] r : rows) {
            home = org.robolectric.Robolectric.buildActivity(AddonsHomeActivity.class, homeIntent).setup();
            settle();
            View row = findText(home.get().getWindow().getDecorView(), (String) r[0]);
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            screen = start(shadowOf(home.get()).getNextStartedActivity());
            assertEquals(r[1], screen.getClass());
            assertTrue(texts(screen).toString(), texts(screen).contains((String) r[2]));
        }
        // the kit ticked for Ana and confirmed: back on the add-ons home, whose confirm sends the cart and opens it
        screen.findViewById(R.id.chkPAXSelected).performClick();
        screen.findViewById(R.id.buttonConfirm).performClick();
        assertEquals(AddonsHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        home.pause().resume();
        assertEquals("1", home.get().binding.txtCartCount.getText().toString());
        home.get().findViewById(R.id.txtconfirm).performClick();
        Activity cart = follow(home.get(), CartActivityNew.class);
        assertEquals(CartActivityNew.class, cart.getClass());
        assertTrue(DataService.getInstance().cartList.stream().anyMatch(i -> i.getProduct().getSKU().contains("AC-COM")));
        // the cart's fare summary names the kit as the booking's fare summary does
        ((CartActivityNew) cart).binding.headerLayout.performClick();
        Activity summary = start(shadowOf(cart).getNextStartedActivity());
        assertEquals(FareSummaryMYBActivity.class, summary.getClass());
        assertTrue(texts(summary).toString(), texts(summary).stream().anyMatch(t -> t.startsWith("Comfort Kit X 1")));
        ((CartActivityNew) cart).binding.secondaryButton.performClick(); // pay: the kit alone, not the booking's fare with it
        assertEquals("MYR 35.00", ((android.widget.TextView) follow(cart, PaymentScreenActivity.class).findViewById(R.id.txtTotalPrice)).getText().toString());
    }

    /** The booking MYBKQ7 (the backend holds it) retrieved: its Seats add-on opens the seat map of its flight. */
    @Test public void retrievedBookingsSeatMapOpens() throws Exception {
        MyBookingActivity form = start(MyBookingActivity.class, null);
        CyrazoManager.getInstance().listener = callback;
        CyrazoManager.getInstance().client.startup(null, DataService.getInstance().getRetailClientInfo());
        await("airports known", () -> cyraZoLocationInfo.produceInfo(2, DataService.getInstance().database.database) != null);
        ((EditText) form.findViewById(R.id.edLastName)).setText("Abu");
        ((EditText) form.findViewById(R.id.edID)).setText("MYBKQ7");
        form.findViewById(R.id.btnSubmit).performClick();
        Activity details = follow(form, BookingDetailsMBActivity.class);
        details.findViewById(R.id.layoutAddons).performClick();
        AddonsHomeActivity home = start(AddonsHomeActivity.class, shadowOf(details).getNextStartedActivity());
        View row = findText(home.getWindow().getDecorView(), "Seats");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Activity seats = start(shadowOf(home).getNextStartedActivity());
        findText(seats.getWindow().getDecorView(), "Select Seat").performClick();
        com.valrelor.od.app.activity.SeatSelectionActivity map = (com.valrelor.od.app.activity.SeatSelectionActivity) follow(seats, com.valrelor.od.app.activity.SeatSelectionActivity.class);
        settle();
        assertTrue(texts(map).toString(), texts(map).containsAll(Arrays.asList("KUL", "PEN", "1. Ali Abu")));
        assertTrue(map.seatGridView.getCount() > map.seatsPerRow);
    }

    @Test public void changedItineraryGoesFromSearchToNewFlightFareAndCart() throws Exception {
        Activity details = retrieved();
        details.findViewById(R.id.btnChangeItinerary).performClick();
        ChangeItineraryActivity change = (ChangeItineraryActivity) follow(details, ChangeItineraryActivity.class);
        assertTrue(texts(change).toString(), texts(change).containsAll(Arrays.asList("Change Itinerary", "Depart Flight", "Search")));
        java.util.Calendar later = pickDeparture(change, 5);
        String picked = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.ENGLISH).format(later.getTime());
        assertEquals(texts(change).toString(), 1, java.util.Collections.frequency(texts(change), picked)); // one-way: the departure date only
        change.binding.confirmButton.performClick();
        SearchItineraryResultActivity results = (SearchItineraryResultActivity) follow(change, SearchItineraryResultActivity.class);
        results.binding.listsearchresults.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) { // the expanded flight's fares laid out as on screen
            results.binding.listsearchresults.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            results.binding.listsearchresults.layout(0, 0, 1080, 4000);
        }
        View select = find(results.binding.listsearchresults, R.id.btnSelect);
        select.performClick();
        Activity cart = follow(results, ShoppingCartActivity.class);
        assertEquals(texts(cart).toString(), ShoppingCartActivity.class, cart.getClass());
        assertTrue(texts(cart).toString(), texts(cart).containsAll(Arrays.asList("Amount Payable", "Pay")));
        // the new flight chosen, not the booked one (three days ahead)
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("dd MMM", java.util.Locale.ENGLISH);
        java.util.Calendar booked = java.util.Calendar.getInstance();
        booked.add(java.util.Calendar.DAY_OF_MONTH, 3);
        assertTrue(texts(cart).toString(), texts(cart).contains(day.format(later.getTime())) && !texts(cart).contains(day.format(booked.getTime())));
    }

    /** A change checked out but not paid leaves the booking as it was: retrieved again, it still shows its booked day, not the new one. */
    @Test public void unpaidChangeLeavesTheRetrievedBookingAsItWas() throws Exception {
        changedItineraryGoesFromSearchToNewFlightFareAndCart(); // the flight five days ahead in the cart with its amount to pay, left unpaid
        MyBookingActivity form = start(MyBookingActivity.class, null);
        ((EditText) form.findViewById(R.id.edLastName)).setText("Tan");
        ((EditText) form.findViewById(R.id.edID)).setText(DataService.getInstance().order.getOrderNo());
        form.findViewById(R.id.btnSubmit).performClick();
        Activity again = follow(form, BookingDetailsMBActivity.class);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("dd MMM", java.util.Locale.ENGLISH);
        long now = System.currentTimeMillis(), d = 24L * 3600 * 1000;
        assertTrue(texts(again).toString(), texts(again).contains(day.format(now + 3 * d)) && !texts(again).contains(day.format(now + 5 * d)));
    }

    /** A change search that fails (the backend out of reach) is shown as the change screens show a failed request. */
    @Test public void changeItinerarySearchFailedIsShown() throws Exception {
        Activity details = retrieved();
        details.findViewById(R.id.btnChangeItinerary).performClick();
        ChangeItineraryActivity change = (ChangeItineraryActivity) follow(details, ChangeItineraryActivity.class);
        pickDeparture(change, 5);
        BackendServer.stop();
        try {
            change.binding.confirmButton.performClick();
            settle();
            android.widget.PopupWindow w = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(texts(w.getContentView()).toString(), texts(w.getContentView()).contains("Unable to change this itinerary. Please try again."));
        } finally {
            restartBackend();
        }
        awaitRetries(); // the failed search, sent again by the client
    }

    /** Picks a departure date the given days ahead on the change screen, as a user does; gives the date. */
    private static java.util.Calendar pickDeparture(ChangeItineraryActivity change, int days) {
        change.binding.containerFour.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar later = java.util.Calendar.getInstance();
        later.add(java.util.Calendar.DAY_OF_MONTH, days);
        picker.updateDate(later.get(java.util.Calendar.YEAR), later.get(java.util.Calendar.MONTH), later.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return later;
    }

    private static View find(View v, int id) {
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }
}
