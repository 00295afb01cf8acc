package com.caltetia.sdk.dao.mplanner;

import sdk.mretail.core.PlannerContext;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.util.Helpers;

import app.helpers.AppHelpers;
import app.cache.database.Database;
import app.cache.database.SqlStatement;
import sdk.mretail.core.PlannerContext.ProductAction;
import sdk.mretail.core.PlannerContext.Region;
import app.cyrazo.TypedMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

/**
 * A compartment as parsed from a response or read from Compartment_Tbl; its TYPES ordinal doubles
 * as the database _id, so enum order must match the stored ids.
 */
public class cyraZoCompartmentInfo implements Parcelable {
	// MARK: Static Enums
	
	public enum TYPES {
		UNKNOWN, // Unknown
		FIRST_CLASS, // First class
		FIRST_CLASS_QUIET_ZONE, // First class - quiet zone
		STANDARD, // Standard
		STANDARD_QUIET_ZONE, // Standard - quiet zone
		STANDARD_FAMILY_ZONE, // Standard - family zone
	}
	
	// MARK: Static Members

	private static final String _TAG = cyraZoCompartmentInfo.class.getName();
	
	/**
	 * a collection of all compartments
	 */
	private static HashMap<TYPES, cyraZoCompartmentInfo> _COMPARTMENTS;

	// MARK: Static Methods
	
	/**
	 * Returns cyraZoCompartmentInfo instances for all enabled compartments
	 * @param database - an instance of a Database
	 * @return a map of cyraZoCompartmentInfo instances by type
	 */
	public static HashMap<TYPES, cyraZoCompartmentInfo> produceAll(Database database) {
		return produceAll(database, false);
	}
	
	/**
	 * Returns an instance of cyraZoCompartmentInfo from the JSON response
	 * @param json - the parsed JSON response as TypedMap
	 * @return an instance of cyraZoCompartmentInfo
	 */
	public static cyraZoCompartmentInfo produceInfo(TypedMap<String, Object> json) {
		// Get the position and max attributes
		int nPosition = json.get("@position") == null ? -1 : json.getInteger("@position");
		// When "@max" is missing or empty the element's text content (key "") is used as the seat
		// count; -1 when neither is present.
		int nMax = json.get("@max") == null || json.get("@max").toString().length() <= 0 ? 
							(json.get("") == null ? -1 : json.getInteger("")):
								json.getInteger("@max");
		
		// Get the names for languages
		HashMap<Region, String> names = new HashMap<Region, String>();
		ArrayList<TypedMap<String, Object>> information = new ArrayList<TypedMap<String, Object>>();
		
		// Parse the information
		if (json.get("information") != null) {
			// Names may arrive nested under "information" or directly under "name"; the first
			// takes priority when both exist.
			information = Helpers.toJsonObjectList(((TypedMap<String, Object>) json.get("information")).get("name"));
		} else if (json.get("name") != null) {
			information = Helpers.toJsonObjectList(json.get("name"));
		}
		
		for (TypedMap<String, Object> info : information) {			
			// Region.valueOf throws on a language code that is not an enum constant; a name
			// without text is kept as an empty string.
			names.put(Region.valueOf(info.getString("@language")),
					info.get("") == null ? "" : info.getString(""));
		}
		
		// Determine if any action has been specified
		ProductAction action = ProductAction.none;
		
		if (json.get("@action") != null) {
			// Throws IllegalArgumentException when "@action" is not a ProductAction constant.
			action = ProductAction.valueOf(json.getString("@action"));
		}
		
		// Return the new instance
		return new cyraZoCompartmentInfo(
				json.getInteger("@id"),
				json.get("name") == null ? null : json.getString("name"), 
				names,
				json.get("service-level") == null ? null : cyraZoServiceLevelInfo.produceInfo((TypedMap<String, Object>)json.get("service-level")), 
				nPosition,
				nMax,
				action);
	}
	
	/**
	 * Saves all the compartments in a cyraZoCompartmentInfo[] array
	 * @param products - the compartments to save
	 * @param database - a reference to the database, should be initialized before usage
	 * @return number of saved compartments or -1 if saving failed
	 */
	public static synchronized int saveAll(cyraZoCompartmentInfo[] products, Database database) {
		// Initialize the return value
		int nCount = 0;
		
		// Disable foreign key constraints
		database.execute("PRAGMA foreign_keys = OFF");
		
		// Start the transaction
		database.execute("BEGIN");
		
		try {
			// Every element is counted even when its save returns false, so the count is the
			// number processed, not the number written.
			for (cyraZoCompartmentInfo product : products) {
				// Save the product
				product.save(database);
				
				// Increase count
				++nCount;
			}
			
			// Successful, commit
			database.execute("COMMIT");
			
			if (database.isLoggable(Database.LogLevel.NOTICE)) {
				Log.i(_TAG, nCount + " Compartments successfully saved");
			}
			
			// Clear statements
			database.clearStatements();
		} catch (SQLiteException e) {
			// A SQLiteException is rolled back and reported as -1; any other runtime exception is
			// rolled back and rethrown.
			Log.w(_TAG, "Unable to save service levels", e);
			
			// Rollback
			database.execute("ROLLBACK");
			// -1 signals failure so callers can tell it from an empty array, which returns 0.
			nCount = -1;
		} catch (RuntimeException e) {
			// Rollback and pass the exception on
			database.execute("ROLLBACK");
			throw e;
		} finally {
			// Enable constraints
			database.execute("PRAGMA foreign_keys = ON");
		}
		
		return nCount;
	}
	
	/**
	 * Orders by position when built without a language, otherwise by the localized name ignoring
	 * case; a compartment without a name in that language throws a NullPointerException.
	 */
	public static class CompartmentComparator implements Comparator<cyraZoCompartmentInfo> {
		private Region _language;
		 
		public  CompartmentComparator() {
			_language = null;
		}
		 
		public CompartmentComparator(Region language) {
			_language = language;
		}
		
		@Override
		public int compare(cyraZoCompartmentInfo lhs, cyraZoCompartmentInfo rhs) {
			if (_language == null) {
				Integer lhsPosition = Integer.valueOf(lhs.getPosition());
				Integer rhsPosition = Integer.valueOf(rhs.getPosition());
				return (lhsPosition.compareTo(rhsPosition));
			} else {
				return (lhs.getName(_language).compareToIgnoreCase(rhs.getName(_language)));
			}
		}
	}
	
	// MARK: Creator
	
	public static final Parcelable.Creator<cyraZoCompartmentInfo> CREATOR = new Parcelable.Creator<cyraZoCompartmentInfo>() {
		@Override
		public cyraZoCompartmentInfo createFromParcel(Parcel source) {
			return new cyraZoCompartmentInfo(source);
		}
		
		@Override
		public cyraZoCompartmentInfo[] newArray(int size) {
			return new cyraZoCompartmentInfo[size];
		}
	};

	// MARK: Members
	
	private TYPES _type;
	private String _name;
	private HashMap<Region, String> _names;
	private cyraZoServiceLevelInfo _servicelevel;
	private int _position;
	private int _seats;
	
	// product action
	private ProductAction _action = ProductAction.none;

	// MARK: Constructor
	
	public cyraZoCompartmentInfo(int id, String name, HashMap<Region, String> names, cyraZoServiceLevelInfo servicelevel) {
		this(id, name, names, servicelevel, ProductAction.none);
	}
	
	public cyraZoCompartmentInfo(int id, String name, HashMap<Region, String> names, cyraZoServiceLevelInfo servicelevel, ProductAction action) {
		// The id is used as an index into TYPES, so an id outside 0..5 throws
		// ArrayIndexOutOfBoundsException.
		this(TYPES.values()[id], name, names, servicelevel, -1, -1, action);
	}
	
	public cyraZoCompartmentInfo(TYPES type, String name, HashMap<Region, String> names, cyraZoServiceLevelInfo servicelevel) {
		// -1 marks position and seats as not set.
		this(type, name, names, servicelevel, -1, -1, ProductAction.none);
	}
	
	public cyraZoCompartmentInfo(int id, String name, HashMap<Region, String> names, cyraZoServiceLevelInfo servicelevel, int position, int seats) {
		this(TYPES.values()[id], name, names, servicelevel, position, seats, ProductAction.none);
	}
	
	public cyraZoCompartmentInfo(int id, String name, HashMap<Region, String> names, cyraZoServiceLevelInfo servicelevel, int position, int seats, ProductAction action) {
		this(TYPES.values()[id], name, names, servicelevel, position, seats, action);
	}
	
	public cyraZoCompartmentInfo(TYPES type, String name, HashMap<Region, String> names, cyraZoServiceLevelInfo servicelevel, int position, int seats, ProductAction action) {
		_type = type;
		_name = name;
		_names = names;
		_servicelevel = servicelevel;
		_position = position;
		_seats = seats;
		_action = action;
	}
	
	private cyraZoCompartmentInfo(Parcel source) {
		// Fields must be read in exactly the order writeToParcel writes them.
		_type = TYPES.valueOf(source.readString());
		_name = source.readString();
		_names = new HashMap<Region, String>();
		
		// Read the names
		int len = source.readInt();
		for (int i=0; i<len; i++) {
			_names.put(Region.valueOf(source.readString()), source.readString());
		}
		
		// The service level is nested as a Parcelable, so its class loader is supplied to locate
		// its creator.
		_servicelevel = source.readParcelable(cyraZoServiceLevelInfo.class.getClassLoader());
		_position = source.readInt();
		_seats = source.readInt();
		_action = ProductAction.valueOf(source.readString());
	}
	
	// MARK: Accessors
	
	public ProductAction getAction() {
		return _action;
	}
	
	public int getID() {
		// The id is not stored separately; it is always the type's ordinal.
		return _type.ordinal();
	}

	public String getName() {
		return _name;
	}
	
	/**
	 * Returns the name for a specific language
	 * @param lang - the language of the name to be returned
	 * @return the name for the specified language
	 */
	public String getName(Region lang) {
		return _names.get(lang);
	}
	
	public HashMap<Region, String> getNames() {
		return _names;
	}
	
	public int getPosition() {
		return _position;
	}
	
	public int getSeats() {
		return _seats;
	}
	
	public cyraZoServiceLevelInfo getServiceLevel() {
		return _servicelevel;
	}
	
	public TYPES getType() {
		return _type;
	}

	// MARK: Methods
	
	// Methods - public
	
	public static HashMap<TYPES, cyraZoCompartmentInfo> produceAll(Database database, boolean force) {
		// The result is cached statically on first call; pass force to reload after the table
		// changes. The check is not synchronized, so concurrent first calls may each query.
		if (_COMPARTMENTS == null || force) {
			// Get the list of compartments
			ArrayList<TypedMap<String, Object>> compartments = database.queryAllWithArgs("SELECT _id\nFROM Compartment_Tbl\nWHERE enabled = 1", null);
			HashMap<TYPES, cyraZoCompartmentInfo> list = new HashMap<TYPES, cyraZoCompartmentInfo>();
			
			for (HashMap<String, Object> row : compartments) {
				// Add a new element
				cyraZoCompartmentInfo compartment = produceInfo((Integer) row.get("_ID"), database);
				
				// A compartment whose row vanished or was disabled between the two queries is
				// logged and skipped rather than stored as null.
				if (compartment == null) {
					Log.w(_TAG,
							new StringBuilder()
									.append("Compartment: ")
									.append(row.get("_ID"))
									.append(" not instantiated")
									.toString());
				} else {
					// Keyed by type, so a duplicate _id would replace the earlier entry.
					list.put(compartment.getType(), compartment);
				}
			}
			
			_COMPARTMENTS = list;
		}
		
		return _COMPARTMENTS;
	}
	
	/**
	 * Returns an instance of cyraZoCompartmentInfo for the given id
	 * @param compartmentid - the database id of the compartment
	 * @param database - a reference to the database
	 * @return an instance of cyraZoCompartmentInfo or null if an instance for the given id was not found
	 */
	public static cyraZoCompartmentInfo produceInfo(int compartmentid, Database database) {
		return produceInfo(TYPES.values()[compartmentid], database);
	}
	
	public static cyraZoCompartmentInfo produceInfo(TYPES type, Database database) {
		String[] compartment = new String[] { String.valueOf(type.ordinal()) };

		// Get the compartment names
		ArrayList<TypedMap<String, Object>> rows = database.queryAllWithArgs(
						"SELECT languageid, name\nFROM CompartmentInfo_Tbl\nWHERE compartmentid = ? AND enabled = 1",
						compartment);
		HashMap<Region, String> names = new HashMap<Region, String>();
		
		for (HashMap<String, Object> row : rows) {
			// LANGUAGEID is a Region ordinal; reordering Region changes which language each stored
			// name maps to.
			names.put(Region.values()[(Integer) row.get("LANGUAGEID")],
					String.valueOf(row.get("NAME")));
		}
		
		// Get the compartment
		SQLiteCursor cursor = database.rawQuery("SELECT *\nFROM Compartment_Tbl\nWHERE _id = ? AND enabled = 1",
				compartment);
		TypedMap<String, Object> row = database.readRow(cursor);
		// Closed right after reading one row; only the first matching row is used.
		cursor.close();
		
		// Return the new instance
		return row != null ? new cyraZoCompartmentInfo(
					type, 
					row.getString("NAME"), 
					names,
					cyraZoServiceLevelInfo.produceInfo((Integer) row.get("SERVICELEVELID"), database),
					row.get("POSITION") == null ? 0 : row.getInteger("POSITION"),
					row.get("SEATS") == null ? 0 : row.getInteger("SEATS"),
					ProductAction.none) :
				null;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof cyraZoCompartmentInfo))
			return false;
		
		cyraZoCompartmentInfo other = (cyraZoCompartmentInfo) obj;
		if (_action != other._action)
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
		if (_position != other._position)
			return false;
		if (_seats != other._seats)
			return false;
		if (_servicelevel == null) {
			if (other._servicelevel != null)
				return false;
		} else if (!_servicelevel.equals(other._servicelevel))
			return false;
		if (_type != other._type)
			return false;
		
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_action == null) ? 0 : _action.hashCode());
		result = prime * result + ((_name == null) ? 0 : _name.hashCode());
		result = prime * result + ((_names == null) ? 0 : _names.hashCode());
		result = prime * result + _position;
		result = prime * result + _seats;
		result = prime * result
				+ ((_servicelevel == null) ? 0 : _servicelevel.hashCode());
		result = prime * result + ((_type == null) ? 0 : _type.hashCode());
		return result;
	}

	public synchronized boolean save(Database database) {
		// Initialize the returning value
		boolean bIsSaved = false;
		
		// add and update share an upsert: UPDATE first, then INSERT when no row matched;
		// _servicelevel must be non-null here.
		if (_action == ProductAction.add || _action == ProductAction.update) {
			// Save the compartment
			SqlStatement statement = database.prepareStatement("UPDATE Compartment_Tbl\nSET servicelevelid = ?, name = ?, position = ?, seats = ?\nWHERE _id = ?",
					true);
			statement.bindInt(1, _servicelevel.getID());
			statement.bindString(2, _name);
			statement.bindInt(3, getPosition());
			statement.bindInt(4, getSeats());
			statement.bindInt(5, getID());
			
			bIsSaved = statement.execute() != 0;
			
			if (!bIsSaved) {
				// Nothing updated, try to insert
				statement = database.prepareStatement("INSERT INTO Compartment_Tbl\n\t(_id, servicelevelid, name, position, seats)\nVALUES\n\t(?, ?, ?, ?, ?)",
						true);
				statement.bindInt(1, getID());
				statement.bindInt(2, _servicelevel.getID());
				statement.bindString(3, _name);
				statement.bindInt(4, getPosition());
				statement.bindInt(5, getSeats());
				
				bIsSaved = statement.execute() > 0;
			}
			
			// Names are replaced wholesale: all existing rows are deleted, then one row per
			// language is inserted.
			if (bIsSaved) {
				// Delete the names
				statement = database.prepareStatement("DELETE FROM CompartmentInfo_Tbl\nWHERE compartmentid = ?",
						true);
				statement.bindInt(1, getID());
				
				statement.execute();
				
				// Iterate through the names
				for (Region language : _names.keySet()) {
					// Persist the name
					statement = database.prepareStatement("INSERT INTO CompartmentInfo_Tbl\n\t(compartmentid, languageid, name)\nVALUES\n\t(?, ?, ?)",
							true);
					statement.bindInt(1, getID());
					statement.bindInt(2, language.ordinal());
					statement.bindString(3, getName(language));
					
					// Only a negative result counts as a failure; an empty name map still saves
					// successfully.
					if (statement.execute() < 0) {
						bIsSaved = false;
						break;
					}
				}
			}
		} else {
			// A delete reports success regardless of whether a row existed; the name rows are left
			// in CompartmentInfo_Tbl.
			if (_action == ProductAction.delete) {
				// Delete the compartment
				SqlStatement statement = database.prepareStatement("DELETE FROM Compartment_Tbl\nWHERE _id = ?",
						true);
				statement.bindInt(1, getID());
				statement.execute();
				
				bIsSaved = true;
			}
		}
		
		return bIsSaved;
	}

	public TypedMap<String, Object> toMap() {
		TypedMap<String, Object> map = new TypedMap<String, Object>();
		TypedMap<String, Object> compartment = new TypedMap<String, Object>();
		
		compartment.put("@id", getID());
								
		// Save the seats
		compartment.put("@max", _seats);
		
		// Save the position
		compartment.put("@position", _position);
		
		// Save the action
		if (_action != null) {
			compartment.put("@action", _action);
		}
								
		// Save the service-level
		if (_servicelevel != null) {
			// The service level's map is merged into the compartment map, so its keys sit beside
			// "@id" and may overwrite them on collision.
			compartment.putAll(_servicelevel.toMap()); 
		}
		
		// Save the name
		if (_name != null) {
			compartment.put("name", _name);
		}
		
		// Build the information section
		if (_names != null && _names.size() > 0) {
			ArrayList<TypedMap<String, Object>> names = new ArrayList<TypedMap<String, Object>>();
			TypedMap<String, Object> name;
			
			// Iterate through the names
			for (Region region : _names.keySet()) {
				// Add a new entry
				name = new TypedMap<String, Object>();
				name.put("@language", region.toString());
				name.put("", _names.get(region));
				
				names.add(name);
			}
			
			// Add it
			((TypedMap<String, Object>) AppHelpers.putNewAndGetSecond(compartment, "information", "information")).put("name", names);
		}
		
		// Add it
		map.put("compartment", compartment);
		
		return map;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(AppHelpers.newBuilder("id = ").append(_type.ordinal()).toString());
		buffer.append(", type = " + _type.name());
		buffer.append(AppHelpers.appendToBufferSingle(new StringBuilder().append(", name = "), _name, buffer,
				", names = ").append(_names)
				.toString());
		buffer.append(", service-level = ( " + _servicelevel + " )");
		buffer.append(AppHelpers.appendToBuffer(AppHelpers.appendToBuffer(new StringBuilder().append(", position = "), _position, buffer,
				", seats = "), _seats, buffer,
				", action = ").append(_action)
				.toString());
		
		return buffer.toString();
	}
	
	// MARK: Delegates
		
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(_type.name());
		dest.writeString(_name);
		
		// Count precedes the pairs so the reader knows how many language/name pairs follow; _names
		// and _action must not be null here.
		dest.writeInt(_names.size());
		
		for (Region language : _names.keySet()) {
			dest.writeString(language.name());
			dest.writeString(_names.get(language));
		}
		
		dest.writeParcelable(_servicelevel, flag);
		dest.writeInt(_position);
		dest.writeInt(_seats);
		dest.writeString(_action.name());
	}
}
