/*
 * Holds one service level: its type, whose ordinal is the database id, a default name, localized
 * names per Region and a ProductAction. Instances are built from SQLite rows (produceInfo with a
 * Database), from a nested key/value map (produceInfo with a TypedMap) or from a Parcel. save
 * writes one instance according to its action, and saveAll wraps a batch of saves in a single
 * transaction. produceAll keeps a static cache of the enabled levels. toMap emits the nested map
 * layout that produceInfo(TypedMap) reads.
 */
package com.caltetia.sdk.dao.mplanner;

import sdk.mretail.core.PlannerContext;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.util.Helpers;

import app.cyrazo.TypedMap;

import app.cache.database.Database;
import app.cache.database.SqlStatement;

import sdk.mretail.core.PlannerContext.ProductAction;
import sdk.mretail.core.PlannerContext.Region;

import app.helpers.AppHelpers;

import java.util.ArrayList;
import java.util.HashMap;

public class cyraZoServiceLevelInfo implements Parcelable {

	////////////////////////////////////////////////////////////////////////
	// STATIC
	////////////////////////////////////////////////////////////////////////
	// IMPORTANT: Never change the order of these types/names!
	public enum TYPES {
		/**
		 * Each ordinal is the _id in ServiceLevel_Tbl and the servicelevelid in
		 * ServiceLevelInfo_Tbl (UNKNOWN 0, FIRST_CLASS 1, STANDARD 2 … BUSINESS 5).
		 * TYPES.values()[id] turns a stored int back into a constant, so reordering would remap
		 * rows that are already stored.
		 */
		UNKNOWN, FIRST_CLASS, STANDARD, ECONOMY, PREMIER, BUSINESS
	};

	private static final String _TAG = cyraZoServiceLevelInfo.class
			.getCanonicalName();
	/**
	 * Process-wide cache filled by produceAll. It stays null until the first call and is replaced
	 * only when force is true.
	 */
	private static HashMap<TYPES, cyraZoServiceLevelInfo> _SERVICELEVELS;

	/**
	 * Rebuilds instances through the private Parcel constructor, which reads fields in the order
	 * writeToParcel writes them.
	 */
	public static final Parcelable.Creator<cyraZoServiceLevelInfo> CREATOR = new Parcelable.Creator<cyraZoServiceLevelInfo>() {
		@Override
		public cyraZoServiceLevelInfo createFromParcel(Parcel source) {
			return new cyraZoServiceLevelInfo(source);
		}

		@Override
		public cyraZoServiceLevelInfo[] newArray(int size) {
			return new cyraZoServiceLevelInfo[size];
		}
	};

	public static HashMap<TYPES, cyraZoServiceLevelInfo> produceAll(Database db) {
		return produceAll(db, false);
	}

	public static HashMap<TYPES, cyraZoServiceLevelInfo> produceAll(
			Database db, boolean force) {
		// With a cache already filled and force false, no query runs and the same map instance is
		// returned.
		if (_SERVICELEVELS == null || force) {
			String query = "SELECT _id\nFROM ServiceLevel_Tbl\nWHERE enabled = 1";
			ArrayList<TypedMap<String, Object>> list = db.queryAllWithArgs(query, null);

			HashMap<TYPES, cyraZoServiceLevelInfo> slInfos = new HashMap<TYPES, cyraZoServiceLevelInfo>();
			cyraZoServiceLevelInfo sl;
			for (TypedMap<String, Object> sli : list) {
				// Result columns are read with upper-case keys here, as elsewhere in this file.
				// The _id value must be an Integer in the range of TYPES, or produceInfo(int)
				// throws.
				sl = produceInfo(((Integer) sli.get("_ID")).intValue(), db);

				// A null result means the base row could not be read. The id is logged and left
				// out of the result instead of aborting the load.
				if (sl == null) {
					Log.w(_TAG, AppHelpers.newBuilder("ServiceLevel: ")
							.append(sli.get("_ID"))
							.append(" not instantiated").toString());
					continue;
				}
				// Keys come from the type, so each enabled id yields at most one entry.
				slInfos.put(sl.getType(), sl);
			}

			_SERVICELEVELS = slInfos;
		}

		return _SERVICELEVELS;
	}

	public static cyraZoServiceLevelInfo produceInfo(int serviceLevelId,
			Database db) {
		// Maps the int to its constant, e.g. 2 becomes STANDARD. An id below 0 or above 5 throws
		// ArrayIndexOutOfBoundsException.
		return produceInfo(TYPES.values()[serviceLevelId], db);
	}

	public static cyraZoServiceLevelInfo produceInfo(TYPES id, Database db) {
		// Get all names
		String q = "SELECT languageid, name\nFROM ServiceLevelInfo_Tbl\nWHERE servicelevelid = ? AND enabled = 1";
		ArrayList<TypedMap<String, Object>> list = db.queryAllWithArgs(q,
				new String[] { String.valueOf(id.ordinal()) });

		TypedMap<Region, String> sln = new TypedMap<Region, String>();
		for (TypedMap<String, Object> element : list) {
			// LANGUAGEID is a Region ordinal, e.g. 0 maps to Region.values()[0].
			sln.put(Region.values()[element.getInteger("LANGUAGEID")], element
					.getString("NAME"));
		}

		// Get base service level row
		q = "SELECT *\nFROM ServiceLevel_Tbl\nWHERE _id = ? AND enabled = 1";
		SQLiteCursor slc = db
				.rawQuery(q, new String[] { String.valueOf(id.ordinal()) });
		TypedMap<String, Object> sli = db.readRow(slc);
		// The cursor is closed before the null check, so it is released on both return paths.
		slc.close();

		// Localized names are gathered first but are thrown away when no enabled base row is
		// found.
		if (sli != null)
			return new cyraZoServiceLevelInfo(id, sli.getString("NAME"), sln);

		return null;

	}

	public static cyraZoServiceLevelInfo produceInfo(
			TypedMap<String, Object> map) {
		HashMap<Region, String> names = new HashMap<Region, String>();
		ArrayList<TypedMap<String, Object>> infoNames = new ArrayList<TypedMap<String, Object>>();

		// The "information" element is optional. Without it the names map stays empty.
		if (map.get("information") != null) {
			infoNames = Helpers.toJsonObjectList(((TypedMap<String, Object>) map
					.get("information")).get("name"));
		}

		for (TypedMap<String, Object> infoName : infoNames) {
			String name = "";

			// Element text sits under the empty-string key. A name element with no text is stored
			// as "".
			if (infoName.get("") != null) {
				name = infoName.getString("");
			}

			// The @language attribute must match a Region constant name, or valueOf throws
			// IllegalArgumentException.
			names.put(Region.valueOf(infoName.getString("@language")), name);
		}

		// Action of service level
		ProductAction action = ProductAction.none;
		// With no @action attribute the action stays none, and save then writes nothing.
		if (map.get("@action") != null) {
			action = ProductAction.valueOf(map.getString("@action"));
		}

		// @id goes through TYPES.values()[id], so it must lie in 0..5. A missing "name" is kept as
		// null.
		cyraZoServiceLevelInfo info = new cyraZoServiceLevelInfo(
				map.getInteger("@id"),
				map.get("name") == null ? null : map.getString("name"), names,
				action);
		return info;
	}

	public static synchronized int saveAll(
			cyraZoServiceLevelInfo[] serviceLevels, Database db) {
		db.execute("PRAGMA foreign_keys = OFF");

		db.execute("BEGIN");
		int success = 0;
		try {
			success = 0;
			for (cyraZoServiceLevelInfo sl : serviceLevels) {
				sl.save(db);
				// Counts every save call that returned, whatever boolean it gave. Only an
				// exception stops the count.
				success++;
			}

			db.execute("COMMIT");

			if (db.isLoggable(Database.LogLevel.NOTICE)) {
				Log.i(_TAG, success + " Service Levels successfully saved");
			}

			db.clearStatements();
		} catch (SQLiteException e) {
			Log.w(_TAG, "Unable to save service levels", e);
			db.execute("ROLLBACK");
			success = -1;
		} catch (RuntimeException e) {
			// Rollback and pass the exception on
			db.execute("ROLLBACK");
			throw e;
		} finally {
			db.execute("PRAGMA foreign_keys = ON");
		}

		return success;
	}

	// /////////////
	// END STATIC
	// /////////////

	// Instance fields
	private TYPES _type;
	private String _name;
	private HashMap<Region, String> _names;
	/**
	 * Defaults to none, but the constructors overwrite it with whatever action they are given.
	 */
	private ProductAction _action = ProductAction.none;

	public cyraZoServiceLevelInfo(int id, String name,
			HashMap<Region, String> names) {
		this(id, name, names, ProductAction.none);
	}

	public cyraZoServiceLevelInfo(int id, String name,
			HashMap<Region, String> names, ProductAction action) {
		// Converts the numeric id as produceInfo(int) does, with the same 0..5 range.
		this(TYPES.values()[id], name, names, action);
	}

	public cyraZoServiceLevelInfo(TYPES id, String name,
			HashMap<Region, String> names) {
		this(id, name, names, ProductAction.none);
	}

	public cyraZoServiceLevelInfo(TYPES id, String name,
			HashMap<Region, String> names, ProductAction action) {
		_type = id;
		_name = name;
		_names = names;
		_action = action;
	}

	/**
	 * Reads in writeToParcel order: type name, default name, entry count, then Region name and
	 * text pairs, then action name.
	 */
	private cyraZoServiceLevelInfo(Parcel source) {
		_type = TYPES.valueOf(source.readString());
		_name = source.readString();

		_names = new TypedMap<Region, String>();

		int nameSize = source.readInt();
		for (int i = 0; i < nameSize; i++) {
			_names.put(Region.valueOf(source.readString()), source.readString());
		}

		_action = ProductAction.valueOf(source.readString());
	}

	public ProductAction getAction() {
		return _action;
	}

	public int getID() {
		// The id is never stored separately. It is always the type's ordinal.
		return _type.ordinal();
	}

	public String getName() {
		return _name;
	}

	public String getName(Region id) {
		return _names.get(id);
	}

	public HashMap<Region, String> getNames() {
		return _names;
	}

	public TYPES getType() {
		return _type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same four fields as equals, so equal objects hash alike.
		result = prime * result + ((_action == null) ? 0 : _action.hashCode());
		result = prime * result + ((_name == null) ? 0 : _name.hashCode());
		result = prime * result + ((_names == null) ? 0 : _names.hashCode());
		result = prime * result + ((_type == null) ? 0 : _type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof cyraZoServiceLevelInfo))
			return false;
		cyraZoServiceLevelInfo other = (cyraZoServiceLevelInfo) obj;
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
		if (_type != other._type)
			return false;
		return true;
	}

	public synchronized boolean save(Database db) {
		boolean success = false;

		// Only add, update and delete write anything. Any other action leaves the database
		// untouched and returns false.
		if (_action == ProductAction.add || _action == ProductAction.update) {
			// ProductAction Update or Add -> update
			String sql = "UPDATE ServiceLevel_Tbl\nSET name = ?\nWHERE _id = ?";
			SqlStatement stmt = db.prepareStatement(sql, true);

			stmt.bindString(1, this._name);
			stmt.bindInt(2, this.getID());
			// Tries an UPDATE first. A row count of 0 means no row with this id exists, so the
			// INSERT below runs instead.
			success = stmt.execute() != 0;

			// If update was skipped -> add entry
			if (!success) {
				sql = "INSERT INTO ServiceLevel_Tbl\n\t(_id, name)\nVALUES\n\t(?, ?)";
				stmt = db.prepareStatement(sql, true);

				stmt.bindInt(1, this.getID());
				stmt.bindString(2, this._name);
				success = stmt.execute() > 0;
			}

			if (success) {
				// Clear existing localized names
				sql = "DELETE FROM ServiceLevelInfo_Tbl\nWHERE servicelevelid = ?";
				// Removing every localized name first makes the saved set match _names exactly, so
				// languages dropped from the map disappear. This runs only when the base row was
				// written.
				stmt = db.prepareStatement(sql, true);
				stmt.bindInt(1, this.getID());
				stmt.execute();

				// Save localized names
				for (Region lang : _names.keySet()) {
					sql = "INSERT INTO ServiceLevelInfo_Tbl\n\t(servicelevelid, languageid, name)\nVALUES\n\t(?, ?, ?)";
					stmt = db.prepareStatement(sql, true);
					stmt.bindInt(1, this.getID());
					stmt.bindInt(2, lang.ordinal());
					stmt.bindString(3, this.getName(lang));
					// The first failed insert ends the loop and is the result. Names already
					// inserted stay within the caller's transaction.
					success = stmt.execute() >= 0;
					if (!success) {
						break;
					}
				}
			}
		} else if (_action == ProductAction.delete) {
			// ProductAction Delete
			String sql = "DELETE FROM ServiceLevel_Tbl\nWHERE _id = ?";
			SqlStatement stmt = db.prepareStatement(sql, true);
			stmt.bindInt(1, this.getID());
			stmt.execute();
			// Reports success even when no row matched the id.
			success = true;
		}

		return success;
	}

	public TypedMap<String, Object> toMap() {
		TypedMap<String, Object> map = new TypedMap<String, Object>();

		TypedMap<String, Object> serviceLevelMap = new TypedMap<String, Object>();
		// Builds {"service-level": {"@id", "@action", "name", "information": {"name":
		// [{"@language", ""}]}}}, with optional parts left out. The inner map is the shape
		// produceInfo(TypedMap) reads.
		serviceLevelMap.put("@id", getID());
		if (_action != null) {
			// The enum itself is stored, not its name.
			serviceLevelMap.put("@action", _action);
		}

		if (_name != null) {
			serviceLevelMap.put("name", _name);
		}

		if (_names != null && _names.size() > 0) {
			TypedMap<String, Object> nameMap = new TypedMap<String, Object>();
			ArrayList<TypedMap<String, Object>> langList = new ArrayList<TypedMap<String, Object>>();
			nameMap.put("name", langList);

			for (Region r : _names.keySet()) {
				TypedMap<String, Object> langMap = new TypedMap<String, Object>();
				langMap.put("@language", r.toString());
				langMap.put("", _names.get(r));
				langList.add(langMap);
			}

			serviceLevelMap.put("information", nameMap);
		}

		map.put("service-level", serviceLevelMap);

		return map;
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(AppHelpers.newBuilder("id = ").append(getID()).toString());
		result.append(AppHelpers.newBuilder(", type = ").append(_type.name())
				.toString());
		// The name and names part is built by AppHelpers.appendToBufferSingle. The action is
		// appended last.
		result.append(AppHelpers.appendToBufferSingle(
				new StringBuilder().append(", name = "), _name, result, ", names = ").append(_names)
				.toString()).append(", action = " + _action);

		return result.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the Parcel constructor exactly. _type and _action are
		// written by name, so both must be non-null.
		dest.writeString(_type.name());
		dest.writeString(_name);

		dest.writeInt(_names.size());
		for (Region r : _names.keySet()) {
			dest.writeString(r.name());
			dest.writeString(_names.get(r));
		}

		dest.writeString(_action.name());
	}
}
