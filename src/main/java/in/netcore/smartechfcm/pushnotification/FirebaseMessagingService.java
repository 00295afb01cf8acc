/*
 * Receives Firebase data messages and copies their key-value pairs into a JSON object. It hands
 * that object to NotificationHelper, which either only records delivery or handles the
 * notification fully, depending on a preference flag.
 */
package in.netcore.smartechfcm.pushnotification;

import android.os.Bundle;
import android.util.Log;

import app.push.notification.NotificationHelper;
import app.engage.storage.PreferenceStore;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    public static final String TAG = FirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }

            // Messages with an empty data map are ignored.
            if (remoteMessage.getData().size() > 0) {
                // check if notification listener is enabled or not
                PreferenceStore preferenceStore = PreferenceStore.getInstance(this);
                // The flag defaults to false, so full handling is the default path.
                Boolean isNotificationListenerEnabled = preferenceStore.prefs.getBoolean("SMT_IS_NOTIFICATION_LISTENER_ENABLED", false);
                // Each data entry is copied into the JSON object as a string value, but for "data"
                // (JSON text), which is read in as an object.
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                if (jsonObject.has("data")) {
                    // If this text is not valid JSON, the JSONException ends processing for the
                    // message and is only logged, so neither helper is called.
                    jsonObject.put("data", new JSONObject(jsonObject.getString("data")));
                }
                if (isNotificationListenerEnabled) {
                    NotificationHelper.reportDelivered(this, jsonObject, 0);
                } else {
                    NotificationHelper.handleNotification(this, jsonObject, 0);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Engagely Error: " + e.getMessage());
        }
    }
}
