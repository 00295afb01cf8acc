package com.caltetia.sdk.dao.mcoupon;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.ValidityInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoDRMInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoSalesInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoAssociationInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoProductGroupInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mticket.cyraZoStationInfo;

import app.util.Helpers;

import app.cyrazo.TypedMap;
import app.cache.database.Database;
import app.cache.database.SqlStatement;
import app.sql.binding.TypedStatement;
import sdk.mretail.core.PlannerContext;
import app.helpers.AppHelpers;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Data class for handling vouchers usually for a multi trip. <br>
 * Contains info about departure, destination and passenger.
 * 
 */
public class cyraZoMultiTripVoucherInfo extends cyraZoVoucherInfo implements Parcelable
{
	private static final String _TAG = cyraZoMultiTripVoucherInfo.class.getName();
	

	/** Caching statements for reuse */
	private static HashMap<String, TypedStatement> _STATEMENTS = new TypedMap<String, TypedStatement>();
	
	
	/** The departure info for the voucher */
	private cyraZoStationInfo _origin;
	
	/** The via info for the voucher */
	private String _via;
	
	/** The destination info for the voucher */
	private cyraZoStationInfo _destination;
	
	/** The passenger info for the voucher */
	private cyraZoPassengerInfo[] _passengers;
	
	/** The service-level info for the voucher */
	private cyraZoServiceLevelInfo _servicelevel;
	
	
	/**
	 *  Produces voucher information for a product from delivery data.
	 * 
	 * @param data 	 - the data to produce product information from
	 * 
	 * @return voucher information
	 */
	public static cyraZoMultiTripVoucherInfo produceInfo(TypedMap<String, Object> data)
	{	
		// Parse general voucher info		
		cyraZoVoucherInfo voucher = cyraZoVoucherInfo.produceInfo(data);
		
		// Parse passengers
		ArrayList<cyraZoPassengerInfo> passengers = new ArrayList<cyraZoPassengerInfo>();
		// A missing "passengers" entry makes this a NullPointerException. Each element of its
		// "passenger" list becomes one passenger, keeping its order.
		TypedMap<String, Object> passengersData = ((TypedMap<String, Object>)data.get("passengers"));
		for (TypedMap<String, Object> passenger : Helpers.toJsonObjectList(passengersData.get("passenger")))
		{
			passengers.add(cyraZoPassengerInfo.produceInfo(passenger));
		}
		
		// Parse voucher from account data
		return new cyraZoMultiTripVoucherInfo(voucher.getID(), voucher.getmPointID(), voucher.getOrderID(), voucher.getOrderNo(), voucher.getProductID(), voucher.getTypeID(), voucher.getUsesLeft(), 
				                 voucher.getQuantity(), voucher.getPrice(), cyraZoStationInfo.produceInfo((TypedMap<String, Object>)data.get("origin")), 
				                 cyraZoStationInfo.produceInfo((TypedMap<String, Object>)data.get("destination")), data.getString("via"),
				                 cyraZoServiceLevelInfo.produceInfo((TypedMap<String, Object>)data.get("service-level")), passengers.toArray(new cyraZoPassengerInfo[passengers.size()]),
				                 voucher.getDRM(), voucher.getSalesInfo(), voucher.getValidity(), voucher.getUsage(), voucher.getStatus());
	}
	
	/**
	 * Creates a new voucher expiring after X number of uses from a given departure.
	 * 
	 * @param id          - the id of the voucher
	 * @param mPointId    - the mPoint code of the voucher
	 * @param orderId     - the order id of the voucher
	 * @param orderNo     - the order no of the voucher
	 * @param productId   - the product id of the voucher
	 * @param typeId      - the type of the voucher
	 * @param usesLeft    - the uses left before the voucher expires
	 * @param quantity    - the original quantity (uses) which the voucher had
	 * @param price       - the price paid for this voucher  
	 * @param origin      - the departure info for voucher
	 * @param destination - the destination info for voucher
	 * @param via         - the via info for the voucher
	 * @param servicelevel- the servicelevel info for the voucher
	 * @param passengers  - the passenger info for the voucher
	 * @param drm         - the digital rights for the voucher  
	 * @param salesInfo   - the sales info
	 * @param validity	  - the validity where the voucher might be used
	 * @param usage       - the usage of the voucher
	 * @param status      - the status
	 */
	public cyraZoMultiTripVoucherInfo(int id, int mPointId, int orderId, String orderNo, int productId, 
			                 int typeId, int usesLeft, int quantity, PriceInfo price, cyraZoStationInfo origin, 
			                 cyraZoStationInfo destination, String via, cyraZoServiceLevelInfo servicelevel,
			                 cyraZoPassengerInfo[] passengers, cyraZoDRMInfo drm, cyraZoSalesInfo salesInfo,
			                 ValidityInfo validity, cyraZoVoucherUsageInfo[] usage, int status)
	{	
		// The created and updated timestamps are left null.
		this(id, mPointId, orderId, orderNo, productId, typeId, usesLeft, quantity, price, origin, destination, via, servicelevel, passengers,
			 drm, salesInfo, validity, usage, status, null, null);
	};
	
	
	/**
	 * Creates a new voucher expiring after X number of uses from a given departure.
	 * 
	 * @param id          - the id of the voucher
	 * @param mPointId    - the mPoint code of the voucher
	 * @param orderId     - the order id of the voucher
	 * @param orderNo     - the order no of the voucher
	 * @param productId   - the product id of the voucher
	 * @param typeId      - the type of the voucher
	 * @param usesLeft    - the uses left before the voucher expires
	 * @param quantity    - the original quantity (uses) which the voucher had
	 * @param price       - the price paid for this voucher  
	 * @param origin      - the departure info for voucher
	 * @param destination - the destination info for voucher
	 * @param via         - the via info of the voucher
	 * @param servicelevel- the servicelevel info for the voucher
	 * @param passengers  - the passenger info for the voucher
	 * @param drm         - the digital rights for the voucher  
	 * @param salesInfo   - the sales info
	 * @param validity	  - the validity where the voucher might be used
	 * @param usage       - the usage of the voucher
	 * @param status      - the status
	 * @param created     - the created timestamp
	 * @param updated     - the updated timestamp
	 */
	public cyraZoMultiTripVoucherInfo(int id, int mPointId, int orderId, String orderNo, int productId, 
			                 int typeId, int usesLeft, int quantity, PriceInfo price, cyraZoStationInfo origin,
			                 cyraZoStationInfo destination, String via, cyraZoServiceLevelInfo servicelevel, 
			                 cyraZoPassengerInfo[] passengers, cyraZoDRMInfo drm, cyraZoSalesInfo salesInfo, 
			                 ValidityInfo validity, cyraZoVoucherUsageInfo[] usage, int status, Timestamp created, Timestamp updated)
	{	
		// The arrays and station objects are stored as given, not copied, so callers that change
		// them also change this voucher.
		super(id, mPointId, orderId, orderNo, productId, typeId, usesLeft, quantity, price, drm, salesInfo, validity, usage, status, created, updated);
		_origin = origin;
		_via = via;
		_destination = destination;
		_passengers = passengers;
		_servicelevel = servicelevel;
	};
	
	/**
	 * Produces all multi-trip vouchers.
	 *
	 * @param database  - the database to retrieve the vouchers from
	 * 
	 * @return all vouchers in a map by their ids
	 */
	public static SparseArray<cyraZoMultiTripVoucherInfo> produceAll (Database database)
	{
		return produceAll(database, false);
	};
	
	/**
	 * Produces all multi-trip vouchers.
	 *
	 * @param database  - the database to retrieve the vouchers from
	 * @param useMPoint - passed on to the general voucher lookup
	 * 
	 * @return all vouchers in a map by their ids
	 */
	public static SparseArray<cyraZoMultiTripVoucherInfo> produceAll (Database database, boolean useMPoint)
	{
		// Only vouchers of the multi-trip type
		SparseArray<cyraZoVoucherInfo> voucherList = cyraZoVoucherInfo.produceVouchers(database, new int[] { cyraZoProductInfo.MULTI_TRIP_VOUCHER }, useMPoint);
		
		SparseArray<cyraZoMultiTripVoucherInfo> multiVouchers = new SparseArray<cyraZoMultiTripVoucherInfo>(voucherList.size());
		
		// Each entry is cast to cyraZoMultiTripVoucherInfo. This relies on the general lookup
		// having produced that subclass for type 23, and any other class causes a
		// ClassCastException.
		for (int i=0; i<voucherList.size(); i++)
			multiVouchers.put(voucherList.keyAt(i), (cyraZoMultiTripVoucherInfo)voucherList.get(voucherList.keyAt(i)));
		
		return multiVouchers;
	};
	
	/**
	 * Produce a info instance from a specific voucher.
	 * 
	 * @param id - the id of the voucher to produce
	 * @param database - the database to retrieve the voucher from
	 * 
	 * @return a info instance for the voucher
	 */
	public static cyraZoMultiTripVoucherInfo produceInfo(int id, Database database)
	{		
		// Parse general voucher data
		cyraZoVoucherInfo info = cyraZoVoucherInfo.produceInfo(id, database);
		
		cyraZoMultiTripVoucherInfo multiInfo = null;
		
		if (info != null)
		{
			// Parse validity data
			StringBuilder query = new StringBuilder();
			query.append("SELECT Val.servicelevelid AS servicelevelid, Val.passengerid AS passengerid, Val.originid AS originid, Val.origin_name AS origin_name, Val.origin_transfer_area AS origin_transfer_area,\n");
			query.append("\tVal.destinationid AS destinationid, Val.destination_name AS destination_name, Val.destination_transfer_area AS destination_transfer_area, Val.via AS via,\n");
			query.append("\tV.usesleft\n");
			query.append("FROM Validity_Tbl Val\n");		
			query.append("INNER JOIN Voucher_Tbl V ON Val._id = V.validityid AND V.enabled = 1\n");
			query.append("WHERE Val.certificateid = ? AND Val.enabled = 1\n");
			query.append("ORDER BY Val.origin_name ASC");
	
			// A voucher's validity rows are read in origin_name order. Origin, destination, via
			// and service level are all taken from the first row, while passengers are gathered
			// from every row.
			ArrayList<TypedMap<String, Object>> rows = database.queryAllWithArgs(query.toString(), new String[] { String.valueOf(id) });
			
			ArrayList<cyraZoPassengerInfo> passengers = new ArrayList<cyraZoPassengerInfo>();
			for (TypedMap<String, Object> row : rows)
				if (row.get("PASSENGERID") != null && row.getInteger("PASSENGERID") > 0)
				{
					// Only type and names are kept from the stored passenger. The uses count comes
					// from this row's usesleft, so each passenger carries the uses left on its own
					// validity.
					cyraZoPassengerInfo passengerInfo = cyraZoPassengerInfo.produceInfo(row.getInteger("PASSENGERID"), database);
					passengers.add(new cyraZoPassengerInfo(passengerInfo.getType(), passengerInfo.getName(), passengerInfo.getNames(), 
							                                row.getInteger("USESLEFT"), null, PlannerContext.ProductAction.none));
				}
			
			// An id with general voucher data but no enabled validity row leaves rows empty, and
			// then no voucher is produced.
			if (!rows.isEmpty())
			multiInfo = new cyraZoMultiTripVoucherInfo(info.getID(), info.getmPointID(), info.getOrderID(), info.getOrderNo(), info.getProductID(), 
					                 info.getTypeID(), info.getUsesLeft(), info.getQuantity(), info.getPrice(), new cyraZoStationInfo(rows.get(0).getInteger("ORIGINID"), rows.get(0).getString("ORIGIN_NAME"), rows.get(0).getString("ORIGIN_TRANSFER_AREA")),
									 new cyraZoStationInfo(rows.get(0).getInteger("DESTINATIONID"), rows.get(0).getString("DESTINATION_NAME"), rows.get(0).getString("DESTINATION_TRANSFER_AREA")), 
									 rows.get(0).getString("VIA"), cyraZoServiceLevelInfo.produceInfo(rows.get(0).getInteger("SERVICELEVELID"), database), 
									 passengers.toArray(new cyraZoPassengerInfo[passengers.size()]), info.getDRM(), info.getSalesInfo(), info.getValidity(), 
									 info.getUsage(), info.getStatus());
		}
		
		return multiInfo;
	};
	
	/**
	 * Gets the destination info for the voucher.
	 * 
	 * @return the destination info for the voucher 
	 */
	public cyraZoStationInfo getDestination()
	{
		return _destination;
	};
	
	/**
	 * @see Object#equals(Object) 
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		
		if (obj == null)
			return false;
		
		if (!(obj instanceof cyraZoMultiTripVoucherInfo))
			return false;
		
		cyraZoMultiTripVoucherInfo other = (cyraZoMultiTripVoucherInfo)obj;
		
		// Equality only compares the multi-trip fields: stations, passengers by element, service
		// level and via. Superclass fields such as id and uses left are ignored, so two different
		// vouchers on the same route and with the same passengers are equal.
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
		
		if (!Arrays.equals(_passengers, other._passengers))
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
	};

	/**
	 * Gets the departure info for the voucher.
	 * 
	 * @return the departure info for the voucher
	 */
	public cyraZoStationInfo getOrigin()
	{
		return _origin;
	};
	
	/**
	 * Gets the passenger info for the voucher.
	 * 
	 * @return the passenger info for the voucher
	 */
	public cyraZoPassengerInfo[] getPassengers()
	{
		return _passengers;
	};
	
	/**
	 * Gets the servicelevel info for the voucher.
	 * 
	 * @return the servicelevel info for the voucher
	 */
	public cyraZoServiceLevelInfo getServicelevel()
	{
		return _servicelevel;
	};
	
	/**
	 * Gets the via info for the voucher.
	 * 
	 * @return the via info for the voucher
	 */
	public String getVia()
	{
		return _via;
	};
	
	/**
	 * @see Object#hashCode() 
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// The hash uses the same fields as equals, so the two stay consistent. Changing one
		// without the other breaks hash-based collections.
		result = prime * result + ((_destination == null) ? 0 : _destination.hashCode());
		result = prime * result + ((_origin == null) ? 0 : _origin.hashCode());
		result = prime * result + Arrays.hashCode(_passengers);
		result = prime * result + ((_servicelevel == null) ? 0 : _servicelevel.hashCode());
		result = prime * result + ((_via == null) ? 0 : _via.hashCode());
		return result;
	};
	
	/**
	 * Produces a journey from a voucher with a specified number of uses as passengers.
	 * 
	 * @param db      - the database to retrieve the product information from
	 * @param uses 	  - the uses to make passengers from 
	 * @param onlyOne - whether the journey goes from destination to origin
	 * 
	 * @return a journey made from the voucher
	 */
	public cyraZoJourneyInfo produceJourney(Database db, int uses, boolean onlyOne)
	{   
		// Create a trip between origin and destination, reversed if requested
		cyraZoStationInfo source = onlyOne ? _destination : _origin;
		// When onlyOne is true, the trip runs from destination back to origin. Both stations must
		// be non-null because their ids are looked up.
		cyraZoStationInfo destination = onlyOne ? _origin : _destination;
		
		cyraZoTripInfo trip = new cyraZoTripInfo(cyraZoLocationInfo.produceInfo(source.getID(), db), cyraZoLocationInfo.produceInfo(destination.getID(), db), -1, new cyraZoLocationInfo[0],
												   null, null, null, null, null, null);
		
		LinkedHashMap<Integer, cyraZoTripInfo> trips = new LinkedHashMap<Integer, cyraZoTripInfo>();
		// Trips are keyed by their origin location id, and insertion order is preserved.
		trips.put(trip.getOrigin().getID(), trip);
		
		// Collect the associations of the voucher's product
		cyraZoAssociationInfo[] assocData = cyraZoProductInfo.produceInfo(getProductID(), db).getAssociations().toArray(new cyraZoAssociationInfo[cyraZoProductInfo.produceInfo(getProductID(), db).getAssociations().size()]);

		// Retrieve the product selectably associated with the voucher's product
		cyraZoProductInfo parent = null;
		// The first SELECTABLE association touching this product is used, in either direction. If
		// the product is the parent, the child is taken; if it is the child, the parent is taken.
		for (cyraZoAssociationInfo assoc : assocData)
			if (assoc.getParentID() == getProductID() && assoc.getType() == cyraZoAssociationInfo.TYPES.SELECTABLE)
			{
				parent = cyraZoProductInfo.produceInfo(assoc.getProductID(), db);
				break;
			}
			else if (assoc.getProductID() == getProductID() && assoc.getType() == cyraZoAssociationInfo.TYPES.SELECTABLE)
			{
				parent = cyraZoProductInfo.produceInfo(assoc.getParentID(), db);
				break;
			}		
		// A missing SELECTABLE association is reported as a NullPointerException carrying the
		// product id.
		if (parent == null)
			throw new NullPointerException(AppHelpers.newBuilder("Product Association: ").append(cyraZoAssociationInfo.TYPES.SELECTABLE.name())
					                .append(" (").append(4).append(") ").append("is missing for product: ")
					                .append(getProductID()).toString());
		
		cyraZoTravelProductInfo retailProduct = new cyraZoTravelProductInfo(parent.getID(), parent.getTypeID(), parent.getSKU(), false, true, false, null, trips,
				 															  _servicelevel, new cyraZoPassengerInfo[] { new cyraZoPassengerInfo(getPassengers()[0].getType(), uses) }, 
				 															  null, -1);
		 
		// Create the product group
		cyraZoProductGroupInfo group = new cyraZoProductGroupInfo(new cyraZoTravelProductInfo[] { retailProduct }, null, -1);
		 
		// Return the journey
		return new cyraZoJourneyInfo(trip.getOrigin(), trip.getDestination(), new cyraZoTripInfo[] { trip }, new cyraZoProductGroupInfo[] { group }, 0, null);
	};

	
	/**
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int) 
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		
		// The count is written before the passengers so the parcel constructor can size its array.
		// A null _passengers throws here, so an instance can only be parcelled after its
		// passengers are set.
		dest.writeInt(_passengers.length);
		for (cyraZoPassengerInfo passenger : _passengers)
			dest.writeParcelable(passenger, flags);
		dest.writeParcelable(_servicelevel, flags);
		dest.writeParcelable(_origin, flags);
		dest.writeParcelable(_destination, flags);
		dest.writeString(_via);
	};
	

	/**
	 * @see android.os.Parcelable.Creator 
	 */
	public static final Parcelable.Creator<cyraZoMultiTripVoucherInfo> CREATOR = new Parcelable.Creator<cyraZoMultiTripVoucherInfo>()
    {
		@Override
		public cyraZoMultiTripVoucherInfo createFromParcel(Parcel in)
		{
			return new cyraZoMultiTripVoucherInfo(in);
		}

		@Override
		public cyraZoMultiTripVoucherInfo[] newArray(int size)
		{
			return new cyraZoMultiTripVoucherInfo[size];
		}
	};
	
	
	/**
	 * @see java.lang.Object#toString() 
	 */
	@Override
	public String toString()
	{
		StringBuffer stringBuffer = new StringBuffer(super.toString());
		
		stringBuffer.append(AppHelpers.newBuilder(", origin = ").append(_origin).toString());
		stringBuffer.append(", destination = " + _destination);
		// The first passenger is appended separately so the list needs no leading comma. An empty
		// passenger array throws here.
		stringBuffer.append(AppHelpers.appendToBufferSingle(new StringBuilder().append(", via = "), _via, stringBuffer, ", passengers = [ ( ").append(_passengers[0]).append(" )").toString());
		for (int i=1; i<_passengers.length; i++)
			stringBuffer.append(AppHelpers.newBuilder(", ( ").append(_passengers[i]).append(" )").toString());
		stringBuffer.append(" ]").append(", service-level = ( " + _servicelevel + " )");
		
		return stringBuffer.toString();
	};

	/**
	 * @see android.os.Parcelable#describeContents() 
	 */
	@Override
	public int describeContents()
	{
		return 0;
	};
	
	
	/**
	 * Recreates a voucher from a parcel.
	 * 
	 * @param in the parcel to retrieve the voucher from
	 */
	public cyraZoMultiTripVoucherInfo(Parcel in)
	{
		super(in);
		
		// Fields must be read in exactly the order writeToParcel wrote them: superclass data,
		// passenger count, the passengers, service level, origin, destination and via. Changing
		// the order on one side only corrupts every field after it.
		int size = in.readInt();
		_passengers = new cyraZoPassengerInfo[size];
		for (int i=0; i<size; i++) _passengers[i] = in.readParcelable(cyraZoPassengerInfo.class.getClassLoader());
		_servicelevel = in.readParcelable(cyraZoServiceLevelInfo.class.getClassLoader());
		_origin = in.readParcelable(cyraZoStationInfo.class.getClassLoader());
		_destination = in.readParcelable(cyraZoStationInfo.class.getClassLoader());
		_via = in.readString();
	};
	
	
	/**
	 * @see cyraZoVoucherInfo#save(Database) 
	 */
	@Override
	public synchronized boolean save(Database db)
	{ 		
		// Validity rows are written only after the general voucher data has saved successfully.
		boolean saved = super.save(db);
		
		if (saved)
		synchronized (_STATEMENTS)
		{
			// Stop with the first passenger that could not be saved
			for (int i=0; saved && i<_passengers.length; i++)
			{
				// Each passenger gets its own Validity_Tbl row, keyed by certificate id, origin id
				// and passenger id. An existing row is updated and a missing one is inserted. The
				// loop stops at the first passenger whose row, voucher row or usage could not be
				// written, so later passengers keep their previous rows.
				TypedMap<String, Object> validity = db.queryFirstRow(new StringBuilder().append("SELECT _id AS id\nFROM Validity_Tbl\nWHERE certificateid = ").append(this.getID())
						                             .append(" AND originid = ").append(_origin.getID()).append(" AND passengerid = ").append(_passengers[i].getID()).toString());
		
				saved = validity != null && validity.getInteger("ID") > 0;
				
				if (saved)
				{
					
					// Update existing validity
					StringBuilder updateStatement = new StringBuilder();
					updateStatement.append("UPDATE Validity_Tbl \n");
					updateStatement.append("SET servicelevelid = ?, passengerid = ?, \n\toriginid = ?, origin_name = ?, origin_transfer_area = ?, destinationid = ?, destination_name = ?, destination_transfer_area = ?, via = ?\n");
					updateStatement.append("WHERE _id = ?");
					
					// Prepared statements are cached by their SQL text in a static map shared by
					// all instances and reused across calls. They are bound against the Database
					// that first prepared them.
					if (_STATEMENTS.get(updateStatement.toString()) == null)				
						_STATEMENTS.put(updateStatement.toString(), new TypedStatement(db.prepareStatement(updateStatement.toString(), false)));
					
					TypedStatement updateValidity = _STATEMENTS.get(updateStatement.toString());
					updateValidity.bindServiceLevelInfo(1, _servicelevel);
					// This null check comes after _passengers[i] has already been read in the
					// lookup above, so the bindNull branch is never reached with a null array.
					if (_passengers != null)
						updateValidity.bindInt(2, _passengers[i].getID());
					else
						updateValidity.statement.bindNull(2);
					// Each station binds three parameters: id, name and transfer area. That is why
					// the next bind index jumps by three.
					updateValidity.bindStationInfo(3, _origin);
					updateValidity.bindStationInfo(6, _destination);
					updateValidity.bindString(9, _via);
					updateValidity.bindInteger(10, validity.getInteger("ID"));
					
					saved = updateValidity.execute() > 0 ? true : false;					
				}
				else
				{
					// Insert new validity
					StringBuilder insertStatement = new StringBuilder();
					insertStatement.append("INSERT INTO Validity_Tbl \n");
					insertStatement.append("\t(certificateid, servicelevelid, passengerid, originid, origin_name, origin_transfer_area, destinationid, destination_name, destination_transfer_area, via)\n");
					insertStatement.append("VALUES\n\t(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		
					if (_STATEMENTS.get(insertStatement.toString()) == null)				
						_STATEMENTS.put(insertStatement.toString(), new TypedStatement(db.prepareStatement(insertStatement.toString(), false)));
					
					TypedStatement insertValidity = _STATEMENTS.get(insertStatement.toString());
					insertValidity.bindInt(1, this.getID());
					insertValidity.bindServiceLevelInfo(2, _servicelevel);
					if (_passengers != null)
						insertValidity.bindInt(3, _passengers[i].getID());
					else
						insertValidity.statement.bindNull(3);
					insertValidity.bindStationInfo(4, _origin);
					insertValidity.bindStationInfo(7, _destination);
					insertValidity.bindString(10, _via);
					
					validity = new TypedMap<String, Object>();
					// The value returned by execute() on the insert is stored as the new validity
					// id. A value of 0 or less counts as a failed insert.
					validity.put("ID", insertValidity.execute());
					
					saved = validity.getInteger("ID") > 0 ? true : false;
				}
				
				if (saved)
				{
					SqlStatement voucher = null;

					// Save or update voucher info
					StringBuilder updateVoucherStatement = new StringBuilder();
					updateVoucherStatement.append("UPDATE Voucher_Tbl\n");
					updateVoucherStatement.append("SET usesleft = ?\n");
					updateVoucherStatement.append("WHERE validityid = ?");
					
					if (_STATEMENTS.get(updateVoucherStatement.toString()) == null)
						_STATEMENTS.put(updateVoucherStatement.toString(), new TypedStatement(db.prepareStatement(updateVoucherStatement.toString(), false)));
					
					voucher = _STATEMENTS.get(updateVoucherStatement.toString());
					voucher.bindInt(1, this.getUsesLeft());
					voucher.bindInteger(2, validity.getInteger("ID"));
					// Voucher_Tbl is updated by validityid first. Zero affected rows means no
					// voucher row exists for this validity yet, so one is inserted with the same
					// uses count.
					saved = voucher.execute() > 0 ? true : false;
					
					if (!saved)
					{
						// Insert new voucher info
						StringBuilder insertVoucherStatement = new StringBuilder();
						insertVoucherStatement.append("INSERT INTO Voucher_Tbl \n");
						insertVoucherStatement.append("\t(validityid, usesleft)\n");
						insertVoucherStatement.append("VALUES\n\t(?, ?)");
						
						if (_STATEMENTS.get(insertVoucherStatement.toString()) == null)
							_STATEMENTS.put(insertVoucherStatement.toString(), new TypedStatement(db.prepareStatement(insertVoucherStatement.toString(), false)));
						
						voucher = _STATEMENTS.get(insertVoucherStatement.toString());
						voucher.bindInteger(1, validity.getInteger("ID"));
						voucher.bindInt(2, this.getUsesLeft());
						saved = voucher.execute() > 0 ? true : false;
					}
				}
				
				if (saved)
				{
					SqlStatement usage = null;

					// Delete usage for voucher
					StringBuilder deleteUsageStatement = new StringBuilder();
					deleteUsageStatement.append("DELETE FROM VoucherUsage_Tbl\n");
					// All usage for this validity's voucher is deleted and then re-inserted from
					// getUsage(), so the stored usage always mirrors the in-memory list rather
					// than being merged with it.
					deleteUsageStatement.append("WHERE voucherid = (SELECT _id\n");
					deleteUsageStatement.append("\t\t\t\t\t  FROM Voucher_Tbl\n");
					deleteUsageStatement.append("\t\t\t\t      WHERE validityid = ?)");
					
					if (_STATEMENTS.get(deleteUsageStatement.toString()) == null)
						_STATEMENTS.put(deleteUsageStatement.toString(), new TypedStatement(db.prepareStatement(deleteUsageStatement.toString(), false)));
					
					usage = _STATEMENTS.get(deleteUsageStatement.toString());
					usage.bindInteger(1, validity.getInteger("ID"));
					usage.execute();
					
					// Insert usage for voucher again
					for (cyraZoVoucherUsageInfo elm : this.getUsage())
					{
						StringBuilder insertStatement = new StringBuilder();
						insertStatement.append("INSERT INTO VoucherUsage_Tbl\n");
						insertStatement.append("\t(_id, voucherid, txnid, orderno, used, countryid, amount, originid, destinationid)\n");
						// The voucher id is looked up inside the INSERT through validityid, which
						// is how each usage row gets linked to the voucher row written above.
						insertStatement.append("SELECT ?, _id, ?, ?, ?, ?, ?, ?, ?\n");
						insertStatement.append("FROM Voucher_Tbl\n");
						insertStatement.append("WHERE validityid = ?");
						
						if (_STATEMENTS.get(insertStatement.toString()) == null)
							_STATEMENTS.put(insertStatement.toString(), new TypedStatement(db.prepareStatement(insertStatement.toString(), false)));
						
						usage = _STATEMENTS.get(insertStatement.toString());
						usage.bindLong(1, elm.getID());
						usage.bindInt(2, elm.getTransactionID());
						usage.bindString(3, elm.getOrderNo());
						usage.bindTimestamp(4, elm.getUsed());
						usage.bindInt(5, elm.getPrice().getCountryID());
						usage.bindLong(6, elm.getPrice().getAmount());
						if (elm.getOrigin() == null)
							usage.statement.bindNull(7);
						else
							usage.bindInt(7, elm.getOrigin().getID());
						if (elm.getDestination() == null)
							usage.statement.bindNull(8);
						else
							usage.bindInt(8, elm.getDestination().getID());
						usage.bindInteger(9, validity.getInteger("ID"));
						// An empty usage list leaves saved true after the delete. A failed insert
						// stops the loop, leaving the usage rows written so far in the table.
						saved = usage.execute() > 0 ? true : false;
						
						if (!saved)
							break;
					}
				}			
			}
		}
		 		
		return saved;
	};
};
