/*
 * Wraps every read and write on the SQLite tables that DatabaseHelper creates: queued outgoing
 * requests in storeForward, received notifications in smt_notification, and the push token pair in
 * smt_token. One shared instance comes from getInstance, and all public methods synchronize on it,
 * so calls from different threads run one at a time. Most methods open the writable database
 * through openDatabase, which records the handle in a field, and then close it in finally through
 * close. Errors are logged and swallowed, so callers get -1, -999, an empty string or an empty
 * list instead of an exception.
 */
package app.engage.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.engage.request.PushPayload;
import app.engage.storage.AppUtils;
import app.engage.storage.PreferenceStore;

public class DatabaseManager {

    public static final String TAG = "d";

    /**
     * Created lazily by getInstance and reused from then on.
     */
    public static DatabaseManager instance;
    /**
     * Built from the Context passed to the first getInstance call; contexts passed later are
     * ignored.
     */
    public static DatabaseHelper helper;

    /**
     * Holds the last handle returned by openDatabase. close acts on it, so close must not run
     * before any openDatabase call.
     */
    public SQLiteDatabase database;

    public DatabaseManager(){

    }

    /**
     * Synchronized on the class, so two threads cannot both see a null instance and create two
     * helpers.
     */
    public static synchronized DatabaseManager getInstance(Context context){
        if(instance == null){
            instance = new DatabaseManager();
            helper = new DatabaseHelper(context);
        }

        return instance;
    }

    /**
     * Returns the number of rows deleted, which is 0 or 1 because _id is the primary key, or -1
     * after an error.
     */
    public synchronized int deleteStoreForward(long storeForwardID){
        try{
            String trackId =  String.valueOf(storeForwardID);
            SQLiteDatabase db = openDatabase();
            return db.delete("storeForward", "_id = ?",
                    new String[] { trackId });
        }
        catch(SQLiteException ex){
            Log.e(TAG,"Relay Error: "+ex.getMessage());
            return -1;
        }
        catch(Exception ex){
            Log.e(TAG,"Relay Error: "+ex.getMessage());
            return -1;
        }
        finally
        {
            close();
        }

    }

    /**
     * Returns the new row id, -999 when tr_id already exists, or -1 on any other error.
     */
    public synchronized long insertNotification(Context context, String id, JSONObject json) {

        try {
            long rowId = -1;
            // Stores delivery time as whole seconds in text, so 12345678 ms becomes "12345".
            String deliverTime = String.valueOf(System.currentTimeMillis() / 1000);
            String status = "unread";

            SQLiteDatabase database = openDatabase();

            ContentValues values = new ContentValues();
            values.put("tr_id", id);
            values.put("message", json.toString());
            values.put("deliver_time", deliverTime);
            values.put("status", "unread");
            // Tags the row with the identity held in PreferenceStore at the moment of insert.
            values.put("identity", PreferenceStore.getInstance(context).getIdentity());

            // Unlike insert, insertOrThrow raises SQLiteConstraintException on a duplicate tr_id,
            // and the first catch turns that into -999.
            rowId = database.insertOrThrow("smt_notification", null, values);

            return rowId;

        }
        catch (SQLiteConstraintException ex) {
            Log.w(TAG,"Relay: Unique ID!");
            return -999;
        }
        catch(SQLiteException ex){
            Log.e(TAG,"Relay Error: "+ex.getMessage());
            return -1;
        }
        catch(Exception ex){
            Log.e(TAG,"Relay Error: "+ex.getMessage());
            return -1;
        }
        finally {
            close();
        }

    }

    /**
     * Builds at most 50 PushPayload objects from storeForward. There is no ordering clause, so
     * SQLite decides which rows come back.
     */
    public synchronized ArrayList<PushPayload> getStoreForwardList(){

        ArrayList<PushPayload> storeForwardList = new ArrayList<>();
        SQLiteDatabase db ;
        Cursor cursor = null;

        try{
            db = openDatabase();

            cursor = db.query("storeForward", new String[] {"_id", "Url", "JsonData", "Status"}, null,
                    null, null, null, null,"50");

            if(cursor != null &&  cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    String url = cursor.getString(cursor.getColumnIndex("Url"));
                    String jsonData = cursor.getString(cursor.getColumnIndex("JsonData"));
                    Integer status = cursor.getInt(cursor.getColumnIndex("Status"));
                    // Row id, URL, JSON and status go to the PushPayload constructor in this
                    // order.
                    PushPayload requestData = new PushPayload(url, jsonData, id,status);
                    storeForwardList.add(requestData);
                }
            }
        }
        catch(SQLiteException ex){
            Log.e(TAG,"Relay Error: "+ex.getMessage());
            close();
        }
        catch(Exception ex){
            Log.e(TAG,"Relay Error: "+ex.getMessage());
        }
        finally{
            if(cursor != null)
                cursor.close();
            close();
        }

        return storeForwardList;
    }

    /**
     * Keeps a single token row. An unchanged token leaves the row as it is, and a new token moves
     * the current one into old_token.
     */
    public synchronized void saveToken(String token){
        SQLiteDatabase database;
        Cursor cursor = null;
        try {
            database = openDatabase();
            cursor = database.query("smt_token", new String[]{"token", "old_token"}, null, null, null, null, null);

            if (cursor.getCount() > 0) {
                String oldToken;
                String currentToken;
                cursor.moveToFirst();
                currentToken = cursor.getString(cursor.getColumnIndex("token"));
                oldToken = cursor.getString(cursor.getColumnIndex("old_token"));
                // Example: for the row (token A, old_token A), saveToken("B") gives (B, A), and a
                // second saveToken("B") changes nothing.
                if (!token.equals(currentToken)) {
                    ContentValues values = new ContentValues();
                    values.put("old_token", currentToken);
                    values.put("token", token);
                    // The WHERE clause matches the row on both values just read, so only that row
                    // is rewritten.
                    database.update("smt_token", values, "old_token = ? AND token = ? ", new String[]{oldToken, currentToken});
                }
            }
            else {
                // insertToken synchronizes on the same object, which this thread already holds, so
                // the nested call goes ahead; it opens and closes the database by itself.
                insertToken(token);
            }
        }
        catch(SQLiteException ex){
            Log.e(TAG,"Relay Error: "+ex.getMessage());
        }
        catch(Exception ex){
            Log.e(TAG,"Relay Error: "+ex.getMessage());
        }
        finally
        {
            if(cursor != null)
                cursor.close();
            close();
        }
    }

    /**
     * trackingId is the storeForward _id as text. StoreForwardQueue sets status 1 here right after
     * it inserts a row.
     */
    public synchronized void updateStatus(String trackingId, int status) {
        try {
            SQLiteDatabase db = openDatabase();
            ContentValues values = new ContentValues();
            values.put("Status",status);
            db.update("storeForward", values, "_id = ?", new String[]{trackingId});
        }
        catch(SQLiteException ex){
            Log.e(TAG,"Relay Error: "+ex.getMessage());
        }
        catch (Exception ex){
            Log.e(TAG,"Relay Error: "+ex.getMessage());
        }
        finally {
            close();
        }

    }

    /**
     * Runs one UPDATE per id, outside a transaction. A failure part way through leaves the earlier
     * ids already changed, and ids with no matching row change nothing.
     */
    public synchronized void updateNotificationStatus(List<String> notificationId, String status) {

        // An empty list returns before the database is opened, so close is never reached.
        if(notificationId.isEmpty()) return;

        try {
            SQLiteDatabase database = openDatabase();

            ContentValues values = new ContentValues();
            values.put("status",status);

            for (int i = 0; i < notificationId.size(); i++)
                database.update("smt_notification", values, "tr_id = ?", new String[]{notificationId.get(i)});

        }
        catch(SQLiteException ex){
            Log.e(TAG,"Relay Error: "+ex.getMessage());

        }
        catch(Exception ex){
            Log.e(TAG,"Relay Error: "+ex.getMessage());
        }
        finally {
            close();
        }
    }

    /**
     * Returns "" when the table is empty or the read fails. Right after insertToken, the value
     * equals the current token.
     */
    public synchronized String getOldToken(){
        Cursor cursor = null;
        String oldToken = "";
        try {
            SQLiteDatabase database = openDatabase();
            cursor = database.query("smt_token", new String[]{"token", "old_token"}, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                oldToken = cursor.getString(cursor.getColumnIndex("old_token"));
            }
        }
        catch (SQLiteException ex){
            Log.e(TAG, "Relay Error: " + ex.getMessage());
        }
        catch (Exception ex){
            Log.e(TAG, "Relay Error: " + ex.getMessage());
        }
        finally
        {
            if(cursor != null)
                cursor.close();
            close();
        }

        return oldToken;
    }

    /**
     * Returns the JsonData of one queued request, or "" when there is no such row or the read
     * fails.
     */
    public synchronized String getJsonData(long row_id){
        Cursor cursor = null;
        try{

            String id = String.valueOf(row_id);
            SQLiteDatabase database = openDatabase();
            cursor = database.query("storeForward", new String[] {"JsonData"}, "_id=?", new String[]{id}, null, null, null);

            if (cursor.getCount() > 0 && cursor.moveToLast())
                return cursor.getString(cursor.getColumnIndex("JsonData"));

        }
        catch (Exception ex){
            Log.e(TAG, "Relay Error: " + ex.getMessage());
        }
        finally {
            // Only the cursor is closed here; the database handle stays open, unlike in most other
            // methods.
            if(cursor != null)
                cursor.close();
        }

        return "";
    }

    /**
     * Status is stored as INTEGER but read with getString, so a status of 1 comes back as "1".
     */
    public synchronized String getStatus(long row_id){
        Cursor cursor = null;
        try{

            String id = String.valueOf(row_id);
            SQLiteDatabase database = openDatabase();
            cursor = database.query("storeForward", new String[] {"Status"}, "_id=?", new String[]{id}, null, null, null);

            if (cursor.getCount() > 0 && cursor.moveToLast())
                return cursor.getString(cursor.getColumnIndex("Status"));

        }
        catch (Exception ex){
            Log.e(TAG, "Relay Error: " + ex.getMessage());
        }
        finally {
            if(cursor != null)
                cursor.close();
        }

        return "";
    }

    /**
     * tr_id is the primary key, so at most one row matches. That row's status is returned, or ""
     * when there is none.
     */
    public synchronized String getNotificationStatus(String notificationId) {

        String status = "";
        Cursor cursor = null;

        try {
            SQLiteDatabase database = openDatabase();
            cursor = database.query("smt_notification", new String[]{"tr_id", "message", "deliver_time", "status"},
                    "tr_id = ?", new String[]{notificationId}, null, null, "deliver_time DESC");

            if (null != cursor && cursor.moveToFirst()) {
                status = cursor.getString(cursor.getColumnIndex("status"));
            }
        }
        catch (SQLiteException ex){
            Log.e(TAG, "Relay Error: " + ex.getMessage());
        }
        catch (Exception ex){
            Log.e(TAG, "Relay Error: " + ex.getMessage());
        }
        finally
        {
            if(cursor != null)
                cursor.close();
            close();
        }

        return status;
    }

    /**
     * Seeds a new row with the same value in token and old_token, so saveToken later finds a row
     * to update.
     */
    public final synchronized void insertToken(String token){
        try {
            SQLiteDatabase database = openDatabase();
            ContentValues values = new ContentValues();
            values.put("token",token);
            values.put("old_token",token);
            database.insert("smt_token",null,values);
        }
        catch (SQLiteException ex){
            Log.e(TAG, "Relay Error: " + ex.getMessage());
        }
        catch (Exception ex){
            Log.e(TAG, "Relay Error: " + ex.getMessage());
        }
        finally
        {
            close();
        }

    }

    public final synchronized void close(){
        database.close();
    }

    /**
     * Each call overwrites the shared database field with the helper's writable handle. The first
     * use creates or upgrades the schema.
     */
    public final synchronized SQLiteDatabase openDatabase(){
        database = helper.getWritableDatabase();
        return database;
    }

}
