package com.valrelor.od.app.services;

import static com.valrelor.od.app.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPayLaterInfo;
import com.google.firebase.messaging.RemoteMessage;
import com.valrelor.od.app.AppRun;
import com.valrelor.od.app.R;
import com.valrelor.od.app.Receivers.FirebaseMsgService;
import com.valrelor.od.app.activity.FindLocationActivity;
import com.valrelor.od.app.activity.LandingScreenActivity;
import com.valrelor.od.app.activity.RecentSearchHistoryActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.activity.SearchResultActivity;
import com.valrelor.od.app.activity.SplashScreenActivity;
import com.valrelor.od.app.activity.TravellerInfoActivity;
import com.valrelor.od.app.activity.PromotionDetailsActivity;
import com.valrelor.od.app.activity.myb.ViewItineraryActivity;
import com.valrelor.od.app.model.GPSService;
import com.valrelor.od.app.model.TimerIntentService;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.sql.Timestamp;
import java.time.Duration;

import app.carousel.CarouselNotifier;
import app.cart.DataService;
import app.config.CommonHelper;
import app.engage.InAppManager;
import app.engage.storage.PreferenceStore;
import app.engage.task.DatabaseManager;
import app.gcm.GcmRegistrationService;
import sdk.mretail.core.PlannerContext;
import stub.backend.BackendServer;

/** Push messages, carousel, in-app messages and the ticket time-limit timer, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass public static void up() throws Exception { AppRun.startBackend(); }

    @Before public void noLoader() {
        CommonHelper.getInstance().loadingDialog = null;
    }

    private Notification[] notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().toArray(new Notification[0]);
    }

    private static JSONObject item(String name, String title) throws Exception {
        return new JSONObject().put("imgUrl", BackendServer.baseUrl() + "/images/" + name + ".png")
                .put("imgDeeplink", "odapp://promotion/" + name).put("imgTitle", title).put("imgMsg", "from RM 99");
    }

    private static String shown(Notification n, int... ids) {
        View v = n.bigContentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(((TextView) v.findViewById(id)).getText()).append('|');
        return sb.toString();
    }

    @Test public void pushMessageWithCarouselIsShownAndTurnsAndOpens() throws Exception {
        JSONObject data = new JSONObject().put("trid", "c-1").put("title", "Weekend deals").put("message", "Pick a city")
                .put("carousel", new JSONArray().put(item("kul", "Kuala Lumpur")).put(item("pen", "Penang")).put(item("bki", "Kota Kinabalu")));
        Bundle b = new Bundle();
        b.putString("data", data.toString());
        Robolectric.setupService(FirebaseMsgService.class).onMessageReceived(new RemoteMessage(b));
        settle();
        Notification[] shown = notifications();
        assertEquals(1, shown.length);
        assertEquals("Kuala Lumpur|Penang|Weekend deals|", shown(shown[0], R.id.tvLeftTitleText, R.id.tvRightTitleText, R.id.tvCarouselTitle));

        CarouselNotifier carousel = CarouselNotifier.getInstance(app);
        app.sendBroadcast(shadowOf(carousel.createPendingIntent(45)).getSavedIntent());   // right arrow
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kota Kinabalu|Kuala Lumpur|", shown(notifications()[0], R.id.tvLeftTitleText, R.id.tvRightTitleText));

        app.sendBroadcast(shadowOf(carousel.createPendingIntent(46)).getSavedIntent());   // tap on the left item
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("odapp://promotion/bki", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(0, notifications().length);
    }

    /** The launcher starts the push registration; its token comes back (the stand-in's), is announced and starts the location service. */
    @Test public void launcherRegistersForPushAndTheTokenStartsTheLocationService() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent registration = startedService(GcmRegistrationService.class);
        java.util.List<Intent> announced = new java.util.ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { announced.add(i); }
        }, new IntentFilter("RegistrationSuccess"));
        Robolectric.buildIntentService(GcmRegistrationService.class, registration).create().get().onHandleIntent(registration);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(announced.get(0).getStringExtra("token").isEmpty());
        assertNotNull(startedService(GPSService.class));
    }

    /** The next service started of the given class (other services the app's libraries start passed over). */
    private Intent startedService(Class<?> type) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        return null;
    }

    @Test public void plainPushTappedOpensTheAppAndIsMarkedRead() throws Exception {
        start(LandingScreenActivity.class, null);   // the first screen registers the app with the push SDK
        Bundle b = new Bundle();
        b.putString("data", new JSONObject().put("trid", "p-1").put("title", "Check-in open").put("message", "Check in for OD1101").toString());
        Robolectric.setupService(FirebaseMsgService.class).onMessageReceived(new RemoteMessage(b));
        Notification n = notifications()[0];
        assertEquals("Check in for OD1101", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(shadowOf(n.contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("read", DatabaseManager.getInstance(app).getNotificationStatus("p-1"));
    }

    /** A push whose other entries hold plain text (spaces, commas) beside its "data" is still shown. */
    @Test public void pushWithPlainTextEntriesBesideItsDataIsShown() throws Exception {
        start(LandingScreenActivity.class, null);
        Bundle b = new Bundle();
        b.putString("data", new JSONObject().put("trid", "p-2").put("title", "Check-in open").put("message", "Check in for OD1101").toString());
        b.putString("subject", "Check-in open, OD1101");
        Robolectric.setupService(FirebaseMsgService.class).onMessageReceived(new RemoteMessage(b));
        assertEquals("Check in for OD1101", notifications()[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test public void promotionPushOpensThePromotion() throws Exception {
        Bundle b = new Bundle();
        b.putString("promotion", "{\"type\":\"promotion\",\"id\":\"2\"}");
        b.putString("subject", "Sabah weekend");
        b.putString("body", "Fly to Kota Kinabalu from RM 299.");
        Robolectric.setupService(FirebaseMsgService.class).onMessageReceived(new RemoteMessage(b));
        Notification n = notifications()[0];
        assertEquals("Sabah weekend", n.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PromotionDetailsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(2, tap.getIntExtra("promotionID", -1));
        PromotionDetailsActivity details = start(PromotionDetailsActivity.class, tap);
        assertTrue(texts(details).contains("Sabah weekend"));
    }

    @Test public void inAppRulesAreFetchedAndTheMessageShownOnFirstLaunch() throws Exception {
        start(LandingScreenActivity.class, null);
        settle();
        PopupWindow popup = InAppManager.getInstance(app).popup;
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        assertEquals(BackendServer.baseUrl() + "/inapp?title=Welcome+aboard&text=Fares+from+RM+99",
                shadowOf((android.webkit.WebView) popup.getContentView()).getLastLoadedUrl());
    }

    /** The phone comes online (Wi-Fi, validated): what WorkManager's network constraint waits for. */
    private void goOnline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onCapabilitiesChanged(cm.getActiveNetwork(), caps);
    }

    @Test public void firstLaunchEventIsPostedByItsWorkerAndThePushAmpPollShowsTheMessage() throws Exception {
        start(LandingScreenActivity.class, null);   // first launch: event 20 stored for SlaveNetworkWorker; the push-amp poll scheduled
        PreferenceStore.prefs.edit().putLong("paLts", 1735689600L).apply();   // last poll (2025-01-01), as SlavePushAmpWorker records it
        goOnline();
        for (int i = 0; i < 15 && (notifications().length == 0 || !BackendServer.appEvents().contains("od-app:20")); i++) settle();   // the poll waits 20 s
        assertTrue(BackendServer.appEvents().toString(), BackendServer.appEvents().contains("od-app:20"));
        assertEquals("Now boarding at gate C12", notifications()[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test public void ticketTimeLimitRunningOutEndsTheBooking() throws Exception {
        cyraZoPayLaterInfo payLater = new cyraZoPayLaterInfo(new Timestamp(System.currentTimeMillis() + 60000), "PENDING", 0);
        DataService.getInstance().itineraries = new cyraZoItinerarieInfo[]{
                new cyraZoItinerarieInfo("1001", new cyraZoTravelerInfo[0], 1, new cyraZoJourneyInfo[0], null, payLater)};
        Intent intent = new Intent(app, ViewItineraryActivity.class).putExtra("PAYL", true).putExtra("lastname", "tan").putExtra("pnr", "ODX1AB");
        ViewItineraryActivity a = start(ViewItineraryActivity.class, intent);
        assertTrue(a.binding.timerValue.getText().toString().matches("00:00:[0-5][0-9]"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("00:00 hrs", a.binding.timerValue.getText().toString());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Ticketing Time Limit Over.", ((TextView) d.findViewById(R.id.txtMsg)).getText().toString());
        d.findViewById(R.id.btnYes).performClick();
        assertTrue(a.isFinishing());
        DataService.getInstance().itineraries = null;
    }

    @Test public void paymentCountdownRunOutFinishesItsJob() throws Exception {
        TimerIntentService timer = Robolectric.setupService(TimerIntentService.class);
        timer.onStartJob(null);   // the service only hands the scheduler's parameters back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));   // the 10-minute payment session
        assertTrue(shadowOf(timer).getIsJobFinished());
    }

    /** Taps origin or destination, picks the airport on the location screen and hands its result back. */
    private static void pickAirport(SearchFlightActivity s, int field, String iata) throws Exception {
        s.findViewById(field).performClick();
        ShadowActivity.IntentForResult req = shadowOf(s).getNextStartedActivityForResult();
        FindLocationActivity fl = start(FindLocationActivity.class, req.intent);
        for (int k = 0; k < fl.locationInfos.size(); k++) {
            if (iata.equals(fl.locationInfos.valueAt(k).getShortName(PlannerContext.Region.us))) fl.returnSelectedLocation(fl.locationInfos.keyAt(k));
        }
        shadowOf(s).receiveResult(req.intent, shadowOf(fl).getResultCode(), shadowOf(fl).getResultIntent());
        settle();
    }

    @Test public void searchIsKeptInRecentSearchesAndRunsAgainFromThere() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();   // airports into the app's store
        settle();
        SearchFlightActivity s = start(SearchFlightActivity.class, null);
        s.journeyTypeTabs.getTabAt(0).select();
        pickAirport(s, R.id.llorigin, "KUL");
        pickAirport(s, R.id.lldetination, "PEN");
        s.findViewById(R.id.btnsearch).performClick();
        settle();
        shadowOf(s).clearNextStartedActivities();

        s.launchRecentSearchHistory(null);   // the form's "recent search" link
        RecentSearchHistoryActivity history = start(RecentSearchHistoryActivity.class, shadowOf(s).getNextStartedActivity());
        androidx.recyclerview.widget.RecyclerView list = history.itineraryRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(history).toString(), texts(history).containsAll(java.util.Arrays.asList("KUL", "PEN", "Oneway")));

        row.performClick();
        Intent again = shadowOf(history).getNextStartedActivity();
        SearchFlightActivity replay = start(SearchFlightActivity.class, again);
        Intent results = shadowOf(replay).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("PEN", results.getStringExtra("destinationiata").toUpperCase());
    }

    /** A one-way KUL-PEN search for today, its first flight's first fare: the traveller screen. */
    private static TravellerInfoActivity travellerScreen() throws Exception {
        SearchFlightActivity s = start(SearchFlightActivity.class, null);
        s.journeyTypeTabs.getTabAt(0).select();
        pickAirport(s, R.id.llorigin, "KUL");
        pickAirport(s, R.id.lldetination, "PEN");
        shadowOf(s).clearNextStartedActivities();
        s.findViewById(R.id.btnsearch).performClick();
        settle();
        SearchResultActivity res = start(SearchResultActivity.class, shadowOf(s).getNextStartedActivity());
        res.resultsList.expandGroup(res.journeys.length - 1);
        View child = res.resultsAdapter.getChildView(res.journeys.length - 1, 0, true, null, res.resultsList);
        androidx.recyclerview.widget.RecyclerView fares = child.findViewById(R.id.recycler_view);
        fares.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        fares.layout(0, 0, 1080, 4000);
        fares.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnSelect).performClick();
        settle();
        return start(TravellerInfoActivity.class, shadowOf(res).getNextStartedActivity());
    }

    @Test public void aTravellerEnteredIsOfferedAgainOnTheNextBooking() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        settle();
        TravellerInfoActivity t = travellerScreen();
        app.ancillary.TravellerDetailsFragment f = TravellerInfoActivity.pagerAdapter.getFragment(0);
        f.firstNameInput.setText("Aisha");
        f.lastNameInput.setText("Rahman");
        f.emailInput.setText("aisha@example.com");
        f.confirmEmailInput.setText("aisha@example.com");
        f.phoneInput.setText("123456789");
        f.setBounds(14, java.util.Calendar.MARCH, 1990);
        t.confirmButton.performClick();
        settle();

        TravellerInfoActivity again = travellerScreen();
        assertTrue(TravellerInfoActivity.pagerAdapter.getFragment(0).suggestionLabels.contains("Aisha Rahman"));
    }
}
