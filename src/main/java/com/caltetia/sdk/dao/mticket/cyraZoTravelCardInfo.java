/*
 * Holds one travel-card certificate: the fields of cyraZoCertificateInfo plus holder name, date of
 * birth, an origin/destination pair with a via text, a list of zone stations, passenger, service
 * level, start and end times, an add-on flag and a photo. Instances come from the chained
 * constructors, from a Parcel written by writeToParcel in the same field order, from the local
 * database through produceInfo(id, dbase), or from a parsed key/value map through
 * produceInfo(mobject, ...). save writes the card through _save, once per zone (stopping at the
 * first failure) and once more for the origin/destination pair when both are set. Each _save call
 * stores a Validity_Tbl row, an optional BoardingPass_Tbl row and a Ticket_Tbl row, and save then
 * adds a Message_Tbl row with the outcome. Prepared statements live in one static map, shared by
 * every instance and keyed by their SQL text.
 */
package com.caltetia.sdk.dao.mticket;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.ValidityInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoBoardingPassInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoDRMInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoSalesInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoImageInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.morder.cyraZoMessageInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;

import app.util.Helpers;

import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;
import android.util.Base64;
import app.cache.database.Database;
import app.cache.database.SqlStatement;
import app.sql.binding.TypedStatement;
import app.helpers.AppHelpers;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Implements Parcelable again on top of the base class so that CREATOR rebuilds this subtype;
 * toString, hashCode, equals and writeToParcel each call the base-class version first and then add
 * this class's fields.
 */
public class cyraZoTravelCardInfo extends
		cyraZoCertificateInfo implements Parcelable
{
	/**
	 * Log tag for the warnings written by _save and save.
	 */
	private static final String _TAG = "com.caltetia.sdk.dao.mticket.cyraZoTravelCardInfo";
	
	/**
	 * Prepared statements keyed by their exact SQL text. Each block in _save checks containsKey,
	 * prepares and puts on a miss, then gets by the same text, so the three copies of a
	 * statement's text must stay identical or the get looks up a different key. A statement is
	 * prepared against the Database passed on the first miss and is reused by every later call,
	 * whatever Database that call receives.
	 */
	private static HashMap<String, TypedStatement> _STATEMENTS = new TypedMap<String, TypedStatement>();
	
	
	private String _name;
	private Date _dob;
	/**
	 * Origin and destination are saved as a route only when both are non-null; the route step in
	 * save skips a card that has just one of them.
	 */
	private cyraZoStationInfo _origin;
	private cyraZoStationInfo _destination;
	/**
	 * Bound only by the route step of save; zone entries are saved with a null via.
	 */
	private String _via;
	/**
	 * Null and empty are kept apart in the parcel (-1 versus a length of 0), while save treats
	 * both as having no zones.
	 */
	private cyraZoStationInfo[] _zones;
	private cyraZoPassengerInfo _passenger;
	private cyraZoServiceLevelInfo _servicelevel;
	/**
	 * A null start or end time stays null through the parcel, and save binds these to the
	 * starttime and endtime columns of Ticket_Tbl.
	 */
	private Timestamp _starttime;
	private Timestamp _endtime;
	/**
	 * Written to the parcel as 1 or 0 and read back as true only for 1.
	 */
	private boolean _addon;
	/**
	 * Only the image bytes are stored in Ticket_Tbl; on reading back, both produceInfo methods
	 * rebuild the image with the same fixed id, type and mime-type arguments, so those attributes
	 * are not kept.
	 */
	private cyraZoImageInfo _photo;
	
	/**
	 * Required by the Android Parcelable contract; createFromParcel hands the parcel to the Parcel
	 * constructor, which must read fields in exactly the order writeToParcel writes them.
	 */
	public static final Parcelable.Creator<cyraZoTravelCardInfo> CREATOR = new Parcelable.Creator<cyraZoTravelCardInfo>()
	{
		@Override
		public cyraZoTravelCardInfo createFromParcel(Parcel source)
		{
			return new cyraZoTravelCardInfo(source);		
		}
		@Override
		public cyraZoTravelCardInfo[] newArray(int size)
		{
			return new cyraZoTravelCardInfo[size];
		}
	};
	
	/**
	 * Zones-only form without timestamps: forwards null created and updated times to the next
	 * overload, which in turn supplies null origin, destination and via.
	 */
	public cyraZoTravelCardInfo(int id, int mPointID, int orderID, String orderNo,
			int productID, int typeID, String name, Date dob, PriceInfo price,
			cyraZoStationInfo[] zones,	cyraZoPassengerInfo passenger,
			cyraZoServiceLevelInfo servicelevel, Timestamp starttime,Timestamp endtime, boolean addon,
			cyraZoDRMInfo drm, cyraZoImageInfo photo, cyraZoSalesInfo sales, ValidityInfo validity,int deliveryState)
	{
		this(id, mPointID, orderID, orderNo, productID, typeID, name, dob, price, zones, passenger, servicelevel,
			starttime, endtime, addon, drm, photo, sales, validity, deliveryState, null, null);
	}
	
	/**
	 * Supplies null origin, destination and via, so the 25-argument constructor that assigns the
	 * fields receives only zones as location data.
	 */
	public cyraZoTravelCardInfo(int id, int mPointID, int orderID, String orderNo,
			int productID, int typeID, String name, Date dob, PriceInfo price,
			cyraZoStationInfo[] zones,	cyraZoPassengerInfo passenger,
			cyraZoServiceLevelInfo servicelevel, Timestamp starttime,Timestamp endtime, boolean addon,
			cyraZoDRMInfo drm, cyraZoImageInfo photo, cyraZoSalesInfo sales, ValidityInfo validity,int deliveryState,
			Timestamp created, Timestamp updated)
	{
		this(id, mPointID, orderID, orderNo, productID, typeID, name, dob, price, null, null, null, 
			zones, passenger, servicelevel, starttime, endtime, addon, drm, photo, sales, validity, deliveryState, created, updated);
	}
	
	/**
	 * Route form without zones or timestamps; forwards null created and updated times.
	 */
	public cyraZoTravelCardInfo(int id, int mPointID, int orderID, String orderNo,
			int productID, int typeID, String name, Date dob, PriceInfo price,cyraZoStationInfo origin,
			cyraZoStationInfo destination, cyraZoStationInfo[] zones,	cyraZoPassengerInfo passenger,
			cyraZoServiceLevelInfo servicelevel, Timestamp starttime,Timestamp endtime, boolean addon,
			cyraZoDRMInfo drm, cyraZoImageInfo photo, cyraZoSalesInfo sales, ValidityInfo validity,int deliveryState)
	{
		this(id, mPointID, orderID, orderNo, productID, typeID, name, dob, price, origin, destination, 
			zones, passenger, servicelevel,starttime, endtime, addon, drm, photo, sales, validity, deliveryState, null, null);
	}
	
	/**
	 * Supplies a null via to the full constructor; the (String) cast fixes the type of that null
	 * argument.
	 */
	public cyraZoTravelCardInfo(int id, int mPointID, int orderID, String orderNo,
			int productID, int typeID, String name, Date dob, PriceInfo price,cyraZoStationInfo origin,
			cyraZoStationInfo destination, cyraZoStationInfo[] zones,	cyraZoPassengerInfo passenger,
			cyraZoServiceLevelInfo servicelevel, Timestamp starttime,Timestamp endtime, boolean addon,
			cyraZoDRMInfo drm, cyraZoImageInfo photo, cyraZoSalesInfo sales, ValidityInfo validity,int deliveryState,
			Timestamp created, Timestamp updated)
	{
		this(id, mPointID, orderID, orderNo, productID, typeID, name, dob, price, origin, destination, (String) null, 
			zones, passenger, servicelevel,starttime, endtime, addon, drm, photo, sales, validity, deliveryState, created, updated);
	}
	
	/**
	 * Route-and-via form without zones or timestamps; forwards null created and updated times, and
	 * the next overload then supplies a null zone array.
	 */
	public cyraZoTravelCardInfo(int id, int mPointID, int orderID, String orderNo,
			int productID, int typeID, String name, Date dob, PriceInfo price,	cyraZoStationInfo origin,
			cyraZoStationInfo destination, String via,	cyraZoPassengerInfo passenger,
			cyraZoServiceLevelInfo servicelevel, Timestamp starttime,Timestamp endtime, boolean addon,
			cyraZoDRMInfo drm, cyraZoImageInfo photo, cyraZoSalesInfo sales, ValidityInfo validity,int deliveryState)
	{ 
		this(id, mPointID, orderID, orderNo, productID, typeID, name, dob, price, origin, destination, via, 
				passenger,servicelevel, starttime, endtime, addon, drm, photo, sales, validity, deliveryState, null, null); 
	}
	
	/**
	 * A card built this way has zones equal to null, so the parcel writes -1 for them and save
	 * treats the card as having no zones.
	 */
	public cyraZoTravelCardInfo(int id, int mPointID, int orderID, String orderNo,
			int productID, int typeID, String name, Date dob, PriceInfo price,	cyraZoStationInfo origin,
			cyraZoStationInfo destination, String via,	cyraZoPassengerInfo passenger,
			cyraZoServiceLevelInfo servicelevel, Timestamp starttime,Timestamp endtime, boolean addon,
			cyraZoDRMInfo drm, cyraZoImageInfo photo, cyraZoSalesInfo sales, ValidityInfo validity,int deliveryState,
			Timestamp created, Timestamp updated)
	{ 
		this(id, mPointID, orderID, orderNo, productID, typeID, name, dob, price, origin, destination, via, 
				(cyraZoStationInfo[]) null, passenger,servicelevel, starttime, endtime, addon, drm, photo, sales, validity, deliveryState,
				created, updated); 
	}
	
	/**
	 * All route fields without timestamps; its 25 arguments resolve to the overload taking created
	 * and updated, here both null.
	 */
	public cyraZoTravelCardInfo(int id, int mPointID, int orderID, String orderNo,
			int productID, int typeID, String name, Date dob, PriceInfo price,	cyraZoStationInfo origin,
			cyraZoStationInfo destination, String via,	cyraZoStationInfo[] zones, cyraZoPassengerInfo passenger,
			cyraZoServiceLevelInfo servicelevel, Timestamp starttime,Timestamp endtime, boolean addon,
			cyraZoDRMInfo drm, cyraZoImageInfo photo, cyraZoSalesInfo sales, ValidityInfo validity,int deliveryState)
	{
		this(id, mPointID, orderID, orderNo, productID, typeID, name, dob, price, origin, destination, via, 
			zones, passenger, servicelevel, starttime, endtime, addon, drm, photo, sales, validity, deliveryState, null, null);
	}
	
	/**
	 * One of the two constructors that assign fields, and the only one that takes a boarding pass.
	 * It has no created or updated parameters, and it passes null to the base constructor in the
	 * slot before the boarding pass.
	 */
	public cyraZoTravelCardInfo(int id, int mPointID, int orderID, String orderNo,
			int productID, int typeID, String name, Date dob, PriceInfo price,	cyraZoStationInfo origin,
			cyraZoStationInfo destination, String via,	cyraZoStationInfo[] zones, cyraZoPassengerInfo passenger,
			cyraZoServiceLevelInfo servicelevel, Timestamp starttime,Timestamp endtime, boolean addon,
			cyraZoDRMInfo drm, cyraZoImageInfo photo, cyraZoSalesInfo sales, ValidityInfo validity,int deliveryState, cyraZoBoardingPassInfo boardingPassInfo)
	{ 
		super(id, mPointID, orderID, orderNo, productID, typeID, 1,
				price, drm, sales, validity, deliveryState, null, boardingPassInfo);
		_name = name;
		_dob = dob;
		_origin = origin;
		_destination = destination;
		_via = via;
		// The array is stored as given, not copied, so later writes by the caller into that array
		// show up in this card.
		_zones = zones;
		_passenger = passenger;
		_servicelevel = servicelevel;
		_starttime = starttime;
		_endtime = endtime;
		_addon = addon;
		_photo = photo;
	}

	/**
	 * The field-assigning constructor that every overload except the boarding-pass one ends in; it
	 * gives created and updated to the base class and passes null where the other form passes the
	 * boarding pass.
	 */
	public cyraZoTravelCardInfo(int id, int mPointID, int orderID, String orderNo,
			int productID, int typeID, String name, Date dob, PriceInfo price,	cyraZoStationInfo origin,
			cyraZoStationInfo destination, String via,	cyraZoStationInfo[] zones, cyraZoPassengerInfo passenger,
			cyraZoServiceLevelInfo servicelevel, Timestamp starttime,Timestamp endtime, boolean addon,
			cyraZoDRMInfo drm, cyraZoImageInfo photo, cyraZoSalesInfo sales, ValidityInfo validity,int deliveryState,
			Timestamp created, Timestamp updated)
	{ 
		super(id, mPointID, orderID, orderNo, productID, typeID, 1,
				price, drm, sales, validity, deliveryState, created, updated, null);
		_name = name;
		_dob = dob;
		_origin = origin;
		_destination = destination;
		_via = via;
		_zones = zones;
		_passenger = passenger;
		_servicelevel = servicelevel;
		_starttime = starttime;
		_endtime = endtime;
		_addon = addon;
		_photo = photo;
	}
	
	/**
	 * Reads the parcel in the order writeToParcel writes it. super(src) has to come first because
	 * the base class wrote its part before this class's fields, so any change to the field order
	 * here needs the same change in writeToParcel.
	 */
	public cyraZoTravelCardInfo(Parcel src)
	{
		super(src);

		_origin = src.readParcelable(cyraZoStationInfo.class.getClassLoader());
		_destination = src.readParcelable(cyraZoStationInfo.class.getClassLoader());
		_via = src.readString();
		// A count of -1 restores a null zone array and 0 gives an empty one, so the difference
		// between null and empty survives the round trip.
		int len = src.readInt();
		if (len == -1) _zones = null;
		else
		{
			_zones = new cyraZoStationInfo[len];
			for (int i = 0; i < len; i++)
				_zones[i] = src.readParcelable(cyraZoStationInfo.class.getClassLoader());
		}
		_name = src.readString();
		// Long.MIN_VALUE marks a null date of birth, start time or end time.
		long dob = src.readLong();
		_dob = (dob == Long.MIN_VALUE ? null : new Date(dob));
		
		_passenger = src.readParcelable(cyraZoPassengerInfo.class.getClassLoader());
		_servicelevel = src.readParcelable(cyraZoServiceLevelInfo.class.getClassLoader());
		long start = src.readLong();
		_starttime = (start == Long.MIN_VALUE ? null : new Timestamp(start));
		long end = src.readLong();
		_endtime = (end == Long.MIN_VALUE ? null : new Timestamp(end));
		_addon = (src.readInt() == 1);  
		_photo = src.readParcelable(cyraZoImageInfo.class.getClassLoader());
	}
	
	/**
	 * The getters return the held objects themselves; getZones hands out the internal array, so
	 * writes into it change this card.
	 */
	public String getName() { return _name; }
	public Date getDateOfBith() { return _dob; }
	public cyraZoStationInfo getOrigin() { return _origin; }
	public cyraZoStationInfo getDestination() { return _destination; }
	public String getVia() { return _via; }
	public cyraZoStationInfo[] getZones() { return _zones; }
	public cyraZoPassengerInfo getPassenger() { return _passenger; }
	public cyraZoServiceLevelInfo getServiceLevel() { return _servicelevel; }
	public Timestamp getStartTime() { return _starttime; }
	public Timestamp getEndTime() { return _endtime; }
	public boolean isAddOn() { return _addon; }
	public cyraZoImageInfo getPhoto() { return _photo; }
		
	@Override
	public String toString()
	{
		// Starts from the base-class text and appends this class's fields; zones are printed as a
		// bracketed list with each station in parentheses.
		StringBuffer strbuf = new StringBuffer(super.toString());
		strbuf.append(AppHelpers.newBuilder(", origin = ").append(_origin).toString());
		strbuf.append(", destination = " + _destination);
		strbuf.append(", via = " + _via);

		strbuf.append(", zones = [ ");
		if (_zones != null && _zones.length > 0)
		{
			// The first zone is written without a leading comma and the loop from index 1 prefixes
			// the rest, so separators appear only between entries, as in [ ( A ), ( B ) ].
			strbuf.append(AppHelpers.newBuilder("( " ).append(_zones[0]).append( " )").toString());
			for (int i = 1; i < _zones.length; i++)
				strbuf.append(AppHelpers.newBuilder(", ( " ).append(_zones[i]).append( " )").toString());
		} strbuf.append(" ]");
		strbuf.append(AppHelpers.appendToBufferSingle(new StringBuilder(", name = "), _name, strbuf, ", date-of-birth = ").append(_dob).toString());
		strbuf.append(", passenger = ( " + _passenger + " )");
		strbuf.append(", service-level = ( " + _servicelevel + " )");
		strbuf.append(", start-time = " + _starttime);
		strbuf.append(", end-time = " + _endtime);
		strbuf.append(", add-on = " + _addon);
		strbuf.append(", photo = ( " + _photo + " )");
		return strbuf.toString();
	}

	/**
	 * Combines the base hash with the same twelve fields that equals compares, using the usual
	 * multiplier 31, so cards that are equal also hash alike.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((_destination == null) ? 0 : _destination.hashCode());
		result = prime * result + ((_origin == null) ? 0 : _origin.hashCode());
		result = prime * result + ((_via == null) ? 0 : _via.hashCode());
		// Arrays.hashCode returns 0 for a null array and hashes elements in order, so two cards
		// with the same zones in a different order usually hash differently.
		result = prime * result	+ Arrays.hashCode(_zones);
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result	+ (_addon ? 1231 : 1237);
		result = prime * result + ((_dob == null) ? 0 : _dob.hashCode());
		result = prime * result + ((_endtime == null) ? 0 : _endtime.hashCode());
		result = prime * result + ((_name == null) ? 0 : _name.hashCode());
		result = prime * result	+ ((_passenger == null) ? 0 : _passenger.hashCode());
		result = prime * result + ((_photo == null) ? 0 : _photo.hashCode());
		result = prime * result + ((_servicelevel == null) ? 0 : _servicelevel.hashCode());
		result = prime * result + ((_starttime == null) ? 0 : _starttime.hashCode());
		return result;
	}

	/**
	 * Cards are equal only when the base-class fields match and each of the twelve fields added
	 * here matches; a null field equals only another null.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (!super.equals(obj)) return false;
		// Checked after super.equals so the cast below cannot fail for a base-class object that
		// passed the base-class comparison.
		if (!(obj instanceof cyraZoTravelCardInfo)) return false;
		cyraZoTravelCardInfo other = (cyraZoTravelCardInfo) obj;
		if (_destination == null)
		{
			if (other._destination != null) return false;
		}
		else if (!_destination.equals(other._destination)) return false;
		if (_origin == null)
		{
			if (other._origin != null) return false;
		}
		else if (!_origin.equals(other._origin)) return false;
		if (_via == null)
		{
			if (other._via != null) return false;
		}
		else if (!_via.equals(other._via)) return false;
		// Arrays.equals compares element by element in order and treats two null arrays as equal.
		if (!Arrays.equals(_zones, other._zones)) return false;
		if (_addon != other._addon) return false;
		if (_dob == null)
		{
			if (other._dob != null) return false;
		}
		else if (!_dob.equals(other._dob)) return false;
		if (_endtime == null)
		{
			if (other._endtime != null)	return false;
		}
		else if (!_endtime.equals(other._endtime)) return false;
		if (_name == null)
		{
			if (other._name != null) return false;
		}
		else if (!_name.equals(other._name)) return false;
		if (_passenger == null)
		{
			if (other._passenger != null) return false;
		}
		else if (!_passenger.equals(other._passenger)) return false;
		if (_photo == null)
		{
			if (other._photo != null) return false;
		}
		else if (!_photo.equals(other._photo)) return false;
		if (_servicelevel == null)
		{
			if (other._servicelevel != null) return false;
		}
		else if (!_servicelevel.equals(other._servicelevel))
			return false;
		if (_starttime == null)
		{
			if (other._starttime != null) return false;
		}
		else if (!_starttime.equals(other._starttime)) return false;
		return true;
	}

	/**
	 * 0 is the value Parcelable uses when no special contents, such as file descriptors, are
	 * flagged.
	 */
	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Base-class data goes first, which the Parcel constructor matches by calling super(src)
		// before reading anything else.
		super.writeToParcel(dest, flags);
		
		dest.writeParcelable(_origin, flags);
		dest.writeParcelable(_destination, flags);
		dest.writeString(_via);
		// -1 marks a null array; otherwise the length comes before the stations, and the reader
		// uses it to size its array.
		if (_zones == null) dest.writeInt(-1);
		else
		{
			dest.writeInt(_zones.length);
			for (cyraZoStationInfo station : _zones)
				dest.writeParcelable(station, flags);
		}
		dest.writeString(_name);
		// A null date of birth, start time or end time is written as Long.MIN_VALUE.
		dest.writeLong(_dob == null ? Long.MIN_VALUE : _dob.getTime());
		
		dest.writeParcelable(_passenger, flags);
		dest.writeParcelable(_servicelevel, flags);
		dest.writeLong(_starttime == null ? Long.MIN_VALUE : _starttime.getTime());
		dest.writeLong(_endtime == null ? Long.MIN_VALUE : _endtime.getTime());
		dest.writeInt(_addon ? 1 : 0);
		dest.writeParcelable(_photo, flags);		
	}
		
	/**
	 * Stores one validity entry for this card, using the given station as origin (a zone, the
	 * route origin or the placeholder from save), plus an optional dest and via. Returns the
	 * validity row id on success, -1 when the base save fails, -2 when the validity or
	 * boarding-pass step fails, and -4 when neither the update nor the insert of the ticket row
	 * changes a row. origin must not be null, because its id is read before any check.
	 */
	public synchronized int _save(Database dbase, cyraZoStationInfo origin, cyraZoStationInfo dest, String via)
	{
		// The base certificate is saved on every call, so save, which calls this once per zone and
		// once for the route, saves it several times for a card with several zones.
		if (!super.save(dbase)) return -1;
				
		/* save or update validity record */
		boolean success = false;
		// The existing row is matched by certificate id together with origin id; an origin id of 0
		// or less matches rows whose originid is NULL, which is how the placeholder station with
		// id -1 from save is looked up.
		String stmtStr = "SELECT _id AS id\nFROM Validity_Tbl\nWHERE certificateid = " + getID();
		if (origin.getID() > 0) stmtStr += (" AND originid = " + origin.getID());
		else stmtStr += " AND originid IS NULL";
		TypedMap<String, Object> row = dbase.queryFirstRow(stmtStr);
		// No row, or a row without a positive id, leads to an insert; otherwise the row that was
		// found is updated in place.
		if (row == null || row.getInteger("ID") <= 0)
		{
			if (!_STATEMENTS.containsKey("INSERT INTO Validity_Tbl\n" + "\t(certificateid, passengerid, servicelevelid, originid, origin_name, origin_transfer_area, destinationid, destination_name, destination_transfer_area, via)\n"
										+ "VALUES\n\t(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) 
				_STATEMENTS.put("INSERT INTO Validity_Tbl\n" + "\t(certificateid, passengerid, servicelevelid, originid, origin_name, origin_transfer_area, destinationid, destination_name, destination_transfer_area, via)\n"
						+ "VALUES\n\t(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new TypedStatement(dbase.prepareStatement("INSERT INTO Validity_Tbl\n" + "\t(certificateid, passengerid, servicelevelid, originid, origin_name, origin_transfer_area, destinationid, destination_name, destination_transfer_area, via)\n"
										+ "VALUES\n\t(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", false)));
			TypedStatement stmt = _STATEMENTS.get("INSERT INTO Validity_Tbl\n" + "\t(certificateid, passengerid, servicelevelid, originid, origin_name, origin_transfer_area, destinationid, destination_name, destination_transfer_area, via)\n"
										+ "VALUES\n\t(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			// Passenger is optional; without one, the column is bound to SQL NULL.
			stmt.bindInt(1, getID());
			if (_passenger != null)	stmt.bindInt(2, _passenger.getID());
			else stmt.statement.bindNull(2);
			stmt.bindServiceLevelInfo(3, _servicelevel);
			stmt.bindStationInfo(4, origin);
			stmt.bindStationInfo(7, dest);
			stmt.bindString(10, via);
			row = new TypedMap<String, Object>();
			// row is replaced by a map that holds the value returned by execute under ID, so the
			// ticket step below reads the validity id the same way after either branch.
			row.put("ID", stmt.execute());
			success = (row.getInteger("ID") > 0);
		}
		else
		{
			if (!_STATEMENTS.containsKey("UPDATE Validity_Tbl\n" + "SET passengerid = ?, servicelevelid = ?, originid = ?, origin_name = ?, origin_transfer_area = ?, destinationid = ?, destination_name = ?, destination_transfer_area = ?, via = ?\n"
										+ "WHERE _id = ?")) 
				_STATEMENTS.put("UPDATE Validity_Tbl\n" + "SET passengerid = ?, servicelevelid = ?, originid = ?, origin_name = ?, origin_transfer_area = ?, destinationid = ?, destination_name = ?, destination_transfer_area = ?, via = ?\n"
						+ "WHERE _id = ?", new TypedStatement(dbase.prepareStatement("UPDATE Validity_Tbl\n" + "SET passengerid = ?, servicelevelid = ?, originid = ?, origin_name = ?, origin_transfer_area = ?, destinationid = ?, destination_name = ?, destination_transfer_area = ?, via = ?\n"
										+ "WHERE _id = ?", false)));
			TypedStatement stmt = _STATEMENTS.get("UPDATE Validity_Tbl\n" + "SET passengerid = ?, servicelevelid = ?, originid = ?, origin_name = ?, origin_transfer_area = ?, destinationid = ?, destination_name = ?, destination_transfer_area = ?, via = ?\n"
										+ "WHERE _id = ?");
			if (_passenger != null) stmt.bindInt(1, _passenger.getID());
			else stmt.statement.bindNull(1);
			stmt.bindServiceLevelInfo(2, _servicelevel);
			stmt.bindStationInfo(3, origin);
			stmt.bindStationInfo(6, dest);
			stmt.bindString(9, via);
			// The WHERE slot takes the id of the row found by the lookup above.
			stmt.bindInteger(10, row.getInteger("ID"));
			long cnt = stmt.execute();
			success = (cnt > 0);
			// Each update step that succeeds is logged as a warning with the certificate id.
			if (success) Log.w(_TAG, "Updated Validity_Tbl for : " + getID());
		}
		
		/* save or update boarding information */
		if (success && getBoardingPassInfo() != null)
		{
			// This lookup uses the certificate id alone, so when one certificate has several
			// validity rows, the boarding pass goes with whichever row the query returns first,
			// not necessarily the row just saved.
			TypedMap<String, Object> validityRow = dbase.queryFirstRow("SELECT _id AS id FROM Validity_Tbl WHERE certificateid = " + getID());
			Integer vldyID = validityRow.getInteger("ID");
			TypedMap<String, Object> boardingPassRow = dbase.queryFirstRow("SELECT _id as id from BoardingPass_Tbl where validityid = "+vldyID);
			// A boarding-pass row that already exists for that validity id is updated; otherwise a
			// new one is inserted.
			if(boardingPassRow !=null && boardingPassRow.getInteger("ID") > 0 )
			{
				if (!_STATEMENTS.containsKey("UPDATE BoardingPass_Tbl SET\r\n" + "gate = ?,\r\n" + "terminal = ?,\r\n" + "flight_no = ?,\r\n" + "title = ?,\r\n"
						+ "departure_time = ?,\r\n" + "arrival_time = ?,\r\n" + "boarding_time = ?,\r\n" + "seat_row = ?,\r\n" + "seat_column = ?,\r\n" 
						+ "first_name = ?,\r\n" + "last_name = ?,\r\n" + "email = ?,\r\n" + "tag = ?,\r\n" + 
						"sequence = ?,\r\n" + "enabled = ?, \r\n" + "external_id = ? \r\n" + "WHERE validityid = ?")) 
				{
					_STATEMENTS.put("UPDATE BoardingPass_Tbl SET\r\n" 
						+ "gate = ?,\r\n" 
						+ "terminal = ?,\r\n" 
						+ "flight_no = ?,\r\n" 
						+ "title = ?,\r\n"
						+ "departure_time = ?,\r\n" 
						+ "arrival_time = ?,\r\n" 
						+ "boarding_time = ?,\r\n" 
						+ "seat_row = ?,\r\n" 
						+ "seat_column = ?,\r\n" 
						+ "first_name = ?,\r\n" 
						+ "last_name = ?,\r\n" 
						+ "email = ?,\r\n" 
						+ "tag = ?,\r\n" + 
						"sequence = ?,\r\n" 
						+ "enabled = ?, \r\n"
						+ "external_id = ? \r\n" 
						+ "WHERE validityid = ?", new TypedStatement(dbase.prepareStatement("UPDATE BoardingPass_Tbl SET\r\n" 
						+ "gate = ?,\r\n" 
						+ "terminal = ?,\r\n" 
						+ "flight_no = ?,\r\n" 
						+ "title = ?,\r\n"
						+ "departure_time = ?,\r\n" 
						+ "arrival_time = ?,\r\n" 
						+ "boarding_time = ?,\r\n" 
						+ "seat_row = ?,\r\n" 
						+ "seat_column = ?,\r\n" 
						+ "first_name = ?,\r\n" 
						+ "last_name = ?,\r\n" 
						+ "email = ?,\r\n" 
						+ "tag = ?,\r\n" + 
						"sequence = ?,\r\n" 
						+ "enabled = ?, \r\n"
						+ "external_id = ? \r\n" 
						+ "WHERE validityid = ?", false)));
				}
				TypedStatement updateBoardingPassTbl = _STATEMENTS.get("UPDATE BoardingPass_Tbl SET\r\n" 
						+ "gate = ?,\r\n" 
						+ "terminal = ?,\r\n" 
						+ "flight_no = ?,\r\n" 
						+ "title = ?,\r\n"
						+ "departure_time = ?,\r\n" 
						+ "arrival_time = ?,\r\n" 
						+ "boarding_time = ?,\r\n" 
						+ "seat_row = ?,\r\n" 
						+ "seat_column = ?,\r\n" 
						+ "first_name = ?,\r\n" 
						+ "last_name = ?,\r\n" 
						+ "email = ?,\r\n" 
						+ "tag = ?,\r\n" + 
						"sequence = ?,\r\n" 
						+ "enabled = ?, \r\n"
						+ "external_id = ? \r\n" 
						+ "WHERE validityid = ?");
			
				updateBoardingPassTbl.bindString(1, this.getBoardingPassInfo().getGateNumber());
				updateBoardingPassTbl.bindString(2, this.getBoardingPassInfo().getTerminalNumber());
				updateBoardingPassTbl.bindString(3, this.getBoardingPassInfo().getFlightNumber());
				updateBoardingPassTbl.bindString(4,this.getBoardingPassInfo().getPassengerTitle());
				updateBoardingPassTbl.bindTimestamp(5, this.getBoardingPassInfo().getDepartureTime());
				updateBoardingPassTbl.bindTimestamp(6, this.getBoardingPassInfo().getArrivalTime());
				updateBoardingPassTbl.bindTimestamp(7, this.getBoardingPassInfo().getBoardingTime());
				updateBoardingPassTbl.bindString(8, this.getBoardingPassInfo().getSeatDetails().getRow());
				updateBoardingPassTbl.bindString(9, this.getBoardingPassInfo().getSeatDetails().getColumn());
				updateBoardingPassTbl.bindString(10, this.getBoardingPassInfo().getPassengerFirstName());
				updateBoardingPassTbl.bindString(11, this.getBoardingPassInfo().getPassengerLastName());
				updateBoardingPassTbl.bindString(12, this.getBoardingPassInfo().getPassengerEmail());
				updateBoardingPassTbl.bindString(13, this.getBoardingPassInfo().getTag());
				updateBoardingPassTbl.bindString(14, this.getBoardingPassInfo().getSequence());
				// The enabled flag is stored as 1 or 0.
				if (this.getBoardingPassInfo().isEnabled())
					updateBoardingPassTbl.bindInt(15, 1);
				else
					updateBoardingPassTbl.bindInt(15, 0);	
				updateBoardingPassTbl.bindString(16, this.getBoardingPassInfo().getExternalId());
				// The update is keyed by validity id rather than by the boarding-pass row id, so
				// every boarding-pass row on that validity row receives these values.
				updateBoardingPassTbl.bindInteger(17, vldyID);
				long cnt = updateBoardingPassTbl.execute();
				success = (cnt > 0);	
				if (success) Log.w(_TAG, "Updated BoardingPass_Tbl for : " + getID());
			}
			else
			{
				if (success)
				{
					if (!_STATEMENTS.containsKey("INSERT INTO BoardingPass_Tbl\n" + "\t(gate, terminal, flight_no, title, departure_time, arrival_time, boarding_time, seat_row, seat_column, external_passenger_id,validityid,first_name,last_name,email,tag,sequence,enabled,external_id)\n"
										+ "VALUES\n\t(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) 
						_STATEMENTS.put("INSERT INTO BoardingPass_Tbl\n" + "\t(gate, terminal, flight_no, title, departure_time, arrival_time, boarding_time, seat_row, seat_column, external_passenger_id,validityid,first_name,last_name,email,tag,sequence,enabled,external_id)\n"
									+ "VALUES\n\t(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new TypedStatement(dbase.prepareStatement("INSERT INTO BoardingPass_Tbl\n" + "\t(gate, terminal, flight_no, title, departure_time, arrival_time, boarding_time, seat_row, seat_column, external_passenger_id,validityid,first_name,last_name,email,tag,sequence,enabled,external_id)\n"
										+ "VALUES\n\t(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", false)));
					TypedStatement stmt = _STATEMENTS.get("INSERT INTO BoardingPass_Tbl\n" + "\t(gate, terminal, flight_no, title, departure_time, arrival_time, boarding_time, seat_row, seat_column, external_passenger_id,validityid,first_name,last_name,email,tag,sequence,enabled,external_id)\n"
									+ "VALUES\n\t(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
					stmt.bindString(1, this.getBoardingPassInfo().getGateNumber());
					stmt.bindString(2, this.getBoardingPassInfo().getTerminalNumber());
					stmt.bindString(3, this.getBoardingPassInfo().getFlightNumber());
					stmt.bindString(4,this.getBoardingPassInfo().getPassengerTitle());
					stmt.bindTimestamp(5, this.getBoardingPassInfo().getDepartureTime());
					stmt.bindTimestamp(6, this.getBoardingPassInfo().getArrivalTime());
					stmt.bindTimestamp(7, this.getBoardingPassInfo().getBoardingTime());
					stmt.bindString(8, this.getBoardingPassInfo().getSeatDetails().getRow());
					stmt.bindString(9, this.getBoardingPassInfo().getSeatDetails().getColumn());
					// external_passenger_id
					stmt.bindInt(10, -1);
					// Slot 11 is validityid; the remaining slots follow the insert's column list,
					// whose order differs from that of the update statement.
					stmt.bindInteger(11, vldyID);
					stmt.bindString(12, this.getBoardingPassInfo().getPassengerFirstName());
					stmt.bindString(13, this.getBoardingPassInfo().getPassengerLastName());
					stmt.bindString(14, this.getBoardingPassInfo().getPassengerEmail());
					stmt.bindString(15, this.getBoardingPassInfo().getTag());
					stmt.bindString(16, this.getBoardingPassInfo().getSequence());
					if (this.getBoardingPassInfo().isEnabled())
						stmt.bindInt(17, 1);
					else
						stmt.bindInt(17, 0);
					stmt.bindString(18,this.getBoardingPassInfo().getExternalId());		
					long cnt = stmt.execute();
					if (cnt > 0) success = true;
				}
			}
		}
		
		/* save or update ticket record */
		if (success)
		{
			// The ticket row is first tried as an update keyed by validity id, so a second call
			// for the same validity row changes the existing ticket instead of adding one.
			if (!_STATEMENTS.containsKey("UPDATE Ticket_Tbl\nSET valid_on = ?, starttime = ?, endtime = ?, addon = ?, dailyno = ?, "
					+ "fullname = ?, dob = ?, photo = ?\nWHERE validityid = ?")) 
			_STATEMENTS.put("UPDATE Ticket_Tbl\nSET valid_on = ?, starttime = ?, endtime = ?, addon = ?, dailyno = ?, "
					+ "fullname = ?, dob = ?, photo = ?\nWHERE validityid = ?", new TypedStatement(dbase.prepareStatement("UPDATE Ticket_Tbl\nSET valid_on = ?, starttime = ?, endtime = ?, addon = ?, dailyno = ?, "
							+ "fullname = ?, dob = ?, photo = ?\nWHERE validityid = ?", false)));
			TypedStatement stmt = _STATEMENTS.get("UPDATE Ticket_Tbl\nSET valid_on = ?, starttime = ?, endtime = ?, addon = ?, dailyno = ?, "
					+ "fullname = ?, dob = ?, photo = ?\nWHERE validityid = ?");
			// Valid-on comes from the base-class validity object, which must not be null here.
			stmt.bindDate(1, getValidity().getValidOn());
			stmt.bindTimestamp(2, _starttime);
			stmt.bindTimestamp(3, _endtime);
			stmt.bindBoolean(4, _addon);
			// A daily number of 0 or less is stored as NULL in both the update and the insert.
			if (getDRM().getDailyNumber() > 0) stmt.bindInt(5, getDRM().getDailyNumber());
			else stmt.statement.bindNull(5);
			stmt.bindString(6, _name);
			stmt.bindDate(7, _dob);
			if (_photo != null) stmt.bindBytes(8, _photo.getImage());
			else stmt.statement.bindNull(8);
			// Keyed by the validity id from whichever branch ran above.
			stmt.bindInteger(9, row.getInteger("ID"));
			long cnt = stmt.execute();
			success = (cnt > 0);
			// Zero rows updated means no ticket exists for this validity id yet, so one is
			// inserted with the same values and validityid in the first slot.
			if (!success)
			{
				if (!_STATEMENTS.containsKey("INSERT INTO Ticket_Tbl\n"
										+ "\t(validityid, valid_on, starttime, endtime, addon, dailyno, fullname, dob, photo)\n"
										+ "VALUES\n\t(?, ?, ?, ?, ?, ?, ?, ?, ?)")) 
					_STATEMENTS.put("INSERT INTO Ticket_Tbl\n"
											+ "\t(validityid, valid_on, starttime, endtime, addon, dailyno, fullname, dob, photo)\n"
											+ "VALUES\n\t(?, ?, ?, ?, ?, ?, ?, ?, ?)", new TypedStatement(dbase.prepareStatement("INSERT INTO Ticket_Tbl\n"
									+ "\t(validityid, valid_on, starttime, endtime, addon, dailyno, fullname, dob, photo)\n"
									+ "VALUES\n\t(?, ?, ?, ?, ?, ?, ?, ?, ?)", false)));
				stmt = _STATEMENTS.get("INSERT INTO Ticket_Tbl\n"
										+ "\t(validityid, valid_on, starttime, endtime, addon, dailyno, fullname, dob, photo)\n"
										+ "VALUES\n\t(?, ?, ?, ?, ?, ?, ?, ?, ?)");
				stmt.bindInteger(1, row.getInteger("ID"));
				stmt.bindDate(2, getValidity().getValidOn());
				stmt.bindTimestamp(3, _starttime);
				stmt.bindTimestamp(4, _endtime);
				stmt.bindBoolean(5, _addon);
				if (getDRM().getDailyNumber() > 0) stmt.bindInt(6, getDRM().getDailyNumber());
				else stmt.statement.bindNull(6);
				stmt.bindString(7, _name);
				stmt.bindDate(8, _dob);
				if (_photo != null) stmt.bindBytes(9, _photo.getImage());
				else stmt.statement.bindNull(9);
				cnt = stmt.execute();
				success = (cnt > 0);
			}
			else Log.w(_TAG, "Updated Ticket_Tbl for : " + getID());
			// On success the caller gets the positive validity id; save checks only its sign.
			if (success) return row.getInteger("ID");
			else return -4;
		}
		else return -2;
	}
	
	/**
	 * Saves one validity entry per zone, stopping at the first negative result, then the route
	 * with via when both ends are set, and finally records the outcome in Message_Tbl. Example:
	 * zones with ids 5 and 7 and no route give two calls, with origin ids 5 and 7; null zones with
	 * route X to Y give one call, _save(X, Y, via); no zones and no route give one call with a
	 * placeholder station of id -1.
	 */
	@Override
	public synchronized boolean save(Database dbase)
	{
		cyraZoStationInfo[] zones = _zones;
		if (zones == null || zones.length == 0) {
			// The placeholder is used only when a card has neither zones nor a route, so such a
			// card still gets a validity row and a ticket row.
			if (_origin == null && _destination == null)
				zones = new cyraZoStationInfo[] { new cyraZoStationInfo(-1, null)};
		}
		boolean success = true;
		if (zones != null)
		{
			for (cyraZoStationInfo zone : zones)
			{
				int result = _save(dbase, zone, null, null);
				// A negative code ends the zone loop and also skips the route step, which runs
				// only while success is still true.
				if (result < 0) {
					Log.w(_TAG, "Unable to save travel card for Order: " + getOrderID() + " due to error: " + result);
					success = false;
					break;
				}
			}
		}
		// Runs only if every zone succeeded and both ends of the route are set.
		if (success && (_origin != null && _destination != null)) {
			int result = _save(dbase, _origin, _destination, _via);
			if (result < 0) {
				Log.w(_TAG, "Unable to save travel card for Order: " + getOrderID() + " due to error: " + result);
				success = false;
			}
		}
		
		// The state written reflects the combined result of all _save calls.
		cyraZoMessageInfo.STATES status = 
			(success ? cyraZoMessageInfo.STATES.DOWNLOAD_SAVED
					: cyraZoMessageInfo.STATES.DOWNLOAD_SAVED_FAILED);
		if ( dbase != null )
		{
		    // INSERT ... SELECT adds one Message_Tbl row for each Transaction_Tbl row with this
		    // order id; with no matching transaction, nothing is inserted. The data column is
		    // bound to null.
		    SqlStatement updateStmt = dbase.prepare("INSERT INTO Message_Tbl\n"
				        + "\t(transactionid, stateid, data)\n" + "SELECT _id, ?, ?\n"
				        + "FROM Transaction_Tbl\n" + "WHERE orderid = " + this.getOrderID());
		    updateStmt.bindInt(1, status.getID());
			updateStmt.bindString(2,null);
			long modcount = updateStmt.execute();
			// The affected-row count is logged only when the database reports NOTICE logging as
			// enabled.
			if(dbase.isLoggable(Database.LogLevel.NOTICE)){
				Log.v("com.caltetia.sdk.cyraZoLogHelper","logMessage - Affected rows: " + modcount);
			}
		}
		return success;
	}

	/**
	 * Rebuilds a card from the database out of the base certificate, the enabled validity and
	 * ticket rows joined for that certificate, and at most the first enabled boarding-pass row.
	 * Returns null when the certificate cannot be produced or has no enabled validity and ticket
	 * rows.
	 */
	public static cyraZoTravelCardInfo produceInfo(int id, Database dbase)
	{
		cyraZoCertificateInfo certificate = cyraZoCertificateInfo.produceInfo(id, dbase);
		if (certificate != null)
		{
			// strftime('%s', ...) yields epoch seconds, which are scaled by 1000 below into the
			// milliseconds that Date and Timestamp take; dob keeps only its first ten characters,
			// the date part, before conversion. Rows are ordered by origin name, which sets the
			// order of the rebuilt zones.
			String stmtStr = "SELECT V.originid, V.origin_name, V.origin_transfer_area,"
							+ "\n\tV.destinationid, V.destination_name, V.destination_transfer_area,"
							+ "\n\tV.via, V.servicelevelid AS servicelevelid, V.passengerid AS passengerid,"
							+ "\n\tstrftime('%s', T.starttime) AS starttime, strftime('%s', T.endtime) AS endtime, "
							+ "T.dailyno AS dailyno, T.fullname AS fullname,"
							+ "\n\tstrftime('%s', substr(T.dob, 1, 10) ) AS dob, T.photo AS photo, T.addon AS addon"
							+ "\nFROM Validity_Tbl V\nINNER JOIN Ticket_Tbl T ON V._id = T.validityid AND T.enabled = 1"
							+ "\nWHERE V.certificateid = ? AND V.enabled = 1\nORDER BY V.origin_name ASC";
			ArrayList<TypedMap<String, Object>> result = dbase.queryAllWithArgs(stmtStr, new String[] { String.valueOf(id) });
				
			cyraZoPassengerInfo passenger = null;
			// Passenger, service level, name, times, add-on and photo all come from the first row,
			// so without any row there is nothing to build.
			if (result.isEmpty()) return null;
			// The passenger is loaded only when the first row carries a passenger id.
			if (result.get(0).getInteger("PASSENGERID") != null)
				passenger = cyraZoPassengerInfo.produceInfo(result.get(0).getInteger("PASSENGERID"), dbase);
			cyraZoServiceLevelInfo servicelevel = cyraZoServiceLevelInfo.produceInfo(result.get(0).getInteger("SERVICELEVELID"), dbase);
				
			cyraZoStationInfo origin = null;
			cyraZoStationInfo destination = null;
			String via = null;
			// With only one row, zones stay empty, because a single row is read as the route or as
			// nothing, never as a zone list.
			ArrayList<cyraZoStationInfo> zones = new ArrayList<cyraZoStationInfo>();
			for (TypedMap<String, Object> obj : result)
			{
				// A row counts as the route only when both station ids are positive and both
				// transfer areas are set; a later qualifying row overwrites an earlier one.
				if (obj.get("ORIGINID") != null && obj.getInteger("ORIGINID") > 0
						&& obj.getString("ORIGIN_TRANSFER_AREA") != null 
						&& obj.get("DESTINATIONID") != null && obj.getInteger("DESTINATIONID") > 0
						&& obj.getString("DESTINATION_TRANSFER_AREA") != null)
				{
					origin = new cyraZoStationInfo(	obj.getInteger("ORIGINID"), 
														obj.getString("ORIGIN_NAME"),
														obj.getString("ORIGIN_TRANSFER_AREA"));
					destination = new  cyraZoStationInfo(	obj.getInteger("DESTINATIONID"), 
															obj.getString("DESTINATION_NAME"),
															obj.getString("DESTINATION_TRANSFER_AREA"));
				}
				// With two or more rows, every row, including a route row, becomes a zone built
				// from its origin id and name. Example: rows (origin 5, no destination) and
				// (origin 8, destination 9, both areas set) give origin 8, destination 9 and zones
				// [5, 8].
				if (result.size() > 1)
				{
					// The zone's short name falls back from the origin transfer area to the
					// destination transfer area, and then to the location's short name for
					// PlannerContext.Region.da.
					String shortName = obj.getString("ORIGIN_TRANSFER_AREA");
					if (shortName == null)
						shortName = obj.getString("DESTINATION_TRANSFER_AREA");
					if (shortName == null)
						shortName = cyraZoLocationInfo.produceInfo(obj.getInteger("ORIGINID"), dbase).getShortName(PlannerContext.Region.da);
					zones.add(new cyraZoStationInfo(	obj.getInteger("ORIGINID"), 
														obj.getString("ORIGIN_NAME"), shortName));
				}
				// The last row with a non-null via sets the card's via.
				if (obj.get("VIA") != null) via = obj.getString("VIA");
			}
			
			// Boarding-pass rows are joined to enabled validity rows of this certificate, and both
			// sides must be enabled; only the first row returned is used.
			ArrayList<TypedMap<String, Object>> boardingInfo = dbase.queryAllWithArgs("SELECT  \r\n" + 
					"B.gate,\r\n" + 
					"B.terminal,\r\n" + 
					"B.flight_no,\r\n" + 
					"B.title,\r\n" + 
					"B.first_name,\r\n" + 
					"B.last_name,\r\n" + 
					"B.email,\r\n" + 
					"B.tag,\r\n" + 
					"B.sequence,\r\n" + 

					"strftime('%s', B.departure_time) AS departure_time,\r\n" + 
					"strftime('%s', B.arrival_time) AS arrival_time,\r\n" + 
					"strftime('%s', B.boarding_time) AS boarding_time,\r\n" + 
					"B.seat_row,\r\n" + 
					"B.seat_column,\r\n" + 
					"B.external_passenger_id,\r\n" + 
					"B.enabled,\r\n" + 
					"B.external_id\r\n" + 
					
					"FROM BoardingPass_Tbl B\r\n" + 
					"\r\n" + 					
					"INNER JOIN Validity_Tbl V on V._id = B.validityid and V.enabled = 1 and "
					+ " B.enabled = 1 "
					+ "where V.certificateid =  ?", new String[]{String.valueOf(id)});
			cyraZoBoardingPassInfo cyraZoBoardingPassInfo = null;
			if(boardingInfo.size() > 0){
				// Null text columns stay null, enabled defaults to false when missing, and the
				// three times are scaled by 1000 like the ticket times.
				cyraZoBoardingPassInfo = new cyraZoBoardingPassInfo(
											boardingInfo.get(0).getString("GATE") != null ? boardingInfo.get(0).getString("GATE") : null,
											boardingInfo.get(0).getString("TERMINAL") != null ? boardingInfo.get(0).getString("TERMINAL") : null,
											boardingInfo.get(0).getString("FLIGHT_NO") != null ? boardingInfo.get(0).getString("FLIGHT_NO") : null,
											boardingInfo.get(0).getString("TITLE") != null ? boardingInfo.get(0).getString("TITLE") : null,
											boardingInfo.get(0).getString("FIRST_NAME") != null ? boardingInfo.get(0).getString("FIRST_NAME") : null,
											boardingInfo.get(0).getString("LAST_NAME") != null ? boardingInfo.get(0).getString("LAST_NAME") : null,
											boardingInfo.get(0).getString("EMAIL") != null ? boardingInfo.get(0).getString("EMAIL") : null,
											new Timestamp(AppHelpers.multiplyByCount(boardingInfo.get(0), "DEPARTURE_TIME", 1000L)),
											new Timestamp(AppHelpers.multiplyByCount(boardingInfo.get(0), "ARRIVAL_TIME", 1000L)),
											new Timestamp(AppHelpers.multiplyByCount(boardingInfo.get(0), "BOARDING_TIME", 1000L)),
											new cyraZoSeatDetailInfo(boardingInfo.get(0).getString("SEAT_ROW") != null ? boardingInfo.get(0).getString("SEAT_ROW") : null, 
											boardingInfo.get(0).getString("SEAT_COLUMN") != null ? boardingInfo.get(0).getString("SEAT_COLUMN") : null ,null),
											boardingInfo.get(0).getString("TAG") != null ? boardingInfo.get(0).getString("TAG") : null,
											boardingInfo.get(0).getString("SEQUENCE") != null ? boardingInfo.get(0).getString("SEQUENCE") : null,
											boardingInfo.get(0).getBoolean("ENABLED") != null ? boardingInfo.get(0).getBoolean("ENABLED") : false,
									        boardingInfo.get(0).getString("EXTERNAL_ID") != null ? boardingInfo.get(0).getString("EXTERNAL_ID") : null)	;			
			}
			cyraZoTravelCardInfo travelcard = null;
			// The boarding-pass constructor takes no created or modified times, so only the branch
			// without a boarding pass carries the certificate's created and modified values.
			if(cyraZoBoardingPassInfo != null)
				travelcard =  new cyraZoTravelCardInfo(
								certificate.getID(), certificate.getmPointID(), certificate.getOrderID(), certificate.getOrderNo(), 
								certificate.getProductID(), certificate.getTypeID(), result.get(0).getString("FULLNAME"),
								(result.get(0).get("DOB") == null ? null : new Date(AppHelpers.multiplyByCount(result.get(0), "DOB", 1000L))), 
								certificate.getPrice(), origin, destination, via,
								zones.toArray(new cyraZoStationInfo[zones.size()]), 
								passenger, servicelevel, 
								(result.get(0).get("STARTTIME") == null ? null : new Timestamp(AppHelpers.multiplyByCount(result.get(0), "STARTTIME", 1000L))), 
								(result.get(0).get("ENDTIME") == null ? null : new Timestamp(AppHelpers.multiplyByCount(result.get(0), "ENDTIME", 1000L))), 
								result.get(0).getInteger("ADDON") == 1, 
								certificate.getDRM(), 
								(result.get(0).get("PHOTO") == null ? null : new cyraZoImageInfo(-1, cyraZoImageInfo.TYPES.UNKNOWN, "image/png", (byte[]) result.get(0).get("PHOTO"))),
								certificate.getSalesInfo(), certificate.getValidity(), certificate.getStatus(),cyraZoBoardingPassInfo);
			else
				travelcard =  new cyraZoTravelCardInfo(
						certificate.getID(), certificate.getmPointID(), certificate.getOrderID(), certificate.getOrderNo(), 
						certificate.getProductID(), certificate.getTypeID(), result.get(0).getString("FULLNAME"),
						(result.get(0).get("DOB") == null ? null : new Date(AppHelpers.multiplyByCount(result.get(0), "DOB", 1000L))), 
						certificate.getPrice(), origin, destination, via,
						zones.toArray(new cyraZoStationInfo[zones.size()]), 
						passenger, servicelevel, 
						(result.get(0).get("STARTTIME") == null ? null : new Timestamp(AppHelpers.multiplyByCount(result.get(0), "STARTTIME", 1000L))), 
						(result.get(0).get("ENDTIME") == null ? null : new Timestamp(AppHelpers.multiplyByCount(result.get(0), "ENDTIME", 1000L))), 
						result.get(0).getInteger("ADDON") == 1, 
						certificate.getDRM(), 
						(result.get(0).get("PHOTO") == null ? null : new cyraZoImageInfo(-1, cyraZoImageInfo.TYPES.UNKNOWN, "image/png", (byte[]) result.get(0).get("PHOTO"))),
						certificate.getSalesInfo(), certificate.getValidity(), certificate.getStatus(),certificate.getCreated(),certificate.getModified());
				
				return travelcard;				
		}
		// Reached only when the base certificate could not be produced.
		return null; 
	}
	
	/**
	 * Same as produceAll(dbase, false).
	 */
	public static SparseArray produceAll(Database dbase)
	{
		return produceAll(dbase, false);
	}
	
	/**
	 * Loads certificates of the two travel-card product types through the base class and copies
	 * them into a new SparseArray under the same keys, with validOly passed through unchanged.
	 * Each value must already be a cyraZoTravelCardInfo, because the cast throws
	 * ClassCastException otherwise.
	 */
	public static SparseArray produceAll(Database dbase, boolean validOly)
	{
		SparseArray map = cyraZoCertificateInfo.produceAll(dbase, 
				new int[] { cyraZoProductInfo.ZONE_TRAVEL_CARD, cyraZoProductInfo.REGIONAL_TRAVEL_CARD }, 
				validOly);
		SparseArray tramap = new SparseArray(map.size());
		for (int i = 0; i < map.size(); i++)
			tramap.put(map.keyAt(i), 
					(cyraZoTravelCardInfo) map.get(map.keyAt(i)));
		return tramap;
	}

	/**
	 * Same as produceInfo(mobject, null).
	 */
	public static cyraZoTravelCardInfo produceInfo(TypedMap<String, Object> mobject)
	{
		return produceInfo(mobject, null);
	}

	public static cyraZoTravelCardInfo produceInfo(TypedMap<String, Object> mobject, cyraZoJourneyInfo activeJourney)
	{
		// activeJourney is passed straight to the base-class parser and is not used here
		// otherwise.
		cyraZoCertificateInfo certificate = cyraZoCertificateInfo.produceInfo(mobject, activeJourney);
		boolean isAddOn = (mobject.containsKey("@add-on") 
							? mobject.getBoolean("@add-on").booleanValue() : false);
		
		ArrayList<cyraZoStationInfo> stationsList = new ArrayList<cyraZoStationInfo>();
		// A locations value that is a String is skipped, leaving zones empty; otherwise each entry
		// under its location key becomes one station, in list order.
		if (mobject.containsKey("locations") && !(mobject.get("locations") instanceof String))
		{
			TypedMap<String, Object> obj = (TypedMap<String, Object>) mobject.get("locations");
			ArrayList<TypedMap<String, Object>> locationObjects = Helpers.toJsonObjectList(obj.get("location"));
			for (TypedMap<String, Object> location : locationObjects)
				stationsList.add(cyraZoStationInfo.produceInfo(location));
		}
		
		// Photo text is decoded from Base64 with Base64.DEFAULT and wrapped with the same fixed
		// id, type and mime type that the database path uses.
		cyraZoTravelCardInfo info = null;
		// When the map has a boarding-pass-info key, the certificate's boarding pass is passed on;
		// in the other branch the card reaches the full constructor with null created and updated
		// times.
		if (mobject.containsKey("boarding-pass-info")){
		info = new cyraZoTravelCardInfo(certificate.getID(), certificate.getmPointID(),
								certificate.getOrderID(), certificate.getOrderNo(),
								certificate.getProductID(), certificate.getTypeID(),
								(mobject.get("name") == null ? null : mobject.getString("name")),
								(mobject.get("date-of-birth") == null 
								? null : Helpers.parseSqlDate(mobject.getString("date-of-birth"))),
								certificate.getPrice(),
								(mobject.containsKey("origin") 
								? cyraZoStationInfo.produceInfo((TypedMap<String, Object>) mobject.get("origin")) : null),
								(mobject.containsKey("origin") 
								? cyraZoStationInfo.produceInfo((TypedMap<String, Object>) mobject.get("destination")) : null),
								mobject.getString("via"), 
								stationsList.toArray(new cyraZoStationInfo[stationsList.size()]),
								(mobject.containsKey("passenger") 
								? cyraZoPassengerInfo.produceInfo((TypedMap<String, Object>) mobject.get("passenger")) : null),
								(mobject.containsKey("service-level") 
								? cyraZoServiceLevelInfo.produceInfo((TypedMap<String, Object>) mobject.get("service-level")) : null),
								(mobject.containsKey("start-time")? Helpers.parseTimestampSafe(mobject.getString("start-time")) : null), 
								(mobject.containsKey("end-time")? Helpers.parseTimestampSafe(mobject.getString("end-time")) : null), 
								isAddOn,
								certificate.getDRM(),
								(mobject.containsKey("photo") && mobject.get("photo") != null ? 
								new cyraZoImageInfo(-1, 
													cyraZoImageInfo.TYPES.UNKNOWN, 
													"image/png", 
													Base64.decode(mobject.getString("photo"), Base64.DEFAULT)) 
								: null),
								certificate.getSalesInfo(), 
								certificate.getValidity(), 
								certificate.getStatus(),
								certificate.getBoardingPassInfo());	
		}
		else 
			info = new cyraZoTravelCardInfo(certificate.getID(), certificate.getmPointID(),
							certificate.getOrderID(), certificate.getOrderNo(),
							certificate.getProductID(), certificate.getTypeID(),
							(mobject.get("name") == null ? null : mobject.getString("name")),
							(mobject.get("date-of-birth") == null 
							? null : Helpers.parseSqlDate(mobject.getString("date-of-birth"))),
							certificate.getPrice(),
							(mobject.containsKey("origin") 
							? cyraZoStationInfo.produceInfo((TypedMap<String, Object>) mobject.get("origin")) : null),
							(mobject.containsKey("origin") 
							? cyraZoStationInfo.produceInfo((TypedMap<String, Object>) mobject.get("destination")) : null),
							mobject.getString("via"), 
							stationsList.toArray(new cyraZoStationInfo[stationsList.size()]),
							(mobject.containsKey("passenger") 
							? cyraZoPassengerInfo.produceInfo((TypedMap<String, Object>) mobject.get("passenger")) : null),
							(mobject.containsKey("service-level") 
							? cyraZoServiceLevelInfo.produceInfo((TypedMap<String, Object>) mobject.get("service-level")) : null),
							(mobject.containsKey("start-time")? Helpers.parseTimestampSafe(mobject.getString("start-time")) : null), 
							(mobject.containsKey("end-time")? Helpers.parseTimestampSafe(mobject.getString("end-time")) : null), 
							isAddOn,
							certificate.getDRM(),
							(mobject.containsKey("photo") && mobject.get("photo") != null ? 
							new cyraZoImageInfo(-1, 
												cyraZoImageInfo.TYPES.UNKNOWN, 
												"image/png", 
												Base64.decode(mobject.getString("photo"), Base64.DEFAULT)) 
							: null),
							certificate.getSalesInfo(), 
							certificate.getValidity(), 
							certificate.getStatus());
		// The result always holds a non-null, possibly empty, zone array, so save uses the
		// placeholder station only when origin and destination are also absent.
		return info;
	}
}
