/*
 * Rebuilds the upload queue from stored rows. After a 5 second pause, it walks the store-forward
 * list from DatabaseManager and enqueues one SlaveDBEventUploadWorker per qualifying row. Each
 * request carries the URL and row id under the keys that worker reads. It is enqueued as unique
 * work named by the row id with KEEP, so a row whose upload is already queued or running is not
 * queued twice. An exception stops the walk and reports failure, leaving later rows unqueued for
 * this run.
 */
package in.netcore.smartechfcm.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;

import app.engage.request.PushPayload;
import app.engage.task.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlaveDBSyncWorker extends Worker {

    public SlaveDBSyncWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            final DatabaseManager manager = DatabaseManager.getInstance(getApplicationContext());
            final ArrayList<PushPayload> workerDatas = manager.getStoreForwardList();
            Thread.sleep(5000);// sleep 5sec
            // slave worker add to queue
            for (PushPayload workerData : workerDatas) {
                // Only rows with a positive ttlMillis, which serves as the row id, and a priority
                // other than 1 are queued.
                if (workerData.ttlMillis > 0 && workerData.priority != 1) {
                    Map<String, Object> inputData = new HashMap<>();
                    // The payload's title is passed as the URL the upload worker posts to.
                    inputData.put("workmanager_task_url", workerData.title);
                    inputData.put("workmanager_task_db_row_id", workerData.ttlMillis.longValue());

                    Data sData = new Data(inputData);
                    // throws if the input data is too large
                    Data.toByteArrayInternal(sData);

                    // Rows with a blank body are skipped. The input check above still runs for
                    // them, so an oversized input fails the whole run even then.
                    if (!workerData.body.trim().isEmpty()) {
                        WorkRequest.Builder<?, ?> uploadWorker = new OneTimeWorkRequest.Builder(SlaveDBEventUploadWorker.class);
                        uploadWorker.setInputData(sData);
                        OneTimeWorkRequest sWorkRequest = (OneTimeWorkRequest) uploadWorker.build();
                        WorkManager mWorkManager = WorkManager.getInstance();
                        String rowIdAsString = String.valueOf(workerData.ttlMillis);
                        ExistingWorkPolicy keepPolicy = ExistingWorkPolicy.KEEP;
                        List < ? extends WorkRequest > jobs = Collections.singletonList(sWorkRequest);
                        // The cast requires the default WorkManager implementation; any other
                        // instance throws and ends the run as a failure.
                        WorkManagerImpl impl = (WorkManagerImpl) mWorkManager;
                        new WorkContinuationImpl(impl, rowIdAsString, keepPolicy, jobs).enqueue();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SlaveDBSyncWorker", "Engagely Error: " + e.getMessage());
            return new ListenableWorker.Result.Failure();
        }
        return new ListenableWorker.Result.Success();
    }
}
