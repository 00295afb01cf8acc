/*
 * Models a travel journey and converts it between three forms. The first is a JSON-like TypedMap,
 * read by produceInfo(map) and written by toMap. The second is a set of SQLite rows in
 * MyJourney_Tbl, MyTravel_Tbl, MyPassenger_Tbl and MyOrderTrip_Tbl, read by produceInfo(id,
 * database), produceAll and produceInfoFromOrder and written by save, saveAll and delete. The
 * third is an Android Parcel. Every constructor except the Parcel one chains into the
 * fourteen-argument constructor, which sorts the trips and derives origin, destination, departure,
 * arrival and total price from them. Two static caches are shared by all instances: produceAll
 * keeps a SparseArray of loaded journeys, and save reuses prepared statements keyed by their SQL
 * text. Within save, the journey row must be inserted before its travel and passenger rows,
 * because those rows attach to the highest journey id and to the travel row id.
 */
package com.caltetia.sdk.dao.mplanner;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;

import app.util.Helpers;

import app.cyrazo.TypedMap;
import app.cache.database.Database;
import app.cache.database.SqlStatement;
import sdk.mretail.core.PlannerContext;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Holds one journey with its ordered trips, optional zones, product groups, search criteria,
 * special offer, derived price, traveller mappings and change-itinerary statuses, and can be
 * passed between Android components as a Parcelable.
 */
public class cyraZoJourneyInfo implements Parcelable
{
	private final static String _LOG_TAG = "cyraZoJourneyInfo";
	/**
	 * Prepared statements used by save, keyed by their exact SQL text and filled lazily on first
	 * use; the map is static, so every instance and every Database passed to save shares the same
	 * entries.
	 */
	private static HashMap<String, SqlStatement>	_STATEMENTS = new TypedMap<String, SqlStatement>();
	public int			_id;
	public String _tag;
	public boolean _isPast;
	public Timestamp	_departure;
	public Timestamp	_arrival;
	/**
	 * When a journey is read back from the database, this comes from the strftime('%s') seconds
	 * value multiplied by 1000.
	 */
	public Timestamp	_saved;
	public cyraZoTripInfo[]	_trips;
	public cyraZoLocationInfo[]	_zones;
	/**
	 * Can differ from _zones.length, because produceInfo(map) lets an explicit "number-of-zones"
	 * value override the size of the zone list.
	 */
	public	int	_numberOfZones;
	public cyraZoLocationInfo	_origin;
	public cyraZoLocationInfo	_destination;
	public cyraZoProductGroupInfo[]	_groups;
	public cyraZoSpecialOfferInfo	_offer;
	public cyraZoSearchCriteriaInfo[] _criterias;
	/**
	 * Derived in the constructor from the first product group and never set from outside.
	 */
	public PriceInfo _price;
	public mRetailtravellerMappingInfo[] _travellerMappingInfo;
	public cyraZoChangeItineraryStatusInfo[] _changeItineraryStatusInfo;
	/**
	 * Journeys cached by produceAll and keyed by journey id; the cache stays null until the first
	 * call.
	 */
	private static SparseArray<cyraZoJourneyInfo> _JOURNEYS;

	public static enum TIME {DEPARTURE, ARRIVAL};
	
	/**
	 * Builds a zone-based journey with no product groups, criteria or offer.
	 */
	public cyraZoJourneyInfo(cyraZoLocationInfo origin, cyraZoLocationInfo destination, cyraZoTripInfo[] trips, 
			cyraZoLocationInfo[] zones, int zoneCount, Timestamp saved) 
	{
		this(origin, destination, trips, zones, null, null, null, zoneCount, saved);
	}

	/**
	 * Builds a product-group journey with no zones, criteria or offer; the constructor computes
	 * the price from these groups.
	 */
	public cyraZoJourneyInfo(cyraZoLocationInfo origin, cyraZoLocationInfo destination, cyraZoTripInfo[] trips, 
			cyraZoProductGroupInfo[] groups, int zoneCount, Timestamp saved) 
	{
		this(origin, destination, trips, null, groups, null, null, zoneCount, saved);
	}
	
	/**
	 * Passes a zero id and a null tag, so journeys built this way carry no database identity.
	 */
	private cyraZoJourneyInfo(cyraZoLocationInfo origin, cyraZoLocationInfo destination, cyraZoTripInfo[] trips, cyraZoLocationInfo[] zones,
			cyraZoProductGroupInfo[] groups, cyraZoSearchCriteriaInfo[] criterias, 
			cyraZoSpecialOfferInfo offer, int zoneCount, Timestamp saved)
	{
		this(0,null, origin,destination, trips,zones, groups, criterias, offer, zoneCount, saved, null, null);
	}

	/**
	 * Chains to the main constructor with isPast set to false.
	 */
	private cyraZoJourneyInfo(int id, String tag, cyraZoLocationInfo origin, cyraZoLocationInfo destination, cyraZoTripInfo[] trips, cyraZoLocationInfo[] zones,
			cyraZoProductGroupInfo[] groups, cyraZoSearchCriteriaInfo[] criterias, 
			cyraZoSpecialOfferInfo offer, int zoneCount, Timestamp saved, mRetailtravellerMappingInfo traveller[], cyraZoChangeItineraryStatusInfo changeItineraryStatus[])
	{
		this(0,null, origin,destination, trips,zones, groups, criterias, offer, zoneCount, saved, traveller, changeItineraryStatus, false);
	}

	/**
	 * Main constructor. It requires a non-null trips array and sorts that array in place with
	 * TripComparator, so the caller's array is reordered as well. Origin, destination, departure
	 * and arrival are all computed from the sorted order.
	 */
	public cyraZoJourneyInfo(int id, String tag, cyraZoLocationInfo origin, cyraZoLocationInfo destination, cyraZoTripInfo[] trips, cyraZoLocationInfo[] zones,
							  cyraZoProductGroupInfo[] groups, cyraZoSearchCriteriaInfo[] criterias,
							  cyraZoSpecialOfferInfo offer, int zoneCount, Timestamp saved, mRetailtravellerMappingInfo traveller[], cyraZoChangeItineraryStatusInfo changeItineraryStatus[], boolean isPast)
	{
		
		Arrays.sort(trips, new cyraZoTripInfo.TripComparator());				//	Make sure the trips are sorted
		_id = id;
		_tag = tag;
		_isPast = isPast;
		_trips = trips;
		
		// With no explicit origin the first sorted trip's origin is used. If the origin is null
		// and there are no trips, _origin stays null; the same rule applies to the destination
		// below.
		if (origin == null && trips.length > 0) 	//	Without an explicit origin and destination, figure them out
			_origin = trips[0].getOrigin();			//	based on the trip ends
		else _origin = origin;
		
		if (destination == null && _trips.length > 0)	_destination = _trips[_trips.length - 1].getDestination();
		else _destination = destination;
		
		// With sorted trips A→B departing 08:00 and B→C arriving 11:00, the departure is 08:00 and
		// the arrival is 11:00; with no trips both stay null.
		if (_trips.length > 0)
		{
			_departure = _trips[0].getDeparture();
		}
		
		if (_trips.length > 0)
		{
			_arrival = _trips[_trips.length - 1].getArrival();
		}
		
		_saved = saved;
		_zones = zones;
		_numberOfZones = zoneCount;
		_groups = groups;
		_offer = offer;
		_criterias = criterias;
		
		// The price is null when there are no groups or when the first product of the first group
		// has no price. This check indexes getProducts()[0], so the first group must hold at least
		// one product.
		if (groups == null || groups.length == 0)	_price = null;
		else if (groups[0].getProducts()[0].getPrice() == null)	_price = null;
		else
		{
			// Sums the amounts of every priced product in the first group and takes country,
			// format, symbol and currency from the first priced product. For example, amounts
			// 1200, missing and 800 give 2000 with the first product's currency.
			int	amount = 0;
			PriceInfo price = null;
			
			for (cyraZoTravelProductInfo product : _groups[0].getProducts())
			{
				if (product.getPrice() == null) continue;
			
				amount += product.getPrice().getAmount();
				if (price == null)	price = product.getPrice();
			}
			
			// This stays null only if every product in the first group lacks a price, which the
			// earlier check on product 0 already rules out for the first product.
			if (price == null) _price = null;
			else _price = new PriceInfo(price.getCountryID(), amount, price.getFormat(), price.getSymbol(), price.getCurrency());
		}
		if(traveller !=null)
		{
			_travellerMappingInfo = traveller;
		}
		if(changeItineraryStatus !=null)
		{
			_changeItineraryStatusInfo = changeItineraryStatus;
		}
	}

	public Timestamp getArrival() {return _arrival;}

	public cyraZoChangeItineraryStatusInfo[] getChangeItineraryStatusInfo() {return _changeItineraryStatusInfo;}

	public cyraZoSearchCriteriaInfo[] getCriterias() {return _criterias;}

	public Timestamp getDeparture() {return _departure;}

	public cyraZoLocationInfo getDestination() {return _destination;}

	public int getID() {return _id;}

	public int getNumberOfZones() {return _numberOfZones;}

	public cyraZoLocationInfo getOrigin() {return _origin;}

	public PriceInfo getPrice() {return _price;}

	public cyraZoProductGroupInfo[] getProductGroups() {return _groups;}

	public Timestamp getSaved() {return _saved;}

	public cyraZoSpecialOfferInfo getSpecialOffer() {return _offer;}

	public String getTag() {return _tag;}

	public mRetailtravellerMappingInfo[] getTravellerMappingInfo() {return _travellerMappingInfo;}

	public cyraZoTripInfo[] getTrips() {return _trips;}

	public cyraZoLocationInfo[] getZones() {return _zones;}

	public boolean isPast() {return _isPast;}

	/**
	 * Returns the cached journeys when they are present, and otherwise loads them from the
	 * database.
	 */
	public static SparseArray<cyraZoJourneyInfo> produceAll(Database database)
	{
		return produceAll(database, false);
	}
	
	/**
	 * Loads every enabled journey id, then builds each one fully through produceInfo(id,
	 * database), which runs several more queries per journey. Journeys that return null are logged
	 * and left out, and the rest are keyed by getID(). Without forceLoad, later calls return the
	 * same SparseArray object even if the table has changed since.
	 */
	public static SparseArray<cyraZoJourneyInfo> produceAll(Database database, boolean forceLoad)
	{
		if (_JOURNEYS == null || forceLoad == true)
		{
			String query =
					"SELECT _id\n" +
					"FROM MyJourney_Tbl\n" +
					"WHERE enabled = 1";
			ArrayList<TypedMap<String, Object>> journeys = database.queryAllWithArgs(query, null);
			SparseArray<cyraZoJourneyInfo> retVal = new SparseArray<cyraZoJourneyInfo>();
			
			for (TypedMap<String, Object> journey : journeys)
			{
				cyraZoJourneyInfo journeyInfo = 
						cyraZoJourneyInfo.produceInfo(journey.getInteger("_ID"), database);
				
				if (journeyInfo == null)
					Log.w(_LOG_TAG, "Journey: " + journey.get("_ID") + " not instantiated");
				else retVal.put(journeyInfo.getID(), journeyInfo);
			}
			
			// The cache is replaced only after all journeys are built, so a failure partway
			// through leaves the previous cache in place.
			_JOURNEYS = retVal;
		}
		
		return _JOURNEYS;
	}
	
	/**
	 * Parses without a short-location table, so each trip resolves its own locations.
	 */
	public static cyraZoJourneyInfo produceInfo(TypedMap<String, Object> value)
	{
		return produceInfo(value, null);
	}
	
	/**
	 * Builds a journey from a parsed map. Each optional section (trips, zones, products,
	 * criterias, traveller-mapping-info, change-itinerary) is read only when its key is present
	 * and its value is not a String, so a string value is treated the same as a missing section.
	 * Each section's items are listed under an inner key: trip, location, group, criteria, profile
	 * or status.
	 */
	public static cyraZoJourneyInfo produceInfo(TypedMap<String, Object> value, TypedMap<Integer, cyraZoLocationInfo> shortLocations)
	{
		ArrayList <cyraZoTripInfo> trips = new ArrayList<cyraZoTripInfo>();
		
		if (value.containsKey("trips") && value.get("trips") instanceof String == false)
			for (TypedMap<String, Object> tripValue : Helpers.toJsonObjectList(((TypedMap) value.get("trips")).get("trip")))
			{
				// When a shortLocations table is given it is handed to each trip so the trip can
				// resolve location references from it.
				if (shortLocations == null)
					trips.add(cyraZoTripInfo.produceInfo(tripValue));
				else trips.add(cyraZoTripInfo.produceInfo(tripValue, shortLocations));
			}
		
		// zones stays null rather than empty when the map has no usable "zones" entry, and the
		// constructor and Parcel writer keep that distinction.
		ArrayList<cyraZoLocationInfo> zones = null;
		int zoneCount = 0;
		
		if (value.containsKey("zones") && value.get("zones") instanceof String == false)
		{
			zones = new ArrayList<cyraZoLocationInfo>();
			
			for (TypedMap<String, Object> zoneValue : Helpers.toJsonObjectList(((TypedMap) value.get("zones")).get("location")))
				zones.add(cyraZoLocationInfo.produceInfo(zoneValue));
			
			// The zone count falls back to the list size only when no explicit count exists. For
			// example, 3 zones and "number-of-zones" 5 give 5, while 3 zones and no key give 3.
			if (value.containsKey("number-of-zones") == false) zoneCount = zones.size();
		}
		
		// An explicit count applies even when no zone list is present, so a map with only
		// "number-of-zones" 4 yields null zones and a count of 4.
		if (value.containsKey("number-of-zones"))	zoneCount = value.getInteger("number-of-zones");
		
		//	Product groups
		ArrayList<cyraZoProductGroupInfo>	groups = null;
		
		if (value.containsKey("products") && value.get("products") instanceof String == false)
		{
			groups = new ArrayList<cyraZoProductGroupInfo>();
			
			for (TypedMap<String, Object> groupValue : Helpers.toJsonObjectList(((TypedMap) value.get("products")).get("group")))
				groups.add(cyraZoProductGroupInfo.produceInfo(groupValue));
		}
		
		//	Only the first search criteria is used, although the JSON object may hold a list
		ArrayList<cyraZoSearchCriteriaInfo> criterias = null;
		
		// Only the first entry under "criteria" is parsed; an empty list leaves criterias as an
		// empty, non-null array.
		if (value.containsKey("criterias") && value.get("criterias") instanceof String == false)
		{
			criterias = new ArrayList<cyraZoSearchCriteriaInfo>();
			ArrayList<TypedMap<String, Object>> searchValues = Helpers.toJsonObjectList(((TypedMap) value.get("criterias")).get("criteria"));				

			if(searchValues.size() >0)
			{
				criterias.add(cyraZoSearchCriteriaInfo.produceInfo(searchValues.get(0)));
			}
		}
		ArrayList<mRetailtravellerMappingInfo> travellerMap = null;
		// An empty "profile" list leaves travellerMap empty, and the constructor call below turns
		// it into null.
		if(value.containsKey("traveller-mapping-info") && value.get("traveller-mapping-info") instanceof String == false)
		{
			travellerMap = new ArrayList<mRetailtravellerMappingInfo>();
			ArrayList<TypedMap<String, Object>> travellerValues = Helpers.toJsonObjectList(((TypedMap) value.get("traveller-mapping-info")).get("profile"));
			if(travellerValues.size() >0)
			{
				for (TypedMap<String, Object> travellerValue : travellerValues)
					travellerMap.add(mRetailtravellerMappingInfo.produceInfo(travellerValue));
			}
			
		}

		ArrayList<cyraZoChangeItineraryStatusInfo> changeItineraryStatusList = null;
		// Statuses are read from the "status" list and, as with traveller mappings, an empty list
		// becomes null at construction.
		if(value.containsKey("change-itinerary") && value.get("change-itinerary") instanceof String == false)
		{
			changeItineraryStatusList = new ArrayList<cyraZoChangeItineraryStatusInfo>();
			ArrayList<TypedMap<String, Object>> travellerValues = Helpers.toJsonObjectList(((TypedMap) value.get("change-itinerary")).get("status"));
			if(travellerValues.size() >0)
			{
				for (TypedMap<String, Object> travellerValue : travellerValues)
					changeItineraryStatusList.add(cyraZoChangeItineraryStatusInfo.produceInfo(travellerValue));
			}

		}

		// The id is always zero or negative: "@id" 42 and "@id" -42 both give -42, and a missing
		// key gives 0. "created" goes through Helpers.parseTimestampSafe, and "@isPast" defaults
		// to false.
		return new cyraZoJourneyInfo(
				value.containsKey("@id") ? Math.abs(value.getInteger("@id")) * -1 : 0,
						value.containsKey("@tag") ? value.getString("@tag") : null,
								value.containsKey("origin") ? cyraZoLocationInfo.produceInfo((TypedMap) value.get("origin")) : null, 
										value.containsKey("destination") ? cyraZoLocationInfo.produceInfo((TypedMap) value.get("destination")): null,
												trips.toArray(new cyraZoTripInfo[trips.size()]),
												zones == null ? null : zones.toArray(new cyraZoLocationInfo[zones.size()]),
														groups == null ? null : groups.toArray(new cyraZoProductGroupInfo[groups.size()]),
																criterias == null ? null : criterias.toArray(new cyraZoSearchCriteriaInfo[criterias.size()]),
																		value.containsKey("special-offer") ? cyraZoSpecialOfferInfo.produceInfo((TypedMap) value.get("special-offer")) : null, 
																				zoneCount, value.containsKey("created") ? Helpers.parseTimestampSafe(value.getString("created")) : null ,
																						travellerMap !=null ? travellerMap.size() > 0 ? travellerMap.toArray(new mRetailtravellerMappingInfo[travellerMap.size()]) : null : null,
																								changeItineraryStatusList !=null ? changeItineraryStatusList.size() > 0 ? changeItineraryStatusList.toArray(new cyraZoChangeItineraryStatusInfo[changeItineraryStatusList.size()]) : null : null,
																										value.containsKey("@isPast") ? value.getBoolean("@isPast") : false);
	}

	/**
	 * Rebuilds a saved journey from its row id. It reads the journey row, turns each MyTravel_Tbl
	 * line and its passengers into a search criteria, loads the journey's trips, and wraps the
	 * trips that appear in MyOrderTrip_Tbl in one product group. Origin and destination are passed
	 * as null, so the constructor derives them and the departure and arrival from the sorted
	 * trips.
	 */
	public static cyraZoJourneyInfo produceInfo(int id, Database database)
	{
		String	queryStr =
				"SELECT J._id, J.originid, J.destinationid,\n\tstrftime('%s', J.departure) AS departure, " + 
				"strftime('%s', J.saved) AS saved,\n\tstrftime('%s',J.arrival) AS arrival\n" +
				"FROM MyJourney_Tbl J\n" +
				"WHERE J._id = ?";
				
		// Only the first row is read, and the cursor is closed right after it because nothing else
		// uses it.
		SQLiteCursor cursor = database.rawQuery(
				queryStr, 
				new String[]{String.valueOf(id)});
		TypedMap<String, Object> journeyValue = database.readRow(cursor);

		cursor.close();
		// A missing journey id returns null, and produceAll logs and skips that case.
		if (journeyValue == null || journeyValue.isEmpty())	return null;
  
		//	Now get all of the traveler info
		ArrayList<TypedMap<String, Object>> travelLines = 
				database.queryAllWithArgs(
						"SELECT T._id AS mytravelid, T.seats, T.compartmentid, T.servicelevelid,\n" +
						"\tstrftime('%s', T.start) AS startdate, strftime('%s', T.end) AS enddate, T.addon,\n" +
						"\tT.originid AS searchoriginid, T.origin_name, T.destinationid AS searchdestinationid, destination_name\n" +
						"FROM MyTravel_Tbl T\n" +
						"WHERE T.journeyid = ?", 
						new String[]{String.valueOf(id)});
		// Each travel line becomes one criteria, so the criteria order follows the row order of
		// the MyTravel_Tbl query.
		ArrayList<cyraZoSearchCriteriaInfo> criterias = new ArrayList<cyraZoSearchCriteriaInfo>();
		
		if (travelLines.isEmpty() == false)
			for (TypedMap<String, Object> travelValue : travelLines)
			{
				ArrayList<TypedMap<String, Object>> passengerValues = 
						database.queryAllWithArgs(
								"SELECT passengerid, number\n" +
								"FROM MyPassenger_Tbl\n" +
								"WHERE travelid = ?", 
								new String[]{String.valueOf(travelValue.getInteger("MYTRAVELID"))});
			
				// The array is sized from the passenger query. Each entry takes its id and names
				// from the passenger record and its count from the NUMBER column of
				// MyPassenger_Tbl, with the action set to none.
				cyraZoPassengerInfo[]	passengers = new cyraZoPassengerInfo[passengerValues.size()];
				int i = 0;
				
				for (TypedMap<String, Object> passengerValue : passengerValues)
				{
					// Assumes every stored passengerid resolves; the result is dereferenced
					// without a null check.
					cyraZoPassengerInfo passenger = 
							cyraZoPassengerInfo.produceInfo(passengerValue.getInteger("PASSENGERID"), database);
					passengers[i++] = new cyraZoPassengerInfo(passenger.getID(), passenger.getName(), passenger.getNames(),
							passengerValue.getInteger("NUMBER"), PlannerContext.ProductAction.none);
				}
				
				// Reads SEARCHORIGINID when it is positive and otherwise falls back to the
				// ORIGINID key; the destination below follows the same rule.
				cyraZoLocationInfo	origin = cyraZoLocationInfo.produceInfo(
						travelValue.getInteger(travelValue.getInteger("SEARCHORIGINID") <= 0 ? "ORIGINID" : "SEARCHORIGINID"), database);
				cyraZoLocationInfo	destination = cyraZoLocationInfo.produceInfo(
						travelValue.getInteger(travelValue.getInteger("SEARCHDESTINATIONID") <= 0 ? "DESTINATIONID" : "SEARCHDESTINATIONID"), database);
				// The stored times come back as epoch seconds from strftime('%s') and are
				// multiplied by 1000 for Timestamp, so 90 becomes 90000 ms. A null column stays a
				// null timestamp.
				Timestamp start = travelValue.get("STARTDATE") == null ? null : 
						new Timestamp(travelValue.getLong("STARTDATE") * 1000L);
				Timestamp	end = travelValue.get("ENDDATE") == null ? null : 
						new Timestamp(travelValue.getLong("ENDDATE") * 1000L);
				cyraZoLocationInfo[] zones = new cyraZoLocationInfo[0];
				cyraZoServiceLevelInfo serviceLevel = travelValue.get("SERVICELEVELID") == null ? null :
						cyraZoServiceLevelInfo.produceInfo(travelValue.getInteger("SERVICELEVELID"), database);
				cyraZoCompartmentInfo compartment = travelValue.get("COMPARTMENTID") == null ? null :
						cyraZoCompartmentInfo.produceInfo(travelValue.getInteger("COMPARTMENTID"), database);
				// A missing seat count becomes -1 and a missing addon flag becomes false.
				int seats = travelValue.get("SEATS") == null ? -1 : travelValue.getInteger("SEATS");
				boolean addOn = travelValue.get("ADDON") == null ? false : travelValue.getBoolean("ADDON");
				
				criterias.add(
						new cyraZoSearchCriteriaInfo(
								origin,
								destination,
								zones,
								start,
								end,
								0,
								0,
								serviceLevel,
								passengers, 
								compartment,
								seats,
								0,
								0,
								addOn,
								null,
								null,
								null,
								-1));
			}
		
		//	Load the saved trips and collect their ids as a comma separated list
		SparseArray<cyraZoTripInfo> savedTripInfo = cyraZoTripInfo.produceAll(id, database);
		cyraZoTripInfo[] trips = new cyraZoTripInfo[savedTripInfo.size()];
		String tripStr = "";
		
		for (int i = 0; i < savedTripInfo.size(); ++i)
		{
			// trips follows the SparseArray's key order; the constructor re-sorts it with
			// TripComparator anyway.
			trips[i] = savedTripInfo.valueAt(i);
			if (i == 0)
				tripStr = tripStr + savedTripInfo.keyAt(i);
			else tripStr = tripStr + ", " + savedTripInfo.keyAt(i);
		}

		// Keyed by each trip's origin location id. Insertion order follows the MyOrderTrip_Tbl
		// rows, and a later trip with the same origin id replaces the earlier value while keeping
		// its original position.
		LinkedHashMap<Integer, cyraZoTripInfo> validTrips = new LinkedHashMap<Integer, cyraZoTripInfo>();
		
		for (TypedMap<String, Object> orderTripValue : 
			database.queryAll(
					"SELECT tripid\n" +
					"FROM MyOrderTrip_Tbl\n" +
					"WHERE tripid IN (" + tripStr + ")"))
		{
			// The query only returns ids taken from savedTripInfo's keys, which is what lets this
			// lookup be dereferenced without a null check.
			cyraZoTripInfo tripInfo = savedTripInfo.get(orderTripValue.getInteger("TRIPID"));
				
			validTrips.put(tripInfo.getOrigin().getID(), tripInfo);
		}
		
		//	Seed the product group with trip information
		cyraZoProductGroupInfo[] groups;
		
		// When ordered trips exist, a single group with a single placeholder product carries them;
		// save later reads the positive sequences of these trips as valid trip ids. With no
		// ordered trips groups is null, so the journey has no price.
		if (validTrips.size() > 0)
		{
			groups = new cyraZoProductGroupInfo[1];
			
			cyraZoTravelProductInfo[] products = new cyraZoTravelProductInfo[1];
			
			products[0] = 
					new cyraZoTravelProductInfo(
							-1, 
							-1, 
							"", 
							false, 
							false, 
							false,
							null, 
							validTrips, 
							null, 
							null, 
							null,
							-1);
		
			groups[0] = new cyraZoProductGroupInfo(products, null, -1);
		}
		else groups = null;

		// Criteria are always a non-null array here, possibly empty. The zone count is 0, and the
		// saved time is converted from seconds to milliseconds like the travel times above.
		return 
				new cyraZoJourneyInfo(id, null, null, null, trips, null, groups, 
						criterias.toArray(new cyraZoSearchCriteriaInfo[criterias.size()]), null, 0, 
						journeyValue.get("SAVED") == null ? null : new Timestamp(journeyValue.getLong("SAVED") * 1000L), null, null, false);
	}

	//	Return the information for the journey that is linked to the orderid
	public static cyraZoJourneyInfo produceInfoFromOrder(int orderid, Database database)
	{
		// The int orderid is concatenated straight into the SQL text, not bound as a parameter.
		String	query = 
				"SELECT J._id AS id\n" +
				"FROM MyJourney_Tbl J\n" +
				"INNER JOIN Transaction_Tbl Txn ON J.txnid = Txn._id\n" +
				"WHERE orderid = " + orderid;
		TypedMap<String, Object> journeyValue = database.queryFirstRow(query);
		
		if (journeyValue == null || journeyValue.isEmpty())	return null;	else
			return produceInfo(journeyValue.getInteger("ID"), database);
	}
	
	/**
	 * Create a copy of the passed in journey in which every product carries the 'use immediate validity' property.
	 *
	 * @param 	journey 	journey instance to pull values from when creating the 'use immediate validity' equivalent instance
	 * @return	the 'use immediate validity' equivalent of the journey
	 */
	@SuppressWarnings("unchecked")
	public static cyraZoJourneyInfo produceJourneyImmediateValidity(cyraZoJourneyInfo journey)
	{
		//	create trip list for use-immediate-journey based on passed in version
		ArrayList<cyraZoTripInfo> tripsForImmediateValidityList = new ArrayList<cyraZoTripInfo>();
		for (int counter = 0; counter < journey.getTrips().length; counter ++)
		{
			tripsForImmediateValidityList.add(new cyraZoTripInfo(
					journey.getOrigin(),
					journey.getDestination(),
					-1,
					journey.getTrips()[counter].getVIA(),
					null,
					null,
					null,
					journey.getTrips()[counter].getTransportation(),
					null,
					null));
		}
		//	rebuild every product group with 'use immediate validity' versions of its products
		ArrayList<cyraZoProductGroupInfo> immedateValidityProductGroups = new ArrayList<cyraZoProductGroupInfo>();
		// Requires the journey to have product groups; a null array throws NullPointerException
		// here.
		for (cyraZoProductGroupInfo productGroup : journey.getProductGroups())
		{
			ArrayList<cyraZoTravelProductInfo> immedateValidityProductsList = new ArrayList<cyraZoTravelProductInfo>();
			for (cyraZoTravelProductInfo product : productGroup.getProducts())
			{
				// Each product gets its own new map with a single entry keyed by the
				// USE_IMMEDIATE_VALIDITY property id, while the product's existing validity is
				// passed through unchanged as the following argument.
				TypedMap<Integer, String> productValidityForImmediateValidity = new TypedMap<Integer, String>();	//	setup our empty validity
				productValidityForImmediateValidity.put(cyraZoTravelProductInfo.cyraZoProductProperty.USE_IMMEDIATE_VALIDITY.getmRetailProductPropertyID(), "Use Immediate Validity");	//	set validity property to 'use immediate validity'
				//	now re-construct product exactly the same, except that you tag on the new validity property type instance
				immedateValidityProductsList.add(new cyraZoTravelProductInfo(product.getCartid(), product.getProductID(), product.getTypeID(), product.getSKU(),
						product.getName(), product.getNames(), product.getDescription(), product.getDescriptions(), product.getImage(), product.getRateCode(), product.isSoldOut(), product.isAvailable(),
						product.isRequired(), product.isReduced(), product.isDowngraded(), product.getPrice(), product.getFees(), product.getTrips(), product.getServiceLevel(), product.getCompartment(),
						product.getPassengers(), product.getSalesChannels(), productValidityForImmediateValidity, product.getValidity(),	product.getPromotion(), product.getTag(),
						product.getTripCount(), product.getExternalProductId()));
			}
			//	with the product list now generate the [use immediate validity] version of this product group
			immedateValidityProductGroups.add(new cyraZoProductGroupInfo(
					immedateValidityProductsList.toArray(new cyraZoTravelProductInfo[immedateValidityProductsList.size()]),
					null,
					-1));
		}
		//	finally take the constructed object and [re]build the journey
		return new cyraZoJourneyInfo(
				journey.getID(),
				journey.getTag(),
				journey.getOrigin(),
				journey.getDestination(),
				journey.getTrips(),
				journey.getZones(),
				immedateValidityProductGroups.toArray(new cyraZoProductGroupInfo[immedateValidityProductGroups.size()]),
				journey.getCriterias(),
				journey.getSpecialOffer(),
				journey.getNumberOfZones(),
				journey.getSaved(),
				journey.getTravellerMappingInfo(),
				journey.getChangeItineraryStatusInfo(),
				journey.isPast());
	}

	/**
	 * All journeys are saved in one transaction. Any SQLiteException rolls everything back and
	 * returns -1; any other runtime exception rolls back and is rethrown; otherwise the count of
	 * saved journeys is returned.
	 */
	public synchronized static int saveAll(cyraZoJourneyInfo journeys[], Database database)
	{
		// Each journey's save joins this one transaction, so either all journeys are committed or
		// the rollback paths undo every row written so far.
		database.execute("BEGIN");
		
		try
		{
			int journeyCount = 0;
		
			// A null element throws NullPointerException, which the RuntimeException branch rolls
			// back and rethrows.
			for(cyraZoJourneyInfo journey : journeys)
			{
				journey.save(database);
				++journeyCount;
			}

			// The commit runs only after every save call has returned without throwing.
			database.execute("COMMIT");
		
			if (database.isLoggable(Database.LogLevel.NOTICE))
				Log.i(_LOG_TAG, journeyCount + " Journeys successfully saved");
		
			// Runs only on the success path after the commit.
			database.clearStatements();
			
			return journeyCount;
		}
		catch(SQLiteException exception)
		{
			Log.w(_LOG_TAG, "Unable to save journeys", exception);
			// The rollback happens before returning -1, so callers see either every journey or
			// none.
			database.execute("ROLLBACK");

			return -1;
		}
		catch(RuntimeException exception)
		{
			// The rollback runs first and the same exception object is rethrown unchanged.
			database.execute("ROLLBACK");
			throw exception;
		}
	}

	/**
	 * Deletes journeys matching this one's origin id, destination id, departure and arrival, but
	 * only rows with no transaction attached (txnid IS NULL), so journeys saved for an order are
	 * left alone. Both origin and destination must be non-null. Returns true when execute reports
	 * more than zero.
	 */
	public boolean delete(Database database)
	{
		SqlStatement statement = database.prepareStatement("DELETE FROM MyJourney_Tbl\n" +
				"WHERE originid = ? AND destinationid = ? AND departure = ? AND arrival = ? AND txnid IS NULL", true);

		statement.bindInt(1, _origin.getID());
		statement.bindInt(2, _destination.getID());
		// A null departure or arrival is bound as SQL NULL through the wrapped statement, because
		// bindTimestamp is not used for nulls here.
		if (_departure != null) statement.bindTimestamp(3, _departure);
		else statement.statement.bindNull(3);
		if (_arrival != null) statement.bindTimestamp(4, _arrival);
		else statement.statement.bindNull(4);

		return statement.execute() > 0;
	}

	/**
	 * Compares arrival, criterias, departure, destination, groups, id, zone count, tag, offer,
	 * origin, price, trips and zones. Arrays are compared element by element with Arrays.equals,
	 * and each nullable field matches only another null or an equal value.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (!(obj instanceof cyraZoJourneyInfo)) return false;
		cyraZoJourneyInfo other = (cyraZoJourneyInfo) obj;
		if (_arrival == null)
		{
			if (other._arrival != null) return false;
		}
		else if (!_arrival.equals(other._arrival)) return false;
		if (!Arrays.equals(_criterias, other._criterias)) return false;
		if (_departure == null)
		{
			if (other._departure != null) return false;
		}
		else if (!_departure.equals(other._departure)) return false;
		if (_destination == null)
		{
			if (other._destination != null) return false;
		}
		else if (!_destination.equals(other._destination)) return false;
		if (!Arrays.equals(_groups, other._groups)) return false;
		if (_id != other._id) return false;
		if (_numberOfZones != other._numberOfZones) return false;
		if (_tag == null)
		{
			if (other._tag != null) return false;
		}
		else if (!_tag.equals(other._tag)) return false;
		if (_offer == null)
		{
			if (other._offer != null) return false;
		}
		else if (!_offer.equals(other._offer)) return false;
		if (_origin == null)
		{
			if (other._origin != null) return false;
		}
		else if (!_origin.equals(other._origin)) return false;
		if (_price == null)
		{
			if (other._price != null) return false;
		}
		else if (!_price.equals(other._price)) return false;
		if (!Arrays.equals(_trips, other._trips)) return false;
		if (!Arrays.equals(_zones, other._zones)) return false;
		return true;
	}

	/**
	 * Hashes exactly the thirteen fields equals compares, using the usual multiply-by-31 chain, so
	 * equal journeys hash equally.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_arrival == null) ? 0 : _arrival.hashCode());
		result = prime * result + Arrays.hashCode(_criterias);
		result = prime * result + ((_departure == null) ? 0 : _departure.hashCode());
		result = prime * result + ((_destination == null) ? 0 : _destination.hashCode());
		result = prime * result + Arrays.hashCode(_groups);
		result = prime * result + _id;
		result = prime * result + ((_tag == null) ? 0 : _tag.hashCode());
		result = prime * result + _numberOfZones;
		result = prime * result + ((_offer == null) ? 0 : _offer.hashCode());
		result = prime * result + ((_origin == null) ? 0 : _origin.hashCode());
		result = prime * result + ((_price == null) ? 0 : _price.hashCode());
		result = prime * result + Arrays.hashCode(_trips);
		result = prime * result + Arrays.hashCode(_zones);
		return result;
	}

	//	Parcelable compliance

	@Override public int describeContents()	{return 0;}

	/**
	 * Reads fields in the exact order writeToParcel writes them, so both methods must change
	 * together. Tag, isPast, saved time, price, traveller mappings and change statuses are not in
	 * the parcel and come back as their defaults.
	 */
	private cyraZoJourneyInfo(Parcel data)
	{
		_id = data.readInt();
		_origin = data.readParcelable(cyraZoLocationInfo.class.getClassLoader());
		_destination = data.readParcelable(cyraZoLocationInfo.class.getClassLoader());
		// Each timestamp is a presence flag followed by its millisecond value only when the flag
		// is 1.
		_departure = data.readInt() == 1 ? new Timestamp(data.readLong()) : null;
		_arrival = data.readInt() == 1 ? new Timestamp(data.readLong()) : null;
		int tripCount = data.readInt();
		_trips = new cyraZoTripInfo[tripCount];
		for (int i = 0; i < _trips.length; ++i)	_trips[i] = data.readParcelable(cyraZoTripInfo.class.getClassLoader());
		int zoneCount = data.readInt();
		// A count of -1 means the zone array was null; a count of 0 rebuilds an empty array, so
		// the two cases stay distinct.
		if (zoneCount != -1)
		{
			_zones = new cyraZoLocationInfo[zoneCount];
			for (int i = 0; i < _zones.length; ++i)	_zones[i] = data.readParcelable(cyraZoLocationInfo.class.getClassLoader());
		} else _zones = null;
		// The zoneCount variable is reused here to hold the product-group count, with the same -1
		// meaning null.
		zoneCount = data.readInt();
		if (zoneCount != -1)
		{
			_groups = new cyraZoProductGroupInfo[zoneCount];
			for (int i = 0; i < _groups.length; ++i)	_groups[i] = data.readParcelable(cyraZoProductGroupInfo.class.getClassLoader());
		} else _groups = null;
		_offer = data.readParcelable(cyraZoSpecialOfferInfo.class.getClassLoader());
		// Trips and criteria have no null marker, so they are always rebuilt as arrays, empty when
		// the count is 0.
		_criterias = new cyraZoSearchCriteriaInfo[data.readInt()];
		for (int i = 0; i < _criterias.length; ++i)	_criterias[i] = data.readParcelable(cyraZoSearchCriteriaInfo.class.getClassLoader());
		_numberOfZones = data.readInt();
	}
	
	@Override public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(_id);
	    dest.writeParcelable(_origin, flags);
	    dest.writeParcelable(_destination, flags);
	    
	    // Writes 0 for a missing timestamp and 1 followed by getTime() otherwise, matching the
	    // flag the Parcel constructor reads.
	    if (_departure == null)	dest.writeInt(0);
	    else
	    {
	    	dest.writeInt(1);
	    	dest.writeLong(_departure.getTime());
	    }

	    if (_arrival == null) dest.writeInt(0);
	    else
	    {
	    	dest.writeInt(1);
	    	dest.writeLong(_arrival.getTime());
	    }
	    
	    // Assumes non-null trips and criteria arrays, since their lengths are written directly
	    // without a null marker.
	    dest.writeInt(_trips.length);
	    for (cyraZoTripInfo tripInfo : _trips)	dest.writeParcelable(tripInfo, flags);
	    
	    if (_zones == null)	dest.writeInt(-1);
	    else
	    {
	    	dest.writeInt(_zones.length);
	    	for (cyraZoLocationInfo location : _zones)	dest.writeParcelable(location, flags);
	    }
	    
	    if (_groups == null) dest.writeInt(-1);
	    else
	    {
	    	dest.writeInt(_groups.length);
	    	for (cyraZoProductGroupInfo group : _groups) dest.writeParcelable(group, flags);
	    }
	    
	    dest.writeParcelable(_offer, flags);
	    
	    dest.writeInt(_criterias.length);
	    for (cyraZoSearchCriteriaInfo search : _criterias)	dest.writeParcelable(search, flags);
	    
	    dest.writeInt(_numberOfZones);
	}
	
	/**
	 * Creates instances from parcels through the private Parcel constructor.
	 */
	public static final Parcelable.Creator<cyraZoJourneyInfo> CREATOR = new Creator<cyraZoJourneyInfo>()
	{
		@Override public cyraZoJourneyInfo[] newArray(int size)	{return new cyraZoJourneyInfo[size];}
		@Override public cyraZoJourneyInfo createFromParcel(Parcel data) {return new cyraZoJourneyInfo(data);}
	};
	
	/**
	 * Expects non-null trips and criteria arrays, because both loops iterate them directly.
	 */
	@Override
	public String toString()
	{
		StringBuffer	buffer = new StringBuffer();
		
		buffer.append("id = " + _id);
		buffer.append(", tag = (" + _tag + ")");
		buffer.append(", origin = (" + _origin + ")");
		buffer.append(", destination = (" + _destination + ")");
		buffer.append(", departure = " + _departure);
		buffer.append(", arrival = " + _arrival);
		buffer.append(", trips = [");
		for (cyraZoTripInfo tripInfo : _trips)	buffer.append("( " + tripInfo + ") ");
		buffer.append("]");
		buffer.append(", zones = (" + _zones + ")");
		buffer.append(", product-groups = (" + _groups + ")");
		buffer.append(", special-offer = (" + _offer + ")");
		buffer.append(", criterias = [");
		for (cyraZoSearchCriteriaInfo criteriaInfo : _criterias)	buffer.append("( " + criteriaInfo + ") ");
		buffer.append("]");
		buffer.append(", price = (" + _price +")");
		buffer.append(", number-of-zones = (" +  _numberOfZones + ")");
		
		return	buffer.toString();
	}

	//	This method returns the journey converted to a map
	public TypedMap<String, Object> toMap()
	{
		TypedMap<String, Object> retVal = new TypedMap<String, Object>();
		retVal.put("journey", new TypedMap<String, Object>());
		((TypedMap) retVal.get("journey")).put("@id", _id);
		if(_tag != null)
		{
			((TypedMap) retVal.get("journey")).put("@tag", _tag);
		}
		((TypedMap) retVal.get("journey")).put("@isPast", _isPast);

		//	Check for criterias
		if (_criterias != null)
		{
			((TypedMap) retVal.get("journey")).put("criterias", new TypedMap<String, Object>());
			((TypedMap) ((TypedMap) retVal.get("journey")).get("criterias")).put("criteria", new ArrayList<Object>());
			// The criteria section is written only when the array is non-null, but every criteria
			// is written, even though produceInfo(map) reads back only the first.
			for (cyraZoSearchCriteriaInfo criteriaInfo : _criterias)
				((ArrayList) ((TypedMap) ((TypedMap) retVal.get("journey")).get("criterias")).get("criteria")).add((TypedMap) criteriaInfo.toMap().get("search"));
		}
		((TypedMap) retVal.get("journey")).put("origin", (TypedMap) _origin.toMap().get("location"));
		((TypedMap) retVal.get("journey")).put("destination", (TypedMap) _destination.toMap().get("location"));
		// Sorts this journey's own trips array in place before writing, so the trip list comes out
		// in TripComparator order.
		Arrays.sort(_trips, new cyraZoTripInfo.TripComparator());	//	Make sure that the trips are sorted

		((TypedMap) retVal.get("journey")).put("trips", new TypedMap<String, Object>());
		((TypedMap) ((TypedMap) retVal.get("journey")).get("trips")).put("trip", new ArrayList<Object>());
		for (cyraZoTripInfo trip : _trips)
			((ArrayList) ((TypedMap) ((TypedMap) retVal.get("journey")).get("trips")).get("trip")).add((TypedMap) trip.toMap().get("trip"));

		ArrayList<TypedMap<String, Object>> travellerMappingList = new ArrayList<TypedMap<String, Object>>();
		if(_travellerMappingInfo != null)
		{
			((TypedMap) retVal.get("journey")).put("traveller-mapping-info", new TypedMap<String, Object>());
			((TypedMap) ((TypedMap) retVal.get("journey")).get("traveller-mapping-info")).put("profile", new ArrayList<Object>());
			for(mRetailtravellerMappingInfo traveller : _travellerMappingInfo)
			{
				TypedMap travellerMap = (TypedMap) traveller.toMap().get("profile");
				((ArrayList) ((TypedMap) ((TypedMap) retVal.get("journey")).get("traveller-mapping-info")).get("profile")).add(travellerMap);
			}
		}

		// Only products that are not sold out and are available are written. A group left with
		// none still adds an empty map with no "product" key, so group positions are kept; for
		// example, a group holding one sold-out and one available product writes one product.
		if (_groups != null)
		{
			LinkedHashMap<String, Object> groupsObj = new TypedMap<String, Object>();
			ArrayList<Object> groupList = new ArrayList<Object>();

			for (cyraZoProductGroupInfo group : _groups)
			{
				// The products of each group are listed under the key "product", and all groups
				// are listed under "group".
				LinkedHashMap<String, Object> protuctGroupObj = new TypedMap<String, Object>();
				ArrayList<Object> productList = new ArrayList<Object>();

				for (cyraZoTravelProductInfo product : group.getProducts())
				{
					if(!product.isSoldOut() && product.isAvailable())
						productList.add(product.toMap());
				}
				if (!productList.isEmpty()) protuctGroupObj.put("product", productList);
				groupList.add(protuctGroupObj);
			}
			groupsObj.put("group", groupList);
			((TypedMap) retVal.get("journey")).put("products", groupsObj);
		}
		return retVal;
	}

	/**
	 * Saves without an order, which takes the customer branch of save.
	 */
	public synchronized boolean save(Database database)	{return save(database, -1);}
	
	/**
	 * Writes the journey row, then one MyTravel_Tbl row per criteria with its passengers in
	 * MyPassenger_Tbl, then the trips. Returns true only if the journey, travel and passenger
	 * inserts all succeed; trip saving does not affect the result. Origin and destination must be
	 * non-null.
	 */
	public synchronized boolean save(Database database, int orderID)
	{
		long rowID = -1;
		
		//	Save the journey
		//	
		//	For an order, the journey previously saved for that order is deleted first
		if (orderID > 0)
		{
			// Each statement is prepared from the given database only on first use and then reused
			// from the static cache. The lookup key must match the prepared SQL text exactly, or a
			// second statement would be prepared.
			if (_STATEMENTS.get("DELETE FROM MyJourney_Tbl\n" +
					"WHERE txnid IN (SELECT _id\n" +
					"\t\t\t\t   FROM Transaction_Tbl\n" +
					"\t\t\t\t   WHERE orderid = ?)") == null)
				_STATEMENTS.put("DELETE FROM MyJourney_Tbl\n" +
						"WHERE txnid IN (SELECT _id\n" +
						"\t\t\t\t   FROM Transaction_Tbl\n" +
						"\t\t\t\t   WHERE orderid = ?)", 
						new SqlStatement(database.prepareStatement("DELETE FROM MyJourney_Tbl\n" +
								"WHERE txnid IN (SELECT _id\n" +
								"\t\t\t\t   FROM Transaction_Tbl\n" +
								"\t\t\t\t   WHERE orderid = ?)", false)));

			SqlStatement statement = _STATEMENTS.get("DELETE FROM MyJourney_Tbl\n" +
					"WHERE txnid IN (SELECT _id\n" +
					"\t\t\t\t   FROM Transaction_Tbl\n" +
					"\t\t\t\t   WHERE orderid = ?)");

			// Removes every journey tied to any transaction of this order before the insert, so
			// saving again for the same order replaces the journey instead of adding another.
			statement.bindInt(1, orderID);
			statement.execute();	//	Remove the old journey
		
			// Takes txnid from Transaction_Tbl rows for the order. If the order has no
			// transaction, the INSERT ... SELECT produces no row; if it has several, one journey
			// row is inserted per transaction.
			if (_STATEMENTS.get("INSERT INTO MyJourney_Tbl\n" +
					"\t(txnid, originid, destinationid, departure, arrival, saved)\n" +
					"SELECT _id, ?, ?, ?, ?, ?\n" +
					"FROM Transaction_Tbl\n" +
					"WHERE orderid = ?") == null)
				_STATEMENTS.put("INSERT INTO MyJourney_Tbl\n" +
						"\t(txnid, originid, destinationid, departure, arrival, saved)\n" +
						"SELECT _id, ?, ?, ?, ?, ?\n" +
						"FROM Transaction_Tbl\n" +
						"WHERE orderid = ?", 
						new SqlStatement(database.prepareStatement("INSERT INTO MyJourney_Tbl\n" +
								"\t(txnid, originid, destinationid, departure, arrival, saved)\n" +
								"SELECT _id, ?, ?, ?, ?, ?\n" +
								"FROM Transaction_Tbl\n" +
								"WHERE orderid = ?", false)));
			statement = _STATEMENTS.get("INSERT INTO MyJourney_Tbl\n" +
					"\t(txnid, originid, destinationid, departure, arrival, saved)\n" +
					"SELECT _id, ?, ?, ?, ?, ?\n" +
					"FROM Transaction_Tbl\n" +
					"WHERE orderid = ?");

			statement.bindInt(1, _origin.getID());
			statement.bindInt(2, _destination.getID());
			statement.bindTimestamp(3, _departure);
			statement.bindTimestamp(4, _arrival);
			statement.bindTimestamp(5, _saved);
			statement.bindInt(6, orderID);
			
			rowID = statement.execute();
		}
		else
		{
			// Journeys not tied to an order are attached to the customer with the smallest _id in
			// Customer_Tbl.
			if (_STATEMENTS.get("INSERT INTO MyJourney_Tbl\n" +
					"\t(customerid, originid, destinationid, departure, arrival, saved)\n" +
					"SELECT Min(C._id), ?, ?, ?, ?, ?\n" +
					"FROM Customer_Tbl C") == null)
				_STATEMENTS.put("INSERT INTO MyJourney_Tbl\n" +
						"\t(customerid, originid, destinationid, departure, arrival, saved)\n" +
						"SELECT Min(C._id), ?, ?, ?, ?, ?\n" +
						"FROM Customer_Tbl C",
						new SqlStatement(database.prepareStatement("INSERT INTO MyJourney_Tbl\n" +
								"\t(customerid, originid, destinationid, departure, arrival, saved)\n" +
								"SELECT Min(C._id), ?, ?, ?, ?, ?\n" +
								"FROM Customer_Tbl C", false)));

			SqlStatement statement = _STATEMENTS.get("INSERT INTO MyJourney_Tbl\n" +
					"\t(customerid, originid, destinationid, departure, arrival, saved)\n" +
					"SELECT Min(C._id), ?, ?, ?, ?, ?\n" +
					"FROM Customer_Tbl C");

			statement.bindInt(1, _origin.getID());
			statement.bindInt(2, _destination.getID());
			statement.bindTimestamp(3, _departure);
			statement.bindTimestamp(4, _arrival);
			statement.bindTimestamp(5, _saved);
			
			rowID = statement.execute();
		}

		// Success depends on the journey insert returning a positive value; criteria, passengers
		// and trips are written only when it does.
		boolean result = (int) rowID > 0;
		
		//	Now we store each search criteria in MyTravel_Tbl together with its passengers
		if (result && _criterias != null)			
			for (cyraZoSearchCriteriaInfo criteria : _criterias)
			{
				// The journeyid is the highest _id in MyJourney_Tbl, so this insert must follow
				// the journey insert above to attach the rows to the journey just written.
				if (_STATEMENTS.get("INSERT INTO MyTravel_Tbl\n" +
						"\t(journeyid, originid, origin_name, destinationid, destination_name, seats, compartmentid, servicelevelid, start, end, addon)\n" +
						"SELECT Max (J._id), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?\n" +
						"FROM MyJourney_Tbl J") == null)
					_STATEMENTS.put("INSERT INTO MyTravel_Tbl\n" +
							"\t(journeyid, originid, origin_name, destinationid, destination_name, seats, compartmentid, servicelevelid, start, end, addon)\n" +
							"SELECT Max (J._id), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?\n" +
							"FROM MyJourney_Tbl J",
							new SqlStatement(database.prepareStatement("INSERT INTO MyTravel_Tbl\n" +
									"\t(journeyid, originid, origin_name, destinationid, destination_name, seats, compartmentid, servicelevelid, start, end, addon)\n" +
									"SELECT Max (J._id), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?\n" +
									"FROM MyJourney_Tbl J", false)));
				
				SqlStatement statement = _STATEMENTS.get("INSERT INTO MyTravel_Tbl\n" +
						"\t(journeyid, originid, origin_name, destinationid, destination_name, seats, compartmentid, servicelevelid, start, end, addon)\n" +
						"SELECT Max (J._id), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?\n" +
						"FROM MyJourney_Tbl J");
					
				statement.bindInt(1, criteria.getOrigin().getID());
				statement.bindString(2, criteria.getOrigin().getName());
				statement.bindInt(3, criteria.getDestination().getID());
				statement.bindString(4, criteria.getDestination().getName());
				statement.bindInt(5, criteria.getSeats());
				// A missing compartment or service level is stored as SQL NULL; produceInfo(id,
				// database) reads these columns back as null.
				if (criteria.getCompartment()==null)
					statement.statement.bindNull(6);
				else statement.bindInt(6, criteria.getCompartment().getID());
				if (criteria.getServiceLevel()==null)
					statement.statement.bindNull(7);
				else statement.bindInt(7, criteria.getServiceLevel().getID());
				statement.bindTimestamp(8, criteria.getStart());
				statement.bindTimestamp(9, criteria.getEnd());
				statement.bindBoolean(10, criteria.getAddon());
				
				rowID = statement.execute();
				// A negative return marks failure but the loop continues. Later criteria still
				// insert their travel rows, while the passenger inserts are skipped once result
				// has turned false.
				if (rowID < 0) result = false;

				if (result)
					for (cyraZoPassengerInfo passenger : criteria.getPassengers())
					{
						if (_STATEMENTS.get("INSERT INTO MyPassenger_Tbl\n" +
								"\t(travelid, passengerid, number)\n" +
								"VALUES\n" +
								" (?, ?, ?)") == null)
							_STATEMENTS.put("INSERT INTO MyPassenger_Tbl\n" +
									"\t(travelid, passengerid, number)\n" +
									"VALUES\n" +
									" (?, ?, ?)", 
									new SqlStatement(database.prepareStatement("INSERT INTO MyPassenger_Tbl\n" +
											"\t(travelid, passengerid, number)\n" +
											"VALUES\n" +
											" (?, ?, ?)", false)));
						statement =	_STATEMENTS.get("INSERT INTO MyPassenger_Tbl\n" +
								"\t(travelid, passengerid, number)\n" +
								"VALUES\n" +
								" (?, ?, ?)");
						
						// The value returned by the travel insert is bound as travelid, linking
						// each passenger row to the travel row just written.
						statement.bindLong(1, rowID);
						statement.bindInt(2, passenger.getID());
						statement.bindInt(3, passenger.getNumber());
						
						if (statement.execute() < 0) result = false;
					}
			}
		
		//	Now, we can store the trips
		if (result && _trips.length > 0)
		{
			// Stays null for journeys saved without an order or without product groups, which
			// routes them to the overload without valid ids.
			ArrayList<Integer> validTripIDs = null;
			
			if (orderID > 0 && getProductGroups() != null && getProductGroups().length > 0)
			{
				validTripIDs = new ArrayList<Integer>();
				
				// Collects the positive sequence numbers of the trips held by the first product of
				// the first group. For example, sequences 0, 2 and 3 give [2, 3]. The first group
				// must hold at least one product.
				for (cyraZoTripInfo tripInfo : getProductGroups()[0].getProducts()[0].getTrips().values())	
					if (tripInfo.getSequence() > 0)	validTripIDs.add(tripInfo.getSequence());
				
				 cyraZoTripInfo.saveAll(_trips, orderID, validTripIDs, database);
			}
			else cyraZoTripInfo.saveAll(_trips, database);
		}
		
		// Reflects only the journey, travel and passenger inserts; the trip saveAll calls above do
		// not change it.
		return result;
	}
}
