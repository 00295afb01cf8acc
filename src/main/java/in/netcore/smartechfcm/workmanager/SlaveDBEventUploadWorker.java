/*
 * Uploads one stored event row. The URL and row id come from the work input, the body is read from
 * DatabaseManager, and the row is deleted after an HTTP 200. The row's status is set to 1 before
 * posting and back to 0 whenever the upload fails or throws, or the work is stopped.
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
import app.engage.task.DatabaseManager;

public class SlaveDBEventUploadWorker extends Worker {
    public DatabaseManager taskDb;
    /**
     * Stays -1 until doWork reads the input, and goes back to -1 once the row is deleted, so later
     * resets skip it.
     */
    public long taskRowId = -1;

    public SlaveDBEventUploadWorker(Context context,
                                    WorkerParameters params) {
        super(context, params);
    }

    @Override
    public void onStopped() {
        try {
            // task cancelled
            resetTaskStatus(taskRowId);
        } catch (Exception e) {
            Log.e("SlaveDBEventUploadWorker", "Engagely Error: " + e.getMessage());
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            String url = getInputData().getString("workmanager_task_url");
            taskRowId = getInputData().getLong("workmanager_task_db_row_id", -1);

            taskDb = DatabaseManager.getInstance(getApplicationContext());
            String postData = taskDb.getJsonData(taskRowId);
            // An empty stored body ends the work as a success without any request.
            if (postData.isEmpty()) {
                return new ListenableWorker.Result.Success();
            }
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                taskDb.updateStatus(String.valueOf(taskRowId), 1);
                HttpResponse result = HttpClient.postData(getApplicationContext(), url, postData);
                if (result.statusCode == HttpURLConnection.HTTP_OK) {
                    int workerTaskId = taskDb.deleteStoreForward(taskRowId);
                    // Clearing the id after a deletion keeps a later onStopped from writing a
                    // status to a removed row.
                    if (workerTaskId > 0) { // delete entry from db
                        taskRowId = -1;
                    }
                } else { // task failed
                    // A non-200 response is reported as failure rather than retry, so WorkManager
                    // does not rerun this request.
                    resetTaskStatus(taskRowId);
                    return new ListenableWorker.Result.Failure();
                }
            } else {
                // no network, task failed
                resetTaskStatus(taskRowId);
                return new ListenableWorker.Result.Failure();
            }
        } catch (Exception e) {
            if (taskRowId > 0) {
                resetTaskStatus(taskRowId);
            }
            Log.e("SlaveDBEventUploadWorker", "Engagely Error: " + e.getMessage());
            return new ListenableWorker.Result.Failure();
        }
        return new ListenableWorker.Result.Success();
    }

    /**
     * Ids of 0 or below, including the -1 sentinel, never reach the database.
     */
    public final void resetTaskStatus(long taskRowId) {
        if (taskRowId > 0) {
            taskDb.updateStatus(String.valueOf(taskRowId), 0);
        }
    }
}
