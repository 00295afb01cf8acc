/*
 * Creates and migrates the local SQLite database behind DatabaseManager, which holds a
 * store-and-forward request queue, received notifications and a token row. Android calls onCreate
 * for a fresh database and onUpgrade when the stored version is below DB_VERSION, and both log
 * failures instead of throwing.
 */
package app.engage.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper{

    public static final String TAG = DatabaseHelper.class.getSimpleName();
    private static final String DB_NAME = "smartech";
    /**
     * Raising this number makes Android run onUpgrade with the old value. At 3, a version-1
     * database gets both ALTER statements and a version-2 database gets only the Status column.
     */
    private static final int DB_VERSION = 3;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database){
        try {
            // All three statements share one try, so a failure in one skips the tables after it
            // and is only logged.
            database.execSQL("CREATE TABLE storeForward (_id INTEGER PRIMARY KEY AUTOINCREMENT, Url VARCHAR(255) ,JsonData VARCHAR(500),Status INTEGER DEFAULT 0)");

            database.execSQL("CREATE TABLE smt_notification(tr_id TEXT PRIMARY KEY,message TEXT,deliver_time TEXT,status TEXT,identity TEXT DEFAULT '')");

            database.execSQL("CREATE TABLE smt_token(token TEXT,old_token TEXT)");

        }
        catch(Exception ex){
            Log.e(TAG, "Relay Error: " + ex.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Falls through so that version 1 also gets the version 2 migration
        switch(oldVersion) {
            case 1:
                try {
                    db.execSQL("ALTER TABLE smt_notification ADD COLUMN identity TEXT DEFAULT ''");
                }
                catch(Exception ex){
                    Log.e(TAG, "Relay Error: " + ex.getMessage());
                    // Returning here also skips the version 2 step, so storeForward gets no Status
                    // column in this run.
                    return;
                }
            case 2:
                try{
                    db.execSQL("ALTER TABLE storeForward ADD COLUMN Status INTEGER DEFAULT 0");
                }
                catch(Exception ex){
                    Log.e(TAG, "Relay Error: " + ex.getMessage());
                }
        }
    }
}
