package app.util;

import android.content.Context;

import java.util.Locale;

import app.engage.EngageManager;
import app.engage.request.EventType;
import app.engage.storage.PreferenceStore;

/**
 * Small shared helpers: the engage session id ("sessionid", read by RequestFactory and
 * InAppManager), notification event reporting, and the stored-card expiry text.
 */
public class LocaleUtil {

    public static void init(Context context) {
        PreferenceStore.getInstance(context);
        if (!PreferenceStore.prefs.contains("sessionid")) {
            onAppVisibilityChanged(context, true);
        }
    }

    /**
     * Coming to the foreground starts a new engage session.
     */
    public static void onAppVisibilityChanged(Context context, boolean visible) {
        if (visible) {
            PreferenceStore.getInstance(context);
            PreferenceStore.prefs.edit().putString("sessionid", String.valueOf(System.currentTimeMillis())).apply();
        }
    }

    /**
     * Reports a notification event (delivery, or the open of notification trid with its deep link)
     * to the engage server.
     */
    public static void recordEvent(Context context, EventType type, String trid, String deepLink, String replyText, int isAmplified) {
        EngageManager manager = EngageManager.getInstance(context);
        String token = PreferenceStore.getInstance(context).getRegId();
        manager.sendRequest(type, type == EventType.NOTIFICATION_DELIVERED
                ? manager.requestFactory.buildDeliveredRequest(context, token, trid, isAmplified)
                : manager.requestFactory.buildOpenRequest(context, token, trid, deepLink));
    }

    public static String formatExpiry(int year, int month) {
        return String.format(Locale.ENGLISH, "%02d/%02d", month, year % 100);
    }
}
