/*
 * Supplies a per-install id. It uses the value cached in the shared INSTANCE, then the "pushId"
 * preference, and otherwise a fresh random UUID that is saved there so later runs reuse it.
 */
package app.engage;

import android.content.Context;

import java.util.UUID;

import app.engage.storage.PreferenceStore;
import app.helpers.AppHelpers;

public class PushIdHolder {
    public static final PushIdHolder INSTANCE = new PushIdHolder();
    public String pushId = null;

    public String getPushId(Context context) {
        // While the field stays non-null, later calls skip the preference read entirely.
        if (pushId == null) {
            pushId = PreferenceStore.getInstance(context).prefs.getString("pushId", null);

            // First use: generate an id and persist it
            if (pushId == null) {
                pushId = UUID.randomUUID().toString();
                AppHelpers.saveStringPref(PreferenceStore.getInstance(context).prefs, "pushId", pushId);
            }
        }

        return pushId;
    }
}
