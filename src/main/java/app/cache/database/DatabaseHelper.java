/*
 * Opens the database through SQLiteOpenHelper and builds its schema from SQL asset scripts, one
 * pair per version. Opening the writable database in the constructor makes the platform call
 * onCreate for a new file or onUpgrade for an older version. Both wrap the raw handle in a
 * Database and pass the version range to upgrade. For each version, upgrade runs a master script
 * and then a setup script named after the database file. close releases the cached statements and
 * the handle before the helper's own close.
 */
package app.cache.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    public Database database;
    public Context context;
    public Database.LogLevel logLevel;
    public int version;

    public DatabaseHelper(Context context, String dbFileName, int version, Database.LogLevel logLevel) {
        super(context, dbFileName, null, version);
        this.version = version;
        this.context = context;
        this.logLevel = logLevel;

        // getWritableDatabase may call onCreate or onUpgrade, which already set database; the
        // wrapper is built here only when neither of them ran.
        SQLiteDatabase sqliteDatabase = getWritableDatabase();
        if (this.database == null) {
            this.database = new Database(sqliteDatabase, logLevel);
        }
    }

    /**
     * Applies each version step in order from oldVersion+1 to newVersion, running the step's
     * master asset script and then its setup asset script. An unreadable asset is logged and rethrown
     * as an unchecked exception; a failing SQL statement is logged and rethrown.
     */
    public void upgrade(Database database, int oldVersion, int newVersion) {
        Database.LogLevel logLevel = Database.LogLevel.ERROR;
        Database.LogLevel logLevelNotice = Database.LogLevel.NOTICE;
        // Shares the monitor with the synchronized close, so another thread cannot close the
        // helper while an upgrade runs.
        synchronized (this) {
            SqlScriptLoader sqlScriptLoader = new SqlScriptLoader(this.context);
            // The name comes from this.database while the statements run on the database argument;
            // onCreate and onUpgrade pass the same object.
            String database_name = this.database.name;
            if (database_name.endsWith(".sqlite")) {
                // Strips the 7-character .sqlite suffix, so cache.sqlite gives script names such
                // as master_sqlite_cache_v3.sql.
                database_name = database_name.substring(0, database_name.length() - 7);
            }
            // Holds the asset being processed so the catch blocks can name it in their messages.
            String filename = null;
            try {
                // Locking is switched off for the whole run and switched back on in the finally
                // block, even when the upgrade fails.
                database.database.setLockingEnabled(false);
                if (this.database.isLoggable(logLevelNotice)) {
                    Log.i("com.caltetia.sdk.database.DatabaseHelper", "Upgradring from v" + oldVersion + " to v" + newVersion + " begun");
                }
                int scriptVersion = oldVersion;
                // Runs versions oldVersion+1 through newVersion, so going from 2 to 4 runs v3 then
                // v4; onCreate passes 0 and therefore starts at v1.
                while (scriptVersion < newVersion) {
                    scriptVersion++;
                    filename = "master_sqlite_" + database_name + "_v" + scriptVersion + ".sql";
                    ArrayList<String> splitStatements = sqlScriptLoader.splitStatements(sqlScriptLoader.readAsset(filename));
                    if (this.database.isLoggable(logLevelNotice)) {
                        Log.i("com.caltetia.sdk.database.DatabaseHelper", "Processing: " + splitStatements.size() + " SQL queries from: " + filename);
                    }
                    // Counts the statements from both scripts of this version, so a warning can be
                    // logged when neither held any.
                    int queries = 0 + splitStatements.size();
                    for (int i3 = 0; i3 < splitStatements.size(); i3++) {
                        String sqlQuery = splitStatements.get(i3);
                        try {
                            database.execute(sqlQuery);
                        } catch (SQLException e) {
                            // SQLite may report "not an error" for statements that succeeded
                            if (!e.getMessage().toLowerCase().contains("not an error")) {
                                throw e;
                            } else if (this.database.isLoggable(logLevelNotice)) {
                                Log.i("com.caltetia.sdk.database.DatabaseHelper", e.getMessage().toLowerCase() + " returned by SQLite for query: " + splitStatements.indexOf(sqlQuery));
                            }
                        }
                    }

                    filename = "setup_sqlite_" + database_name + "_v" + scriptVersion + ".sql";
                    ArrayList<String> setupSplitStatements = sqlScriptLoader.splitStatements(sqlScriptLoader.readAsset(filename));
                    if (this.database.isLoggable(logLevelNotice)) {
                        Log.i("com.caltetia.sdk.database.DatabaseHelper", "Processing: " + setupSplitStatements.size() + " SQL queries from: " + filename);
                    }
                    queries += setupSplitStatements.size();
                    for (int i4 = 0; i4 < setupSplitStatements.size(); i4++) {
                        String sqlQuery2 = setupSplitStatements.get(i4);
                        try {
                            database.execute(sqlQuery2);
                        } catch (SQLException e2) {
                            // Uses the same tolerance for not an error messages as the master
                            // script.
                            if (!e2.getMessage().toLowerCase().contains("not an error")) {
                                throw e2;
                            } else if (this.database.isLoggable(logLevelNotice)) {
                                Log.i("com.caltetia.sdk.database.DatabaseHelper", e2.getMessage().toLowerCase() + " returned by SQLite for query: " + setupSplitStatements.indexOf(sqlQuery2));
                            }
                        }
                    }

                    // Empty scripts do not stop the upgrade; they only log a warning.
                    if (queries == 0 && this.database.isLoggable(Database.LogLevel.WARNING)) {
                        Log.w("com.caltetia.sdk.database.DatabaseHelper", "No SQL queries found for execution using upgrade files: " + "master_sqlite_" + database_name + "_v" + scriptVersion + ".sql and " + ("setup_sqlite_" + database_name + "_v" + scriptVersion + ".sql"));
                    }
                }
                if (this.database.isLoggable(logLevelNotice)) {
                    Log.i("com.caltetia.sdk.database.DatabaseHelper", "Upgradring from v" + oldVersion + " to v" + newVersion + " finnished");
                }
            } catch (IOException e3) {
                if (this.database.isLoggable(logLevel)) {
                    Log.e("com.caltetia.sdk.database.DatabaseHelper", "Unable to read content of upgrade file: " + filename, e3);
                }
                // A missing or unreadable asset ends the upgrade with an unchecked exception that
                // propagates out of onCreate or onUpgrade.
                throw new RuntimeException("Unable to read content of upgrade file: " + filename, e3);
            } catch (SQLException e4) {
                if (this.database.isLoggable(logLevel)) {
                    Log.e("com.caltetia.sdk.database.DatabaseHelper", "Unable to execute SQL query from file: " + filename, e4);
                }
                // A failing statement is logged with its asset name and then rethrown unchanged.
                throw e4;
            } finally {
                database.database.setLockingEnabled(true);
            }
        }
    }

    /**
     * Clears the cached statements before closing the handle, then nulls both references so a
     * second call skips them, and finally lets SQLiteOpenHelper close its own connection.
     */
    public synchronized void close() {
        Database database = this.database;
        if (database != null) {
            if (database.database != null) {
                database.clearStatements();
                database.database.close();
            }
            database.database = null;
        }
        this.database = null;
        super.close();
    }

    public void onCreate(SQLiteDatabase db) {
        // A new file has no schema, so every script from version 1 up to version is run.
        this.database = new Database(db, this.logLevel);
        upgrade(this.database, 0, this.version);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Replaces the wrapper with one around the handle being upgraded before the scripts run.
        this.database = new Database(db, this.logLevel);
        upgrade(this.database, oldVersion, newVersion);
    }
}
