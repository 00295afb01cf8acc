/*
 * Models a zone ticket as a certificate that also carries an origin station, a passenger, optional
 * start and end times and an add-on flag. Instances are built from the local SQLite cache
 * (`produceInfo` by id, `produceAll`) or from a key/value record (`produceInfo(record)`). They are
 * written back by `save` or `saveAll` into `Validity_Tbl` and `Ticket_Tbl`, and passed between
 * Android components as a `Parcelable`. Prepared statements are kept in one static map shared by
 * all instances until `clear()` closes them. `save` and `produceInfo` first delegate to the base
 * certificate and only then handle the zone-specific tables.
 */
package com.caltetia.sdk.dao.mticket;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.ValidityInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoDRMInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoSalesInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;

import app.util.Helpers;
import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import app.cache.database.Database;
import app.cache.database.SqlStatement;
import app.sql.binding.TypedStatement;

import java.sql.Timestamp;
import java.util.HashMap;

public class cyraZoZoneTicketInfo extends cyraZoCertificateInfo 
	implements Parcelable
{
	private static final String _TAG = cyraZoZoneTicketInfo.class.getName();
	/**
	 * Prepared statements keyed by their SQL text, so each query is compiled once and then reused
	 * by every instance. `clear()` closes them and replaces the map.
	 */
	private static HashMap<String, TypedStatement> _STATEMENTS = new HashMap<String, TypedStatement>();
	
	private cyraZoStationInfo _origin;
	private cyraZoPassengerInfo _passenger;
	private Timestamp _starttime;
	private Timestamp _endtime;
	private boolean _addon;
	
	public cyraZoZoneTicketInfo(int id, int mPointID, int orderID, String orderNo, int productID, int typeID, PriceInfo price, 
			cyraZoStationInfo origin, int quantity, cyraZoPassengerInfo passenger, Timestamp starttime, Timestamp endtime, 
			boolean addon, cyraZoDRMInfo drm, cyraZoSalesInfo salesInfo, ValidityInfo validity, int status) 
	{
		// Delegates with a null journey.
		this(id, mPointID, orderID, orderNo, productID, typeID, price, origin, quantity, passenger, starttime, endtime, 
				addon, drm, salesInfo, validity, status, null);
	}
	
	public cyraZoZoneTicketInfo(int id, int mPointID, int orderID, String orderNo, int productID, int typeID, PriceInfo price, 
			cyraZoStationInfo origin, int quantity, cyraZoPassengerInfo passenger, Timestamp starttime, Timestamp endtime, 
			boolean addon, cyraZoDRMInfo drm, cyraZoSalesInfo salesInfo, ValidityInfo validity, int status, cyraZoJourneyInfo journey) 
	{
		super(id, mPointID, orderID, orderNo, productID, typeID, quantity, price, drm, salesInfo, validity, status, journey);
		_origin = origin;
		_passenger = passenger;
		_starttime = starttime;
		_endtime = endtime;
		_addon = addon;
	}

	/**
	 * Fields must be read in exactly the order `writeToParcel` writes them, after the base class
	 * has consumed its own part; any change to one side must be mirrored in the other.
	 */
	private cyraZoZoneTicketInfo(Parcel source) {
		super(source);
		_origin = source.readParcelable(cyraZoStationInfo.class.getClassLoader());
		_passenger = source.readParcelable(cyraZoPassengerInfo.class.getClassLoader());
		_starttime = readTimestamp(source);
		_endtime = readTimestamp(source);
		_addon = source.readInt() == 1;
	}

	private static Timestamp readTimestamp(Parcel source) {
		long time = source.readLong();
		// `Long.MIN_VALUE` is the marker `writeToParcel` uses for a null time, so it maps back to
		// null rather than to a real instant.
		return time == Long.MIN_VALUE ? null : new Timestamp(time);
	}

	public static SparseArray<cyraZoZoneTicketInfo> produceAll(Database cache) {
		return produceAll(cache, false);
	}
	
	public static SparseArray<cyraZoZoneTicketInfo> produceAll(Database cache, boolean includeTravelInfo) {
		// Each element is cast to this class, so the base query for type 16 must yield only zone
		// tickets. The keys (certificate ids) are copied over unchanged.
		SparseArray<cyraZoCertificateInfo> certificates = cyraZoCertificateInfo.produceAll(cache, 16, includeTravelInfo);
		SparseArray<cyraZoZoneTicketInfo> tickets = new SparseArray<cyraZoZoneTicketInfo>(certificates.size());
		for (int i = 0; i < certificates.size(); i++) {
			tickets.put(certificates.keyAt(i), (cyraZoZoneTicketInfo)certificates.get(certificates.keyAt(i)));
		}
		return tickets;
	}
	
	public static cyraZoZoneTicketInfo produceInfo(int id, Database cache) {
		cyraZoCertificateInfo certificate = cyraZoCertificateInfo.produceInfo(id, cache);
		if (certificate != null) {
			cyraZoZoneTicketInfo ticket;
			// `strftime('%s', ...)` returns epoch seconds, and the two time columns are multiplied
			// by 1000 below to get the milliseconds `Timestamp` expects; for example, 1700000000
			// becomes 1700000000000. Only enabled validity and ticket rows are joined.
			SQLiteCursor cursor = cache.rawQuery(
					"SELECT V.passengerid AS passengerid, V.originid AS originid, V.origin_name AS origin_name, V.destinationid AS destinationid, V.destination_name AS destination_name,\n"
					+ "\tstrftime('%s', T.starttime) AS starttime, strftime('%s', T.endtime) AS endtime, T.addon AS addon\n"
					+ "FROM Validity_Tbl V\n"
					+ "INNER JOIN Ticket_Tbl T ON V._id = T.validityid AND T.enabled = 1\n"
					+ "WHERE V.certificateid = ? AND V.enabled = 1\n"
					+ "ORDER BY V.origin_name ASC", 
					new String[] { String.valueOf(id) }
			);
			// Only one row is read, so if a certificate has several validity rows, the `ORDER BY`
			// on `origin_name` decides which one is used.
			TypedMap<String, Object> record = cache.readRow(cursor);
			cursor.close();
			// A certificate without a matching enabled validity and ticket row yields null, even
			// though the certificate itself exists.
			if (record == null)
				return null;
			cyraZoPassengerInfo passenger = cyraZoPassengerInfo.produceInfo(record.getInteger("PASSENGERID"), cache);
			cyraZoStationInfo origin = null;
			// A missing or non-positive origin id leaves the origin null, which is how `save`
			// represents a ticket with no origin.
			if (record.get("ORIGINID") != null && record.getInteger("ORIGINID") > 0)
				origin = new cyraZoStationInfo(record.getInteger("ORIGINID"), record.getString("ORIGIN_NAME"));
			ticket = new cyraZoZoneTicketInfo(certificate.getID(), certificate.getmPointID(), certificate.getOrderID(), certificate.getOrderNo(),
					certificate.getProductID(), certificate.getTypeID(), certificate.getPrice(),
					origin,
					certificate.getQuantity(), passenger,
					record.get("STARTTIME") == null ? null : new Timestamp(AppHelpers.multiplyByCount(record, "STARTTIME", 1000L)),
					record.get("ENDTIME") == null ? null : new Timestamp(AppHelpers.multiplyByCount(record, "ENDTIME", 1000L)),
					record.getBoolean("ADDON"),
					certificate.getDRM(), certificate.getSalesInfo(), certificate.getValidity(), certificate.getStatus(), certificate.getJourney());
			return ticket;
		}
		return null;
	}
	
	public static cyraZoZoneTicketInfo produceInfo(TypedMap<String, Object> record) {
		return produceInfo(record, null);
	}
	
	public static cyraZoZoneTicketInfo produceInfo(TypedMap<String, Object> record, cyraZoJourneyInfo journey) {
		cyraZoCertificateInfo certificate = cyraZoCertificateInfo.produceInfo(record, journey);
		cyraZoStationInfo origin = null;
		if (record.containsKey("origin"))
			origin = cyraZoStationInfo.produceInfo((TypedMap) record.get("origin"));
		boolean addon = false;
		if (record.containsKey("@add-on"))
			addon = record.getBoolean("@add-on");
		return new cyraZoZoneTicketInfo(certificate.getID(), certificate.getmPointID(), certificate.getOrderID(), certificate.getOrderNo(), 
				certificate.getProductID(), certificate.getTypeID(), certificate.getPrice(), origin,
				record.getInteger("quantity"), cyraZoPassengerInfo.produceInfo((TypedMap) record.get("passenger")), 
				Helpers.parseTimestampSafe(record.getString("start-time")), Helpers.parseTimestampSafe(record.getString("end-time")), 
				addon, certificate.getDRM(), certificate.getSalesInfo(), certificate.getValidity(), certificate.getStatus(), certificate.getJourney());
	}
	
	public static void clear() {
		// Keys are copied to an array first, so entries can be removed from the map while
		// iterating.
		String[] keys = _STATEMENTS.keySet().toArray(new String[_STATEMENTS.keySet().size()]);
		for (String key: keys) {
			SqlStatement statement = _STATEMENTS.get(key);
			_STATEMENTS.remove(key);
			statement.statement.close();
		}
		_STATEMENTS = new HashMap<String, TypedStatement>();
		// Also releases the base class's cached statements, so the next save re-prepares both
		// levels.
		cyraZoCertificateInfo.clear();
	}
	
	/**
	 * Saves every ticket in one transaction and returns how many were saved, or -1 after rolling
	 * back if any save throws SQLiteException or returns false.
	 */
	public static synchronized int saveAll(cyraZoZoneTicketInfo[] tickets, Database cache) {
		// Every `save` call below runs inside this one transaction, so its inserts and updates
		// become visible together at `COMMIT` or are all undone at `ROLLBACK`.
		cache.execute("BEGIN");
		int i = 0;
		try {
			for (cyraZoZoneTicketInfo ticket: tickets) {
				if (!ticket.save(cache))
					throw new SQLiteException("Ticket could not be saved");
				i++;
			}
			cache.execute("COMMIT");
			if (cache.isLoggable(Database.LogLevel.NOTICE))
				Log.i(_TAG, String.valueOf(i) + " Zone Tickets successfully saved");
			// Clearing after a commit closes all cached statements, so the next save prepares them
			// again.
			clear();
			return i;
		}
		catch (SQLiteException e) {
			// i is the index of the ticket whose save threw, since it is only incremented after a
			// save succeeds. It equals the array length when the commit threw.
			Log.e(_TAG, "Unable to save ticket " + String.valueOf(i) + ": " + (i < tickets.length ? String.valueOf(tickets[i]) : "commit failed"), e);
			cache.execute("ROLLBACK");
			// `SQLiteException` is itself a `RuntimeException`, so it is handled by the clause
			// above. The clause below only sees other runtime errors, such as a
			// `NullPointerException` from a null array element or a null passenger.
			return -1;
		}
		catch (RuntimeException e) {
			// Rollback and pass the exception on
			cache.execute("ROLLBACK");
			throw e;
		}
	}
	
	public Timestamp getEndTime() {
		return _endtime;
	}
	
	public cyraZoStationInfo getOrigin() {
		return _origin;
	}
	
	public cyraZoPassengerInfo getPassenger() {
		return _passenger;
	}
	
	public Timestamp getStartTime() {
		return _starttime;
	}
	
	public boolean isAddOn() {
		return _addon;
	}
	
	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The start and end times are written as epoch milliseconds, with Long.MIN_VALUE standing for
	 * null.
	 */
	public void writeToParcel(Parcel dest, int flags) {
        // The base class writes its fields first, matching the read order of the `Parcel`
        // constructor.
        super.writeToParcel(dest, flags);
		dest.writeParcelable(_origin, flags);
		dest.writeParcelable(_passenger, flags);
		dest.writeLong(_starttime == null ? Long.MIN_VALUE : _starttime.getTime());
		dest.writeLong(_endtime == null ? Long.MIN_VALUE : _endtime.getTime());
		dest.writeInt(_addon ? 1 : 0);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// 1231 and 1237 are the values `Boolean.hashCode` gives for true and false, keeping the
		// add-on flag's contribution consistent with that convention.
		result = prime * result + (_addon ? 1231 : 1237);
		result = prime * result + ((_endtime == null) ? 0 : _endtime.hashCode());
		result = prime * result + ((_origin == null) ? 0 : _origin.hashCode());
		result = prime * result
				+ ((_passenger == null) ? 0 : _passenger.hashCode());
		result = prime * result
				+ ((_starttime == null) ? 0 : _starttime.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The base comparison runs first, so two tickets are equal only if their certificate data
		// also matches. The checks below then compare each extra field, treating two nulls as
		// equal.
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof cyraZoZoneTicketInfo))
			return false;
		cyraZoZoneTicketInfo other = (cyraZoZoneTicketInfo) obj;
		if (_addon != other._addon)
			return false;
		if (_endtime == null) {
			if (other._endtime != null)
				return false;
		} else if (!_endtime.equals(other._endtime))
			return false;
		if (_origin == null) {
			if (other._origin != null)
				return false;
		} else if (!_origin.equals(other._origin))
			return false;
		if (_passenger == null) {
			if (other._passenger != null)
				return false;
		} else if (!_passenger.equals(other._passenger))
			return false;
		if (_starttime == null) {
			if (other._starttime != null)
				return false;
		} else if (!_starttime.equals(other._starttime))
			return false;
		return true;
	}
	
	/**
	 * Saves the certificate through the base class, then makes sure one `Validity_Tbl` row exists
	 * for this certificate and origin, then updates or inserts the matching `Ticket_Tbl` row. It
	 * returns true only if every step reported success; `_passenger` must be non-null, since its
	 * id is always bound.
	 */
	public synchronized boolean save(Database cache) {
		boolean saved = false;
		TypedStatement statement = null;
		TypedMap<String, Object> validity = null;
		if (super.save(cache)) {
			String vquery = "SELECT _id AS id\nFROM Validity_Tbl\nWHERE certificateid = " + getID();
			// A null origin is matched with `IS NULL`, because `= NULL` never matches in SQL and
			// would always lead to a new insert.
			if (_origin == null)
				validity = cache.queryFirstRow(vquery + " AND originid IS NULL");
			else
				validity = cache.queryFirstRow(vquery + " AND originid = " + _origin.getID());
			// Only one validity entry per certificate and origin
			if (validity == null || validity.getInteger("ID") <= 0) {
				String query = "INSERT INTO Validity_Tbl\n"
					+ "\t(certificateid, passengerid, originid, origin_name, destinationid, destination_name)\n"
					+ "VALUES\n"
					+ "\t(?, ?, ?, ?, ?, ?)";
				if (_STATEMENTS.get(query) == null)
					_STATEMENTS.put(query, new TypedStatement(cache.prepareStatement(query, false)));
				statement = _STATEMENTS.get(query);
				// In this statement, parameter 3 is `originid` and 5 is `destinationid`;
				// `bindStationInfo` is given those starting positions.
				statement.bindInt(1, getID());
				statement.bindInt(2, _passenger.getID());
				statement.bindStationInfo(3, _origin);
				statement.bindStationInfo(5, _origin);
				validity = new TypedMap<String, Object>();
				// The result of `execute` is stored as the new row's id so that the ticket step
				// below can reference it in the same way as an id found by the lookup.
				validity.put("ID", statement.execute());
				saved = (validity.getInteger("ID") > 0);
			}
			else {
				String query = "UPDATE Validity_Tbl\n"
					+ "SET passengerid = ?, originid = ?, origin_name = ?, destinationid = ?, destination_name = ?\n"
					+ "WHERE _id = ?";
				if (_STATEMENTS.get(query) == null)
					_STATEMENTS.put(query, new TypedStatement(cache.prepareStatement(query, false)));
				statement = _STATEMENTS.get(query);
				statement.bindInt(1, _passenger.getID());
				// Here parameter 2 is `originid` and 4 is `destinationid`, and parameter 6
				// identifies the existing validity row.
				statement.bindStationInfo(2, _origin);
				statement.bindStationInfo(4, _origin);
				statement.bindInteger(6, validity.getInteger("ID"));
				saved = statement.execute() > 0;
			}
			if (saved) {
				SqlStatement stmt = null;
				// An update is tried first, keyed by the validity id. If it touches no row, no
				// ticket row exists yet and one is inserted instead.
				String query = "UPDATE Ticket_Tbl\n"
					+ "SET valid_on = ?, starttime = ?, endtime = ?, dailyno = ?, addon = ?\n"
					+ "WHERE validityid = ?";
				if (_STATEMENTS.get(query) == null)
					_STATEMENTS.put(query, new TypedStatement(cache.prepareStatement(query, false)));
				stmt = _STATEMENTS.get(query);
				stmt.bindDate(1, getValidity().getValidOn());
				stmt.bindTimestamp(2, _starttime);
				stmt.bindTimestamp(3, _endtime);
				// A daily number of zero or less is stored as NULL rather than as that number.
				if (getDRM().getDailyNumber() > 0)
					stmt.bindInt(4, getDRM().getDailyNumber());
				else
					stmt.statement.bindNull(4);
				stmt.bindBoolean(5, _addon);
				stmt.bindInteger(6, validity.getInteger("ID"));
				// An update count of zero falls through to an insert. For example, a first save
				// inserts the ticket row, while a second save of the same ticket updates it.
				if (stmt.execute() <= 0) {
					query = "INSERT INTO Ticket_Tbl\n"
							+ "\t(validityid, valid_on, starttime, endtime, dailyno, addon)\n"
							+ "VALUES\n"
							+ "\t(?, ?, ?, ?, ?, ?)";
					if (_STATEMENTS.get(query) == null)
						_STATEMENTS.put(query, new TypedStatement(cache.prepareStatement(query, false)));
					stmt = _STATEMENTS.get(query);
					stmt.bindInteger(1, validity.getInteger("ID"));
					stmt.bindDate(2, getValidity().getValidOn());
					stmt.bindTimestamp(3, _starttime);
					stmt.bindTimestamp(4, _endtime);
					if (getDRM().getDailyNumber() > 0)
						stmt.bindInt(5, getDRM().getDailyNumber());
					else
						stmt.statement.bindNull(5);
					stmt.bindBoolean(6, _addon);
					saved = stmt.execute() > 0;
				}
			}
		}
		return saved;
	}
	
	/**
	 * Android looks up this public static field by name to rebuild instances from a `Parcel`.
	 */
	public static final Creator<cyraZoZoneTicketInfo> CREATOR = new Creator<cyraZoZoneTicketInfo>() {
		
		public cyraZoZoneTicketInfo createFromParcel(Parcel source) {
			return new cyraZoZoneTicketInfo(source);
		}

		public cyraZoZoneTicketInfo[] newArray(int size) {
			return new cyraZoZoneTicketInfo[size];
		}
	};
}
