package app.engage;

import android.content.Context;

import java.util.UUID;

import app.engage.storage.PreferenceStore;

/**
 * This class holds one push id per install. The id is cached in memory and kept in preferences, so
 * it stays the same across restarts.
 */
public class PushIdHolder {
    public static final PushIdHolder INSTANCE = new PushIdHolder();
    public String pushId = null;

    /**
     * There is no locking here. Two threads calling this for the first time at once could each
     * create and save a different UUID.
     */
    public String getPushId(Context context) {
        if (pushId == null) {
            pushId = PreferenceStore.getInstance(context).getString("pushId", null);

            // First use: generate an id and persist it
            if (pushId == null) {
                pushId = UUID.randomUUID().toString();
                PreferenceStore.getInstance(context).saveString("pushId", pushId);
            }
        }

        return pushId;
    }
}
