/*
 * Holds one trip of a journey (origin, destination, ordered via stops, departure, arrival and
 * boarding times, transportation, traffic, check-in and seats) and converts it between four forms:
 * SQLite rows, nested TypedMap trees, Android Parcels and plain objects. save writes the trip row
 * first, then an optional order link, one via row per stop and one transportation-name row per
 * region, with each child row bound to the trip row's ID. saveAll wraps a batch of saves in
 * BEGIN/COMMIT/ROLLBACK, and produceAll reads a journey's trips back. All instances share one
 * static cache of prepared statements, keyed by SQL text and filled lazily by save.
 */
package com.caltetia.sdk.dao.mplanner;

import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatDetailInfo;

import app.util.Helpers;

import app.cyrazo.TypedMap;
import sdk.mretail.core.PlannerContext.Region;
import app.cache.database.Database;
import app.cache.database.Database.LogLevel;
import app.cache.database.SqlStatement;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public class cyraZoTripInfo implements Parcelable
{
	//********************************************************************************
	//	CLASS MEMBER VARIABLES
	//********************************************************************************
	private static final String _TAG = "com.caltetia.sdk.dao.mplanner.cyraZoTripInfo";

	/**
	 * Prepared statements keyed by their exact SQL text and shared by every instance. A key that
	 * differs by one character between get and put prepares a new statement on every call, so the
	 * three copies of each SQL string in save must stay identical.
	 */
	private static HashMap<String,SqlStatement> _STATEMENTS		    = new TypedMap<String,SqlStatement>();

	//********************************************************************************
	//	NON-STATIC MEMBERS - INSTANCE
	//********************************************************************************
	private cyraZoLocationInfo       _origin;
	private cyraZoLocationInfo       _destination;
	/**
	 * Intermediate stops in travel order. writeToParcel and save iterate this array without a null
	 * check, while produceInfo and produceAll always supply an array, empty when there are no
	 * stops.
	 */
	private cyraZoLocationInfo[]	   	_via;
	private Timestamp				 	   _departure;
	private Timestamp				 	   _arrival;
	private cyraZoTransportationInfo _transportation;
	private cyraZoTrafficInfo      _traffic;
	private Timestamp                 _boarding_time;
	private String                    _check_in;
	private cyraZoSeatDetailInfo[]	 _seatDetailInfoList;
	/**
	 * Position of the trip within its journey, where -1 means unset. produceAll numbers trips 1,
	 * 2, 3 in row order, and saveAll matches this value against its tripIDs list to decide which
	 * trips get an order link.
	 */
	private int					 	   _sequence = -1;


	//********************************************************************************
	//	CONSTRUCTORS
	//********************************************************************************
	public cyraZoTripInfo(cyraZoLocationInfo origin, cyraZoLocationInfo destination, int sequence, cyraZoLocationInfo[] via,
			Timestamp departure, Timestamp arrival, Timestamp boarding_time, cyraZoTransportationInfo transportation, String check_in, 
			cyraZoSeatDetailInfo[] seatDetailInfoList)
	{
		// Convenience form that leaves traffic null; every other value is passed through
		// unchanged.
		this(origin, destination, sequence, via, departure, arrival, boarding_time, transportation, null, check_in, seatDetailInfoList);
	}

	/**
	 * Stores every argument by reference without validation, so arrays and timestamps stay shared
	 * with the caller.
	 */
	public cyraZoTripInfo(cyraZoLocationInfo origin, cyraZoLocationInfo destination, int sequence, cyraZoLocationInfo[] via,
			Timestamp departure, Timestamp arrival, Timestamp boarding_time, cyraZoTransportationInfo transportation, cyraZoTrafficInfo traffic, String check_in, 
			cyraZoSeatDetailInfo[] seatDetailInfoList)
	{
		_origin             = origin;
		_destination        = destination;
		_sequence           = sequence;
		_via                = via;
		_arrival            = arrival;
		_departure          = departure;
		_boarding_time      = boarding_time;
		_transportation     = transportation;
		_traffic            = traffic;
		_check_in	         = check_in;
		_seatDetailInfoList = seatDetailInfoList;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so any change to one method
	 * must be mirrored in the other. Boarding time, check-in and seats are not in the stream and
	 * keep their default null here.
	 */
	private cyraZoTripInfo(Parcel input)
	{
		_sequence = input.readInt();
		_origin = input.readParcelable(cyraZoLocationInfo.class.getClassLoader());
		_destination = input.readParcelable(cyraZoLocationInfo.class.getClassLoader());
		// The stop count comes first, followed by that many location parcelables.
		int count = input.readInt();
		_via = new cyraZoLocationInfo[count];

		for (int i=0; i<_via.length; i++)
			_via[i] = input.readParcelable(cyraZoLocationInfo.class.getClassLoader());

		// A 0 flag means null; any other flag is followed by epoch milliseconds as a long.
		if (input.readInt() == 0)
			_departure = null;
		else
			_departure = new Timestamp(input.readLong());

		if (input.readInt() == 0)
			_arrival = null;
		else
			_arrival = new Timestamp(input.readLong());

		_transportation = input.readParcelable(cyraZoTransportationInfo.class.getClassLoader());
		_traffic = input.readParcelable(cyraZoTrafficInfo.class.getClassLoader());
	}


	//********************************************************************************
	//	METHODS
	//********************************************************************************
	public synchronized boolean save(Database database)
	{
		// Passing -1 skips the order link, because save links only when orderID is greater than 0.
		return save(-1, database);
	}
	
	/**
	 * Returns false at the first failed step and does not undo rows already inserted, so callers
	 * that need all-or-nothing behaviour run this inside a transaction, as saveAll does.
	 * Transportation, origin and destination must be non-null here.
	 */
	public synchronized boolean save(int orderID, Database database)
	{
		boolean success;
		long tripID;

		String vehicleid, vehicle;

		// Vehicle columns are filled only when a vehicle with a non-null name exists. Otherwise
		// both columns get empty strings, which produceAll later passes into a vehicle object
		// unchanged.
		if ((getTransportation().getVehicle() != null) && (getTransportation().getVehicle().getName() != null))
		{
			vehicleid = getTransportation().getVehicle().getID();
			vehicle = getTransportation().getVehicle().getName();
		}
		else
		{
			vehicleid = "";
			vehicle = "";
		}

		// Prepares the statement on first use and caches it for later calls. journeyid is taken
		// from MAX(_id) of MyJourney_Tbl, so the owning journey row must already be the newest one
		// when this runs.
		if (_STATEMENTS.get(			  "INSERT INTO MyTrip_Tbl\n"
				  + "\t(journeyid, originid, destinationid, departure, "
				  + "arrival, transportationid, transportation, vehicleid, vehicle)\n"
				  + "SELECT Max(_id), ?, ?, ?, ?, ?, ?, ?, ?\n"
				  + "FROM MyJourney_Tbl"
		) == null)
			_STATEMENTS.put(			  "INSERT INTO MyTrip_Tbl\n"
				  + "\t(journeyid, originid, destinationid, departure, "
				  + "arrival, transportationid, transportation, vehicleid, vehicle)\n"
				  + "SELECT Max(_id), ?, ?, ?, ?, ?, ?, ?, ?\n"
				  + "FROM MyJourney_Tbl",
				new SqlStatement(database.prepareStatement(
					  "INSERT INTO MyTrip_Tbl\n"
					+ "\t(journeyid, originid, destinationid, departure, "
					+ "arrival, transportationid, transportation, vehicleid, vehicle)\n"
					+ "SELECT Max(_id), ?, ?, ?, ?, ?, ?, ?, ?\n"
					+ "FROM MyJourney_Tbl", false)
			));
		SqlStatement stmtTrip = _STATEMENTS.get(
			  "INSERT INTO MyTrip_Tbl\n"
			+ "\t(journeyid, originid, destinationid, departure, "
			+ "arrival, transportationid, transportation, vehicleid, vehicle)\n"
			+ "SELECT Max(_id), ?, ?, ?, ?, ?, ?, ?, ?\n"
			+ "FROM MyJourney_Tbl");

		// Parameters 1 to 8 map in order to the eight placeholders after MAX(_id).
		stmtTrip.bindInt(1, _origin.getID());
		stmtTrip.bindInt(2, _destination.getID());
		stmtTrip.bindTimestamp(3, _departure);
		stmtTrip.bindTimestamp(4, _arrival);
		stmtTrip.bindInt(5, _transportation.getID());
		stmtTrip.bindString(6, _transportation.getName());
		stmtTrip.bindString(7, vehicleid);
		stmtTrip.bindString(8, vehicle);
		// A result of 0 or more counts as success. The same value is bound as tripid for the via
		// and transportation-name rows below.
		tripID = stmtTrip.execute();
		success = tripID >= 0;

		// The order link is written only for a positive order ID and only after the trip row
		// succeeded.
		if (success && orderID > 0)
		{
			// Pairs the newest trip row (MAX of T._id) with each transaction of the order,
			// producing one row per transaction through the GROUP BY. For example, an order with
			// transactions 7 and 9 yields two rows, both pointing at the trip just inserted,
			// provided no newer trip row exists.
			if (_STATEMENTS.get(				  "INSERT INTO MyOrderTrip_Tbl\n"
					  + "\t(tripid, txnid)\n"
					  + "SELECT Max(T._id), Txn._id\n"
					  + "FROM MyTrip_Tbl T, Transaction_Tbl Txn\n"
					  + "WHERE Txn.orderid = ?\n"
					  + "GROUP BY Txn._id"
			) == null)
				_STATEMENTS.put(				  "INSERT INTO MyOrderTrip_Tbl\n"
					  + "\t(tripid, txnid)\n"
					  + "SELECT Max(T._id), Txn._id\n"
					  + "FROM MyTrip_Tbl T, Transaction_Tbl Txn\n"
					  + "WHERE Txn.orderid = ?\n"
					  + "GROUP BY Txn._id",
					new SqlStatement(database.prepareStatement(
						  "INSERT INTO MyOrderTrip_Tbl\n"
						+ "\t(tripid, txnid)\n"
						+ "SELECT Max(T._id), Txn._id\n"
						+ "FROM MyTrip_Tbl T, Transaction_Tbl Txn\n"
						+ "WHERE Txn.orderid = ?\n"
						+ "GROUP BY Txn._id", false)
				));
			SqlStatement stmtOrderTrip = _STATEMENTS.get(
				  "INSERT INTO MyOrderTrip_Tbl\n"
				+ "\t(tripid, txnid)\n"
				+ "SELECT Max(T._id), Txn._id\n"
				+ "FROM MyTrip_Tbl T, Transaction_Tbl Txn\n"
				+ "WHERE Txn.orderid = ?\n"
				+ "GROUP BY Txn._id");

			stmtOrderTrip.bindInt(1, orderID);
			// A failed link leaves success false, so the via and name loops are skipped.
			success = stmtOrderTrip.execute() >= 0;
		}

		if (success)
		{
			// Writes one MyVia_Tbl row per stop in array order and stops at the first failure.
			// produceAll reads these rows back ordered by _id.
			for (cyraZoLocationInfo via : _via)
			{
				if (_STATEMENTS.get(					  "INSERT INTO MyVia_Tbl\n"
						  + "\t(tripid, locationid)\n"
						  + "VALUES\n"
						  + " (?, ?)"
				) == null)
					_STATEMENTS.put(					  "INSERT INTO MyVia_Tbl\n"
						  + "\t(tripid, locationid)\n"
						  + "VALUES\n"
						  + " (?, ?)",
						new SqlStatement(database.prepareStatement(
							  "INSERT INTO MyVia_Tbl\n"
							+ "\t(tripid, locationid)\n"
							+ "VALUES\n"
							+ " (?, ?)", false)
					));
				SqlStatement stmtVIA = _STATEMENTS.get(
					  "INSERT INTO MyVia_Tbl\n"
					+ "\t(tripid, locationid)\n"
					+ "VALUES\n"
					+ " (?, ?)");

				stmtVIA.bindLong(1, tripID);
				stmtVIA.bindInt(2, via.getID());
				success = stmtVIA.execute() >= 0;

				if (!success)
					break;
			}
		}

		if (success)
		{
			// Writes one row per region key of the transportation names. languageid stores
			// region.ordinal(), and produceAll maps it back through Region.values(), so reordering
			// the Region enum changes the meaning of rows already stored.
			for (Region region : getTransportation().getNames().keySet())
			{
				if (_STATEMENTS.get(					  "INSERT INTO MyTransportationInfo_Tbl\n"
						  + " (tripid, languageid, name)\n"
						  + "VALUES\n"
						  + " (?, ?, ?)"
				) == null)
					_STATEMENTS.put(					  "INSERT INTO MyTransportationInfo_Tbl\n"
						  + " (tripid, languageid, name)\n"
						  + "VALUES\n"
						  + " (?, ?, ?)",
						new SqlStatement(database.prepareStatement(
							  "INSERT INTO MyTransportationInfo_Tbl\n"
							+ " (tripid, languageid, name)\n"
							+ "VALUES\n"
							+ " (?, ?, ?)", false)
					));
				SqlStatement stmtTransportationInfo = _STATEMENTS.get(
					  "INSERT INTO MyTransportationInfo_Tbl\n"
					+ " (tripid, languageid, name)\n"
					+ "VALUES\n"
					+ " (?, ?, ?)");

				stmtTransportationInfo.bindLong(1, tripID);
				stmtTransportationInfo.bindInt(2, region.ordinal());
				stmtTransportationInfo.bindString(3, getTransportation().getName(region));

				// A negative result ends the loop and marks the whole save as failed.
				if (stmtTransportationInfo.execute() < 0)
				{
					success = false;
					break;
				}
			}
		}

		return success;
	}

	public TypedMap<String,Object> toMap()
	{
		// Builds a wrapper of the form {"trip": {...}}, and every entry below goes into the inner
		// map.
		TypedMap<String,Object> json = new TypedMap<String,Object>();
		json.put("trip", new TypedMap<String,Object>());
		TypedMap<String,Object> mapTrip = (TypedMap<String,Object>)json.get("trip");
		mapTrip.put("@seq", _sequence);

		// Origin takes one of three shapes. A positive ID is written alone, for example 12. With
		// no ID and an empty or null external ID, the name string is written. Otherwise a map is
		// written holding "@external-id" and the name under the empty-string key.
		if (_origin.getID() > 0)
			((TypedMap<String,Object>)json.get("trip")).put("origin", _origin.getID());
		else if (_origin.getExternalID() == null || _origin.getExternalID().length() == 0)
			((TypedMap<String,Object>)json.get("trip")).put("origin", _origin.getName());
		else
		{
			((TypedMap<String,Object>)json.get("trip")).put("origin", new TypedMap<String,Object>());
			((TypedMap<String,Object>)((TypedMap<String,Object>)json.get("trip")).get("origin")).put("@external-id", _origin.getExternalID());
			((TypedMap<String,Object>)((TypedMap<String,Object>)json.get("trip")).get("origin")).put("", _origin.getName());
		}

		// Destination follows the same three-way rule as origin.
		if (_destination.getID() > 0)
			((TypedMap<String,Object>)json.get("trip")).put("destination", _destination.getID());
		else if (_destination.getExternalID() == null || _destination.getExternalID().length() == 0)
			((TypedMap<String,Object>)json.get("trip")).put("destination", _destination.getName());
		else
		{
			((TypedMap<String,Object>)json.get("trip")).put("destination", new TypedMap<String,Object>());
			((TypedMap<String,Object>)((TypedMap<String,Object>)json.get("trip")).get("destination")).put("@external-id", _destination.getExternalID());
			((TypedMap<String,Object>)((TypedMap<String,Object>)json.get("trip")).get("destination")).put("", _destination.getName());
		}

		// Via is emitted only when there is at least one stop, as a list of location IDs under
		// via.location.
		if (_via != null && _via.length > 0)
		{
			((TypedMap<String,Object>)json.get("trip")).put("via", new TypedMap<String,Object>());
			((TypedMap<String,Object>)((TypedMap<String,Object>)json.get("trip")).get("via")).put("location", new ArrayList<Integer>());

			for (cyraZoLocationInfo via : _via)
				((ArrayList<Integer>)((TypedMap<String,Object>)((TypedMap<String,Object>)json.get("trip")).get("via")).get("location")).add(via.getID());
		}

		// The formatted timestamp has its space separator turned into 'T'. Each time key is
		// omitted when its value is null.
		if (_departure != null)
			((TypedMap<String,Object>)json.get("trip")).put("departure-time", Helpers.formatTimestamp(_departure).replace(' ', 'T'));

		if (_arrival != null)
			((TypedMap<String,Object>)json.get("trip")).put("arrival-time", Helpers.formatTimestamp(_arrival).replace(' ', 'T'));

		if (_boarding_time != null)
			((TypedMap<String,Object>)json.get("trip")).put("boarding-time", Helpers.formatTimestamp(_boarding_time).replace(' ', 'T'));

		if (_transportation != null)
		{
			// The vehicle ID stays empty unless a vehicle with a non-null name exists, the same
			// rule save applies.
			String tid = "";

			((TypedMap<String,Object>)json.get("trip")).put("transportation", new TypedMap<String,Object>());
			((TypedMap<String,Object>)((TypedMap<String,Object>)json.get("trip")).get("transportation")).put("@id", getTransportation().getID());
			((TypedMap<String,Object>)((TypedMap<String,Object>)json.get("trip")).get("transportation")).put("vehicle", new TypedMap<String,Object>());

			if ((getTransportation().getVehicle() != null) && (getTransportation().getVehicle().getName() != null))
			{
				tid = getTransportation().getVehicle().getID();
				((TypedMap<String,Object>)((TypedMap<String,Object>)((TypedMap<String,Object>)json.get("trip")).get("transportation")).get("vehicle")).put("", getTransportation().getVehicle().getName());
			}

			((TypedMap<String,Object>)((TypedMap<String,Object>)((TypedMap<String,Object>)json.get("trip")).get("transportation")).get("vehicle")).put("@id", tid);

			// The transportation's own map replaces the entry built above
			((TypedMap<String,Object>)json.get("trip")).put("transportation", _transportation.toMap());
		}

		// Seats are emitted only for a non-empty array. Each non-null seat contributes the inner
		// "seat" map from its own toMap, and null entries are skipped, so the list can be shorter
		// than the array.
		if (_seatDetailInfoList != null && _seatDetailInfoList.length > 0)
		{
			((TypedMap<String,Object>)json.get("trip")).put("seats", new TypedMap<String,Object>());
			TypedMap<String,Object> mapTripSeats = (TypedMap<String,Object>)((TypedMap<String,Object>)json.get("trip")).get("seats");
			mapTripSeats.put("seat", new ArrayList<TypedMap<String,Object>>());

			for (cyraZoSeatDetailInfo seatInfo : _seatDetailInfoList)
			{
				if (seatInfo != null)
				{
					((ArrayList<TypedMap<String,Object>>)((TypedMap<String,Object>)((TypedMap<String,Object>)json.get("trip")).get("seats")).get("seat")).add(
						(TypedMap<String,Object>)seatInfo.toMap().get("seat"));
				}
			}
		}

		return json;
	}

	//****************************************
	//	INTERFACE (Parcelable)
	//****************************************
	@Override
	public int describeContents()
	{
	  return 0;
	}

	@Override
	public void writeToParcel(Parcel output, int flags)
	{
		// Write order here defines the stream layout that the Parcel constructor reads.
		output.writeInt(_sequence);
		output.writeParcelable(_origin, flags);
		output.writeParcelable(_destination, flags);
		// The stop count precedes the stops so the reader knows how many parcelables follow.
		output.writeInt(_via.length);

		for (cyraZoLocationInfo via : _via)
			output.writeParcelable(via, flags);

		// A presence flag precedes each timestamp because a null cannot be written as a long.
		if (_departure == null)
			output.writeInt(0);
		else
		{
			output.writeInt(1);
			output.writeLong(_departure.getTime());
		}

		if (_arrival == null)
			output.writeInt(0);
		else
		{
			output.writeInt(1);
			output.writeLong(_arrival.getTime());
		}

		output.writeParcelable(_transportation, flags);
		output.writeParcelable(_traffic, flags);
	}

	/**
	 * Android uses CREATOR to rebuild instances from a Parcel; it delegates to the private Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<cyraZoTripInfo> CREATOR = new Creator<cyraZoTripInfo>()
	{
	    public cyraZoTripInfo createFromParcel(Parcel input)
	    {
	      return new cyraZoTripInfo(input);
	    }

	    public cyraZoTripInfo[] newArray(int size)
	    {
	      return new cyraZoTripInfo[size];
	    }
	};

	//****************************************
	//	OVERRIDES (Object)
	//****************************************
	@Override
	public String toString()
	{
		// Covers the same eight fields as equals and hashCode.
		StringBuffer bufTrip = new StringBuffer();

		bufTrip.append("origin = (" + _origin + ")");
		bufTrip.append(", destination = (" + _destination + ")");
		bufTrip.append(", sequence = (" + _sequence + ")");
		bufTrip.append(", via = (" + _via + ")");
		bufTrip.append(", departure = " + _departure);
		bufTrip.append(", arrival = " + _arrival);
		bufTrip.append(", transportation = (" + _transportation + ")");
		bufTrip.append(", traffic-info = (" + _traffic + ")");

		return bufTrip.toString();
	}

	@Override
	public int hashCode()
	{
		// Standard 31-multiplier combination in which null fields contribute 0 and via is hashed
		// element by element. Boarding time, check-in and seats are left out, matching equals.
		final int prime = 31;
		int result = 1;

		result = prime * result + ((_arrival == null) ? 0 : _arrival.hashCode());
		result = prime * result + ((_departure == null) ? 0 : _departure.hashCode());
		result = prime * result + ((_destination == null) ? 0 : _destination.hashCode());
		result = prime * result + _sequence;
		result = prime * result + ((_origin == null) ? 0 : _origin.hashCode());
		result = prime * result + ((_traffic == null) ? 0 : _traffic.hashCode());
		result = prime * result + ((_transportation == null) ? 0 : _transportation.hashCode());
		result = prime * result + Arrays.hashCode(_via);

		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Compares the same fields that hashCode uses, so equal trips hash alike. Two trips
		// differing only in boarding time, check-in or seats count as equal.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof cyraZoTripInfo))
			return false;

		cyraZoTripInfo other = (cyraZoTripInfo) obj;

		if (_arrival == null)
		{
			if (other._arrival != null)
				return false;
		}
		else if (!_arrival.equals(other._arrival))
			return false;

		if (_departure == null)
		{
			if (other._departure != null)
				return false;
		}
		else if (!_departure.equals(other._departure))
			return false;

		if (_destination == null)
		{
			if (other._destination != null)
				return false;
		}
		else if (!_destination.equals(other._destination))
			return false;

		if (_origin == null)
		{
			if (other._origin != null)
				return false;
		}
		else if (!_origin.equals(other._origin))
			return false;

		if (_sequence != other._sequence)
			return false;

		if (_traffic == null)
		{
			if (other._traffic != null)
				return false;
		}
		else if (!_traffic.equals(other._traffic))
			return false;

		if (_transportation == null)
		{
			if (other._transportation != null)
				return false;
		}
		else if (!_transportation.equals(other._transportation))
			return false;

		// Compares stops element by element and in order, so the same stops in a different order
		// are unequal.
		if (!Arrays.equals(_via, other._via))
			return false;

		return true;
	}

	//********************************************************************************
	//	STATIC METHODS (Produce)
	//********************************************************************************
	public static cyraZoTripInfo produceInfo(TypedMap<String,Object> json)
	{
		// Expects the trip's own map with keys such as origin and @seq at the top level, not the
		// {"trip": ...} wrapper that toMap returns. A via value that is a String is ignored and
		// leaves no stops.
		ArrayList<cyraZoLocationInfo> viaList = new ArrayList<cyraZoLocationInfo>();
		if (json.containsKey("via") && !(json.get("via") instanceof String))
		{
			TypedMap<String,Object> mapVia = (TypedMap<String,Object>) json.get("via");

			for (TypedMap<String,Object>mapLocValues : Helpers.toJsonObjectList(mapVia.get("location")))
				viaList.add(cyraZoLocationInfo.produceInfo(mapLocValues));
		}

		ArrayList<cyraZoSeatDetailInfo> seatDetailInfoList = new ArrayList<cyraZoSeatDetailInfo>();
		// Each entry under seats.seat is turned into a seat object, in list order.
		if (json.containsKey("seats"))
		{
			TypedMap<String,Object> mapSeats = (TypedMap<String,Object>) json.get("seats");

			for (TypedMap<String,Object> mapSeatValues : Helpers.toJsonObjectList(mapSeats.get("seat")))
				seatDetailInfoList.add(cyraZoSeatDetailInfo.produceInfo(mapSeatValues));
		}

		// Missing keys fall back to defaults: sequence -1, null times, transportation, traffic and
		// check-in. Via and seats are always arrays, possibly empty, and never null.
		return new cyraZoTripInfo(
				cyraZoLocationInfo.produceInfo((TypedMap<String,Object>)json.get("origin")),
				cyraZoLocationInfo.produceInfo((TypedMap<String,Object>)json.get("destination")),
				json.containsKey("@seq") ? json.getInteger("@seq") : -1,
				viaList.toArray(new cyraZoLocationInfo[viaList.size()]),
				json.containsKey("departure-time") ? Helpers.parseTimestampSafe(json.getString("departure-time")) : null,
				json.containsKey("arrival-time") ? Helpers.parseTimestampSafe(json.getString("arrival-time")) : null,
				json.containsKey("boarding-time") ? Helpers.parseTimestampSafe(json.getString("boarding-time")) : null,
				json.containsKey("transportation") ? cyraZoTransportationInfo.produceInfo((TypedMap<String,Object>)json.get("transportation")) : null,
				json.containsKey("traffic-info") ? cyraZoTrafficInfo.produceInfo((TypedMap<String,Object>)json.get("traffic-info")) : null,
				json.containsKey("@check-in") ? json.getString("@check-in") : null,
				seatDetailInfoList.toArray(new cyraZoSeatDetailInfo[seatDetailInfoList.size()]));
	}



	/**
	 * Builds a trip whose locations may be given as IDs into the supplied location map.
	 */
	public static cyraZoTripInfo produceInfo(TypedMap<String,Object> json, TypedMap<Integer,cyraZoLocationInfo> locations)
	{
		// Via stops arrive as ID strings that are parsed with Integer.parseInt and looked up in
		// locations. A non-numeric ID throws NumberFormatException.
		ArrayList<cyraZoLocationInfo> viaList = new ArrayList<cyraZoLocationInfo>();
		if (json.containsKey("via") && !(json.get("via") instanceof String))
		{
			TypedMap<String,Object> mapVia = (TypedMap<String,Object>) json.get("via");

			for (String id : Helpers.toStringList(mapVia.get("location")))
				viaList.add(locations.get(Integer.parseInt(id)));
		}

		// Changes the caller's map in place. A list under traffic-info is replaced by its first
		// element, and that element's numeric origin and destination are swapped for the matching
		// location's "location" map. For example, [{origin: 3, destination: 5}] becomes a single
		// map whose origin and destination hold the maps of locations 3 and 5, ready for
		// cyraZoTrafficInfo.produceInfo.
		if (json.containsKey("traffic-info"))
		{
			if (json.get("traffic-info") instanceof ArrayList)
			{
				TypedMap<String,Object> traffic_info = ((ArrayList<TypedMap<String,Object>>)json.get("traffic-info")).get(0);

				json.remove("traffic-info");
				json.put("traffic-info", traffic_info);
			}

			((TypedMap<String,Object>)json.get("traffic-info")).put("origin", locations.get(((TypedMap<String,Object>)json.get("traffic-info")).getInteger("origin")).toMap().get("location"));
			((TypedMap<String,Object>)json.get("traffic-info")).put("destination", locations.get(((TypedMap<String,Object>)json.get("traffic-info")).getInteger("destination")).toMap().get("location"));
		}

		ArrayList<cyraZoSeatDetailInfo> seatDetailInfoList = new ArrayList<cyraZoSeatDetailInfo>();
		if (json.containsKey("seats"))
		{
			TypedMap<String,Object> mapSeats = (TypedMap<String,Object>) json.get("seats");

			for (TypedMap<String,Object> mapSeatValues : Helpers.toJsonObjectList(mapSeats.get("seat")))
				seatDetailInfoList.add(cyraZoSeatDetailInfo.produceInfo(mapSeatValues));
		}

		// A String origin or destination is treated as an ID into locations; any other value is
		// parsed as a full location map.
		return new cyraZoTripInfo(
				json.get("origin") instanceof String ? locations.get(json.getInteger("origin")) : cyraZoLocationInfo.produceInfo((TypedMap<String,Object>)json.get("origin")),
				json.get("destination") instanceof String ? locations.get(json.getInteger("destination")) : cyraZoLocationInfo.produceInfo((TypedMap<String,Object>)json.get("destination")),
				json.containsKey("@seq") ? json.getInteger("@seq") : -1,
				viaList.toArray(new cyraZoLocationInfo[viaList.size()]),
				json.containsKey("departure-time") ? Helpers.parseTimestampSafe(json.getString("departure-time")) : null,
				json.containsKey("arrival-time") ? Helpers.parseTimestampSafe(json.getString("arrival-time")) : null,
				json.containsKey("boarding-time") ? Helpers.parseTimestampSafe(json.getString("boarding-time")) : null,
				json.containsKey("transportation") ? cyraZoTransportationInfo.produceInfo((TypedMap<String,Object>)json.get("transportation")) : null,
				json.containsKey("traffic-info") ? cyraZoTrafficInfo.produceInfo((TypedMap<String,Object>)json.get("traffic-info")) : null,
				json.containsKey("@check-in") ? json.getString("@check-in") : null,
				seatDetailInfoList.toArray(new cyraZoSeatDetailInfo[seatDetailInfoList.size()]));
	}

	/**
	 * Loads a Journey Trips from the database
	 */
	public static SparseArray<cyraZoTripInfo> produceAll(int journeyID, Database database)
	{
		// Departure and arrival are selected as strftime('%s'), which is epoch seconds, and result
		// keys are read back in upper case. The result is keyed by each trip row's _id.
		ArrayList<TypedMap<String,Object>> mapTrips = database.queryAllWithArgs(
			  "SELECT _id, originid, destinationid, strftime('%s', departure) AS departure, "
			+ "strftime('%s', arrival) AS arrival, transportationid, transportation, vehicleid, vehicle\n"
			+ "FROM MyTrip_Tbl\n"
			+ "WHERE journeyid = ?",
			new String[] { String.valueOf(journeyID) });

		SparseArray<cyraZoTripInfo> trips = new SparseArray<cyraZoTripInfo>();
		// Per-call cache that loads each location from the database only once, even when several
		// trips or stops share it.
		SparseArray<cyraZoLocationInfo> locations = new SparseArray<cyraZoLocationInfo>();
		cyraZoLocationInfo via[];
		ArrayList<TypedMap<String,Object>> mapVia, mapTransportationInfo;
		HashMap<Region,String> transportationInfo;
		String id;
		Timestamp departure, arrival, boardingTime;
		// Sequence numbers are assigned in the order rows come back; the query has no ORDER BY.
		int seq = 0;

		for (TypedMap<String,Object> mapTrip : mapTrips)
		{
			id = String.valueOf(mapTrip.getInteger("_ID"));

			if (locations.get(mapTrip.getInteger("ORIGINID")) == null)
				locations.put(mapTrip.getInteger("ORIGINID"), cyraZoLocationInfo.produceInfo(mapTrip.getInteger("ORIGINID"), database));

			if (locations.get(mapTrip.getInteger("DESTINATIONID")) == null)
				locations.put(mapTrip.getInteger("DESTINATIONID"), cyraZoLocationInfo.produceInfo(mapTrip.getInteger("DESTINATIONID"), database));

			//	Via
			mapVia = database.queryAllWithArgs(
				  "SELECT locationid\n"
				+ "FROM MyVia_Tbl\n"
				+ "WHERE tripid = ?\n"
				+ "ORDER BY _id ASC",
				new String[] { id });
			// The array size equals the row count, so each stop fills one slot in _id order.
			via = new cyraZoLocationInfo[mapVia.size()];
			int i = 0;

			for (TypedMap<String,Object> mapViaItem : mapVia)
			{
				if (locations.get(mapViaItem.getInteger("LOCATIONID")) == null)
					locations.put(mapViaItem.getInteger("LOCATIONID"), cyraZoLocationInfo.produceInfo(mapViaItem.getInteger("LOCATIONID"), database));

				via[i++] = locations.get(mapViaItem.getInteger("LOCATIONID"));
			}

			//	Transportation Info
			mapTransportationInfo = database.queryAllWithArgs(
				  "SELECT languageid, name\n"
				+ "FROM MyTransportationInfo_Tbl\n"
				+ "WHERE tripid = ?",
				new String[] { id });

			// Rebuilds the region-to-name map written by save, turning each stored ordinal back
			// into its Region.
			transportationInfo = new HashMap<Region,String>();

			for (TypedMap<String,Object> mapTransportation : mapTransportationInfo)
				transportationInfo.put(Region.values()[mapTransportation.getInteger("LANGUAGEID")], mapTransportation.getString("NAME"));

			//	Timestamps (stored as seconds)
			departure = mapTrip.getLong("DEPARTURE") == null ? null : new Timestamp(mapTrip.getLong("DEPARTURE") * 1000L);
			// Seconds are multiplied by 1000 to get milliseconds; a stored 90 becomes
			// Timestamp(90000). A null column stays null.
			arrival = mapTrip.getLong("ARRIVAL") == null ? null : new Timestamp(mapTrip.getLong("ARRIVAL") * 1000L);
			boardingTime = mapTrip.getLong("BOARDING_TIME") == null ? null : new Timestamp(mapTrip.getLong("BOARDING_TIME") * 1000L);

			// The pre-increment numbers trips from 1, so the first row gets sequence 1. Traffic,
			// check-in and seats come back null because they are not stored in these tables.
			trips.put(
				mapTrip.getInteger("_ID"),
				new cyraZoTripInfo(
					locations.get(mapTrip.getInteger("ORIGINID")),
					locations.get(mapTrip.getInteger("DESTINATIONID")),
					++seq,
					via,
					departure,
					arrival,
					boardingTime,
					new cyraZoTransportationInfo(
						mapTrip.getInteger("TRANSPORTATIONID"),
						mapTrip.getString("TRANSPORTATION"),
						transportationInfo,
						new cyraZoVehicleInfo(
							mapTrip.getString("VEHICLEID"),
							mapTrip.getString("VEHICLE")),
						null),
					null,
					null));
		}

		return trips;
	}

  /**
   * Orders trips by departure time, trips without a departure last.
   */
  public static class TripComparator implements Comparator<cyraZoTripInfo>
  {
    /**
     * Trips without a departure sort after trips with one, and two missing departures compare
     * equal. For example, departures (null, 10:00, 08:00) sort as 08:00, 10:00, null.
     */
    public int compare(cyraZoTripInfo src, cyraZoTripInfo tar)
    {
      if(src.getDeparture() == null && tar.getDeparture() == null)
        return 0;
      if(src.getDeparture() == null)
        return 1;
      if(tar.getDeparture() == null)
        return -1;
      return src.getDeparture().compareTo(tar.getDeparture());
    }
  }

	/**
	 * Saves a collection of Trip objects to the database
	 */
	public static synchronized int saveAll(cyraZoTripInfo[] trips, Database database)
	{
		// With orderID -1 and an empty tripIDs list, every trip is saved without an order link.
		return saveAll(trips, -1, new ArrayList<Integer>(), database);
	}

	/**
	 * Saves all trips in one transaction. Success returns the array length. A failed save rolls
	 * back and returns the failing index: with three trips where the second fails, the result is 1
	 * and nothing is kept. An SQLiteException rolls back and returns -1, and any other
	 * RuntimeException is rethrown after the rollback.
	 */
	public static synchronized int saveAll(cyraZoTripInfo[] trips, int orderID, ArrayList<Integer> tripIDs, Database database)
	{
		int size = -1, i = 0;
		database.execute("BEGIN");

		try
		{
			boolean success = true;
			size = trips.length;

			for (i = 0; i < size; i++)
			{
				// Only trips whose positive sequence appears in tripIDs are linked to the order;
				// all others get a plain save.
				if (trips[i].getSequence() > 0 && tripIDs.contains(trips[i].getSequence()))
				{
					if (!(success = trips[i].save(orderID, database)))
						break;
				}
				else if (!(success = trips[i].save(database)))
					break;

			}

			if (success)
			{
				// The NOTICE check keeps the success message out of the log unless that level is
				// enabled.
				database.execute("COMMIT");

				if (database.isLoggable(LogLevel.NOTICE))
					Log.i(_TAG, i + " Trips successfully saved for Journey");
			}
			else
			{
				database.execute("ROLLBACK");
				Log.w(_TAG, "Unable to save trip: " + i);
				// i is the index of the failed trip, which equals the number of trips attempted
				// before it. All of them are rolled back.
				size = i;
			}
		}
		catch(SQLiteException sqlEx)
		{
			Log.w(_TAG, "Unable to save trip: " + i, sqlEx);
			database.execute("ROLLBACK");
			size = -1;
		}
		catch(RuntimeException rtEx)
		{
			database.execute("ROLLBACK");
			throw rtEx;
		}
		finally
		{
			// Runs on every path, including the rethrown exception, after the transaction has
			// ended.
			database.clearStatements();
		}

		return size;
	}

	//********************************************************************************
	//	NON-STATIC MEMBERS - PROPERTIES 
	//********************************************************************************
	public Timestamp getArrival()
	{
		return _arrival;
	}

	public Timestamp getBoardingTime()
	{
		return _boarding_time;
	}

	public String getCheckIn()
	{
		return _check_in;
	}

	public Timestamp getDeparture()
	{
		return _departure;
	}

	public cyraZoLocationInfo getDestination()
	{
		return _destination;
	}

	public cyraZoLocationInfo getOrigin()
	{
		return _origin;
	}

	public cyraZoSeatDetailInfo[] getSeatDetailInfoList()
	{
		return _seatDetailInfoList;
	}

	public int getSequence()
	{
		return _sequence;
	}

	public cyraZoTrafficInfo getTrafficInfo()
	{
		return _traffic;
	}

	public cyraZoTransportationInfo getTransportation()
	{
		return _transportation;
	}

	public cyraZoLocationInfo[] getVIA()
	{
		// Returns the stored array itself, so changes made by a caller alter this trip.
		return _via;
	}
}
