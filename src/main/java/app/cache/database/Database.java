/*
 * Wraps an Android SQLiteDatabase so SQL can be run and rows read back as maps keyed by
 * upper-cased column name, with whole and decimal numbers narrowed to int or float when nothing is
 * lost. Queries go through rawQuery, which logs, reopens the database from path if the handle is
 * null, and returns a cursor that readRow walks one row per call. Prepared statements can be
 * cached by their SQL text and are closed together by clearStatements. Parceling writes name, path
 * and log level and closes the handle, and the receiving side reopens it from the path.
 */
package app.cache.database;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.cyrazo.TypedMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Database implements Parcelable {

    /**
     * Rebuilds a Database through the Parcel constructor, which reopens the file at the parcelled
     * path.
     */
    public static final Creator<Database> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            return new Database(in);
        }

        public Object[] newArray(int size) {
            return new Database[size];
        }
    };
    public SQLiteDatabase database;
    public String name;
    public String path;
    /**
     * Prepared statements cached by exact SQL text; filled by prepareStatement when cache is true
     * and emptied by clearStatements.
     */
    public HashMap<String, SqlStatement> statements = new HashMap();
    /**
     * Read as a bit set over the LogLevel ordinals; with NONE, every isLoggable check fails except
     * the check for NONE itself.
     */
    public LogLevel logLevel = LogLevel.NONE;

    public Database(SQLiteDatabase database, LogLevel logLevel) {
        this.database = database;
        this.logLevel = logLevel;
        // The name is the text after the last slash, so a path ending in /cache.sqlite gives
        // cache.sqlite.
        this.name = this.database.getPath().substring(this.database.getPath().lastIndexOf("/") + 1);
        this.path = this.database.getPath();
    }

    public Database(Parcel in) {
        // Fields are read in the same order writeToParcel writes them: name, path, then the log
        // level's enum name.
        this.name = in.readString();
        this.path = in.readString();
        this.logLevel = LogLevel.valueOf(in.readString());
        this.database = SQLiteDatabase.openOrCreateDatabase(this.path, null);
    }

    public void clearStatements() {
        // Loops over a copy of the keys so entries can be removed inside the loop without a
        // ConcurrentModificationException.
        for (String key : this.statements.keySet().toArray(new String[this.statements.keySet().size()])) {
            SqlStatement statement = this.statements.get(key);
            this.statements.remove(key);
            statement.statement.close();
        }
        this.statements = new HashMap();
    }

    public int getAffectedRows() {
        // SQLite's changes() reports the rows changed by the most recent INSERT, UPDATE or DELETE
        // on this connection; the key is read as AFFECTED because readRow upper-cases column
        // names.
        SQLiteCursor cursor = rawQuery("SELECT Changes() AS affected", null);
        TypedMap<String, Object> resultRow = readRow(cursor);
        cursor.close();
        return resultRow.getInteger("AFFECTED");
    }

    public void execute(String sql) {
        if (isLoggable(LogLevel.VERBOSE)) {
            Log.v("com.caltetia.sdk.database.Database", "Executing SQL query: " + sql + " without parameters");
        }
        // The handle is null after writeToParcel or after DatabaseHelper.close, so it is reopened
        // here from path on demand.
        if (this.database == null) {
            this.database = SQLiteDatabase.openOrCreateDatabase(this.path, null);
        }
        this.database.execSQL(sql);
    }

    /**
     * Advances the cursor by one row and returns that row as a map, or null when no row is left;
     * each call uses up a row, so callers loop until null.
     */
    public TypedMap<String, Object> readRow(SQLiteCursor cursor) {
        if (!cursor.moveToNext()) {
            return null;
        }
        TypedMap row = new TypedMap();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            if (cursor.isNull(i)) {
                row.put(cursor.getColumnName(i).toUpperCase(Locale.US), null);
            } else if (cursor.isLong(i)) {
                long long_value = cursor.getLong(i);
                // values that fit are stored as int
                if (-2147483648L > long_value || long_value > 2147483647L) {
                    row.put(cursor.getColumnName(i).toUpperCase(Locale.US), long_value);
                } else {
                    row.put(cursor.getColumnName(i).toUpperCase(Locale.US), (int) long_value);
                }
            } else if (cursor.isFloat(i)) {
                double float_value = cursor.getDouble(i);
                // values exactly representable as float are stored as float
                if ((double) (float) float_value != float_value) {
                    row.put(cursor.getColumnName(i).toUpperCase(Locale.US), float_value);
                } else {
                    row.put(cursor.getColumnName(i).toUpperCase(Locale.US), (float) float_value);
                }
            } else if (cursor.isString(i)) {
                row.put(cursor.getColumnName(i).toUpperCase(Locale.US), cursor.getString(i));
            } else if (cursor.isBlob(i)) {
                row.put(cursor.getColumnName(i).toUpperCase(Locale.US), cursor.getBlob(i));
            } else {
                if (isLoggable(LogLevel.ERROR)) {
                    Log.e("com.caltetia.sdk.database.Database", new StringBuilder("Unknown data type for column: ").append(cursor.getColumnName(i)).toString());
                }
                throw new SQLiteException(new StringBuilder("Unknown data type for column: ").append(cursor.getColumnName(i)).toString());
            }
        }
        return row;
    }

    public ArrayList<TypedMap<String, Object>> queryAll(String sql) {
        return queryAllWithArgs(sql, null);
    }

    public ArrayList<TypedMap<String, Object>> queryAllWithArgs(String sql, String[] args) {
        SQLiteCursor cursor = rawQuery(sql, args);
        ArrayList<TypedMap<String, Object>> results = new ArrayList();
        // getCount bounds the loop, and a null row from readRow ends it early by setting i to the
        // count; the cursor is closed before returning.
        for (int i = 0; i < cursor.getCount(); i++) {
            TypedMap<String, Object> row = readRow(cursor);
            if (row == null) {
                i = cursor.getCount();
            } else {
                results.add(row);
            }
        }
        cursor.close();
        return results;
    }

    /**
     * Reads only the first row, or returns null for an empty result, and closes the cursor right
     * away.
     */
    public TypedMap<String, Object> queryFirstRow(String sql) {
        SQLiteCursor cursor = rawQuery(sql, null);
        TypedMap<String, Object> row = readRow(cursor);
        cursor.close();
        return row;
    }

    public TypedMap<String, Object> queryFirstRowWithArgs(String sql, String[] args) {
        SQLiteCursor cursor = rawQuery(sql, args);
        TypedMap<String, Object> row = readRow(cursor);
        cursor.close();
        return row;
    }

    public SqlStatement prepare(String sql) {
        return prepareStatement(sql, true);
    }

    /**
     * With cache set, the same SQL text returns the same SqlStatement until clearStatements;
     * without it, a new statement is returned on each call and is never stored, so clearStatements
     * does not close it.
     */
    public SqlStatement prepareStatement(String sql, boolean cache) {
        SqlStatement statement;
        if (cache) {
            SqlStatement statement2 = this.statements.get(sql);
            if (statement2 == null) {
                if (isLoggable(LogLevel.VERBOSE)) {
                    Log.v("com.caltetia.sdk.database.Database", "Preparing SQL query: " + sql + " and storing it in cache");
                }
                if (this.database == null) {
                    this.database = SQLiteDatabase.openOrCreateDatabase(this.path, null);
                }
                statement = new SqlStatement(this, sql);
                this.statements.put(sql, statement);
            } else {
                statement = statement2;
            }
            if (isLoggable(LogLevel.VERBOSE)) {
                Log.v("com.caltetia.sdk.database.Database", "Returning previously prepared SQL query: " + sql + " from cache");
            }
            return statement;
        } else if (isLoggable(LogLevel.VERBOSE)) {
            Log.v("com.caltetia.sdk.database.Database", "Preparing SQL query: " + sql);
            if (this.database == null) {
                this.database = SQLiteDatabase.openOrCreateDatabase(this.path, null);
            }
            return new SqlStatement(this, sql);
        } else {
            if (this.database == null) {
                this.database = SQLiteDatabase.openOrCreateDatabase(this.path, null);
            }
            return new SqlStatement(this, sql);
        }
    }

    public SQLiteCursor rawQuery(String sql, String[] args) {
        if (isLoggable(LogLevel.VERBOSE)) {
            if (args == null || args.length == 0) {
                Log.v("com.caltetia.sdk.database.Database", "Executing SQL query: " + sql + " without parameters");
            } else {
                // Parameters are logged by index, so args a and b appear as 0 = a, 1 = b.
                StringBuilder argsStr = new StringBuilder(new StringBuilder("0 = ").append(args[0]).toString());
                for (int i = 1; i < args.length; i++) {
                    argsStr.append(", ").append(i).append(" = ").append(args[i]);
                }
                Log.v("com.caltetia.sdk.database.Database", "Executing SQL query: " + sql + " with parameters: " + argsStr);
            }
        }
        if (this.database == null) {
            this.database = SQLiteDatabase.openOrCreateDatabase(this.path, null);
        }
        return (SQLiteCursor) this.database.rawQuery(sql, args);
    }

    // log levels combine as bit flags over their ordinals
    public boolean isLoggable(LogLevel logLevel) {
        // Example: ERROR_AND_VERBOSE (9, binary 1001) AND VERBOSE (8) gives 8, so verbose logging
        // is on; checking NOTICE (4) gives 0 and is off; checking NONE (0) is always true.
        return (this.logLevel.ordinal() & logLevel.ordinal()) == logLevel.ordinal();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Closing here means the sending object loses its open handle and its cached statements; later
     * calls on it reopen from path when needed.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeString(this.logLevel.name());
        if (this.database != null) {
            clearStatements();
            this.database.close();
        }
        this.database = null;
    }

    /**
     * The ordinals encode ERROR=1, WARNING=2, NOTICE=4 and VERBOSE=8, each constant being the sum
     * of the parts in its name and ALL being 15, so reordering or inserting constants breaks
     * isLoggable.
     */
    public enum LogLevel {
        NONE,
        ERROR,
        WARNING,
        ERROR_AND_WARNING,
        NOTICE,
        ERROR_AND_NOTICE,
        WARNING_AND_NOTICE,
        ERROR_WARNING_AND_NOTICE,
        VERBOSE,
        ERROR_AND_VERBOSE,
        WARNING_AND_VERBOSE,
        ERROR_AND_WARNING_AND_VERBOSE,
        NOTICE_AND_VERBOSE,
        ERROR_AND_NOTICE_AND_VERBOSE,
        WARNING_AND_NOTICE_AND_VERBOSE,
        ALL;
    }
}
