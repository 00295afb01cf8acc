/*
 * Wraps a compiled SQLite statement and records each value bound through its bind methods by
 * parameter index. It then runs the statement, choosing the return value by the statement's
 * leading keyword. Each typed bind method stores the original Java value in bindings, then binds a
 * SQLite type, turning null into NULL. execute reads bindings only to write the verbose log before
 * running the statement.
 */
package app.cache.database;

import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.util.SparseArray;

import app.helpers.AppHelpers;
import app.util.Helpers;

import java.net.URL;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Locale;

/**
 * Wrapper for {@link android.database.sqlite.SQLiteStatement} that provides additional logging capabilities.
 *
 */
public class SqlStatement {
	/**
	 * Compiled statement; the copy constructor shares this same instance, so parameters bound
	 * through either wrapper land on one compiled statement.
	 */
	public SQLiteStatement statement; 
	/**
	 * Java values keyed by parameter index, kept only for the verbose log; SparseArray keeps keys
	 * in ascending order, so the log lists parameters by position.
	 */
	public SparseArray<Object> bindings = new SparseArray<Object>();
	public Database database;
	public String sql;
	
	public SqlStatement(Database database, String sql) {
		this.database = database;
		// The trimmed text is kept so that the leading keyword starts at position 0 in execute.
		this.sql = sql.trim();
		this.statement = database.database.compileStatement(sql);
	}
	
	/**
	 * The copy gets its own empty bindings map from the field initializer, so values bound earlier
	 * do not show up in its log output.
	 */
	public SqlStatement(SqlStatement statement) {
		this.statement = statement.statement;
		this.database = statement.database;
		this.sql = statement.sql;
	}
	
	public void bindFloat(int index, float value) {
		bindings.put(index, value);
		statement.bindDouble(index, (double) value);
	}
	
	public void bindInt(int index, int value) {
		bindings.put(index, value);
		statement.bindLong(index, (long) value);
	}
	
	public void bindLong(int index, long value) {
		bindings.put(index, value);
		statement.bindLong(index, value);
	}
	
	public void bindInteger(int index, Integer value) {
		bindings.put(index, value);
		
		if( value == null ) {
			statement.bindNull(index);
		} else {
			statement.bindLong(index, value.intValue());
		}
	}
	
	public void bindString(int index, String value) {
		bindings.put(index, value);
		
		if( value == null ) {
			statement.bindNull(index);
		} else {
			statement.bindString(index, value);
		}
	}
	
	public void bindUrl(int index, URL value) {
		bindings.put(index, value);
		
		if( value == null ) {
			statement.bindNull(index);
		} else {
			statement.bindString(index, value.toString());
		}
	}
	
	public void bindDate(int index, Date value) {
		bindings.put(index, value);
		
		if( value == null ) {
			statement.bindNull(index);
		} else {
			statement.bindString(index, Helpers.formatSqlDate(value, false));
		}
	}
	
	public void bindTimestamp(int index, Timestamp value) {
		bindings.put(index, value);
		
		if( value == null ) {
			statement.bindNull(index);
		} else {
			statement.bindString(index, Helpers.formatTimestamp(value));
		}
	}
	
	public void bindBoolean(int index, boolean value) {
		bindings.put(index, value);
		// Booleans are bound as 1 or 0, since SQLite has no boolean type.
		statement.bindLong(index, value ? 1 : 0);
	}
	
	public void bindBytes(int index, byte[] value) {
		bindings.put(index, value);
		
		if( value == null ) {
			statement.bindNull(index);
		} else {
			statement.bindBlob(index, value);
		}
	}
	
	public long execute() {
		// Extract the leading SQL keyword
		int index = sql.indexOf(' ');
		
		if( index < 0 ) {
			index = sql.length() - 1;
		}
		
		// For "INSERT INTO t VALUES (?)" the first space is at 6, giving INSERT.
		String opId = sql.substring(0, index).toUpperCase(Locale.US);
		
		if( database.isLoggable(Database.LogLevel.VERBOSE) ) {
			StringBuilder params;
			
			if( bindings.size() == 0 ) {
				Log.v("com.caltetia.sdk.database.PreparedStatement", AppHelpers.newBuilder("Executing SQL papared statement: ")
					.append(sql)
					.append(" without parameters")
					.toString()
				);
			} else {
				params = new StringBuilder(bindings.keyAt(0) + " = " + bindings.valueAt(0));
				
				for( int i = 1, len = bindings.size(); i < len; ++i ) {
					params.append(AppHelpers.newBuilder(", ").append(bindings.keyAt(i))
						.append(" = ").append(bindings.valueAt(i)).toString());
				}
				
				Log.v("com.caltetia.sdk.database.PreparedStatement", AppHelpers.newBuilder("Executing SQL papared statement: ")
					.append(sql).append(" with parameters: ").append(params).toString()
				);
			}
		}
		
		if( opId.equalsIgnoreCase("INSERT") ) {
			// Returns the row id of the inserted row, as SQLiteStatement.executeInsert reports it.
			return statement.executeInsert();
		} else if( opId.equalsIgnoreCase("UPDATE") || opId.equalsIgnoreCase("DELETE") ) {
			statement.executeInsert();
			
			// The count comes from the database wrapper after the statement has run, not from the
			// statement itself.
			return database.getAffectedRows();
		} else {
			// Any other keyword, such as CREATE, runs without a result and yields 0.
			statement.execute();
			return 0;
		}
	}
	
	@Override
	public String toString() {
		return statement.toString();
	}
}
