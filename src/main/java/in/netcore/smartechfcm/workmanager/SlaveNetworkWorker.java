/*
 * Sends one queued network task. The URL, inline payload, row id and task type come from the work
 * input. The stored row in DatabaseManager decides whether the task still runs and, for most
 * types, supplies the body. Types 0 and 10 post the inline payload, while every other type,
 * including the -1 default, posts the stored JSON; types 6 and 9 gain a worker field first. After
 * an HTTP 200, types 0 and 3 update preferences and the row is deleted. A failed post, missing
 * network, exception or stop resets the row's status to 0.
 */
package in.netcore.smartechfcm.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.net.HttpURLConnection;

import app.net.HttpClient;
import app.engage.storage.AppUtils;
import app.engage.storage.HttpResponse;
import app.engage.storage.PreferenceStore;
import app.engage.task.DatabaseManager;

import org.json.JSONObject;

public class SlaveNetworkWorker extends Worker {

    public DatabaseManager taskDb = null;
    /**
     * -1 marks no row. It is set back to -1 after the row is deleted, so that onStopped no longer
     * resets it.
     */
    public Long taskRowId = (long) -1;

    public SlaveNetworkWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public void onStopped() {
        try {
            // Task cancelled
            resetTaskStatus(taskRowId);
        } catch (Exception e) {
            Log.e("SlaveNetworkWorker", "Engagely Error: " + e.getMessage());
        }
    }

    /**
     * Task to be performed when this worker is invoked.
     */
    @Override
    public ListenableWorker.Result doWork() {
        try {
            final Context context = getApplicationContext();

            String url = getInputData().getString("workmanager_task_url");
            String payload = getInputData().getString("workmanager_task_data");
            taskRowId = getInputData().getLong("workmanager_task_db_row_id", -1);
            int taskType = getInputData().getInt("workmanager_task_type", -1);
            taskDb = DatabaseManager.getInstance(context);
            String taskTrigger = taskDb.getStatus(taskRowId);

            // A status of "0", the value resetTaskStatus writes after a failure, ends the work as
            // a success without sending.
            if (taskTrigger.equalsIgnoreCase("0")) {
                return new ListenableWorker.Result.Success();
            }

            // pull from database
            String jsonData = taskDb.getJsonData(taskRowId);
            String finalPayload;
            if (taskType != 0 && 10 != taskType) {
                // The field is appended before the empty check below, so an empty stored row still
                // ends as a success without a request.
                finalPayload = appendWorkerField(jsonData, taskRowId, taskType);
                if (jsonData.isEmpty()) {
                    return new ListenableWorker.Result.Success();
                }

            } else {
                finalPayload = appendWorkerField(payload, taskRowId, taskType);
            }

            if (AppUtils.isNetworkAvailable(context)) {
                HttpResponse result = HttpClient.postData(context, url, finalPayload);
                if (result.statusCode == HttpURLConnection.HTTP_OK) {

                    if (taskType == 0) {
                        JSONObject response = new JSONObject(result.body);
                        // Type 0 saves the response's panelStatus as the expired flag, taking 1
                        // when the field is absent.
                        int expiredFlag = response.optInt("panelStatus", 1);
                        PreferenceStore.getInstance(getApplicationContext())
                                .setExpiredFlag(expiredFlag);
                    }

                    if (taskType == 3) {
                        // Type 3 clears shouldProcessProfilePush once the server has accepted the
                        // request.
                        PreferenceStore.getInstance(getApplicationContext())
                                .prefs.edit().putBoolean("shouldProcessProfilePush", false).apply();
                    }

                    // delete row from DB and empty row id
                    int workerTaskId = taskDb.deleteStoreForward(taskRowId);
                    if (workerTaskId > 0) { // delete entry from db
                        taskRowId = (long) -1;
                    }
                } else { // Don't retry
                    // Reported as failure, not retry, so WorkManager will not rerun this request
                    // on its own.
                    resetTaskStatus(taskRowId);
                    return new ListenableWorker.Result.Failure();
                }
            } else {
                resetTaskStatus(taskRowId);
                Log.w("SlaveNetworkWorker", "Engagely: Network not available");
                return new ListenableWorker.Result.Failure();
            }
        } catch (Exception e) {
            Log.e("SlaveNetworkWorker", "Engagely Error: " + e.getMessage());
            resetTaskStatus(taskRowId);
            return new ListenableWorker.Result.Failure();
        }

        // Success
        return new ListenableWorker.Result.Success();
    }

    /**
     *
     * @param payload : server request body
     * @param taskRowId : queued task id
     * @param taskType : type of task queued
     */
    public final String appendWorkerField(String payload, long taskRowId, int taskType) {

        String taskRequest = payload;

        // Only types 6 and 9 change: with row id 42 the body gains "worker": "Network-->42". Any
        // other type, or a body that fails to parse, is returned as given.
        if (taskType == 6 || taskType == 9) {
            try {
                JSONObject object = new JSONObject(payload);
                object.put("worker", new StringBuilder().append("Network-->")
                        .append(taskRowId).toString());
                taskRequest = object.toString();
            } catch (Exception e) {
                Log.e("SlaveNetworkWorker", "Engagely Error: " + e.getMessage());
            }
        }

        return taskRequest;
    }

    public final void resetTaskStatus(long taskRowId) {
        if (taskRowId > 0) {
            // Reset status if task failed
            taskDb.updateStatus(String.valueOf(taskRowId), 0);
        }
    }
}
