package app.push.notification;

import static com.valrelor.od.app.AppRun.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valrelor.od.app.AppRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.carousel.CarouselNotifier;
import app.engage.storage.PreferenceStore;
import app.engage.task.DatabaseManager;
import stub.backend.BackendServer;

/** What a push message must carry to be shown, and a carousel whose images do not all arrive. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass public static void up() throws Exception { AppRun.startBackend(); }

    @Before public void freshProcess() {
        PreferenceStore.instance = null;
        DatabaseManager.instance = null;
        CarouselNotifier.instance = null;
    }

    private java.util.List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static JSONObject push(String trid) throws Exception {
        return new JSONObject().put("data", new JSONObject().put("trid", trid).put("title", "Check-in open").put("message", "Check in now"));
    }

    @Test public void aMessageNeedsItsIdAndIsShownOnlyOnce() throws Exception {
        assertFalse(NotificationHelper.handleNotification(app, push(""), 0));
        assertEquals(0, shown().size());
        assertTrue(NotificationHelper.handleNotification(app, push("m-1"), 0));
        assertEquals("Check-in open", shown().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(NotificationHelper.handleNotification(app, push("m-1"), 0));   // a repeat is claimed, not shown again
        assertEquals(1, shown().size());
    }

    @Test public void aCarouselWithOneImageLeftIsShownAsAPictureOpeningThatItem() throws Exception {
        JSONArray items = new JSONArray()
                .put(new JSONObject().put("imgUrl", "http://127.0.0.1:9/gone.png").put("imgDeeplink", "odapp://promotion/1").put("imgTitle", "Gone"))
                .put(new JSONObject().put("imgUrl", BackendServer.baseUrl() + "/images/pen.png").put("imgDeeplink", "odapp://promotion/2").put("imgTitle", "Penang"))
                .put(new JSONObject().put("imgUrl", "").put("imgDeeplink", "odapp://promotion/3").put("imgTitle", "No image"));
        JSONObject payload = push("c-2");
        payload.getJSONObject("data").put("carousel", items);
        assertTrue(NotificationHelper.handleNotification(app, payload, 0));
        settle();
        assertEquals(1, shown().size());
        Notification n = shown().get(0);
        assertNull(n.bigContentView);
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("odapp://promotion/2", tap.getStringExtra("deeplink"));
        assertEquals("c-2", tap.getStringExtra("trid"));
    }
}
