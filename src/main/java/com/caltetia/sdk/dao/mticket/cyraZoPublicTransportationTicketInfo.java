/*
 * Represents a public transport ticket as a certificate extended with journey details: passengers,
 * seats, service level, departure and arrival times, origin and destination stations, carriage,
 * compartment, via text and zone count. Instances come from three sources: a parsed response map,
 * the local database, or a Parcel. The map and database factories first build the shared
 * certificate fields through the superclass, then copy them into a new instance together with the
 * ticket fields. save writes the superclass record first, then Validity_Tbl and Ticket_Tbl rows
 * using prepared statements cached in a static map, and saveAll wraps many saves in one
 * transaction. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order.
 */
package com.caltetia.sdk.dao.mticket;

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
import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoCarriageInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoCompartmentInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;

import app.util.Helpers;

import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;
import app.cache.database.Database;
import app.http.response.HttpClient;
import app.sql.binding.TypedStatement;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class cyraZoPublicTransportationTicketInfo
	extends cyraZoCertificateInfo
	implements Parcelable
{
	private static final String _TAG = "com.caltetia.sdk.dao.mticket.cyraZoPublicTransportationTicketInfo";
	/**
	 * Prepared statements keyed by their full SQL text and shared by every instance. save fills
	 * the map lazily and reuses each statement on later calls. The statements stay open until
	 * clear() closes them, which saveAll does after each commit.
	 */
	private static HashMap<String, TypedStatement> _STATEMENTS = new HashMap<String, TypedStatement>();

	private cyraZoPassengerInfo[]      _passengers;
	private cyraZoSeatInfo[]           _seats;
	private cyraZoServiceLevelInfo     _servicelevel;
	private Timestamp                   _departure;
	private Timestamp                   _arrival;
	private cyraZoStationInfo          _origin;
	private cyraZoStationInfo          _destination;
	private cyraZoCarriageInfo         _carriage;
	private cyraZoCompartmentInfo      _compartment;
	private String                      _via;
	/**
	 * Set to -1 by the map factory when number-of-zones is absent. The database factory takes it
	 * from Ticket_Tbl.numberofzones.
	 */
	private int                         _numberOfZones;

	/**
	 * Closes every cached statement of this class, then those of the superclass. Any later save
	 * prepares its statements again.
	 */
	public static void clear()
	{
		// First the statements specific to cyraZoPublicTransportationTicketInfo...
		for (String k : _STATEMENTS.keySet().toArray(new String[_STATEMENTS.keySet().size()]))
		{
			TypedStatement v = _STATEMENTS.get(k);
			_STATEMENTS.remove(k);
			v.statement.close();
		}
		// A fresh empty map is left in place, ready for the next save calls to refill.
		_STATEMENTS = new HashMap<String, TypedStatement>();

		// ... And then in the superclass
		cyraZoCertificateInfo.clear();
	}

	/**
	 * Builds a ticket from a response map that has no journey attached.
	 */
	public static cyraZoPublicTransportationTicketInfo produceInfo(TypedMap<String, Object> values)
	{
		return produceInfo(values, (cyraZoJourneyInfo) null);
	}

	/**
	 * Reads ticket-specific keys from a response map on top of the certificate fields. Returns
	 * null if a ParseException is thrown while building.
	 */
	public static cyraZoPublicTransportationTicketInfo produceInfo(TypedMap<String, Object> values, cyraZoJourneyInfo journey)
	{
		// This certificate serves only as a source of values. Its getters feed the constructor
		// below, and the object itself is not returned.
		cyraZoCertificateInfo certificate = cyraZoCertificateInfo.produceInfo(values, journey);
		try
		{
			ArrayList<cyraZoPassengerInfo> passengersList = null;
			if (values.get("passengers") != null)
			{
				passengersList = new ArrayList<cyraZoPassengerInfo>();
				// The passengers value is a nested map whose passenger entry
				// Helpers.toJsonObjectList turns into a list of maps. An absent passengers key
				// leaves the array null, while a present key yields an array.
				for (TypedMap<String, Object> p : Helpers.toJsonObjectList(((TypedMap<String, Object>) values.get("passengers")).get("passenger")))
				{
					passengersList.add(cyraZoPassengerInfo.produceInfo(p));
				}
			}

			ArrayList<cyraZoSeatInfo> seatsList = null;
			if (values.get("seats") != null)
			{
				seatsList = new ArrayList<cyraZoSeatInfo>();
				for (TypedMap<String, Object> s : Helpers.toJsonObjectList(((TypedMap<String, Object>) values.get("seats")).get("seat")))
				{
					seatsList.add(cyraZoSeatInfo.produceInfo(s));
				}
			}

			// -1 when the number of zones is not given
			int numberOfZones = values.get("number-of-zones") != null ? values.getInteger("number-of-zones").intValue() : -1;

			// Date strings are parsed by HttpClient.parseDate and turned into Timestamps through
			// their millisecond value. Compartment and carriage stay null when their keys are
			// absent. Origin, destination and service level are passed to their own factories
			// whether or not the keys are present.
			return new cyraZoPublicTransportationTicketInfo(
				certificate.getID(),
				certificate.getmPointID(),
				certificate.getOrderID(),
				certificate.getOrderNo(),
				certificate.getProductID(),
				certificate.getTypeID(),
				certificate.getPrice(),
				values.get("departure-time") == null ? null : new Timestamp(HttpClient.parseDate(values.getString("departure-time")).getTimeInMillis()),
				values.get("arrival-time") == null ? null : new Timestamp(HttpClient.parseDate(values.getString("arrival-time")).getTimeInMillis()),
				cyraZoStationInfo.produceInfo((TypedMap<String, Object>) values.get("origin")),
				cyraZoStationInfo.produceInfo((TypedMap<String, Object>) values.get("destination")),
				values.getString("via"),
				cyraZoServiceLevelInfo.produceInfo((TypedMap<String, Object>) values.get("service-level")),
				passengersList == null ? null : passengersList.toArray(new cyraZoPassengerInfo[passengersList.size()]),
				values.get("compartment") == null ? null : cyraZoCompartmentInfo.produceInfo((TypedMap<String, Object>) values.get("compartment")),
				values.get("carriage") == null ? null : cyraZoCarriageInfo.produceInfo((TypedMap<String, Object>) values.get("carriage")),
				seatsList == null ? null : seatsList.toArray(new cyraZoSeatInfo[seatsList.size()]),
				certificate.getDRM(),
				certificate.getSalesInfo(),
				certificate.getValidity(),
				certificate.getStatus(),
				numberOfZones,
				certificate.getJourney()
			);
		}
		catch (ParseException e)
		{
			// A ParseException anywhere in the block discards the whole ticket, so callers must
			// expect null.
			return null;
		}
	}

	/**
	 * Same as produceAll(conn, false).
	 */
	public static SparseArray<cyraZoPublicTransportationTicketInfo> produceAll(Database conn)
	{
		return produceAll(conn, false);
	}

	/**
	 * Loads the certificates of the three public transport product types through the superclass,
	 * then copies them into a map typed for this class.
	 */
	public static SparseArray<cyraZoPublicTransportationTicketInfo> produceAll(Database conn, boolean enabled)
	{
		SparseArray<cyraZoCertificateInfo> certificates = cyraZoCertificateInfo.produceAll(conn, new int[] { cyraZoProductInfo.PUBLIC_TRANSPORTATION_TICKET, cyraZoProductInfo.PUBLIC_TRANSPORTATION_ADDON, cyraZoProductInfo.PUBLIC_TRANSPORTATION_SEAT_RESERVATION }, enabled);
		SparseArray<cyraZoPublicTransportationTicketInfo> result = new SparseArray<cyraZoPublicTransportationTicketInfo>(certificates.size());
		for (int i = 0; i < certificates.size(); i++)
		{
			// Keys are kept exactly as the superclass returned them. The cast requires the
			// superclass to have built instances of this class for these product types.
			result.put(certificates.keyAt(i), (cyraZoPublicTransportationTicketInfo) certificates.get(certificates.keyAt(i)));
		}
		return result;
	}

	/**
	 * Loads one ticket by certificate id. Returns null when no certificate is found, or when the
	 * certificate has no enabled Validity_Tbl row joined to an enabled Ticket_Tbl row.
	 */
	public static cyraZoPublicTransportationTicketInfo produceInfo(int id, Database conn)
	{
		cyraZoCertificateInfo certificate = cyraZoCertificateInfo.produceInfo(id, conn);
		if (certificate != null)
		{
			// Each enabled validity row of the certificate is joined with its enabled ticket rows,
			// sorted by origin name, so v.get(0) is the row with the lowest origin name.
			// strftime('%s', ...) turns the stored times into epoch seconds. Result keys are read
			// in upper case below, for example ORIGINID for the originid alias and NUMBEROFZONES
			// for the unaliased column.
			ArrayList<TypedMap<String, Object>> v = conn.queryAllWithArgs(
				"SELECT "
					+ "V.servicelevelid AS servicelevelid, "
					+ "V.passengerid AS passengerid, "
					+ "V.originid AS originid, "
					+ "V.origin_name AS origin_name, "
					+ "V.origin_transfer_area AS origin_transfer_area,\n"
					+ "\tV.destinationid AS destinationid, "
					+ "V.destination_name AS destination_name, "
					+ "V.destination_transfer_area AS destination_transfer_area, "
					+ "V.via AS via,\n"
					+ "\tT.compartmentid AS compartmentid, "
					+ "T.seatplacementid AS seatplacementid, "
					+ "T.seatno AS seatno, "
					+ "T.vehicleno AS vehicleno, "
					+ "T.carriageno AS carriageno, "
					+ "T.number AS number,\n"
					+ "\tT.dailyno AS dailyno, "
					+ "T.numberofzones, "
					+ "strftime('%s', T.valid_on) AS valid_on, "
					+ "strftime('%s', T.starttime) AS starttime, "
					+ "strftime('%s', T.endtime) AS endtime\n"
			+ "FROM Validity_Tbl V\n"
			+ "INNER JOIN Ticket_Tbl T ON V._id = T.validityid AND T.enabled = 1\n"
			+ "WHERE V.certificateid = ? AND V.enabled = 1\n"
			+ "ORDER BY V.origin_name ASC",
				new String[] { String.valueOf(id) }
			);

			if (v.isEmpty())
				return null;

			// A station is built only from a positive id. A null or zero ORIGINID leaves origin
			// null, and the same rule applies to the destination below.
			cyraZoStationInfo origin = null;
			if (v.get(0).get("ORIGINID") != null && v.get(0).getInteger("ORIGINID").intValue() > 0)
			{
				origin = new cyraZoStationInfo(v.get(0).getInteger("ORIGINID").intValue(), v.get(0).getString("ORIGIN_NAME"), v.get(0).getString("ORIGIN_TRANSFER_AREA"));
			}

			cyraZoStationInfo destination = null;
			if (v.get(0).get("DESTINATIONID") != null && v.get(0).getInteger("DESTINATIONID").intValue() > 0)
			{
				destination = new cyraZoStationInfo(v.get(0).getInteger("DESTINATIONID").intValue(), v.get(0).getString("DESTINATION_NAME"), v.get(0).getString("DESTINATION_TRANSFER_AREA"));
			}

			java.sql.Date validon = null;
			// VALID_ON holds seconds, so it is multiplied by 1000 to get milliseconds. For
			// example, 86400 becomes 86,400,000 ms, which is midnight UTC on 1970-01-02. Zero or a
			// negative value leaves validon null.
			if (v.get(0).get("VALID_ON") != null && v.get(0).getLong("VALID_ON").longValue() > 0L)
			{
				validon = new java.sql.Date(v.get(0).getLong("VALID_ON").longValue() * 1000L);
			}

			// Like the stations, carriage and compartment, the service level is taken only from
			// the first row.
			cyraZoServiceLevelInfo serviceLevel = cyraZoServiceLevelInfo.produceInfo(v.get(0).getInteger("SERVICELEVELID").intValue(), conn);
			ArrayList<cyraZoPassengerInfo> passengersList = new ArrayList<cyraZoPassengerInfo>();
			// Every joined row with a positive PASSENGERID adds a passenger. Type and names come
			// from the stored passenger record, while the number comes from that row's
			// Ticket_Tbl.number.
			for (TypedMap<String, Object> r : v)
			{
				if (r.get("PASSENGERID") != null && r.getInteger("PASSENGERID").intValue() > 0)
				{
					cyraZoPassengerInfo passenger = cyraZoPassengerInfo.produceInfo(r.getInteger("PASSENGERID").intValue(), conn);
					passengersList.add(new cyraZoPassengerInfo(passenger.getType(), passenger.getName(), passenger.getNames(), r.getInteger("NUMBER").intValue(), null, PlannerContext.ProductAction.none));
				}
			}

			ArrayList<cyraZoSeatInfo> seatsList = new ArrayList<cyraZoSeatInfo>();
			for (TypedMap<String, Object> r : v)
			{
				if (r.get("SEATPLACEMENTID") != null && r.getInteger("SEATPLACEMENTID").intValue() > 0 && r.get("SEATNO") != null && r.getInteger("SEATNO").intValue() > 0)
				{
					// SEATPLACEMENTID is used as an ordinal into PLACEMENTS.values(). For example,
					// a value of 2 selects the third constant. Because only values above zero are
					// accepted, the constant at ordinal 0 is never produced here.
					seatsList.add(new cyraZoSeatInfo(cyraZoSeatInfo.PLACEMENTS.values()[r.getInteger("SEATPLACEMENTID").intValue()], r.getInteger("SEATNO").intValue()));
				}
			}

			cyraZoCarriageInfo carriage = null;
			// A carriage is built only when both the carriage number and the vehicle number are
			// positive.
			if (v.get(0).get("CARRIAGENO") != null && v.get(0).get("VEHICLENO") != null && v.get(0).getInteger("CARRIAGENO").intValue() > 0 && v.get(0).getInteger("VEHICLENO").intValue() > 0)
			{
				carriage = new cyraZoCarriageInfo(v.get(0).getInteger("CARRIAGENO").intValue(), v.get(0).getInteger("VEHICLENO").intValue());
			}

			// Start and end times are epoch seconds multiplied by 1000, and values of zero or less
			// count as absent. Empty passenger and seat lists become null. The DRM info is rebuilt
			// with the daily number from the ticket row, and the validity is rebuilt with valid_on
			// from the ticket row but validFrom and validTo from the certificate.
			return new cyraZoPublicTransportationTicketInfo(
				certificate.getID(),
				certificate.getmPointID(),
				certificate.getOrderID(),
				certificate.getOrderNo(),
				certificate.getProductID(),
				certificate.getTypeID(),
				certificate.getPrice(),
				(v.get(0).get("STARTTIME") == null || v.get(0).getLong("STARTTIME") <= 0L) ? null : new Timestamp(v.get(0).getLong("STARTTIME").longValue() * 1000L),
				(v.get(0).get("ENDTIME") == null || v.get(0).getLong("ENDTIME") <= 0L) ? null : new Timestamp(v.get(0).getLong("ENDTIME").longValue() * 1000L),
				origin,
				destination,
				v.get(0).getString("VIA"),
				serviceLevel,
				passengersList.isEmpty() ? null : passengersList.toArray(new cyraZoPassengerInfo[passengersList.size()]),
				v.get(0).get("COMPARTMENTID") == null ? null : cyraZoCompartmentInfo.produceInfo(v.get(0).getInteger("COMPARTMENTID").intValue(), conn),
				carriage,
				seatsList.isEmpty() ? null : seatsList.toArray(new cyraZoSeatInfo[seatsList.size()]),
				new cyraZoDRMInfo(
					certificate.getDRM().getControlNumber(),
					v.get(0).getInteger("DAILYNO").intValue(),
					certificate.getDRM().getBarCode(),
					certificate.getDRM().getTextCode(),
					certificate.getDRM().getLogoIndicator(),
					certificate.getDRM().getHMAC()
				),
				certificate.getSalesInfo(),
				new ValidityInfo(
					validon,
					certificate.getValidity().getValidFrom(),
					certificate.getValidity().getValidTo()
				),
				certificate.getStatus(),
				v.get(0).getInteger("NUMBEROFZONES").intValue(),
				certificate.getJourney()
			);
		}

		return null;
	}

	/**
	 * Saves all tickets in one transaction. Returns the count on success, or -1 after a rollback
	 * if SQLite throws or a save fails. The cached statements are closed after the commit.
	 */
	public static synchronized int saveAll(cyraZoPublicTransportationTicketInfo[] objects, Database conn)
	{
		// Every save in the loop runs inside this transaction, so a failure rolls back all tickets
		// written so far in this call.
		conn.execute("BEGIN");
		int success = 0;
		try
		{
			// An empty array commits nothing and returns 0.
			for (cyraZoPublicTransportationTicketInfo v : objects)
			{
				// A false return is turned into an SQLiteException so that the catch below logs
				// the ticket and rolls back.
				if (!v.save(conn))
					throw new SQLiteException("Ticket could not be saved");
				success++;
			}
			conn.execute("COMMIT");
			if (conn.isLoggable(Database.LogLevel.NOTICE))
			{
				Log.i(_TAG, success + " Public Transportation Tickets successfully saved");
			}

			// The cached statements of this class and the superclass are closed only after the
			// commit, so the loop above reuses them across all tickets.
			clear();

			return success;
		}
		catch (SQLiteException e)
		{
			// success equals the index of the ticket that threw, because it is only incremented
			// after a save returns. It equals the array length when the commit threw.
			Log.e(_TAG, "Unable to save ticket " + success + ": " + (success < objects.length ? objects[success] : "COMMIT"), e);
			conn.execute("ROLLBACK");
			return -1;
		}
		catch (RuntimeException e)
		{
			// Rollback and pass the exception on
			conn.execute("ROLLBACK");
			throw e;
		}
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, starting with the superclass
	 * fields. Any change to one side must be made to the other.
	 */
	private cyraZoPublicTransportationTicketInfo(Parcel in)
	{
		super(in);

		// A length of -1 stands for a null array. Any other value is the element count that
		// follows.
		int length = in.readInt();

		if (length == -1)
		{
			_passengers = null;
		}
		else
		{
			_passengers = new cyraZoPassengerInfo[length];
			for (int i = 0; i < length; i++)
				_passengers[i] = (cyraZoPassengerInfo) in.readParcelable(cyraZoPassengerInfo.class.getClassLoader());
		}

		length = in.readInt();

		if (length == -1)
		{
			_seats = null;
		}
		else
		{
			_seats = new cyraZoSeatInfo[length];
			for (int i = 0; i < length; i++)
				_seats[i] = (cyraZoSeatInfo) in.readParcelable(cyraZoSeatInfo.class.getClassLoader());
		}

		_servicelevel = (cyraZoServiceLevelInfo) in.readParcelable(cyraZoServiceLevelInfo.class.getClassLoader());

		// A 0 flag stands for a null Timestamp. Otherwise the flag is followed by epoch
		// milliseconds as a long.
		if (in.readInt() == 0)
			_departure = null;
		else
			_departure = new Timestamp(in.readLong());

		if (in.readInt() == 0)
			_arrival = null;
		else
			_arrival = new Timestamp(in.readLong());

		_origin        = (cyraZoStationInfo) in.readParcelable(cyraZoStationInfo.class.getClassLoader());
		_destination   = (cyraZoStationInfo) in.readParcelable(cyraZoStationInfo.class.getClassLoader());
		_compartment   = (cyraZoCompartmentInfo) in.readParcelable(cyraZoCompartmentInfo.class.getClassLoader());
		_carriage      = (cyraZoCarriageInfo) in.readParcelable(cyraZoCarriageInfo.class.getClassLoader());
		_via           = in.readString();
		_numberOfZones = in.readInt();
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel. Arrays are
	 * filled with nulls until the caller populates them.
	 */
	public final static Parcelable.Creator<cyraZoPublicTransportationTicketInfo> CREATOR = new Parcelable.Creator<cyraZoPublicTransportationTicketInfo>()
	{
		@Override
		public cyraZoPublicTransportationTicketInfo createFromParcel(Parcel source)
		{
			return new cyraZoPublicTransportationTicketInfo(source);
		}

		@Override
		public cyraZoPublicTransportationTicketInfo[] newArray(int size)
		{
			return new cyraZoPublicTransportationTicketInfo[size];
		}
	};

	/**
	 * The arrays passed in are stored by reference, and the getters return them the same way, so
	 * changes to them by a caller show through this instance.
	 */
	public cyraZoPublicTransportationTicketInfo(int certificateId, int mPointId, int orderId, String orderNo, int productId, int productTypeId, PriceInfo price, Timestamp departure, Timestamp arrival, cyraZoStationInfo origin, cyraZoStationInfo destination, String via, cyraZoServiceLevelInfo servicelevel, cyraZoPassengerInfo[] passengers, cyraZoCompartmentInfo compartment, cyraZoCarriageInfo carriage, cyraZoSeatInfo[] seats, cyraZoDRMInfo drm, cyraZoSalesInfo salesInfo, ValidityInfo validity, int status, int numberOfZones, cyraZoJourneyInfo journey)
	{
		super(certificateId, mPointId, orderId, orderNo, productId, productTypeId, 1, price, drm, salesInfo, validity, status, journey);
		_departure     = departure;
		_arrival       = arrival;
		_origin        = origin;
		_via           = via;
		_destination   = destination;
		_servicelevel  = servicelevel;
		_passengers    = passengers;
		_compartment   = compartment;
		_carriage      = carriage;
		_seats         = seats;
		_numberOfZones = numberOfZones;
	}

	public Timestamp getArrival()
	{
		return _arrival;
	}

	public cyraZoCarriageInfo getCarriage()
	{
		return _carriage;
	}

	public cyraZoCompartmentInfo getCompartment()
	{
		return _compartment;
	}

	public Timestamp getDeparture()
	{
		return _departure;
	}

	public cyraZoStationInfo getDestination()
	{
		return _destination;
	}

	public int getNumberOfZones()
	{
		return _numberOfZones;
	}

	public cyraZoStationInfo getOrigin()
	{
		return _origin;
	}

	public cyraZoPassengerInfo[] getPassengers()
	{
		return _passengers;
	}

	public cyraZoSeatInfo[] getSeats()
	{
		return _seats;
	}

	/**
	 * Returns the whole service level object despite the name of the method.
	 */
	public cyraZoServiceLevelInfo getServicelevelid()
	{
		return _servicelevel;
	}

	public String getVia()
	{
		return _via;
	}

	/**
	 * Checks superclass equality first, then every ticket field. Null fields compare equal only to
	 * null, and passengers and seats are compared element by element with Arrays.equals.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof cyraZoPublicTransportationTicketInfo))
			return false;
		cyraZoPublicTransportationTicketInfo other = (cyraZoPublicTransportationTicketInfo) obj;
		if (_arrival == null)
		{
			if (other._arrival != null)
				return false;
		}
		else if (!_arrival.equals(other._arrival))
			return false;
		if (_carriage == null)
		{
			if (other._carriage != null)
				return false;
		}
		else if (!_carriage.equals(other._carriage))
			return false;
		if (_compartment == null)
		{
			if (other._compartment != null)
				return false;
		}
		else if (!_compartment.equals(other._compartment))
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
		if (_numberOfZones != other._numberOfZones)
			return false;
		if (_origin == null)
		{
			if (other._origin != null)
				return false;
		}
		else if (!_origin.equals(other._origin))
			return false;
		if (!Arrays.equals(_passengers, other._passengers))
			return false;
		if (!Arrays.equals(_seats, other._seats))
			return false;
		if (_servicelevel == null)
		{
			if (other._servicelevel != null)
				return false;
		}
		else if (!_servicelevel.equals(other._servicelevel))
			return false;
		if (_via == null)
		{
			if (other._via != null)
				return false;
		}
		else if (!_via.equals(other._via))
			return false;
		return true;
	}

	/**
	 * Combines the same fields that equals compares, so equal tickets always produce equal hash
	 * codes.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((_arrival == null) ? 0 : _arrival.hashCode());
		result = prime * result + ((_carriage == null) ? 0 : _carriage.hashCode());
		result = prime * result + ((_compartment == null) ? 0 : _compartment.hashCode());
		result = prime * result + ((_departure == null) ? 0 : _departure.hashCode());
		result = prime * result + ((_destination == null) ? 0 : _destination.hashCode());
		result = prime * result + _numberOfZones;
		result = prime * result + ((_origin == null) ? 0 : _origin.hashCode());
		result = prime * result + Arrays.hashCode(_passengers);
		result = prime * result + Arrays.hashCode(_seats);
		result = prime * result + ((_servicelevel == null) ? 0 : _servicelevel.hashCode());
		result = prime * result + ((_via == null) ? 0 : _via.hashCode());
		return result;
	}

	/**
	 * Writes the superclass record first, and the ticket rows only if that succeeds. Stops at the
	 * first failed step and returns false, leaving any rows already written to the caller's
	 * transaction, which saveAll rolls back.
	 */
	@Override
	public synchronized boolean save(Database conn)
	{
		boolean success = super.save(conn);

		if (success)
		{
			// There is one iteration per passenger when passengers are present, otherwise one per
			// seat, and one without either when there are neither. For example, 2 passengers and 3
			// seats give 2 iterations: the second seat goes with the second passenger, and the
			// third seat is not written.
			int iterations = (_passengers != null && _passengers.length != 0) ? _passengers.length : (_seats != null && _seats.length != 0) ? _seats.length : 1;

			for (int i = 0; i < iterations; i++)
			{
				// Looks for an existing validity row by certificate, origin and passenger. The
				// passenger test is passengerid IS NULL when the iteration has no passenger of its
				// own. The ids are written directly into the SQL text instead of being bound.
				TypedMap<String, Object> v = conn.queryFirstRow(
					"SELECT _id AS id\n"
					+ "FROM Validity_Tbl\n"
					+ "WHERE certificateid = " + getID() + " AND originid = " + _origin.getID()
					+ ((_passengers == null || i >= _passengers.length) ? " AND passengerid IS NULL" : " AND passengerid = " + _passengers[i].getID())
				);
				// An existing validity row is updated in place. Otherwise a new one is inserted
				// below. Either way, v holds the validity id that the ticket step needs.
				if (v != null && v.getInteger("ID").intValue() > 0)
				{
					String sql = "UPDATE Validity_Tbl \n"
							+ "SET servicelevelid = ?, passengerid = ?, \n"
							+ "\toriginid = ?, origin_name = ?, origin_transfer_area = ?, destinationid = ?, destination_name = ?, destination_transfer_area = ?, via = ?\n"
							+ "WHERE _id = ?";
					if (_STATEMENTS.get(sql) == null)
						_STATEMENTS.put(sql, new TypedStatement(conn.prepareStatement(sql, false)));

					TypedStatement s = _STATEMENTS.get(sql);
					s.bindServiceLevelInfo(1, _servicelevel);
					if (_passengers == null || i >= _passengers.length) s.statement.bindNull(2); else s.bindInt(2, _passengers[i].getID());
					// Each bindStationInfo call fills three consecutive parameters, which are id,
					// name and transfer area. That is why origin starts at 3, destination at 6 and
					// via sits at 9.
					s.bindStationInfo(3, _origin);
					s.bindStationInfo(6, _destination);
					s.bindString(9, _via);
					s.bindInteger(10, v.getInteger("ID"));

					// The update counts as successful only when execute returns a value greater
					// than 0.
					success = s.execute() > 0L;
				}
				else
				{
					// The insert has the certificate id first, so every later parameter index is
					// one higher than in the update above.
					String sql = "INSERT INTO Validity_Tbl \n"
						+ "\t(certificateid, servicelevelid, passengerid, originid, origin_name, origin_transfer_area, destinationid, destination_name, destination_transfer_area, via)\n"
						+ "VALUES\n"
						+ "\t(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					if (_STATEMENTS.get(sql) == null)
						_STATEMENTS.put(sql, new TypedStatement(conn.prepareStatement(sql, false)));

					TypedStatement s = _STATEMENTS.get(sql);
					s.bindInt         (  1, getID());
					s.bindServiceLevelInfo(2, _servicelevel);
					if (_passengers == null || i >= _passengers.length) s.statement.bindNull(3); else s.bindInt(3, _passengers[i].getID());
					s.bindStationInfo     (      4, _origin);
					s.bindStationInfo     (      7, _destination);
					s.bindString          (      10, _via);

					// The value returned by the insert is stored as ID, so the ticket step reads
					// the validity id the same way whichever branch ran.
					v = new TypedMap<String, Object>();
					v.put("ID", s.execute());

					success = v.getInteger("ID").intValue() > 0;
				}

				if (success)
				{
					String sql = null;
					// The ticket row is matched by validity id together with its seat number, or
					// with a null seat number when the iteration has no seat. The two SQL variants
					// are cached as separate statements.
					if (_seats == null || i >= _seats.length)
						sql = "UPDATE Ticket_Tbl \n"
							+ "SET compartmentid = ?, seatplacementid = ?, seatno = ?, vehicleno = ?, carriageno = ?, number = ?,\n"
							+ "\tvalid_on = ?, starttime = ?, endtime = ?, dailyno = ?, numberofzones = ?\n"
							+ "WHERE validityid = ?"
							+ " AND seatno IS NULL";
					else
						sql = "UPDATE Ticket_Tbl \n"
							+ "SET compartmentid = ?, seatplacementid = ?, seatno = ?, vehicleno = ?, carriageno = ?, number = ?,\n"
							+ "\tvalid_on = ?, starttime = ?, endtime = ?, dailyno = ?, numberofzones = ?\n"
							+ "WHERE validityid = ?"
							+ " AND seatno = ?";
					if (_STATEMENTS.get(sql) == null)
						_STATEMENTS.put(sql, new TypedStatement(conn.prepareStatement(sql, false)));

					TypedStatement s = _STATEMENTS.get(sql);

					if (_compartment == null) s.statement.bindNull(1); else s.bindInt(1, _compartment.getID());
					if (_seats == null || i >= _seats.length)
					{
						s.statement.bindNull(2);
						s.statement.bindNull(3);
					}
					else
					{
						// bindSeatInfo fills two parameters, placement and seat number, the same
						// pair that the branch above sets to null.
						s.bindSeatInfo(2, _seats[i]);
					}
					// bindCarriageInfo fills vehicleno and carriageno at 4 and 5. Parameter 6 then
					// carries the passenger's number.
					s.bindCarriageInfo(    4, _carriage);
					if (_passengers == null || i >= _passengers.length) s.statement.bindNull(6); else s.bindInt(6, _passengers[i].getNumber());
					s.bindDate            (        7, getValidity().getValidOn());
					s.bindTimestamp       (        8, _departure);
					s.bindTimestamp       (        9, _arrival);
					// A daily number of zero or less is stored as NULL, matching the database
					// factory, which reads DAILYNO back.
					if (getDRM().getDailyNumber() > 0) s.bindInt(10, getDRM().getDailyNumber()); else s.statement.bindNull(10);
					s.bindInt             (        11, _numberOfZones);
					s.bindInteger         (        12, v.getInteger("ID"));
					// Parameter 13 exists only in the seat variant of the SQL, which is chosen by
					// the same condition.
					if (_seats != null && i < _seats.length)
						s.bindInt         (        13, _seats[i].getSeatNo());

					success = s.execute() > 0L;

					// No existing ticket was updated, so insert a new one
					if (!success)
					{

						// Mirrors the update, but with validityid first, so every other parameter
						// index moves up by one.
						sql = "INSERT INTO Ticket_Tbl \n"
							+ "\t\t(validityid, compartmentid, seatplacementid, seatno, vehicleno, carriageno, number, valid_on, starttime, endtime, dailyno, numberofzones)\n"
							+ "VALUES\n"
							+ "\t\t(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

						if (_STATEMENTS.get(sql) == null)
							_STATEMENTS.put(sql, new TypedStatement(conn.prepareStatement(sql, false)));
						s = _STATEMENTS.get(sql);
						s.bindInteger         ( 1, v.getInteger("ID"));
						if (_compartment == null) s.statement.bindNull(2); else s.bindInt(2, _compartment.getID());
						if (_seats == null || i >= _seats.length)
						{
							s.statement.bindNull(3);
							s.statement.bindNull(4);
						}
						else
						{
							s.bindSeatInfo(3, _seats[i]);
						}
						s.bindCarriageInfo    (      5, _carriage);
						if (_passengers == null || i >= _passengers.length) s.statement.bindNull(7); else s.bindInt(7, _passengers[i].getNumber());
						s.bindDate            (   8, getValidity().getValidOn());
						s.bindTimestamp       (                9, _departure);
						s.bindTimestamp       (                10, _arrival);
						if (getDRM().getDailyNumber() > 0) s.bindInt(11, getDRM().getDailyNumber()); else s.statement.bindNull(11);
						s.bindInt             (                12, _numberOfZones);

						success = s.execute() > 0L;
					}
				}

				// Later passengers or seats are skipped after the first failure, and the false
				// result is returned.
				if (!success)
				{
					break;
				}
			}
		}

		return success;
	}

	@Override
	public String toString()
	{
		// A null passenger or seat array is printed as null. Otherwise each element appears in
		// parentheses inside brackets.
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append(", origin = " + _origin);
		sb.append(", destination = " + _destination);
		sb.append(", via = " + _via + ", departure = " + _departure);
		sb.append(", arrival = " + _arrival);
		if (_passengers == null)
		{
			sb.append(", passengers = " + _passengers);
		}
		else
		{
			sb.append(", passengers = [ ( " + _passengers[0] + " )");
			for (int i = 1; i < _passengers.length; i++)
				sb.append(", ( " + _passengers[i] + " )");
		}
		sb.append(" ]");
		sb.append(", service-level = ( " + _servicelevel + " )");
		sb.append(", compartment = ( " + _compartment + " )");
		sb.append(", carriage = (" + _carriage + " )");
		if (_seats == null)
		{
			sb.append(", seats = " + _seats);
		}
		else
		{
			sb.append(", seats = [ ( " + _seats[0] + " )");
			for (int i = 1; i < _seats.length; i++)
				sb.append(", ( " + _seats[i] + " )");
		}
		sb.append(", number of zones = (" + _numberOfZones + ")");
		return sb.toString();
	}

	/**
	 * Returns 0 because nothing special, such as a file descriptor, is written to the Parcel.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes the superclass fields first, then the ticket fields in the exact order that the
	 * Parcel constructor reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);

		// Writing -1 for a null array keeps it distinct from an empty array, which is written as
		// length 0.
		if (_passengers == null)
		{
			dest.writeInt(-1);
		}
		else
		{
			dest.writeInt(_passengers.length);
			for (cyraZoPassengerInfo p : _passengers)
			{
				dest.writeParcelable(p, flags);
			}
		}

		if (_seats == null)
		{
			dest.writeInt(-1);
		}
		else
		{
			dest.writeInt(_seats.length);
			for (cyraZoSeatInfo s : _seats)
			{
				dest.writeParcelable(s, flags);
			}
		}

		dest.writeParcelable(_servicelevel, flags);

		// A 0 or 1 flag comes before each Timestamp, so a null time survives the round trip, and
		// only the epoch milliseconds are written.
		if (_departure == null)
		{
			dest.writeInt(0);
		}
		else
		{
			dest.writeInt(1);
			dest.writeLong(_departure.getTime());
		}

		if (_arrival == null)
		{
			dest.writeInt(0);
		}
		else
		{
			dest.writeInt(1);
			dest.writeLong(_arrival.getTime());
		}

		dest.writeParcelable(_origin, flags);
		dest.writeParcelable(_destination, flags);
		dest.writeParcelable(_compartment, flags);
		dest.writeParcelable(_carriage, flags);
		dest.writeString(_via);
		dest.writeInt(_numberOfZones);
	}
}
