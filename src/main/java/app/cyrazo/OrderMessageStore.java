/*
 * Saves an order through the shared Database and records message-state rows for the saved order's
 * transactions, and can be sent through an Android Parcel. saveOrder stores the order and, when
 * the save succeeds, sets orderId. saveMessageState then passes that orderId to
 * insertMessageState. Call saveOrder first: until a save succeeds, orderId stays -1 and message
 * states are looked up against that value. Equality, hashing and parcelling all use the same two
 * fields, database and orderId.
 */
package app.cyrazo;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.caltetia.sdk.dao.morder.cyraZoMessageInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;

import app.cache.database.Database;
import app.cache.database.SqlStatement;

public class OrderMessageStore implements Parcelable {

	// Fields
	public Database database;
	public int orderId = -1;
	
	// Constructors
	public OrderMessageStore(Database database) {
		this.database = database;
		this.orderId = -1;
	}
	
	/**
	 * Adds one Message_Tbl row for each Transaction_Tbl row whose orderid equals the argument,
	 * copying that row's _id into transactionid. Returns null when there is no database, false
	 * when no row matched and true otherwise. The argument is joined into the SQL text, while the
	 * state ID and data are bound as parameters.
	 */
	public Boolean insertMessageState(int transactionid, cyraZoMessageInfo.STATES state) {
		SqlStatement cmd;
		long affectedRows;
		Boolean result = null;
		if (database!= null) {
			result = false;
			cmd = database.prepare(
					"INSERT INTO Message_Tbl\n"
					+ "\t(transactionid, stateid, data)\n"
					+ "SELECT _id, ?, ?\n"
					+ "FROM Transaction_Tbl\n"
					+ "WHERE orderid = " + transactionid);
			cmd.bindInt(1, state.getID());
			// The data column is always written as null here.
			cmd.bindString(2, null);
			if ( (affectedRows = cmd.execute()) > 0 ) {
				result = true;
			}
			if (database.isLoggable(Database.LogLevel.NOTICE))
				Log.v("com.caltetia.sdk.cyraZoLogHelper", "logMessage - Affected rows: " + affectedRows);
		}
		return result;
	}
	
	public Boolean saveMessageState(cyraZoMessageInfo.STATES state) {
		// With orderId still -1, the insert matches only transactions stored under orderid -1.
		return insertMessageState(this.orderId, state);
	}
	
	public Boolean saveOrder(cyraZoOrderInfo order) {
		boolean result;
		if (database== null)
			return null;
		
		// orderId changes only on a successful save, so a failed save leaves the previous ID in
		// place.
		if (result = order.save(database))
			this.orderId = order.getID();
		
		return result;
	}
	
	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		if (object == null) return false;
		if (!(object instanceof OrderMessageStore)) return false;
		OrderMessageStore other = (OrderMessageStore)object;
		return (database == null?other.database == null:database.equals(other.database)) && orderId == other.orderId;
	}

	@Override
	public int hashCode() {
		// With a null database and orderId 5, this gives (0+31)*31+5 = 966.
		return ((database == null?0:database.hashCode())+31)*31+orderId;
	}

	// Parcelable
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in the Parcel constructor: database first, then
		// orderId.
		dest.writeParcelable(database, flags);
		dest.writeInt(orderId);
	}

	protected OrderMessageStore(Parcel input) {
		this.database = input.readParcelable(Database.class.getClassLoader());
		this.orderId = input.readInt();
	}
	
	public static final Creator<OrderMessageStore> CREATOR = new Creator<OrderMessageStore>() {

		@Override
		public OrderMessageStore createFromParcel(Parcel source) {
			return new OrderMessageStore(source);
		}

		@Override
		public OrderMessageStore[] newArray(int size) {
			return new OrderMessageStore[size];
		}
	};
}
