/*
 * Completion callback for a topic subscription, writing a debug log line on success; a failed task
 * is ignored silently.
 */
package app.listeners2;

import app.helpers.AppHelpers;
import com.caltetia.mpromotion.PromotionTopicInfo;
import com.valrelor.od.app.activity.LandingScreenActivity;
import com.valrelor.od.app.utility.AppLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class LandingSubscribeTopicListener implements OnCompleteListener<Void> {
    public final LandingScreenActivity activity;
    /**
     * Only its topic name is read, for the log text.
     */
    public final PromotionTopicInfo topic;

    public LandingSubscribeTopicListener(LandingScreenActivity activity, PromotionTopicInfo topic) {
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // Example: a topic named "offers" logs "Subscribed to offers topic" under the activity's
        // log tag.
        if (task.isSuccessful())
            AppLogger.d(activity.logTag, AppHelpers.newBuilder("Subscribed to ").append(topic.getTopicName()).append(" topic").toString());
    }
}
