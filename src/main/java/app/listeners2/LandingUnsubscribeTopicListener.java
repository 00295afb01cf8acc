/*
 * Completion callback for a topic unsubscription that logs the token on success; failures produce
 * no output.
 */
package app.listeners2;

import app.helpers.AppHelpers;
import com.valrelor.od.app.activity.LandingScreenActivity;
import com.valrelor.od.app.utility.AppLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class LandingUnsubscribeTopicListener implements OnCompleteListener<Void> {
    public final LandingScreenActivity activity;
    /**
     * Kept as Object and only turned into text by toString, so a null token throws when the task
     * succeeds.
     */
    public final Object token;

    public LandingUnsubscribeTopicListener(LandingScreenActivity activity, Object token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // Logged at error level even though it marks success.
        if (task.isSuccessful())
            AppLogger.e(activity.logTag, AppHelpers.newBuilder("unbscribed to ").append(token.toString()).toString());
    }
}
