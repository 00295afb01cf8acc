/*
 * Models a passenger category whose id is the ordinal of its TYPES constant. It also holds a
 * default name, names per region, a count, an optional price and an action, and moves all of this
 * between SQLite tables, JSON-style TypedMaps and Android Parcels. For reading, produceInfo joins
 * a Passenger_Tbl row with its PassengerInfo_Tbl name rows, and produceAll runs it for every
 * enabled row, keeping the result in a static map shared by all callers until a forced reload. For
 * writing, saveAll wraps one save call per passenger in a single transaction, and save picks
 * update, insert or delete from the action. Because the enum ordinal doubles as the database _id,
 * inserting or reordering TYPES constants changes which rows each type maps to.
 */
package com.caltetia.sdk.dao.mplanner;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.morder.cyraZoFeeInfo;
import com.caltetia.sdk.dao.morder.cyraZoVATInfo;

import app.util.Helpers;

import app.cyrazo.TypedMap;
import sdk.mretail.core.PlannerContext;
import app.cache.database.Database;
import app.cache.database.SqlStatement;
import app.helpers.AppHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class cyraZoPassengerInfo implements Parcelable {

	private static final String _TAG = cyraZoPassengerInfo.class.getName();
	
	private int _number = -1;
	
	/**
	 * Filled by produceAll: null until the first call, then returned unchanged by every later call
	 * made without force.
	 */
	private static HashMap<TYPES, cyraZoPassengerInfo> _PASSENGERS = null;
	
	public enum TYPES {
		UNKNOWN, ADULT, CHILD, YOUTH, SENIOR, MEMBER, FREE, INFANT, DISABLED, OVERSEAS_FILIPINO_WORKER;
	}
	
	public static HashMap<TYPES, cyraZoPassengerInfo> produceAll(Database database) {
		return produceAll(database, false);
	}
	
	/**
	 * Only the first call, or one with force set, touches the database. The query skips disabled
	 * rows, and a row that produceInfo cannot load is logged and left out. Each id maps to a
	 * distinct type, so the map gets one entry per enabled row that loads.
	 */
	public static HashMap<TYPES, cyraZoPassengerInfo> produceAll(Database database, boolean force) {
		if (_PASSENGERS == null || force) {
			String query = 
				"SELECT _id\n" +
				"FROM Passenger_Tbl\n" +
				"WHERE enabled = 1";
			ArrayList<TypedMap<String, Object>> passengerTable = database.queryAllWithArgs(query, null);
			HashMap<TYPES, cyraZoPassengerInfo> passengersHash = new HashMap<TYPES, cyraZoPassengerInfo>();
			// Columns are read back under upper-case keys such as "_ID", in the same way
			// produceInfo reads "LANGUAGEID" and "NAME".
			for (LinkedHashMap<String, Object> passengerRow : passengerTable) {
				cyraZoPassengerInfo passengerInfo = produceInfo((Integer) passengerRow.get("_ID"), database);
				if (passengerInfo == null) {
					Log.w(_TAG, AppHelpers.newBuilder("Passenger: ").append(passengerRow.get("_ID")).append(" not instantiated").toString());
					continue;
				}
				passengersHash.put(passengerInfo.getType(), passengerInfo);
			}
			// The cache is replaced only after the whole table has been read, so an exception part
			// way through leaves the previous map in place.
			_PASSENGERS = passengersHash;
		}
		return _PASSENGERS;
	}
	
	/**
	 * The id is used as a TYPES ordinal, so 2 becomes CHILD; any id outside 0..9 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static cyraZoPassengerInfo produceInfo(int passengerID, Database database) {
		return produceInfo(TYPES.values()[passengerID], database);
	}
	
	/**
	 * Loads the enabled localized names first, then the enabled Passenger_Tbl row with the same
	 * id. Returns null when that row is missing or disabled, even if names were found.
	 */
	public static cyraZoPassengerInfo produceInfo(TYPES type, Database database) {
		int passengerID = type.ordinal();
		String query = 
			"SELECT languageid, name\n" +
			"FROM PassengerInfo_Tbl\n" +
			"WHERE passengerid = ? AND enabled = 1";
		// This one argument, the ordinal, serves both queries below.
		String[] args = new String[] {
			String.valueOf(passengerID)
		};
		ArrayList<TypedMap<String, Object>> passengerInfoTable = database.queryAllWithArgs(query, args);
		
		LinkedHashMap<PlannerContext.Region, String> names = new TypedMap<PlannerContext.Region, String>();
		for (LinkedHashMap<String, Object> infoRow : passengerInfoTable) {
			// LANGUAGEID is a Region ordinal, so every stored value must index an existing Region
			// constant.
			PlannerContext.Region language = PlannerContext.Region.values()[(Integer) infoRow.get("LANGUAGEID")];
			names.put(language, String.valueOf(infoRow.get("NAME")));
		}
		
		SQLiteCursor passengerCursor = database.rawQuery(
				"SELECT *\n" +
				"FROM Passenger_Tbl\n" +
				"WHERE _id = ? AND enabled = 1", args);
		LinkedHashMap<String, Object> passengerData = database.readRow(passengerCursor);
		// Closed as soon as readRow has taken the row, whether or not one was found.
		passengerCursor.close();
		
		if (passengerData != null) {
			return new cyraZoPassengerInfo(type, (String) passengerData.get("NAME"), names);
		} else { 
			return null;
		}
	}
	
	/**
	 * Saves every passenger in one transaction and returns the number of save calls that ran, or
	 * -1 when an SQLiteException rolls everything back. Any other RuntimeException also rolls back
	 * and is rethrown. The count includes passengers whose save returned false, such as those with
	 * action none.
	 */
	public static synchronized int saveAll(cyraZoPassengerInfo[] passengers, Database database) {
		int value = 0;
		database.execute("PRAGMA foreign_keys = OFF");
		database.execute("BEGIN");
		try {
			for (cyraZoPassengerInfo passenger : passengers) {
				passenger.save(database);
				value++;
			}
			database.execute("COMMIT");
			if (database.isLoggable(Database.LogLevel.NOTICE))
				Log.i(_TAG, value + " Passengers successfully saved");
			database.clearStatements();
		} catch (SQLiteException e) {
			Log.w(_TAG, "Unable to save passengers", e);
			database.execute("ROLLBACK");
			value = -1;
		} catch (RuntimeException e) {
			// Rollback and pass the exception on
			database.execute("ROLLBACK");
			throw e;
		} finally {
			database.execute("PRAGMA foreign_keys = ON");
		}
		return value;
	}
	
	private String _name;
	/**
	 * Names keyed by region; getName(region) returns null for a region with no entry.
	 */
	private HashMap<PlannerContext.Region, String> _names;
	private TYPES _type;
	
	/**
	 * Null when no price was given.
	 */
	private PriceInfo _price = null;
	/**
	 * Decides what save does: add and update write the row, delete removes it, and any other value
	 * leaves the database untouched.
	 */
	private PlannerContext.ProductAction _action = PlannerContext.ProductAction.none;
	
	/**
	 * Only the full constructor sets fees and VAT. equals, hashCode and the Parcel form leave both
	 * out, and toMap writes only the fees.
	 */
	private cyraZoFeeInfo _fees [];
	private cyraZoVATInfo _vat;
	
	/**
	 * Creates an unnamed passenger with an empty name map and action none. Like every constructor
	 * here, it ends in the full constructor, where VAT and fees stay null unless passed.
	 */
	public cyraZoPassengerInfo(TYPES type, int number) {
		this(type, null, new TypedMap<PlannerContext.Region, String>(), number, PlannerContext.ProductAction.none);
	}

	public cyraZoPassengerInfo(TYPES type, int number, PriceInfo price) {
		this(type, null, new TypedMap<PlannerContext.Region, String>(), number, price);
	}
	
	/**
	 * The int forms take a TYPES ordinal and throw ArrayIndexOutOfBoundsException for ids outside
	 * 0..9.
	 */
	public cyraZoPassengerInfo(int id, int number) {
		this(id, null, new HashMap<PlannerContext.Region, String>(), number, PlannerContext.ProductAction.none);
	}

	public cyraZoPassengerInfo(int id, int number, PriceInfo price) {
		this(id, null, new HashMap<PlannerContext.Region, String>(), number, price);
	}

	/**
	 * The count defaults to -1, the same value produceInfo(TypedMap) uses when the JSON gives no
	 * count.
	 */
	public cyraZoPassengerInfo(TYPES type, String name, HashMap<PlannerContext.Region, String> names) {
		this(type, name, names, -1, PlannerContext.ProductAction.none);
	}
	
	public cyraZoPassengerInfo(TYPES type, String name, HashMap<PlannerContext.Region, String> names, int number, PriceInfo price) {
		this(type, name, names, number, price, PlannerContext.ProductAction.none);
	}

	public cyraZoPassengerInfo(int id, String name, HashMap<PlannerContext.Region, String> names) {
		this(id, name, names, -1, PlannerContext.ProductAction.none);
	}
	
	public cyraZoPassengerInfo(int id, String name, HashMap<PlannerContext.Region, String> names, int number, PriceInfo price) {
		this(id, name, names, number, price, PlannerContext.ProductAction.none);
	}
	
	public cyraZoPassengerInfo(int id, String name, HashMap<PlannerContext.Region, String> names, int number, PlannerContext.ProductAction action) {
		this(TYPES.values()[id], name, names, number, action);
	}
	
	public cyraZoPassengerInfo(int id, String name, HashMap<PlannerContext.Region, String> names, int number, PriceInfo price, PlannerContext.ProductAction action) {
		this(TYPES.values()[id], name, names, number, price, action);
	}
	
	public cyraZoPassengerInfo(TYPES type, String name, HashMap<PlannerContext.Region, String> names, int number, PlannerContext.ProductAction action) {
		this(type, name, names, number, null, action);
	}

	public cyraZoPassengerInfo(TYPES type, String name, HashMap<PlannerContext.Region, String> names, int number, PriceInfo price, PlannerContext.ProductAction action) {
		this(type, name, names, number, price, action, null, null);
	}
	
	/**
	 * Stores the references as given; the names map is not copied, so later changes made by the
	 * caller show through getNames and getName.
	 */
	public cyraZoPassengerInfo(TYPES type, String name, HashMap<PlannerContext.Region, String> names, int number, PriceInfo price, PlannerContext.ProductAction action, cyraZoVATInfo vat, cyraZoFeeInfo [] fees) {
		_type = type;
		_name = name;
		_names = names;
		_number = number;
		_price = price;
		_action = action;
		_fees = fees;
		_vat = vat;
	}

	public String getName(PlannerContext.Region language) {
		return _names.get(language);
	}
	
	public String getName() {
		return _name;
	}

	public HashMap<PlannerContext.Region, String> getNames() {
		return _names;
	}

	/**
	 * The id is the type's ordinal, so SENIOR gives 4.
	 */
	public int getID() {
		return _type.ordinal();
	}

	public TYPES getType() {
		return _type;
	}
	
	public int getNumber() {
		return _number;
	}

	public PriceInfo getPrice() {
		return _price;
	}
	
	public PlannerContext.ProductAction getAction() {
		return _action;
	}
	
	public cyraZoFeeInfo [] getFees() {
		return _fees;
	}
	
	public static cyraZoPassengerInfo produceInfo(TypedMap<String, Object> jsonMap) {
		HashMap<PlannerContext.Region, String> names = new HashMap<PlannerContext.Region, String>();
		if (jsonMap.get("information") != null) {
			ArrayList<TypedMap<String, Object>> nameMaps = Helpers.toJsonObjectList(((TypedMap<String, Object>) jsonMap.get("information")).get("name"));
			for (TypedMap<String, Object> nameMap : nameMaps) {
				PlannerContext.Region language = PlannerContext.Region.valueOf(nameMap.getString("@language"));
				String name = (nameMap.get("") == null) ? "" : nameMap.getString("");
				names.put(language, name);
			}
		}
		PlannerContext.ProductAction action = PlannerContext.ProductAction.none;
		if (jsonMap.get("@action") != null)
			action = PlannerContext.ProductAction.valueOf(jsonMap.getString("@action"));
		
		// Count precedence is a non-empty "@max", then "number", then the empty key, else -1. For
		// example, {"@max": "", "number": 3} yields 3 because the empty "@max" is skipped.
		int number = -1;
		if (jsonMap.get("@max") != null && jsonMap.get("@max").toString().length() > 0)
			number = jsonMap.getInteger("@max");
		else if (jsonMap.get("number") != null)
			number = jsonMap.getInteger("number");
		else if (jsonMap.get("") != null)
			number = jsonMap.getInteger("");
		// "amount" wins over "price" when both are present.
		PriceInfo price = null;
		if (jsonMap.get("amount") != null)
			price = PriceInfo.produceInfo((TypedMap<String, Object>) jsonMap.get("amount"));
		else if (jsonMap.get("price") != null)
			price = PriceInfo.produceInfo((TypedMap<String, Object>) jsonMap.get("price"));
		
		// "@id" goes through the int constructor, so it must be a valid TYPES ordinal.
		return new cyraZoPassengerInfo(jsonMap.getInteger("@id"), (jsonMap.get("name") == null) ? null : jsonMap.getString("name"), names, number, price, action);
	}
	
	/**
	 * For add and update, writes the row with an update that falls back to an insert, then
	 * replaces all localized names. For delete, removes the Passenger_Tbl row. Any other action
	 * writes nothing and returns false. When called from saveAll, all of these statements share
	 * one transaction, so an SQLiteException part way through rolls back any partly replaced
	 * names.
	 */
	public synchronized boolean save(Database database) {
		boolean success = false;
		if (_action == PlannerContext.ProductAction.add || _action == PlannerContext.ProductAction.update) {
			SqlStatement updateStatement = database.prepareStatement(
				"UPDATE Passenger_Tbl\n" +
				"SET name = ?, max = ?\n" +
				"WHERE _id = ?", true
			);
			updateStatement.bindString(1, _name);
			updateStatement.bindInt(2, _number);
			updateStatement.bindInt(3, getID());
			long result = updateStatement.execute();
			success = true;
			// No row had this _id, so one is inserted. For example, a new ADULT with action add
			// and no stored row gets an update count of 0 and falls through to an INSERT with _id
			// 1.
			if (result == 0) {
				SqlStatement insertStatement = database.prepareStatement(
					"INSERT INTO Passenger_Tbl\n" +
					"\t(_id, name, max)\n" +
					"VALUES\n" +
					"\t(?, ?, ?)", true
				);
				insertStatement.bindInt(1, getID());
				insertStatement.bindString(2, _name);
				insertStatement.bindInt(3, _number);
				success = (insertStatement.execute() > 0);
			}
			if (success) {
				// Names are replaced wholesale: existing rows for the id are deleted and one row
				// is inserted per map entry, so a region dropped from _names disappears from the
				// table.
				SqlStatement deletePassengerInfo = database.prepareStatement(
						"DELETE FROM PassengerInfo_Tbl\n" +
						"WHERE passengerid = ?", true
					);
				deletePassengerInfo.bindInt(1, getID());
				deletePassengerInfo.execute();
				for (PlannerContext.Region region : _names.keySet()) {
					SqlStatement updatePassengerInfo = database.prepareStatement(
							"INSERT INTO PassengerInfo_Tbl\n" +
							"\t(passengerid, languageid, name)\n" +
							"VALUES\n" +
							"\t(?, ?, ?)", true
						);
					updatePassengerInfo.bindInt(1, getID());
					updatePassengerInfo.bindInt(2, region.ordinal());
					updatePassengerInfo.bindString(3, getName(region));
					result = updatePassengerInfo.execute();
					// The loop stops at the first negative result and leaves success false; rows
					// inserted before it stay unless the surrounding transaction rolls back.
					success = result >= 0;
					if (!success)
						break;
				}
			}
		} else if (_action == PlannerContext.ProductAction.delete) {
			// Only the Passenger_Tbl row is deleted by this statement, and success is true whether
			// or not a matching row existed.
			SqlStatement statement = database.prepareStatement(
					"DELETE FROM Passenger_Tbl\n" +
					"WHERE _id = ?", true
			);
			statement.bindInt(1, getID());
			statement.execute();
			success = true;
		}
		return success;
	}

	@Override 
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (object == null)
			return false;
		if (!(object instanceof cyraZoPassengerInfo))
			return false;
		
		// Compares action, name, names, number, price and type, ignoring fees and VAT, the same
		// fields hashCode uses, so equal objects hash alike.
		cyraZoPassengerInfo other = (cyraZoPassengerInfo) object;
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
		if (_number != other._number)
			return false;
		if (_price == null) {
			if (other._price != null)
				return false;
		} else if (!_price.equals(other._price))
			return false;
		if (_type != other._type)
			return false;
		
		return true;
	}

	/** @return a hash code for this Passenger */
	@Override 
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_action == null) ? 0 : _action.hashCode());
		result = prime * result + ((_name == null) ? 0 : _name.hashCode());
		result = prime * result + ((_names == null) ? 0 : _names.hashCode());
		result = prime * result + _number;
		result = prime * result + ((_price == null) ? 0 : _price.hashCode());
		result = prime * result + ((_type == null) ? 0 : _type.hashCode());
		return result;
	}

	/**
	 * @return the passenger as a map stored under the key "passenger".
	 */
	public TypedMap<String, Object> toMap() {
		TypedMap<String, Object> resultMap = new TypedMap<String, Object>();
		TypedMap<String, Object> passengerMap = new TypedMap<String, Object>();
		TypedMap<String, Object> informationMap;
		
		passengerMap.put("@id", getID());
		passengerMap.put("@max", _number);
		// Stores the ProductAction itself rather than its name; the names list below uses the same
		// "@language" and empty-key layout that produceInfo(TypedMap) reads.
		passengerMap.put("@action", _action);
		
		if (_name != null)
			passengerMap.put("name", _name);
		if (_names != null && _names.size() > 0) {
			ArrayList<TypedMap<String, Object>> nameList = new ArrayList<TypedMap<String, Object>>();
			informationMap = new TypedMap<String, Object>();
			for (PlannerContext.Region language : _names.keySet()) {
				TypedMap<String, Object> nameMap = new TypedMap<String, Object>();
				nameMap.put("@language", language.toString());
				nameMap.put("", _names.get(language));
				nameList.add(nameMap);
			}
			informationMap.put("name", nameList);
			
			passengerMap.put("information", informationMap);
		}
		
		// The price's own entries are merged into the passenger map rather than nested, so they
		// sit beside "@id" and replace any earlier key of the same name.
		if (_price != null) 
			passengerMap.putAll(_price.toMap());
		// Each fee contributes only the "amount" entry of its own map, and all of them are
		// collected into a list under fees.fee.
		if (_fees != null && _fees.length > 0) {
			ArrayList<TypedMap<String, Object>> feeList = new ArrayList<TypedMap<String, Object>>(); 
			AppHelpers.putNewMap(passengerMap, "fees");
			for (cyraZoFeeInfo feeInfo : _fees) {
				feeList.add((TypedMap<String, Object>) feeInfo.toMap().get("amount"));
			}
			((TypedMap<String, Object>) passengerMap.get("fees")).put("fee", feeList);
		}
		
		resultMap.put("passenger", passengerMap);
		return resultMap;
	}
	
	/**
	 * @return the passenger as a string containing all relevant passenger information in a readable format that can be displayed in a log.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();

		// Builds a one-line log form; an absent price prints as "null", and a present one is
		// wrapped in parentheses.
		buffer.append(AppHelpers.newBuilder("id = ").append(_type.ordinal()).toString());
		buffer.append(", type = " + _type.name());
		buffer.append(AppHelpers.appendToBufferSingle(new StringBuilder(", name = "), _name, buffer, ", names = ").append(_names).toString());
		buffer.append(", number = " + _number);
		if (_price == null)
			buffer.append(", price = null");
		else 
			buffer.append(AppHelpers.newBuilder(", price = ( ").append(_price.toString()).append(" )").toString());
		buffer.append(AppHelpers.newBuilder(", action = ").append(_action).toString());

		return buffer.toString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The field order here must match the private Parcel constructor exactly. Fees and VAT are
		// not written, so an unparcelled copy has both null.
		out.writeString(_type.name());
		out.writeString(_name);
		// The count goes first so the reader knows how many region/name pairs follow.
		out.writeInt(_names.size());
		for (PlannerContext.Region region : _names.keySet()) {
			out.writeString(region.name());
			out.writeString(_names.get(region));
		}
		out.writeInt(_number);
		out.writeParcelable(_price, flags);
		out.writeString(_action.name());
	}

	public static final Parcelable.Creator<cyraZoPassengerInfo> CREATOR = new Parcelable.Creator<cyraZoPassengerInfo>() {
		@Override
		public cyraZoPassengerInfo createFromParcel(Parcel in) {
			return new cyraZoPassengerInfo(in);
		}

		@Override
		public cyraZoPassengerInfo[] newArray(int size) {
			return new cyraZoPassengerInfo[size];
		}
	};

	// constructor that takes a Parcel and gives you an object populated with its values
	private cyraZoPassengerInfo(Parcel in) {
		// Enum values travel by name, so writer and reader must share the same TYPES, Region and
		// ProductAction constant names.
		this._type = TYPES.valueOf(in.readString());
		this._name = in.readString();
		this._names = new HashMap<PlannerContext.Region, String>();
		int numberOfNames = in.readInt();
		for (int i = 0; i < numberOfNames; i++) {
			PlannerContext.Region region = PlannerContext.Region.valueOf(in.readString());
			String localizedName = in.readString();
			_names.put(region, localizedName);
		}
		this._number = in.readInt();
		// PriceInfo's class loader is passed so that the nested Parcelable can be recreated.
		this._price = in.readParcelable(PriceInfo.class.getClassLoader());
		this._action = PlannerContext.ProductAction.valueOf(in.readString());
	}
}
