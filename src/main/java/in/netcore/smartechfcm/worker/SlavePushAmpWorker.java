/*
 * Runs one push-amp sync. It requests the notifications URL with the app id, push id and last sync
 * time, hands the response body to PaResponseHandler, and adjusts the schedule through Dispatcher.
 * The last sync time is stored in seconds under "paLts", so each run asks for what arrived since
 * the previous successful run. Any exception cancels the schedule and reports failure, leaving the
 * stored time unchanged.
 */
package in.netcore.smartechfcm.worker;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.engage.PushIdHolder;
import app.engage.dispatch.Dispatcher;
import app.net.HttpClient;
import app.pa.PaResponseHandler;
import app.pa.PaSyncResult;
import app.engage.storage.AppUtils;
import app.engage.storage.HttpResponse;
import app.engage.storage.PreferenceStore;
import app.engage.storage.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

public class SlavePushAmpWorker extends Worker {

    private final String TAG = SlavePushAmpWorker.class.getSimpleName();
    public SlavePushAmpWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            PreferenceStore prefs = PreferenceStore.getInstance(getApplicationContext());
            String appId = prefs.getAppId();
            String deviceId = PushIdHolder.INSTANCE.getPushId(getApplicationContext());
            SharedPreferences sharedPreferences = PreferenceStore.getInstance(getApplicationContext()).prefs;
            String method = AppUtils.logTag;
            // On a first run, with nothing stored yet, the current time in seconds is sent as lts.
            long lastSyncFallback = System.currentTimeMillis() / 1000L;
            long lastSyncTime = sharedPreferences.getLong("paLts", lastSyncFallback);
            Map <String, String> queryParams = new HashMap <> ();
            queryParams.put("appid", appId);
            queryParams.put("guid", deviceId);
            queryParams.put("lts", String.valueOf(lastSyncTime));
            queryParams.put("type", "android");
            queryParams.put("sdkversion", "2.0.10");
            String url = UrlBuilder.buildNotificationsUrl(queryParams);
            HttpResponse httpResponse = HttpClient.fetchUrl(url);
            // Blocks this worker thread for 20 seconds between the fetch and processing of the
            // response.
            Thread.sleep(20000);
            PaSyncResult paSyncResult = PaResponseHandler.handlePaResponse(getApplicationContext(), httpResponse.body);
            // A disabled result cancels the schedule and a changed frequency reschedules it; the
            // two checks are independent, so both can apply in one run.
            if (!paSyncResult.paEnabled) {
                Dispatcher.cancelPushAmp();
            }
            if (paSyncResult.frequencyChanged) {
                Dispatcher.reschedulePushAmp(getApplicationContext());
            }
            PreferenceStore store = PreferenceStore.getInstance(getApplicationContext());
            // Taken after processing, so the next lts is the end of this run, again in seconds.
            long syncTime = System.currentTimeMillis() / 1000L;
            store.prefs.edit().putLong("paLts", syncTime).apply();
        } catch (Exception e) {
            Log.e(TAG, "Engagely Error: " + e.getMessage());
            Dispatcher.cancelPushAmp();
            return new ListenableWorker.Result.Failure();
        }
        return new ListenableWorker.Result.Success();
    }
}
