package com.valrelor.od.app.payment;

import static com.valrelor.od.app.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltetia.mprofile.dao.mProfileContactInfo;
import com.caltetia.mprofile.dao.mProfileEmailInfo;
import com.caltetia.mprofile.dao.mProfileMobileInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoSearchCriteriaInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.BookingConfirmationActivity;
import com.valrelor.od.app.activity.CartActvity;
import com.valrelor.od.app.activity.PaymentErrorActiviy;
import com.valrelor.od.app.activity.PaymentScreenActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.activity.addonsSearchBook.CartActivityNew;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.cart.CyrazoManager;
import app.cart.DataService;
import app.cart.ProfileService;
import app.config.CommonHelper;
import app.listeners.ResultCallback;
import stub.backend.BackendServer;

/** Cart and payment (job 6): from a booked fare with its traveller, the cart, the payment screen, FPX bank select, confirmation or payment error. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    private final ResultCallback callback = (ResultCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ResultCallback.class},
            (p, m, a) -> m.getDeclaringClass() == Object.class ? (m.getName().equals("hashCode") ? 0 : m.getName().equals("equals") ? p == a[0] : "test") : null);

    @BeforeClass public static void up() throws Exception { startBackend(); }

    @Before public void noSpinner() throws Exception {
        CommonHelper.getInstance().loadingDialog = null;
        BackendServer.setPaymentApproved(false);
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** One adult, one way KUL-PEN, fare booked and traveller saved as the search, results and traveller screens do. */
    private void booked() throws Exception {
        SearchFlightActivity.isReturnJourney = false;
        SearchFlightActivity.isMultiCity = false;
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
        ds.selectedJourneys = new ArrayList<>(Arrays.asList(journey));
        ds.onwardJourneyId = journey.getID();
        ds.travelProducts = null;
        CyrazoManager.getInstance().client.bookTicket(new cyraZoTravelProductInfo[]{journey.getProductGroups()[0].getProducts()[0]}, "", ds.getRetailClientInfo());
        await("fare booked", () -> ds.travelProducts != null);
        ArrayList<mProfileContactInfo> contacts = new ArrayList<>(Arrays.asList(new mProfileContactInfo(new mProfileEmailInfo("ana@example.com", false), new mProfileMobileInfo(638, 123456789L, false), 1, null)));
        ds.bookingTravelers = null;
        ProfileService.getInstance().saveTraveler(new mProfileTravelerInfo(-1, 0, "Ana", "Tan", mProfileTravelerInfo.genderType.FEMALE, "Ms",
                java.sql.Date.valueOf("1990-05-01"), "-1", 638, contacts, null, true, null, null, null), callback);
        await("traveller saved", () -> ds.bookingTravelers != null);
    }

    /** The cart opened to pay as the add-ons screen (AddOnsCartClickListener) opens it. */
    private ActivityController<CartActvity> cart() throws Exception {
        booked();
        return Robolectric.buildActivity(CartActvity.class, new Intent(RuntimeEnvironment.getApplication(), CartActvity.class).putExtra("showpay", true).putExtra("isaddonview", true)).setup();
    }

    /** Pay now in the cart: checkout, the payment session opened, on to the payment screen. */
    private ActivityController<PaymentScreenActivity> payment(Activity cart) throws Exception {
        settle();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(PaymentScreenActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PaymentScreenActivity.class, next).setup();
    }

    private ActivityController<PaymentScreenActivity> payment() throws Exception {
        CartActvity cart = cart().get();
        cart.findViewById(R.id.btnPayNow).performClick();
        return payment(cart);
    }

    public static void payByCard(Activity pay) throws Exception {
        ((EditText) pay.findViewById(R.id.edCardNumber)).setText("4111111111111111");
        ((EditText) pay.findViewById(R.id.edCardName)).setText("Ana Tan");
        ((EditText) pay.findViewById(R.id.edCardExpiry)).setText("12/30");
        ((EditText) pay.findViewById(R.id.edCardCvv)).setText("123");
        pay.findViewById(R.id.btnPay).performClick();
        settle();
        settle();
    }

    /** Declined (the stand-in's default): the status is checked again, the user is told, and back in the cart the payment starts anew. */
    @Test public void declinedCardIsToldAndTheCartStartsPaymentAgain() throws Exception {
        ActivityController<CartActvity> cart = cart();
        cart.get().findViewById(R.id.btnPayNow).performClick();
        Activity pay = payment(cart.get()).get();
        payByCard(pay);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(pay.getString(R.string.lbl_payment_failed), ((TextView) failed.findViewById(R.id.txtMsg)).getText().toString());
        failed.findViewById(R.id.btnYes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.isFinishing());
        cart.pause().resume();
        payment(cart.get());
    }

    /** Approved: the order checked out in the cart is paid and the confirmation shows its booking reference. */
    @Test public void approvedCardConfirmsTheBooking() throws Exception {
        BackendServer.setPaymentApproved(true);
        booked();
        // the cart as the add-ons home opens it (AddonsCartManager.openCartScreen)
        CartActivityNew cart = start(CartActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), CartActivityNew.class)
                .putExtra("showpay", true).putExtra("hide", false).putExtra("fromAddonsHomeTotal", true).putExtra("isaddonview", false));
        cart.binding.secondaryButton.performClick();
        Activity pay = payment(cart).get();
        assertEquals("MYR 159.00", ((TextView) pay.findViewById(R.id.txtTotalPrice)).getText().toString()); // the order's total, as the cart shows amounts
        payByCard(pay);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(BookingConfirmationActivity.class.getName(), next.getComponent().getClassName());
        String ref = DataService.getInstance().order.getOrderNo();
        assertTrue(ref, ref.matches("[A-Z]{6}"));
        assertEquals("SAEU", DataService.getInstance().order.getItems().get(0).getProduct().getSKU()); // the order's line names the fare booked
        assertTrue(texts(start(next)).contains(ref));
    }

    /** Checkout fails while the cart is on screen and no payment has started: the cart stays and tells the user, rather than the payment error screen. */
    @Test public void checkoutFailedInTheCartIsToldThere() throws Exception {
        booked();
        CartActivityNew cart = start(CartActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), CartActivityNew.class)
                .putExtra("showpay", true).putExtra("hide", false).putExtra("fromAddonsHomeTotal", true).putExtra("isaddonview", false));
        BackendServer.stop();
        try {
            cart.binding.secondaryButton.performClick();
            settle();
            assertFalse(cart.isFinishing());
            assertNull(shadowOf(cart).getNextStartedActivity());
            android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(texts(w.getContentView()).contains(cart.getString(R.string.addtocarterr)));
        } finally {
            restartBackend();
        }
        awaitRetries(); // the failed checkout, sent again by the client
    }

    /** FPX: the payment screen lists the banks the payment server offers; the bank chosen is shown and paid with. */
    @Test public void fpxBankChosenThenPaid() throws Exception {
        BackendServer.setPaymentApproved(true);
        ActivityController<PaymentScreenActivity> pay = payment();
        pay.get().findViewById(R.id.llFpx).performClick();
        Activity banks = start(shadowOf(pay.get()).getNextStartedActivity());
        assertTrue(texts(banks).toString(), texts(banks).containsAll(Arrays.asList("Maybank2u", "CIMB Clicks")));
        ListView list = banks.findViewById(R.id.list_item);
        String chosen = ((TextView) list.getChildAt(1).findViewById(R.id.bankName)).getText().toString();
        list.getChildAt(1).findViewById(R.id.radioButton).performClick();
        banks.findViewById(R.id.btnSelect).performClick();
        assertTrue(banks.isFinishing());
        pay.pause().resume();
        assertEquals(chosen, ((TextView) pay.get().findViewById(R.id.txtBank)).getText().toString());
        pay.get().findViewById(R.id.btnPay).performClick();
        settle();
        assertEquals(BookingConfirmationActivity.class.getName(), shadowOf(pay.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The payment server cannot be reached when paying: after the client's retries the payment error screen shows, and leads back to the search. */
    @Test public void unreachablePaymentServerShowsThePaymentErrorScreen() throws Exception {
        Activity pay = payment().get();
        BackendServer.stop();
        try {
            payByCard(pay);
            await("payment error screen", () -> pay.isFinishing());
            Intent next = shadowOf(pay).getNextStartedActivity();
            assertEquals(PaymentErrorActiviy.class.getName(), next.getComponent().getClassName());
            Activity error = start(next);
            assertTrue(texts(error).toString(), texts(error).containsAll(Arrays.asList(error.getString(R.string.lbl_payment_error), error.getString(R.string.lbl_back_to_search))));
        } finally {
            restartBackend();
        }
    }
}
