/*
 * Handles a tapped notification once a registered app package and class are stored in preferences.
 * It reads the deeplink, trid, custom payload, action and push id from the broadcast extras and
 * reports the open through SmartechSdk. It then starts a VIEW activity for a non-blank deeplink.
 * Otherwise, or when that start throws, it starts the app's own launch activity. Both paths pass
 * through addPayloadExtras, which attaches the same payload and deeplink extras. When an action
 * value arrived, the matching notification is also cancelled.
 */
package in.netcore.smartechfcm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.engage.SmartechSdk;
import app.engage.storage.PreferenceStore;

public class StateListener extends BroadcastReceiver {

    /**
     * Returns the same intent it receives, with the custom payload and deeplink added as extras,
     * and returns a null intent unchanged. NEW_TASK is required because the callers here start the
     * activity from a receiver context rather than an activity. CLEAR_TOP clears any activities
     * above an existing instance of the target.
     */
    public Intent addPayloadExtras(Intent intent, String customPayload, String deeplink) {
        // add custom payload data
        try {
            Bundle bundle = new Bundle();
            bundle.putString("customPayload", customPayload);
            bundle.putString("deeplink", deeplink);
            if (intent != null) {
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
            }

        } catch (Exception e) {
            Log.e("StateListener", "Engagely Error: " + e.getMessage());
        }
        return intent;
    }

    public void launchMainActivity(Context context, String pkgClassName, String registeredAppClass, String deeplink, String customPayload) {
        try {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(pkgClassName, registeredAppClass);
            intent.setComponent(componentName);
            // The launch intent comes from the calling context's own package. If that package has
            // no launch activity, the intent is null and addPayloadExtras returns it untouched;
            // the exception from starting it is then logged here.
            intent = context.getPackageManager().
                    getLaunchIntentForPackage(context.getPackageName());
            intent = addPayloadExtras(intent, customPayload, deeplink);
            context.startActivity(intent);
        }catch (Exception e){
            Log.e("StateListener", "Engagely Error: " + e.getMessage());
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        String pkgClassName = preferenceStore.prefs.getString("registeredapppkg", "");
        PreferenceStore preferenceStore1 = PreferenceStore.getInstance(context);
        String registeredAppClass = preferenceStore1.prefs.getString("registeredappclass", "");

        // Unless both stored values are non-empty, nothing happens, not even the open report.
        if (!pkgClassName.equalsIgnoreCase("") && !registeredAppClass.equalsIgnoreCase("")) {
            Bundle extras = intent.getExtras();
            // These empty defaults, together with getString's default for absent keys, keep the
            // later trim() calls off null values.
            String deeplink = "", trid = "", customPayload = "", action = "";
            int notificationId = 0;
            if (extras != null) {
                deeplink = extras.getString("deeplink", "");
                trid = extras.getString("trid", "");
                customPayload = extras.getString("customPayload", "");
                if (extras.containsKey("action")) {
                    action = extras.getString("action", "");
                }
                if (extras.containsKey("pushid")) {
                    notificationId = extras.getInt("pushid");
                }
            }
            // The open is reported before any activity is started, so it is recorded even if both
            // launches fail.
            SmartechSdk.handleNotificationOpen(context, trid, deeplink);
            try {
                if (!deeplink.trim().isEmpty()) {
                    Intent deeplinkIntent = new Intent();
                    ComponentName componentName = new ComponentName(pkgClassName, registeredAppClass);
                    deeplinkIntent.setComponent(componentName);
                    deeplinkIntent = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse(deeplink));
                    deeplinkIntent = addPayloadExtras(deeplinkIntent, customPayload, deeplink);
                    context.startActivity(deeplinkIntent);
                } else {
                    launchMainActivity(context, pkgClassName, registeredAppClass,deeplink, customPayload);
                }
            } catch (Exception e) {
                // Any exception from the VIEW start, such as no activity being able to handle the
                // URI, falls back to the app's launch activity.
                launchMainActivity(context, pkgClassName, registeredAppClass,deeplink, customPayload);
            }
            if (!action.trim().isEmpty()) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // notificationId stays 0 when no pushid extra was present.
                notificationManager.cancel(notificationId);
            }
        }
    }
}
