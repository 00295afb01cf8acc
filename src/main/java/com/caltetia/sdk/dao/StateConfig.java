/*
 * Describes one enabled state with its country, code, VAT rate and per-language names, and keeps a
 * process-wide cache of all enabled states. produceAll queries the ids of enabled rows in
 * State_Tbl, loads each one through produceConfig, and stores the result in _STATES. Later calls
 * reuse that cache until it is empty or override is set, and the country overload filters it. The
 * map-based produceConfig builds a state from parsed data. Parcelling writes the names map as a
 * count followed by key and value pairs, and StateComparator orders states by localized or plain
 * name.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import app.helpers.AppHelpers;
import app.util.Helpers;
import app.cyrazo.CountryCode;
import app.cyrazo.TypedMap;
import app.cache.database.Database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

public class StateConfig implements Parcelable {
    private static final String _TAG = "com.caltetia.sdk.dao.StateConfig";
    /**
     * Shared cache filled by produceAll. The country-filtered overload returns a new array and
     * leaves this one unchanged.
     */
    public static SparseArray<StateConfig> _STATES;
	public int id;
    public int countryid;
	public String name;
    public String code;
    /**
     * Maps a language to a localized name. States loaded from the database always get an empty
     * map.
     */
    public HashMap<CountryCode, String> names;
    public float vat;

    /**
     * Gives the state an empty names map, so getName(language) returns null for every language.
     */
    public StateConfig(int id, int countryid, String name, String code, float vat) {
        this(id, countryid, name, code, new HashMap<CountryCode, String>(), vat);
    }

    public StateConfig(int id, int countryid, String name, String code, HashMap<CountryCode, String> names, float vat) {
        this.id = id;
        this.countryid = countryid;
        this.name = name;
        this.code = code;
        this.names = names;
        this.vat = vat;
    }

    public static SparseArray<StateConfig> produceAll(Database db) {
        return produceAll(db, false);
    }

    public static SparseArray<StateConfig> produceAll(int countryId, Database db) {
        return produceAll(countryId, db, false);
    }

    /**
     * Loads or reuses the full cache, then copies only states with a matching country id into a
     * new array keyed by state id. An unknown country yields an empty array.
     */
    public static SparseArray<StateConfig> produceAll(int countryId, Database db, boolean override) {
        SparseArray<StateConfig> ret = produceAll(db, override);
        SparseArray<StateConfig> filtered = new SparseArray<StateConfig>();
        for (int i = 0; i < ret.size(); ++i) {
            StateConfig state = ret.valueAt(i);
            if (countryId == state.getCountryID()) {
                filtered.put(state.getID(), state);
            }
        }
        return filtered;
    }

    public static SparseArray<StateConfig> produceAll(Database db, boolean override) {
		// Reloads when the cache is missing, empty or override is set. An empty result also counts
		// as a miss, so a table with no enabled rows is queried again on every call.
		if (_STATES == null || _STATES.size() == 0 || override) {
			ArrayList<TypedMap<String, Object>> results = db.queryAllWithArgs("SELECT " +
					"_id AS id\n" +
					"FROM State_Tbl\n" +
					"WHERE enabled = 1", null);
			SparseArray<StateConfig> states = new SparseArray<StateConfig>();
			for (TypedMap<String, Object> entry : results) {
				// Each id runs its own row query, so n enabled states cost n + 1 queries. Ids
				// whose second query returns null are logged and skipped.
				StateConfig state = produceConfig(((int) entry.getInteger("ID")), db);
				if (state == null) {
					Log.w(_TAG, "State: " + entry.get("ID") + " not instantiated");
					continue; /* Skip this guy */
				}

				states.put(state.getID(), state);
			}

			// The cache is replaced only after every row has been built, so the array is never
			// assigned half filled.
			_STATES = states;
		}

		return _STATES;
	}

    /**
     * Returns null when no enabled row has this id. The names map stays empty because the query
     * reads no per-language names.
     */
    public static StateConfig produceConfig(int id, Database db) {
		TypedMap<String, Object> data = db.queryFirstRow("SELECT " +
                "_id AS id, " +
                "countryid AS countryid, " +
				"name AS name, " +
                "code AS code, " +
                "vat AS vat\n" +
				"FROM State_Tbl\n" +
				"WHERE _id = " + id + " AND enabled = 1");
		if (data != null) {
            return new StateConfig(((int) data.getInteger("ID")),
                ((int) data.getInteger("COUNTRYID")),
                data.getString("NAME"),
                data.getString("CODE"),
                data.getFloat("VAT"));
        }

        return null;
    }

    /**
     * Produces a StateConfig with all properties configured according to the received data.
     *
     * @param data the state data to process
     * @return a fully configured StateConfig
     */
    public static StateConfig produceConfig(TypedMap<String, Object> data) {
        // Names are collected only when the data has an "information" key. Each entry's @language
        // value is turned into a key with CountryCode.valueOf.
        HashMap<CountryCode, String> tempNames = new TypedMap<CountryCode, String>();
        if (data.containsKey("information")) {
            ArrayList<TypedMap<String, Object>> nameList = Helpers.toJsonObjectList((TypedMap<String, Object>) data.get("name"));
            for (TypedMap<String, Object> name: nameList) {
                tempNames.put(CountryCode.valueOf(name.getString("@language")), name.getString(""));
            }
        }

        return new StateConfig(data.getInteger("@id"),
                data.getInteger("@country-id"),
                data.getString("name"),
                data.getString("code"),
                tempNames,
                data.getFloat("vat"));
    }
	
	public String getCode() {
		return code;
	}

    public int getCountryID() {
		return countryid;
	}
	
	public int getID() {
		return id;
	}
	
	public String getName() {
		return name;
	}

    public HashMap<CountryCode, String> getNames() {
        return names;
    }

    /**
     * Returns null when no name is stored for the language; getName() gives the plain name.
     */
    public String getName(CountryCode language) {
        return names.get(language);
    }

    public float getVAT() {
        return vat;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeInt(countryid);
        parcel.writeString(name);
        parcel.writeString(code);
        // Writes the entry count first so the Parcel constructor knows how many pairs follow. Keys
        // are written with name() and read back with valueOf.
        parcel.writeInt(names.size());
        for (CountryCode key: names.keySet()) {
            parcel.writeString(key.name());
            parcel.writeString(names.get(key));
        }

        parcel.writeFloat(vat);
    }

    public StateConfig(Parcel parcel) {
        id = parcel.readInt();
        countryid = parcel.readInt();
        name = parcel.readString();
        code = parcel.readString();
        // Reads in the same order writeToParcel writes: id, country id, name, code, count, name
        // pairs, then VAT.
        names = new TypedMap<CountryCode, String>();
        int size = parcel.readInt();
        for (int i = 0; i < size; ++i) {
            String key = parcel.readString();
            names.put(CountryCode.valueOf(key), parcel.readString());
        }

        vat = parcel.readFloat();
    }

    public static final Creator<StateConfig> CREATOR = new Creator<StateConfig>() {
        @Override
        public StateConfig createFromParcel(Parcel source) {
            return new StateConfig(source);
        }

        @Override
        public StateConfig[] newArray(int size) {
            return new StateConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("id = " + id);
        ret.append(", country-id = " + countryid);
        ret.append(", name = " + name);
        ret.append(", code = " + code);
        ret.append(", names = " + names);
        ret.append(", vat = " + vat);
        return ret.toString();
    }

    /**
     * Compares names case-insensitively, so "ohio" and "Ohio" compare equal. Without a language,
     * only the plain names are used.
     */
    public static class StateComparator implements Comparator<StateConfig> {
        private CountryCode _language;
        public StateComparator() {
            this(null);
        }

        public StateComparator(CountryCode language) {
            _language = language;
        }

        @Override
        public int compare(StateConfig s1, StateConfig s2) {
            // Falls back to the plain name when no language is set or both states lack names; a
            // state without a name in the language is compared by its plain name.
            if (_language == null || (s1.names.size() == 0 && s2.names.size() == 0)) {
                return s1.name.compareToIgnoreCase(s2.name);
            } else {
                String n1 = s1.names.get(_language);
                String n2 = s2.names.get(_language);
                // Example: with language L, s1 names {L: "b"} and s2 with no names and plain name
                // "A", the comparison is "b" against "A", which is positive, so s2 sorts first.
                return (n1 != null ? n1 : s1.name).compareToIgnoreCase(n2 != null ? n2 : s2.name);
            }
        }
    }
}
