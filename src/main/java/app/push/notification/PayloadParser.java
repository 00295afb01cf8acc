/*
 * Converts the push data object into a NotificationConfig and builds the broadcast intent fired
 * when the notification body is tapped. NotificationHelper.showNotification calls parsePayload
 * first. buildPendingIntent then reads the deeplink, trid and customPayload that parsePayload
 * filled in.
 */
package app.push.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.netcore.smartechfcm.StateListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.engage.request.NameValuePair;
import app.engage.request.NotificationConfig;
import app.engage.storage.AppUtils;
import app.helpers.AppHelpers;

public class PayloadParser {

    public static final String TAG = "b";

    /**
     * Taps are delivered as a broadcast to StateListener with the deeplink, trid and custom
     * payload as extras. Any failure is logged and yields null.
     */
    public static @Nullable
    PendingIntent buildPendingIntent(Context context, @NonNull NotificationConfig notificationData) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("deeplink", notificationData.deeplink);
            bundle.putString("trid", notificationData.trid);
            bundle.putString("customPayload", notificationData.customPayload);

            Intent intent = new Intent(context, StateListener.class);
            intent.setAction("in.netcore.smartechfcm.NOTIFICATION_LISTENER");
            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the app even while it is in
            // the stopped state.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtras(bundle);

            // The request code is the current time in milliseconds cut to an int, so successive
            // builds usually get different codes. FLAG_CANCEL_CURRENT cancels a matching existing
            // PendingIntent first, and FLAG_IMMUTABLE keeps the extras from being changed by
            // whoever fires it.
            return PendingIntent.getBroadcast(context,
                    (int) System.currentTimeMillis(),
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), TAG);
            return null;
        }
    }

    /**
     * Missing string keys come back as empty strings, a missing sound flag as false and missing
     * arrays as null. An exception stops parsing where it occurs, and the partly filled config is
     * still returned, never null.
     */
    public static @NonNull
    NotificationConfig parsePayload(Context context,
                                    @NonNull JSONObject payload) {

        NotificationConfig notificationData = new NotificationConfig();

        try {
            String title = payload.optString("title");
            String message = payload.optString("message");
            String image = payload.optString("image");
            String deeplink = payload.optString("deeplink");
            String trid = payload.optString("trid");
            boolean sound = payload.optBoolean("sound");
            String channelId = payload.optString("aChannelId");
            String type = payload.optString("type");

            JSONArray actionButton = payload.optJSONArray("actionButton");

            JSONArray carousel = payload.optJSONArray("carousel");

            Uri soundUri = null;

            // Check if sound is true
            if (sound) {
                // Use a non-default sound file if one is given, else the default notification sound
                String soundFile = payload.optString("soundFile");
                // When getSoundUri gives null, the system default notification sound is used; with
                // sound false, soundUri stays null.
                soundUri = AppUtils.getSoundUri(context, soundFile);
                if (null == soundUri) {
                    soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
            }

            notificationData.title = title;
            notificationData.message = message;
            notificationData.image = image;
            notificationData.deeplink = deeplink;
            notificationData.trid = trid;
            notificationData.soundUri = soundUri;
            notificationData.carousel = carousel;
            notificationData.sound = sound;
            notificationData.channelId = channelId;
            notificationData.type = type;


            // customPayload is kept as the JSON text of the object and later passed on as an
            // intent extra.
            if(payload.has("customPayload")) {
                 JSONObject json = payload.optJSONObject("customPayload");
                notificationData.customPayload = json.toString();
            }
            if (actionButton != null && actionButton.length() > 0) {
                ArrayList<NameValuePair> list = new ArrayList<>();
                // Each element must be a JSON object, or getJSONObject throws and ends parsing. A
                // missing name or deeplink becomes an empty string, so {"actionName":"Open"} gives
                // the pair ("Open", ""), read by the displayer as label and deeplink.
                for (int i = 0; i < actionButton.length(); i++) {
                    JSONObject jsonObject = actionButton.getJSONObject(i);
                    String btnTitle = jsonObject.optString("actionName", "");
                    String btnDeeplink = jsonObject.optString("actionDeeplink", "");
                    NameValuePair nameValuePair = new NameValuePair(btnTitle, btnDeeplink);
                    list.add(nameValuePair);
                }
                notificationData.actionButtons = list;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return notificationData;
    }
}
