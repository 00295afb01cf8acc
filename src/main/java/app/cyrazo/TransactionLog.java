/*
 * Records transactions and their state messages in a local database through prepared SQL inserts.
 * It can be passed between Android components as a Parcelable that carries the database. Both log
 * methods return null when no database is set, true when execute returns a positive number, and
 * false otherwise. logState is logMessage with no data.
 */
package app.cyrazo;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.cache.database.Database;
import app.cache.database.SqlStatement;

import com.caltetia.sdk.dao.mPointTxnMessageInfo;

public class TransactionLog implements Parcelable {
	public Database database;

	public final Boolean logTransaction(int transactionId, int paymentTypeId, String orderNo, int countryId, long amount, String language) {
		Boolean result = null;
		if(this.database != null) {
			result = false;
			// The INSERT with SELECT from Language_Tbl adds one row for each language row whose
			// code equals the language argument, so an unknown language inserts nothing and gives
			// false.
			SqlStatement stmt = this.database.prepareStatement("INSERT INTO Transaction_Tbl\n\t(_id, paymenttypeid, countryid, orderno, amount)\nSELECT ?, ?, ?, ?, ?\nFROM Language_Tbl\nWHERE code = ?", true);
			stmt.bindInt(1, transactionId);
			stmt.bindInt(2, paymentTypeId);
			stmt.bindInt(3, countryId);
			stmt.bindString(4, orderNo);
			stmt.bindLong(5, amount);
			stmt.bindString(6, language);
			// Logged as the affected row count; any value above zero counts as success.
			long id = stmt.execute();
			if(id > 0L) {
				result = true;
			}

			if(this.database.isLoggable(Database.LogLevel.NOTICE)) {
				Log.v("com.caltetia.sdk.mPointLogHelper", "logTransaction - Affected rows: " + id);
			}
		}

		return result;
	}

	public Boolean logState(int transactionId, mPointTxnMessageInfo.STATES state) {
		return this.logMessage(transactionId, state, (String)null);
	}

	public Boolean logMessage(int transactionId, mPointTxnMessageInfo.STATES state, String data) {
		Boolean result = null;
		if(this.database != null) {
			result = false;
			SqlStatement stmt = this.database.prepareStatement("INSERT INTO Message_Tbl\n\t(transactionid, stateid, data)\nVALUES\n\t(?, ?, ?)", true);
			stmt.bindInt(1, transactionId);
			stmt.bindInt(2, state.getID());
			// Placeholders are numbered from 1; logState passes null as data.
			stmt.bindString(3, data);
			long id = stmt.execute();
			if(id > 0L) {
				result = true;
			}

			if(this.database.isLoggable(Database.LogLevel.NOTICE)) {
				Log.v("com.caltetia.sdk.mPointLogHelper", "logMessage - Affected rows: " + id);
			}
		}

		return result;
	}

	public TransactionLog(Database db) {
		this.database = db;
	}

	/**
	 * Rebuilds an instance through the private Parcel constructor, which reads the database back
	 * with Database's class loader; it only matches what writeToParcel writes.
	 */
	public static final Parcelable.Creator<TransactionLog> CREATOR = new Parcelable.Creator() {
		public TransactionLog createFromParcel(Parcel source) {
			return new TransactionLog(source);
		}

		public TransactionLog[] newArray(int size) {
			return new TransactionLog[size];
		}
	};

	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.database, flags);
	}

	private TransactionLog(Parcel in) {
		this.database = (Database)in.readParcelable(Database.class.getClassLoader());
	}
}
