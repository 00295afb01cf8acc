/*
 * Handles completion of a Firebase Remote Config fetch: a successful task activates the fetched
 * values, while a failed one is only logged. The landing screen argument is not kept.
 */
package app.listeners2;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.valrelor.od.app.activity.LandingScreenActivity;

public class RemoteConfigFetchListener implements OnCompleteListener<Void> {
    public final FirebaseRemoteConfig config;

    public RemoteConfigFetchListener(LandingScreenActivity activity, FirebaseRemoteConfig config) {
        this.config = config;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if(task.isSuccessful()) {
            Log.e("mFirebaseRemoteConfig", "firebaseRemoteConfigInit");
            // activate() makes the fetched values active when they differ from the active ones.
            config.activate();
        } else {
            Log.e("mFirebaseRemoteConfig", "firebaseRemoteConfigInit");
        }
    }
}
