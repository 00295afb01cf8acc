/*
 * Builds location records from SQLite rows or from parsed JSON maps, caches them by type, passes
 * them through Android Parcels, writes them back and exports them as nested maps. produceAll fills
 * a static cache with one SparseArray per TYPES value, building each record through
 * produceInfo(int, Database), which reads a main row plus its names, neighbours and properties
 * from four tables. save writes one record back: it either deletes the main row, or updates or
 * inserts it and then replaces all three sets of child rows. saveAll runs save for many records in
 * one transaction with foreign keys switched off. writeToParcel and the private Parcel constructor
 * must write and read the fields in the same order.
 */
package com.caltetia.sdk.dao.mlookup;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import app.util.Helpers;

import app.cache.database.Database;
import app.cache.database.Database.LogLevel;
import app.cache.database.SqlStatement;

import sdk.mretail.core.PlannerContext;
import sdk.mretail.core.PlannerContext.ProductAction;
import sdk.mretail.core.PlannerContext.Region;
import app.cyrazo.TypedMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

/**
 * 
 * Information about Locations (such as id, type, name) and relations to other Locations
 * 
 *
 */
public class cyraZoLocationInfo implements Parcelable {
	
	public static enum TYPES {
		UNKNOWN,
		ONLINE,
		STORE,
		STATION,
		STOP,
		LOCAL,
		ZONE,
		ADDRESS,
		AIRPORT,
		CITY
	}

	/**
	 * Android uses this to rebuild instances from a Parcel, which it does through the private
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<cyraZoLocationInfo> CREATOR = new Parcelable.Creator<cyraZoLocationInfo>()
    {
	    @Override
	    public cyraZoLocationInfo createFromParcel(Parcel source)
	    {
	        return new cyraZoLocationInfo(source);
	    }

	    @Override
	    public cyraZoLocationInfo[] newArray(int size)
	    {
	        return new cyraZoLocationInfo[size];
	    }
    };
	    
	private static final String					_TAG				= cyraZoLocationInfo.class.getName();
	
	/**
	 * Static cache shared by every caller. It stays null until the first produceAll and holds one
	 * bucket per type that has at least one enabled row. Buckets are replaced by putAll on reload
	 * and are never removed in this class.
	 */
	private static HashMap<TYPES, SparseArray<cyraZoLocationInfo>> _LOCATIONS;
	
	private int _id;
	private TYPES _type;
	private int _parentid;
	private String _externalid;
	private String _name;
	/**
	 * Keyed by Region. The Region ordinal is stored as LocationInfo_Tbl.languageid.
	 */
	private HashMap<PlannerContext.Region, String> _names;
	private float _latitude;
	private float _longitude;
	private HashMap<Region, String> _shortnames;
	/**
	 * Every constructor reassigns these two fields, so the empty initial collections never outlive
	 * construction.
	 */
	private ArrayList<Integer> _neighbours = new ArrayList<Integer>();
	private TypedMap<Integer, String> _properties = new TypedMap<Integer, String>();
	
	/**
	 * Table columns:<br>
	 * Location_Tbl.locationtypeid
	 */
	public TYPES getType() {
		return _type;
	}
	
	/**
	 * Table columns:<br>
	 * Location_Tbl._id
	 */
	public int getID() {
		return _id;
	}
	
	/**
	 * Table columns:<br>
	 * Location_Tbl.countryid
	 */
	public int getCountryID() {
		return _countryid;
	}
	
	
	/**
	 * Table columns:<br>
	 * Location_Tbl.parentid
	 */
	public int getParentID() {
		return _parentid;
	}
	
	/**
	 * Table columns:<br>
	 * Location_Tbl.externalid
	 */
	public String getExternalID() {
		return _externalid;
	}
	
	/**
	 * Name of location
	 * 
	 * Table columns:<br>
	 * Location_Tbl.name
	 */
	public String getName() {
		return _name;
	}
	
	/**
	 * Name of the location in the specific {@link Region}.
	 * 
	 * Table columns:<br>
	 * LocationInfo_Tbl.languageid<br>
	 * LocationInfo_Tbl.name
	 */
	public String getName(Region language) {
		// Returns null when no name exists for that region.
		return _names.get(language);
	}
	
	/**
	 * Table columns:<br>
	 * LocationInfo_Tbl.languageid<br>
	 * LocationInfo_Tbl.name
	 */
	public HashMap<Region, String> getNames() {
		// Returns the live map, not a copy. Changes affect this object and, for cached instances,
		// every later caller of produceAll.
		return _names;
	}
	
	/**
	 * Table columns:<br>
	 * LocationInfo_Tbl.shortname
	 */
	public String getShortName(Region language) {
		return _shortnames.get(language);
	}
	
	/**
	 * Table columns:<br>
	 * LocationInfo_Tbl.shortname
	 */
	public HashMap<Region, String> getShortNames() {
		return _shortnames;
	}
	
	/**
	 * Table columns:<br>
	 * Location_Tbl.latitude
	 */
	public float getLatitude() {
		return _latitude;
	}
	
	/**
	 * Table columns:<br>
	 * Location_Tbl.longitude
	 */
	public float getLongitude() {
		return _longitude;
	}
	
	/**
	 * Table columns:<br>
	 * Neighbour_Tbl.neighbourid
	 */
	public ArrayList<Integer> getNeighbours() {
		return _neighbours;
	}
	
	public ProductAction getAction() {
		return _action;
	}
	
	/**
	 * Table columns:<br>
	 * LocationProperty_Tbl.propertytypeid<br>
	 * LocationProperty_Tbl.value<br>
	 */
	public TypedMap<Integer, String> getProperties() {
		return _properties;
	}

	/**
	 * Every constructor goes through the full constructor, which overwrites both defaults. In
	 * practice -1 and none arrive only when callers pass them.
	 */
	private int _countryid = -1;
	
	private ProductAction _action = ProductAction.none;
	
	/**
	 * Same as the full constructor, with the action set to none.
	 */
	public cyraZoLocationInfo(int id, TYPES type, int parentid, String externalid, String name, HashMap<Region,String> names, int country, float latitude, float longitude, HashMap<Region, String> shortname, ArrayList<Integer> neighbours, TypedMap<Integer, String> properties) {
		this(id, type, parentid, externalid, name, names, country, latitude, longitude, shortname, neighbours, ProductAction.none, properties);
	}
	
		/**
		 * Collections are stored by reference. Later changes the caller makes to the maps or lists
		 * show through this object.
		 */
		public cyraZoLocationInfo(int id, TYPES type, int parentid, String externalid, String name, HashMap<Region,String> names, int country, float latitude, float longitude, HashMap<Region, String> shortname, ArrayList<Integer> neighbours, ProductAction action, TypedMap<Integer, String> properties) {
			this._id = id;
			this._type = type;
			this._parentid = parentid;
			this._externalid = externalid;
			this._name = name;
			this._names = names;
			this._countryid = country;
			this._latitude = latitude;
			this._longitude = longitude;
			this._shortnames = shortname;
			this._neighbours = neighbours;
			this._action = action;
			this._properties = properties;
		}

	/**
	 * Coordinates default to 0.0 and the parent id to 0. Short names, neighbours and properties
	 * start empty.
	 */
	public cyraZoLocationInfo(int id, TYPES type, String name, int country, HashMap<Region, String> names) {
		this(id, type, name, names, country, 0.0f, 0.0f);
	}
	
	public cyraZoLocationInfo(int id, TYPES type, String name, int country) {
		this(id, type, name, new HashMap<Region, String>(), country, 0.0f, 0.0f);
	}
	
	/**
	 * Uses id -1 and an empty names map.
	 */
	public cyraZoLocationInfo(String name, TYPES type, int country) {
		this(-1, type, name, country);
	}
	
	public cyraZoLocationInfo(String name, TYPES type, int country, String shortname) {
		this(name, type, country, shortname, new HashMap<Region, String>());
	}
	
	/**
	 * Builds a record with id -1, parent id 0, zero coordinates and empty short-name, neighbour
	 * and property collections.
	 */
	public cyraZoLocationInfo(String name, TYPES type, int country, String shortname, HashMap<Region, String> names) {
		this(-1, type, 0, shortname, name, names, country, 0.0f, 0.0f, new HashMap<PlannerContext.Region, String>(), new ArrayList<Integer>(), new TypedMap<Integer, String>());
	}
	
	public cyraZoLocationInfo(String name, TYPES type, int country, HashMap<Region, String> names) {
		this(-1, type, name, country, names);
	}
	
	/**
	 * The external id is left null and the parent id is 0, which save writes as NULL.
	 */
	public cyraZoLocationInfo(int id, TYPES type, String name, HashMap<Region, String> names, int country, float latitude, float longitude) {
		this(id, type, 0, null, name, names, country, latitude, longitude, new HashMap<PlannerContext.Region, String>(), new ArrayList<Integer>(), new TypedMap<Integer, String>());
	}
	
	
	
	/**
	 * Reads in exactly the order writeToParcel writes. Enum fields travel as constant names, so
	 * Region, TYPES or ProductAction valueOf throws IllegalArgumentException if a name is no
	 * longer a constant.
	 */
	private cyraZoLocationInfo(Parcel in) {
		this._id = in.readInt();
		this._type = TYPES.valueOf(in.readString());
		this._parentid = in.readInt();
		this._externalid = in.readString();
		this._name = in.readString();
		this._names = new HashMap<PlannerContext.Region, String>();
		
	    // Each map arrives as a count followed by that many name/value string pairs. The rebuilt
	    // HashMap does not depend on the writer's iteration order.
	    int count = in.readInt();
	    for (int i = 0; i < count; i++) {
	    	this._names.put(Region.valueOf(in.readString()), in.readString());
	    }
	    
		this._countryid = in.readInt();
		this._latitude = in.readFloat();
		this._longitude = in.readFloat();
		this._shortnames = new HashMap<PlannerContext.Region, String>();
		
		count = in.readInt();
	    for (int i = 0; i < count; i++) {
	    	this._shortnames.put(Region.valueOf(in.readString()), in.readString());
	    }
	    
	    this._neighbours = new ArrayList<Integer>();
	    
	    count = in.readInt();
	    for (int i = 0; i < count; i++) {
	    	this._neighbours.add(in.readInt());
	    }
	    
	    this._action = ProductAction.valueOf(in.readString());
	    // writeSerializable only accepts a Serializable, so TypedMap must be Serializable for this
	    // pair to compile. The cast here is unchecked.
	    this._properties = (TypedMap<Integer, String>) in.readSerializable();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    dest.writeInt(this._id); 			//0
	    dest.writeString(this._type.name());				//1
	    dest.writeInt(this._parentid);		//2
	    // writeString and readString both carry null, so a null external id or name survives the
	    // round trip.
	    dest.writeString(this._externalid);	//3
	    dest.writeString(this._name);		//4
	    

	    // Each map is written as a size followed by key-name/value pairs, and the constructor
	    // reads them back in that form.
	    dest.writeInt(this._names.size());
	    for (Region n : this._names.keySet()) {
	    	dest.writeString(n.name());
	    	dest.writeString(this._names.get(n));
	    }
	    
	    dest.writeInt(this._countryid);
	    dest.writeFloat(this._latitude);
	    dest.writeFloat(this._longitude);
	    
	    
	    dest.writeInt(this._shortnames.size());
	    for (Region n : this._shortnames.keySet()) {
	    	dest.writeString(n.name());
	    	dest.writeString(this._shortnames.get(n));
	    }
	    
	    // Neighbours are written as a count, then one int each. A null element in the list would
	    // fail on unboxing.
	    dest.writeInt(this._neighbours.size());
	    for (Integer i : this._neighbours) {
	    	dest.writeInt(i);
	    }
	    
	    dest.writeString(this._action.name());	    

	    dest.writeSerializable(this._properties);
	}

	/**
	 * Loads all {@link cyraZoLocationInfo}s, using the cache if it has already been populated.
	 */
	public static SparseArray<cyraZoLocationInfo> produceAll(Database database) {
		// A null type means every type. Once any load has happened, the cached data is used.
		return produceAll(database, null, false);
	}

	/**
	 * Loads all {@link cyraZoLocationInfo}s.
	 * @param userLoad if you want to force a reload
	 */
	public static SparseArray<cyraZoLocationInfo> produceAll(Database database, boolean userLoad) {
		return produceAll(database, null, userLoad);
	}
	
	/**
	 * Loads a list of {@link cyraZoLocationInfo}s. If type is specified, only that type will be fetched.<br>
	 * If the specified type has not been populated yet, a reload will be forced.
	 */
	public static SparseArray<cyraZoLocationInfo> produceAll(Database database, TYPES type) {
		return produceAll(database, type, false);
	}
	
	/**
	 * Loads a list of {@link cyraZoLocationInfo}s. If type is specified, only that type will be fetched.<br>
	 * If userLoad is <code>true</code> or the specified type has not been populated yet, a reload will be forced.
	 * @param userLoad if you want to force a reload
	 */
	public static SparseArray<cyraZoLocationInfo> produceAll(Database database, TYPES type, boolean userLoad) {
		
		// Reloads when nothing is cached, when forced, or when a specific type is asked for that
		// has no bucket. Example: produceAll(db, STORE) on an empty cache loads only STORE rows. A
		// following produceAll(db) sees a non-null cache and returns only those STORE entries. A
		// type with no enabled rows never gets a bucket, so each request for it queries again.
		if (_LOCATIONS == null 
				|| userLoad
				|| (type != null && type != TYPES.UNKNOWN && !_LOCATIONS.containsKey(type))) {
			
			ArrayList<TypedMap<String, Object>> locations = null;
			
			String query = "SELECT _id, locationtypeid\n";
			
			query += "FROM Location_Tbl\n";
			query += "WHERE enabled = 1";
			if (type != null && type != TYPES.UNKNOWN) {
				// The ordinal is an int, so the concatenation adds only digits to the SQL.
				query += " AND locationtypeid = " + type.ordinal();
			}
			
			locations = database.queryAll(query);
		
			HashMap<TYPES, SparseArray<cyraZoLocationInfo>> locs = new HashMap<TYPES, SparseArray<cyraZoLocationInfo>>();
			
			for (TypedMap<String, Object> l : locations) {		
				// Each listed row costs four more queries inside produceInfo. Result keys are read
				// in upper case, such as _ID, as elsewhere in this class.
				cyraZoLocationInfo loc = produceInfo(l.getInteger("_ID"), database);
				// produceInfo returns null when no enabled Location_Tbl row matches the id. Such
				// rows are only logged and skipped.
				if (loc != null) {
					if (locs.get(loc.getType()) == null) {
						locs.put(loc.getType(), new SparseArray<cyraZoLocationInfo>());
					}	
					locs.get(loc.getType()).put(loc.getID(), loc);
				} else {
					Log.w(_TAG, "Location: " + l.get("_ID") + " not instantiated");
				}
			}
			
			// putAll replaces buckets for the types just loaded and keeps the rest. On a full
			// reload, a type whose rows are all gone keeps its old bucket.
			if (_LOCATIONS == null) {
				_LOCATIONS = new HashMap<TYPES, SparseArray<cyraZoLocationInfo>>();
			}
			
			_LOCATIONS.putAll(locs);
		}
		
		SparseArray<cyraZoLocationInfo> locs = null;

		// With no type, the result is a fresh SparseArray merging all buckets by id; a later
		// bucket overwrites an equal id. With a type, the cached bucket itself is returned, which
		// may be null, and changes to it alter the cache.
		if (type == null || type == TYPES.UNKNOWN) {
			locs = new SparseArray<cyraZoLocationInfo>();
			for (TYPES t : _LOCATIONS.keySet()) {
				for (int i = 0; i < _LOCATIONS.get(t).size(); i++) {
					cyraZoLocationInfo loc = _LOCATIONS.get(t).get(_LOCATIONS.get(t).keyAt(i));
					locs.put(loc.getID(), loc);
				}
			}
			
		} else {
			locs = _LOCATIONS.get(type);	
		}
		
		return locs;
	}
	
	public static synchronized int saveAll(cyraZoLocationInfo[] locations, Database database) {
		database.execute("PRAGMA foreign_keys = OFF");
		database.execute("BEGIN");
		
		try {
			int i = 0;
			for (cyraZoLocationInfo loc : locations) {
				// The boolean from save is not checked. i counts every location whose save
				// returned without throwing, including those that reported false.
				loc.save(database);
				i++;
			}
			database.execute("COMMIT");
			
			if (database.isLoggable(LogLevel.NOTICE)) Log.i(_TAG, i + " Locations successfully saved");
			
			database.clearStatements();
			return i;
			
		} catch (SQLiteException e1) {
			Log.w(_TAG, "Unable to save locations", e1);
			
			database.execute("ROLLBACK");
			return -1; 
			
		} catch (RuntimeException e) {
			// Rollback and pass the exception on
			database.execute("ROLLBACK");
			throw e;
		} finally { database.execute("PRAGMA foreign_keys = ON"); }
	}

	/**
	 * Runs four queries with the same id argument: names, neighbours, properties, then the main
	 * row. Returns null when no enabled main row exists, although the child queries have already
	 * run.
	 */
	public static cyraZoLocationInfo produceInfo(int id, Database database) {
		cyraZoLocationInfo loc = null;
		
		String[] parameters = { String.valueOf(id) };
		
		String query = "SELECT languageid, name, shortname\n";
		query += "FROM LocationInfo_Tbl\n";
		query += "WHERE locationid = ? AND enabled = 1";
		
		ArrayList<TypedMap<String, Object>> names = database.queryAllWithArgs(query, parameters);
		HashMap<Region, String> n = new HashMap<PlannerContext.Region, String>();
		HashMap<Region, String> sn = new HashMap<PlannerContext.Region, String>();
		
		for (TypedMap<String, Object> name : names) {
			// languageid is the Region ordinal written by save. Example: languageid 1 selects the
			// second Region constant. An id outside the enum throws
			// ArrayIndexOutOfBoundsException. A null short name is still stored under its region.
			n.put(Region.values()[name.getInteger("LANGUAGEID")], name.getString("NAME"));
			sn.put(Region.values()[name.getInteger("LANGUAGEID")], name.getString("SHORTNAME"));
		}
		
		ArrayList<Integer> neighbours = new ArrayList<Integer>();
		query = "SELECT _id, neighbourid\n";
		query += "FROM Neighbour_Tbl\n";
		query += "WHERE locationid = ? AND enabled = 1";
		
		for (TypedMap<String, Object> nei : database.queryAllWithArgs(query, parameters)) {
			neighbours.add(nei.getInteger("NEIGHBOURID"));
		}
		
		TypedMap<Integer, String> locationProperties = new TypedMap<Integer, String>();
		query = "SELECT propertytypeid, value\n";
		query += "FROM LocationProperty_Tbl\n";
		query += "WHERE locationid = ? AND enabled = 1";
		
		for (TypedMap<String, Object> prop : database.queryAllWithArgs(query, parameters)) {
			locationProperties.put(prop.getInteger("PROPERTYTYPEID"), prop.getString("VALUE"));
		}
		
		query = "SELECT *\n";
		query += "FROM Location_Tbl\n";
		query += "WHERE _id = ? AND enabled = 1";
				
		// The cursor is closed straight after readRow, which yields null when no row matched. That
		// is the case checked below.
		SQLiteCursor cursor = database.rawQuery(query, parameters);
	
		TypedMap<String, Object> locations = database.readRow(cursor);
		cursor.close();
		
		if (locations != null) {
			// NULL latitude or longitude columns become 0.0.
			float lat = locations.get("LATITUDE") != null ? locations.getFloat("LATITUDE") : 0.0f;
			float lng = locations.get("LONGITUDE") != null ? locations.getFloat("LONGITUDE") : 0.0f;
			
			// A NULL parent becomes 0. save writes NULL for any parent id not above 0, so a parent
			// of 0 or less round-trips as 0.
			int parentid = locations.get("PARENTID") != null ? locations.getInteger("PARENTID") : 0;
			
			// COUNTRYID and LOCATIONTYPEID are read without a null check. The type number indexes
			// TYPES.values() like languageid above.
			loc = new cyraZoLocationInfo(locations.getInteger("_ID"), TYPES.values()[locations.getInteger("LOCATIONTYPEID")], parentid, locations.getString("EXTERNALID"), locations.getString("NAME"), n, locations.getInteger("COUNTRYID"), lat, lng, sn, neighbours, locationProperties);
		}
		
		return loc;
	}

	/**
	 * Converts one parsed location object into a record. Attribute keys carry an @ prefix, and
	 * text content sits under the blank key.
	 */
	public static cyraZoLocationInfo produceInfo(TypedMap<String, Object> json) {
		cyraZoLocationInfo info = null;
		
		// A map whose only entry is a string under the blank key is taken as a bare text location:
		// a STOP with id -1 and that text as its name.
		if (json.get("") instanceof String && json.size() == 1) {
			return new cyraZoLocationInfo(json.getString(""), TYPES.STOP, 100);
		}
		
		String externalid = null;
	
		// External id choice: without @uic-no, use @external-id, even if null. With a non-empty
		// @external-id, use it. Otherwise use a non-empty @uic-no, and only when both are empty
		// fall back to @external-id. Example: @uic-no "123" with @external-id "" gives "123".
		if (json.get("@uic-no") == null) {
			externalid = json.getString("@external-id");
		} else if (json.get("@external-id") != null && json.getString("@external-id").length() != 0) {
			externalid = json.getString("@external-id");
		} else if (json.getString("@uic-no").length() > 0) {
			externalid = json.getString("@uic-no");
		} else {
			externalid = json.getString("@external-id");
		}
		
		HashMap<Region, String> names = new HashMap<>();
		
		HashMap<Region, String> shortnames = new HashMap<>();
		if (json.containsKey("information")) {
			// Region.valueOf throws for a @language that is not a Region constant name. A short
			// name is recorded only when present, so names can hold regions that shortnames lacks.
			for (TypedMap<String, Object> loc : Helpers.toJsonObjectList(((TypedMap<String, Object>) json.get("information")).get("info"))) {
				Region lang = Region.valueOf(loc.getString("@language"));
				String name = loc.getString("name");
				names.put(lang, name);
				
				if (loc.get("short-name") != null) {
					shortnames.put(lang, loc.getString("short-name"));
				}
			}
		}
		
		ArrayList<Integer> neighbours = new ArrayList<Integer>();
		// A neighbours value that is a plain string carries no ids and is skipped. Each id is
		// parsed with Integer.parseInt, which throws on non-numeric text.
		if (json.containsKey("neighbours") && !(json.get("neighbours") instanceof String)) {
			for (String id : Helpers.toStringList(((TypedMap<String, Object>) json.get("neighbours")).get("location-id"))) {
				neighbours.add(Integer.parseInt(id));
			}
		}
		
		TypedMap<Integer, String> properties = new TypedMap<>();
		if (json.containsKey("properties")) {
			for (TypedMap<String, Object> prop : Helpers.toJsonObjectList(((TypedMap<String, Object>)json.get("properties")).get("property"))) {
				// The property code comes from @code and its value from the element's text under
				// the blank key.
				properties.put(prop.getInteger("@code"), prop.getString(""));
			}
		}
		
		int parentid = 0;
		// An attribute that is present but empty counts as absent, leaving the default of 0 or
		// 0.0.
		if (json.get("@parent-id") != null && json.getString("@parent-id").length() > 0) {
			parentid = json.getInteger("@parent-id");
		}
		
		float latitude = 0.0f;
		if (json.get("@latitude") != null && json.getString("@latitude").length() > 0) {
			latitude = json.getFloat("@latitude");
		}
		
		float longitude = 0.0f;
		if (json.get("@longitude") != null && json.getString("@longitude").length() > 0) {
			longitude = json.getFloat("@longitude");
		}
		
		// The name comes from the name child if present, otherwise from the text content.
		// Otherwise it stays null.
		String name = null;
		if (json.containsKey("name")) {
			name = json.getString("name");
		} else if (json.get("") != null) {
			name = json.getString("");
		}
		
			// @id is parsed from its string form, with -1 when absent. @type-id has no default and
			// indexes TYPES.values(). A missing @country-id gives -1. @action must be a
			// ProductAction constant name.
			info = new cyraZoLocationInfo(
				json.get("@id") == null ? -1 : Integer.parseInt(json.getString("@id")), 
				TYPES.values()[json.getInteger("@type-id")], 
				parentid, 
				externalid, 
				name, 
				names, 
				json.containsKey("@country-id") ? json.getInteger("@country-id") : -1, 
				latitude, 
				longitude,
				shortnames,
				neighbours,
				json.get("@action") == null ? ProductAction.none : ProductAction.valueOf(json.getString("@action")),
				properties);
		
		return info;
	}

	/**
	 * Uses the same fields as equals, so equal records hash alike. Mutating the names, neighbours
	 * or properties of a stored instance changes its hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_action == null) ? 0 : _action.hashCode());
		result = prime * result + _countryid;
		result = prime * result
				+ ((_externalid == null) ? 0 : _externalid.hashCode());
		result = prime * result + _id;
		// floatToIntBits makes NaN equal to itself and keeps 0.0 and -0.0 apart. equals uses the
		// same rule.
		result = prime * result + Float.floatToIntBits(_latitude);
		result = prime * result + Float.floatToIntBits(_longitude);
		result = prime * result + ((_name == null) ? 0 : _name.hashCode());
		result = prime * result + ((_names == null) ? 0 : _names.hashCode());
		result = prime * result
				+ ((_neighbours == null) ? 0 : _neighbours.hashCode());
		result = prime * result + _parentid;
		result = prime * result
				+ ((_properties == null) ? 0 : _properties.hashCode());
		result = prime * result
				+ ((_shortnames == null) ? 0 : _shortnames.hashCode());
		result = prime * result + ((_type == null) ? 0 : _type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// instanceof, not a class comparison, so a subclass instance with equal fields is equal.
		if (!(obj instanceof cyraZoLocationInfo))
			return false;
		cyraZoLocationInfo other = (cyraZoLocationInfo) obj;
		if (_action != other._action)
			return false;
		if (_countryid != other._countryid)
			return false;
		if (_externalid == null) {
			if (other._externalid != null)
				return false;
		} else if (!_externalid.equals(other._externalid))
			return false;
		if (_id != other._id)
			return false;
		if (Float.floatToIntBits(_latitude) != Float
				.floatToIntBits(other._latitude))
			return false;
		if (Float.floatToIntBits(_longitude) != Float
				.floatToIntBits(other._longitude))
			return false;
		if (_name == null) {
			if (other._name != null)
				return false;
		} else if (!_name.equals(other._name))
			return false;
		if (_names == null) {
			if (other._names != null)
				return false;
		} else if (!_names.equals(other._names))
			return false;
		if (_neighbours == null) {
			if (other._neighbours != null)
				return false;
		} else if (!_neighbours.equals(other._neighbours))
			return false;
		if (_parentid != other._parentid)
			return false;
		if (_properties == null) {
			if (other._properties != null)
				return false;
		} else if (!_properties.equals(other._properties))
			return false;
		if (_shortnames == null) {
			if (other._shortnames != null)
				return false;
		} else if (!_shortnames.equals(other._shortnames))
			return false;
		if (_type != other._type)
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuffer info = new StringBuffer();
		info.append("id = " + this._id)
			.append(", type = " + this._type);
		
		info.append(", parent-id = " + this._parentid)
			.append(", external-id = " + this._externalid)
			.append(", name = " + this._name)
			.append(", names = " + this._names);
		
		info.append(", country-id = " + this._countryid)
			.append(", latitude = " + this._latitude)
			.append(", longitude = " + this._longitude)
			.append(", short-names = " + this._shortnames)
			.append(", neighbours = " + this._neighbours)
			.append(", action = " + this._action)
			.append(", properties = " + this._properties);
		
		return info.toString();
	}
	
	/**
	 * Synchronized per instance only, while saveAll provides the transaction. With the delete
	 * action, only the Location_Tbl row is removed. Name, neighbour and property rows are left
	 * alone here, and the result is true whatever the delete affected.
	 */
	public synchronized boolean save(Database database) {
		boolean success = false;
		
		if (this._action == ProductAction.delete) {
			SqlStatement delLocation = database.prepareStatement("DELETE FROM Location_Tbl\nWHERE _id = ?", true);
			delLocation.bindInt(1, this.getID());
			
			delLocation.execute();
			success = true;
			
		} else {
		
			// Update first, insert only when no row changed. Example: id 42 absent from the table
			// makes the update return 0, and the insert follows with the same values.
			SqlStatement updateLocation = database.prepareStatement("UPDATE Location_Tbl\nSET locationtypeid = ?, parentid = ?, externalid = ?, name = ?, countryid = ?, \n\tlatitude = ?, longitude = ?\nWHERE _id = ?", true);
			updateLocation.bindInt(1, this._type.ordinal());
			
			// A parent id of 0 or less is stored as NULL, and produceInfo reads NULL back as 0.
			if (this._parentid > 0) {
				updateLocation.bindInt(2, this._parentid);
			} else {
				updateLocation.statement.bindNull(2);
			}
			
			updateLocation.bindString(3, this._externalid);
			updateLocation.bindString(4, this._name);
			updateLocation.bindInt(5, this._countryid);
			updateLocation.bindFloat(6, this._latitude);
			updateLocation.bindFloat(7, this._longitude);
			updateLocation.bindInt(8, this._id);
			
			success = updateLocation.execute() != 0;
			
			// No existing row was updated, so insert a new one
			if (!success) {
				SqlStatement insertLocation = database.prepareStatement("INSERT INTO Location_Tbl\n\t(_id, locationtypeid, parentid, externalid, name, countryid, latitude, longitude)\nVALUES\n\t(?, ?, ?, ?, ?, ?, ?, ?)", true);
				insertLocation.bindInt(1, this._id);
				insertLocation.bindInt(2, this._type.ordinal());
				
				if (this._parentid > 0) {
					insertLocation.bindInt(3, this._parentid);
				} else {
					insertLocation.statement.bindNull(3);
				}
				
				insertLocation.bindString(4, this._externalid);
				insertLocation.bindString(5, this._name);
				insertLocation.bindInt(6, this._countryid);
				insertLocation.bindFloat(7, this._latitude);
				insertLocation.bindFloat(8, this._longitude);
				
				// The insert sets _id explicitly, so the stored row keeps this object's id,
				// including -1 for records built without one.
				success = insertLocation.execute() > 0;
			}
			
			if (success) {
				
				// Names are replaced in full: delete all, then insert one row per region in
				// _names. A short name whose region has no entry in _names is not written.
				SqlStatement statement = database.prepareStatement("DELETE FROM LocationInfo_Tbl\nWHERE locationid = ?", true);
				statement.bindInt(1, this._id);
				
				statement.execute();
				
				for (Region region : this._names.keySet()) {
					SqlStatement insertLocationInfo = database.prepareStatement("INSERT INTO LocationInfo_Tbl\n\t(locationid, languageid, name, shortname)\nVALUES\n\t(?, ?, ?, ?)", true);
					insertLocationInfo.bindInt(1, this._id);
					insertLocationInfo.bindInt(2, region.ordinal());
					insertLocationInfo.bindString(3, this.getName(region));
					insertLocationInfo.bindString(4, this.getShortName(region));
					
					// A negative result stops the loop and makes save return false. Rows already
					// written in this call are not undone here.
					if (insertLocationInfo.execute() < 0) {
						success = false;
						break;
					}
				}
			}
			
			if (success) {
				
				// Neighbours are replaced the same way. They are only written when the location
				// and its names succeeded.
				SqlStatement statement = database.prepareStatement("DELETE FROM Neighbour_Tbl\nWHERE locationid = ?", true);
				statement.bindInt(1, this._id);
				
				statement.execute();
				
				for (int id : this._neighbours) {
					SqlStatement insertNeighbour = database.prepareStatement("INSERT INTO Neighbour_Tbl\n\t(locationid, neighbourid)\nVALUES\n\t(?, ?)", true);
					insertNeighbour.bindInt(1, this._id);
					insertNeighbour.bindInt(2, id);
					
					if (insertNeighbour.execute() < 0) {
						success = false;
						break;
					}
				}
			}
			
			if (success) {
				// Properties are replaced the same way, by delete and then re-insert.
				SqlStatement statement = database.prepareStatement("DELETE FROM LocationProperty_Tbl\nWHERE locationid = ?", true);
				statement.bindInt(1, this._id);
				
				statement.execute();
				
				for (Entry<Integer, String> property : this._properties.entrySet()) {
					SqlStatement insertProperty = database.prepareStatement("INSERT INTO LocationProperty_Tbl\n\t(locationid, propertytypeid, value)\nVALUES\n\t(?, ?, ?)", true);
					insertProperty.bindInt(1, this._id);
					insertProperty.bindInteger(2, property.getKey());
					insertProperty.bindString(3, property.getValue());
					
					if (insertProperty.execute() < 0) {
						success = false;
						break;
					}
				}
			}
		}
		
		return success;
	}

	/**
	 * Uses the same keys produceInfo(TypedMap) reads, nested as location → properties → property,
	 * information → info, and neighbours → location-id.
	 */
	public TypedMap<String, Object> toMap() {
		TypedMap<String, Object> json = new TypedMap<String, Object>();
		
		TypedMap<String, Object> location = new TypedMap<String, Object>();
		location.put("@id", this._id);
		// Equivalent to _type.ordinal(), because TYPES does not override toString. This is the
		// same number save stores.
		location.put("@type-id", TYPES.valueOf(this._type.toString()).ordinal());
		location.put("@parent-id", this._parentid);
		if (this._externalid != null) { 
			location.put("@external-id", this._externalid);
		}
		location.put("@country-id", this._countryid);
		location.put("@latitude", this._latitude);
		location.put("@longitude", this._longitude);
		// The action is stored as the enum constant, while @type-id and the ids are stored as
		// numbers.
		location.put("@action", this._action);
		
		if (this._properties != null && this._properties.size() > 0) {
			List<TypedMap<String, Object>> props = new ArrayList<TypedMap<String, Object>>();
			
			TypedMap<String, Object> properties = new TypedMap<String, Object>();
			
			for (Entry<Integer, String> p : this._properties.entrySet()) {
				TypedMap<String, Object> property = new TypedMap<String, Object>();
				property.put("@code", p.getKey());
				
				// A property with a null value keeps only its @code.
				if (p.getValue() != null) {
					property.put("", p.getValue());
				}
				
				props.add(property);
			}
			
			properties.put("property", props);
			location.put("properties", properties);
		}
		
		// Written even when null.
		location.put("name", this._name);
		
		
		if (this._names != null && this._names.size() > 0) {
			TypedMap<String, Object> information = new TypedMap<String, Object>();
			
			List<TypedMap<String, Object>> infos = new ArrayList<TypedMap<String, Object>>();
			
			for (Region n : this._names.keySet()) {
				TypedMap<String, Object> info = new TypedMap<String, Object>();
				info.put("@language", n.toString());
				info.put("name", this._names.get(n));
				// The short name is put even when null for that region.
				info.put("short-name", this._shortnames.get(n));
				
				infos.add(info);
			}
			
			information.put("info", infos);
			location.put("information", information);
		}
		
		if (this.getNeighbours() != null && this.getNeighbours().size() > 0) {
			
			List<String> neighbours = new ArrayList<String>();
			for (Integer n : this._neighbours) {
				neighbours.add(String.valueOf(n));
			}
			
			// Neighbour ids are emitted as strings under location-id, the form
			// produceInfo(TypedMap) parses with Integer.parseInt.
			location.put("neighbours", new TypedMap<String, Object>());
			TypedMap<String, Object> n = (TypedMap<String, Object>) location.get("neighbours");
			n.put("location-id", neighbours);
		}
		
		json.put("location", location);
		
		return json;
	}
	
}
