package app.engage.dispatch;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.engage.request.EventType;
import app.engage.request.PushPayload;
import app.engage.storage.PreferenceStore;
import in.netcore.smartechfcm.worker.SlavePushAmpWorker;
import in.netcore.smartechfcm.workmanager.SlaveNetworkWorker;

import java.util.concurrent.TimeUnit;

/**
 * Hands stored Smartech requests to SlaveNetworkWorker and keeps the periodic push-amplification
 * poll (SlavePushAmpWorker) scheduled.
 */
public class Dispatcher {
    public static final String logTag = "d";
    public static final String PUSH_AMP_WORK = "PUSH_AMP";
    public static Context appContext;

    /** Keeps the application context for the workers and starts the push-amplification poll. */
    public static void dispatch(Context context) {
        appContext = context.getApplicationContext();
        reschedulePushAmp(appContext);
    }

    /** A request that has not been stored yet: store-and-forward first, which then posts it. */
    public static void dispatch(int attempt, EventType type, PushPayload push) {
        app.engage.EngageManager.getInstance(appContext).sendRequest(type, push);
    }

    /** Posts a stored request (push.ttlMillis is its row id) once the network is connected. */
    public static void dispatchEvent(int attempt, EventType type, PushPayload push) {
        Data data = new Data.Builder()
                .putString("workmanager_task_url", push.title)
                .putString("workmanager_task_data", push.body)
                .putLong("workmanager_task_db_row_id", push.ttlMillis)
                .putInt("workmanager_task_type", type.code)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SlaveNetworkWorker.class)
                .setInputData(data)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        WorkManager.getInstance(appContext).enqueue(request);
    }

    public static void cancelPushAmp() {
        WorkManager.getInstance(appContext).cancelUniqueWork(PUSH_AMP_WORK);
    }

    /** (Re)schedules the poll at the stored "paFrequency" in minutes (15 by default). */
    public static void reschedulePushAmp(Context context) {
        PreferenceStore.getInstance(context);
        int minutes = PreferenceStore.prefs.getInt("paFrequency", 15);
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(SlavePushAmpWorker.class, minutes, TimeUnit.MINUTES)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(PUSH_AMP_WORK, ExistingPeriodicWorkPolicy.REPLACE, request);
    }
}
