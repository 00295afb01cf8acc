/*
 * Receives push payloads and turns them into shown notifications and delivery events.
 * handleNotification is the full path: it checks the opt-out flag and trid, stores the payload
 * through DatabaseManager, calls showNotification on the inner data object, then records a
 * delivered event. showNotification parses that object with PayloadParser and settles the channel.
 * It then either hands off to CarouselNotifier or downloads the image and posts through
 * NotificationDisplayer. reportDelivered stores the payload and records the event without showing
 * anything.
 */
package app.push.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.carousel.CarouselNotifier;
import app.util.LocaleUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import app.engage.request.EventType;
import app.engage.request.NotificationConfig;
import app.engage.storage.AppUtils;
import app.engage.storage.PreferenceStore;
import app.engage.task.DatabaseManager;
import app.helpers.AppHelpers;
import app.notification.NotificationData;
import app.push.notification.channel.NotificationChannels;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationHelper {

    public static final String TAG = "e";

    /**
     * Fetches the URL on the calling thread, blocking until the body is read, then decodes it. The
     * result is null when the download throws an IOException or BitmapFactory cannot decode the
     * bytes. An opened connection is disconnected in finally, and a failure there is only logged.
     */
    @SuppressWarnings("WeakerAccess")
    public static @Nullable
    Bitmap downloadBitmap(String urlPath) {
        HttpURLConnection connection = null;

        try {
            URL url = new URL(urlPath);
            // Create connection to get response from server
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            return BitmapFactory.decodeStream(connection.getInputStream());

        } catch (IOException e) {
            Log.w(TAG, "Netcore: Couldn't download the notification icon. URL was: " + urlPath);
        } finally {
            if (null != connection) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), TAG);
                }
            }
        }
        return null;
    }

    /**
     * Stores the payload and records NOTIFICATION_DELIVERED without showing a notification.
     * Nothing happens for opted-out users or an empty trid. A missing data object throws a
     * JSONException, which is logged and dropped.
     */
    public static void reportDelivered(final Context context,
                                       @NonNull final JSONObject payload,
                                       final int notificationId) {

        if (PreferenceStore.getInstance(context).isUserOptedOut()) {
            return;
        }

        try {
            JSONObject notificationData = payload.getJSONObject("data");
            String trid = notificationData.optString("trid", "");

            if (!trid.isEmpty()) {
                long timestamp = DatabaseManager.getInstance(context).insertNotification(context, trid, payload);

                // The event is recorded only when insertNotification returns something other than
                // -999.
                if (timestamp != -999) {
                    LocaleUtil.recordEvent(context,
                            EventType.NOTIFICATION_DELIVERED,
                            trid,
                            null,
                            null,
                            notificationId);
                }
            }
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), TAG);
        }
    }

    /**
     * This method shows the notification using {@link NotificationManager}.
     * Carousel payloads are handed to the carousel builders; otherwise the
     * image, if any, is downloaded before the notification is displayed.
     ***/
    public static boolean showNotification(Context context,
                                           JSONObject payload) {
        try {
            NotificationConfig notificationData = PayloadParser.parsePayload(context, payload);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = notificationData.channelId;

            // A payload channel id is used only if it is non-empty, the device runs Android O or
            // later, and that channel is already registered. The version check runs before
            // getNotificationChannel, which exists only from O on. Otherwise a channel is chosen
            // from the sound flag.
            boolean isThisAChannelId = AppUtils.hasText(channelId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(channelId) != null;

            if (!isThisAChannelId) {
                channelId = NotificationChannels.getChannelId(context, notificationData.sound);
            }

            // A random id from 0 to 999,999,999 for the non-carousel notification; the carousel
            // path does not use it.
            int pushid = new Random(System.nanoTime()).nextInt(1000000000);
            JSONArray carousel = notificationData.carousel;
            if (carousel != null && carousel.length() > 0) {
                String type = notificationData.type;
                // Portrait, empty, missing and any other type all reach
                // CarouselNotifier.showPayload with the same arguments.
                if(type == null || type.isEmpty() || type.equalsIgnoreCase("Portrait"))
                {
                    CarouselNotifier.showPayload(context, channelId, notificationData);
                }
                else
                {
                    CarouselNotifier.showPayload(context, channelId, notificationData);
                }
            } else {
                PendingIntent pendingIntent = PayloadParser.buildPendingIntent(context, notificationData);

                Bitmap icon = null;
                String largeIconPath = notificationData.image;
                // parsePayload sets image to an empty string when the key is missing, so only a
                // given URL triggers a download. A failed download leaves icon null, and the
                // displayer then uses big-text style.
                if (!largeIconPath.equalsIgnoreCase("")) {
                    icon = downloadBitmap(largeIconPath);
                }

                NotificationData.Builder notificationData1 = new NotificationData.Builder();
                notificationData1.title = notificationData.title;
                notificationData1.message = notificationData.message;
                notificationData1.icon = icon;
                // The channel id travels in the sound field, where NotificationDisplayer.display
                // reads it as its channel.
                notificationData1.sound = channelId;
                notificationData1.intent = pendingIntent;
                notificationData1.uri = notificationData.soundUri;
                notificationData1.url = notificationData.customPayload;
                notificationData1.notificationId = pushid;
                notificationData1.tag = notificationData.trid;
                notificationData1.actions = notificationData.actionButtons;

                NotificationData notificationdata = new NotificationData(notificationData1);
                NotificationDisplayer notifier = new NotificationDisplayer(context, notificationdata);
                notifier.display(notificationManager);

            }
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), TAG);
            // Any exception in parsing, intent building or display makes the method return false.
            // True means the notification went to the manager or to CarouselNotifier.
            return false;
        }

        return true;
    }

    /**
     * Returns false for opted-out users, an empty trid, a failed show or any exception; otherwise
     * returns true.
     */
    public static boolean handleNotification(final Context context,
                                             final @NonNull JSONObject payload,
                                             final int notificationId) {

        if (PreferenceStore.getInstance(context).isUserOptedOut()) {
            return false;
        }

        try {
            JSONObject notificationData = payload.getJSONObject("data");

            // optString without a default yields an empty string for a missing key, so a payload
            // without trid stops here.
            String trid = notificationData.optString("trid");

            if (trid.isEmpty()) {
                return false;
            }
            long timestamp = DatabaseManager.getInstance(context).insertNotification(context, trid, payload);

            // When the insert returns -999, nothing is shown and no event is recorded, yet the
            // method still returns true.
            if (timestamp != -999) {
                // showNotification gets the inner data object, since parsePayload reads title,
                // image and the rest at that level. The event uses the caller's notificationId,
                // not the random id the notification is posted under.
                if (showNotification(context, notificationData)) {
                    LocaleUtil.recordEvent(context,
                            EventType.NOTIFICATION_DELIVERED,
                            trid,
                            null,
                            null,
                            notificationId);
                } else {
                    return false;
                }
            }

        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), TAG);
            return false;
        }

        return true;
    }

}
