/*
 * Drains a queue of outgoing requests. Each item that carries a DatabaseManager is saved as a
 * storeForward row and marked with Status 1. When the item has a callback, its request is handed
 * to Dispatcher with the new row id in place of its JSON body. run polls without blocking and
 * returns once the queue is empty, so it has to run again after new items are added. Items without
 * a database are removed and dropped.
 */
package app.engage.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import app.engage.EngageManager;
import app.engage.EventCallback;
import app.engage.dispatch.Dispatcher;
import app.engage.request.PushPayload;

public class StoreForwardQueue implements Runnable {

    public LinkedBlockingQueue<QueueItem> queue;
    public ExecutorService executor;

    public StoreForwardQueue(){
        queue = new LinkedBlockingQueue<>();
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void run() {
        QueueItem item;
        while((item = queue.poll()) != null) {
            Callback callback = item.callback;
            if(item.database != null) {
                long trackId;
                PushPayload payload = item.payload;
                String url = payload.title;
                String json = payload.body;
                // Store the request row; the database is not closed here
                synchronized (item.database) {
                    try {
                        // Locking the manager object uses the same monitor as its synchronized
                        // methods, so no other database call can interleave with this insert.
                        SQLiteDatabase database = item.database.openDatabase();

                        ContentValues values = new ContentValues();
                        values.put("Url", url);
                        values.put("JsonData", json);
                        trackId = database.insert("storeForward", null, values);
                    }
                    catch(Exception ex){
                        Log.e(DatabaseManager.TAG, "Relay Error: " + ex.getMessage());
                        trackId = -1;
                    }
                }
                // updateStatus opens the database again and closes it after marking the row.
                if(trackId != -1)
                    item.database.updateStatus(String.valueOf(trackId),1);
                if (callback != null) {
                    if(trackId != -1)
                    {
                        ((EventCallback) callback).request.ttlMillis = trackId;
                        ((EventCallback) callback).request.body = "";   //Reset request JSON
                        // The dispatched request carries only the row id in ttlMillis. The JSON
                        // stays in storeForward and can be read back with getJsonData.
                        Dispatcher.dispatchEvent(0, ((EventCallback) callback).eventType, ((EventCallback) callback).request);
                    }
                    else {
                        Log.w(EngageManager.TAG, "Relay: Error occurred while deleting row from DB");
                    }
                }
            }
        }
    }

    /**
     * Non-static inner class, so each item is created through a StoreForwardQueue instance. The
     * constructor leaves callback and database null, and they must be set before queuing for run
     * to use them.
     */
    public class QueueItem{

        /**
         * Must be an EventCallback when set, because run casts it to that class.
         */
        public Callback callback;
        public PushPayload payload;
        /**
         * When this is null, run discards the item without storing or dispatching it.
         */
        public DatabaseManager database;

        public QueueItem(PushPayload requestData){
            payload = requestData;
        }

    }
}
