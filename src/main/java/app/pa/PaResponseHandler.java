/*
 * Parses a server JSON response that carries an enable flag, a polling frequency and a list of
 * notifications. It stores a changed frequency in the shared preferences and passes each
 * notification either to the delivery report or to full handling, depending on a stored listener
 * flag. It returns a PaSyncResult, and any failure yields a disabled, unchanged result.
 */
package app.pa;

import android.content.Context;
import android.util.Log;

import app.engage.storage.PreferenceStore;
import app.push.notification.NotificationHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaResponseHandler {
    public static final String logTag = "b";

     public static PaSyncResult handlePaResponse(Context ctx, String response) {
         PaSyncResult result;
         try {
             JSONObject json = new JSONObject(response);
             int paEnable = json.optInt("pa_enable", 0);
             // Missing or non-numeric fields fall back to disabled and 15.
             int frequency = json.optInt("pa_freq", 15);

             boolean paEnabled = false;
             boolean frequencyChanged = false;

             PreferenceStore.getInstance(ctx);
             int savedFrequency = PreferenceStore.prefs.getInt("paFrequency", 15);

             // frequencyChanged is true only when the new value differs from the stored one, which
             // defaults to 15. For example, pa_freq 30 with nothing stored saves 30 and reports a
             // change.
             if (frequency != savedFrequency) {
                 PreferenceStore.getInstance(ctx);
                 PreferenceStore.prefs.edit().putInt("paFrequency", frequency).apply();
                 frequencyChanged = true;
             }

             JSONArray notifications = json.optJSONArray("notifications");

             PreferenceStore.getInstance(ctx);
             boolean listenerEnabled = PreferenceStore.prefs.getBoolean("SMT_IS_NOTIFICATION_LISTENER_ENABLED", false);

             // A missing notifications array is skipped, so the enable flag and frequency are
             // still reported.
             for(int index = 0; notifications != null && index < notifications.length(); ++index) {
                 // Each entry is wrapped under a data key. A non-object entry gives null, which
                 // put removes, so an empty object is passed on.
                 JSONObject notification = new JSONObject();
                 notification.put("data", notifications.optJSONObject(index));

                 if (listenerEnabled) {
                     NotificationHelper.reportDelivered(ctx, notification, 1);
                 } else {
                     NotificationHelper.handleNotification(ctx, notification, 1);
                 }
             }

             if (paEnable == 1) {
                 paEnabled = true;
             } else {
                 paEnabled = false;
             }

             result = new PaSyncResult(paEnabled,  frequencyChanged, frequency);
         } catch (Exception e) {
             Log.e(logTag, "Netcore Error: " + e.getMessage());
           result = new PaSyncResult(false,  false, 15);
         }

         return result;
     }

}
