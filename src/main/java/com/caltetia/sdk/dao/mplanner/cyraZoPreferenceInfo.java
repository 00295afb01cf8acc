/*
 * Holds one mPlanner preference record and moves it between the cache database, parsed response
 * maps and Android parcels. The record has an action, an active flag, an id, a name and a
 * description with per-region translations, creation and modification times, and location ids.
 * produceAll reads Preference_Tbl, PreferenceInfo_Tbl and PreferenceOrigin_Tbl into instances, and
 * produceInfo builds one instance from a parsed response element. saveAll wraps save calls in one
 * transaction; save either deletes the main row or upserts it and then replaces its translation
 * and location rows. writeToParcel and the private Parcel constructor must write and read fields
 * in the same order so that CREATOR can rebuild instances.
 */
package com.caltetia.sdk.dao.mplanner;

import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.util.Helpers;
import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import sdk.mretail.core.PlannerContext;
import app.cache.database.Database;
import app.cache.database.SqlStatement;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Provides a facility for sending and retrieving mPlanner Preference 
 * Information.
 * 
 * <BR><BR>
 */
public class cyraZoPreferenceInfo implements Parcelable {
    
    private static final String _TAG = cyraZoPreferenceInfo.class.getSimpleName();
    
    /**
     * Required by Android's Parcelable contract; createFromParcel passes the parcel to the private
     * constructor, which reads values in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<cyraZoPreferenceInfo> CREATOR 
            = new Parcelable.Creator<cyraZoPreferenceInfo>() {
        public cyraZoPreferenceInfo createFromParcel(Parcel in) {           
            return new cyraZoPreferenceInfo(in);
        }
        
        public cyraZoPreferenceInfo[] newArray(int size) {
            return new cyraZoPreferenceInfo[size];
        }
    };

    private PlannerContext.ProductAction _action;
    private boolean _isActive;
    private int _id;
    private String _name;
    /**
     * Per-region names; its keys decide which PreferenceInfo_Tbl rows save writes, and each key's
     * ordinal is stored as languageid.
     */
    private HashMap<PlannerContext.Region, String> _names;
    private Timestamp _created;
    private Timestamp _modified;
    private String _description;
    /**
     * Per-region descriptions; may be null after produceInfo when the description has no
     * information block, so lookups go through getDescriptionNames(Region).
     */
    private HashMap<PlannerContext.Region, String> _descriptionNames;
    /**
     * Location ids; both produceAll and produceInfo supply an array, possibly of length zero,
     * rather than null.
     */
    private String[] _location;
    
    /**
     * Produce all stored mPlanner Preference records from the cache database. 
     * 
     * <BR><BR>
     */
    public static cyraZoPreferenceInfo[] produceAll(Database database,
                                                     Integer preferenceTypeId) {
        ArrayList<TypedMap<String, Object>> preferences;
        // Only enabled rows of the requested type are read. preferenceTypeId becomes a string bind
        // argument, so a null Integer is sent as the text "null".
        preferences = database.queryAllWithArgs("SELECT _id, name, description, isactive "
                                                + "FROM Preference_Tbl "
                                                + "WHERE preferencetypeid = ? AND enabled = 1",
                                                new String[] {String.valueOf(preferenceTypeId)});
        
        // Stays null when the query returns no rows, so callers get null rather than an empty
        // array and must check for it.
        cyraZoPreferenceInfo[] preferenceInfos = null;
        if (preferences.size() > 0) {
            preferenceInfos = new cyraZoPreferenceInfo[preferences.size()];
            
            int index = 0;
            for (TypedMap<String, Object> aPreference : preferences) {
                // Each preference costs two more queries keyed by this id, one for translations
                // and one for locations.
                Integer id = aPreference.getInteger("_ID");
                ArrayList<TypedMap<String, Object>> preferenceInfo = 
                        database.queryAllWithArgs("SELECT languageid, name, description "
                                                  + "FROM PreferenceInfo_Tbl "
                                                  + "WHERE preferenceid = ? AND enabled = 1",
                                                  new String[] {id.toString()});
                
                HashMap<PlannerContext.Region, String> names =
                        new HashMap<PlannerContext.Region, String>();
                HashMap<PlannerContext.Region, String> descriptions =
                        new HashMap<PlannerContext.Region, String>();
                for (TypedMap<String, Object> aPreferenceInfo : preferenceInfo) {
                    // save stores languageid as a Region ordinal, so it is mapped back through
                    // values(); a row with languageid 2 becomes the third Region constant. An id
                    // outside the enum's range throws ArrayIndexOutOfBoundsException.
                    names.put(PlannerContext.Region.values()[aPreferenceInfo
                            .getInteger("LANGUAGEID").intValue()], 
                                      aPreferenceInfo.getString("NAME"));
                    // Names and descriptions share the same key, so each translation row fills
                    // both maps; a later row for the same language overwrites the earlier one.
                    descriptions.put(PlannerContext.Region.values()[aPreferenceInfo
                            .getInteger("LANGUAGEID").intValue()], 
                                      aPreferenceInfo.getString("DESCRIPTION"));
                }
                
                ArrayList<TypedMap<String, Object>> locationRecords = 
                        database.queryAllWithArgs("SELECT locationid "
                                                  + "FROM PreferenceOrigin_Tbl "
                                                  + "WHERE preferenceid = ? AND enabled = 1",
                                                  new String[] {id.toString()});
                
                int j = 0;
                // Sized from the result list so the counter j fills every slot exactly once.
                String[] locations = new String[locationRecords.size()];
                for (TypedMap<String, Object> locationRecord : locationRecords) {
                    locations[j++] = locationRecord.getString("LOCATIONID");
                }        
                
                // Action is none and both timestamps are null because none of these queries
                // selects such columns.
                preferenceInfos[index++] = new cyraZoPreferenceInfo(
                        PlannerContext.ProductAction.none, aPreference.getBoolean("ISACTIVE").booleanValue(),
                        id.intValue(), aPreference.getString("NAME"), names, 
                        null, null, aPreference.getString("DESCRIPTION"), 
                        descriptions, locations);
            }
        }
        
        return preferenceInfos;
    }
    
    /**
     * Parses a mPlanner Preference Information from a parsed response
     * element.
     * 
     * <BR><BR>
     * 
     * @param data The parsed preference element.
     * 
     * @return The mPlanner Preference Information built from the element.
     * 
     * <BR><BR>
     */
    @SuppressWarnings("unchecked")
    public static cyraZoPreferenceInfo produceInfo(TypedMap<String, Object> data) {
        PlannerContext.ProductAction action;
        boolean active;
        int id; 
        String name;
        HashMap<PlannerContext.Region, String> names;
        Timestamp created;
        Timestamp modified;
        String description;
        HashMap<PlannerContext.Region, String> descriptions;        

        name = data.get("name") != null ? data.getString("name") : null;
        
        names = new HashMap<PlannerContext.Region, String>();
        ArrayList<TypedMap<String, Object>> name_info = 
            new ArrayList<TypedMap<String, Object>>();
        
        // Without an information element the empty list is kept, so names ends up an empty map
        // rather than null, and save and writeToParcel can still iterate it.
        name_info = data.get("information") != null ? 
                    Helpers.toJsonObjectList(((TypedMap<String, Object>)data.get("information")).get("info")) :
                     name_info;
        
        for (TypedMap<String, Object> info : name_info) {
            // @language must match a Region constant name exactly, or Enum.valueOf throws
            // IllegalArgumentException and the whole parse fails. A missing name is stored as an
            // empty string, not null.
            names.put(PlannerContext.Region.valueOf(info.getString("@language")),
                      info.get("name") != null ? info.getString("name") : "");
        }

        // description is expected to be a nested map holding a name and optional per-language
        // information; a value that is not a map fails the cast.
        TypedMap<String, Object> descInform = data.containsKey("description") && data.get("description") != null ?
            (TypedMap<String, Object>)data.get("description") : null;

        descriptions = null;
        
        // Check for description
        if (descInform != null) {

            description = descInform != null ? descInform.getString("name") : null;
            
            if (descInform.containsKey("information") && descInform.get("information") != null) {
                // Created only when information is present, so descriptions stays null otherwise;
                // writeToParcel and getDescriptionNames both allow for that.
                descriptions = new HashMap<PlannerContext.Region, String>();
                for (TypedMap<String, Object> info : 
                            Helpers.toJsonObjectList(((TypedMap<String, Object>)descInform.get("information")).get("info"))) {
                    descriptions.put(PlannerContext.Region.valueOf(info.getString("@language")), info.get("name") != null ? 
                            info.getString("name") : "");
                }
            }
        } else {
            description = null;
        }

        ArrayList<String> locationList = new ArrayList<String>();

        if (data.containsKey("locations") && data.get("locations") != null) {
            TypedMap<String, Object> locationInform = 
                (TypedMap<String, Object>)data.get("locations");
            
            if (locationInform.get("location") != null) {
                // The location value arrives either as a list or as a single string; other types
                // are ignored and leave the list empty.
                if (locationInform.get("location") instanceof ArrayList) {
                    ArrayList<TypedMap<String, Object>> locations = 
                            Helpers.toJsonObjectList(locationInform.get("location"));
                    
                    for (int i = 0; i < locations.size(); i++) {
                        // Each list element is turned into text with String.valueOf, so the stored
                        // id is whatever that element's toString returns.
                        locationList.add(String.valueOf(locations.get(i)));
                    }            
                } else if (locationInform.get("location") instanceof String) {
                    String locationId = 
                        (String)locationInform.get("location");
                    locationList.add(locationId);
                }
            }               
        }
       
        // A missing @action defaults to none, which save treats as an upsert; a name with no
        // matching constant throws from valueOf.
        action = data.get("@action") == null ? PlannerContext.ProductAction.none :
                                               PlannerContext.ProductAction.valueOf(data.getString("@action"));
        // A missing @active means inactive, and a missing @id gives -1.
        active = data.get("@active") != null ? data.getBoolean("@active") : false;
        id = data.get("@id") != null ? data.getInteger("@id") : -1;
        name = data.getString("name") != null ? data.getString("name") : null;
        // Timestamps go through Helpers.parseTimestampSafe; an absent field leaves null, which
        // equals, hashCode and the parcel format all handle.
        created = data.get("created") != null ? Helpers.parseTimestampSafe(data.getString("created")) : null;
        modified = data.get("modified") != null ? Helpers.parseTimestampSafe(data.getString("modified")) : null;

        // The location list is copied into an array of its own size, so an element without
        // locations yields a zero-length array.
        return new cyraZoPreferenceInfo(action, active, id, 
                                         name, names, created, modified, 
                                         description, descriptions, 
                                         locationList.toArray(new String[locationList.size()]));
    }
    
    /**
     * Static synchronized, so two saveAll calls cannot interleave their BEGIN and COMMIT. Returns
     * the number of preferences processed, or -1 after a rollback caused by SQLiteException. The
     * boolean from save is not inspected, so the count equals the array length whenever the loop
     * completes.
     */
    public static synchronized int saveAll(cyraZoPreferenceInfo[] preferenceInfos,
                                           Database database, Integer preferenceTypeId) {
        database.execute("BEGIN");
        
        try {
            int count = 0;
            // An empty array commits an empty transaction and returns 0; a null array throws
            // NullPointerException, which the RuntimeException branch rolls back and rethrows.
            for (cyraZoPreferenceInfo aPreferenceInfo : preferenceInfos) {
                aPreferenceInfo.save(database, preferenceTypeId);
                ++count;
            }
            
            database.execute("COMMIT");
            
            if (database.isLoggable(Database.LogLevel.NOTICE)) {
                Log.i(_TAG, (count + " Preferences successfully saved"));
            }
            
            database.clearStatements();
            
            return count;
        } catch (SQLiteException sqle) {
            Log.w(_TAG, "Unable to save preferences", sqle);
            database.execute("ROLLBACK");
            
            return -1;
        } catch (RuntimeException e) {
            // Rollback and pass the exception on
            database.execute("ROLLBACK");
            throw e;
        }
    }
    
    /**
     * Compares action, name, names, description, descriptionNames, location contents and both
     * timestamps; a null field equals only a null field.
     */
    @Override
    public boolean equals(Object obj) {
        // Check for reflexive:
        if (this == obj) {
            return true;
        } else if (obj == null) { // Check for null:
            return false;
        } else if (!(obj instanceof cyraZoPreferenceInfo)) { // Check the type:
            return false;
        }

        cyraZoPreferenceInfo other = (cyraZoPreferenceInfo) obj;
        if (_action != other._action) {
            return false;
        }

        if (_name == null) {
            if (other._name != null) {
                return false;
            }
        } else if (!_name.equals(other._name)) {
            return false;
        }
        
        if (_names == null) {
            if (other._names != null) {
                return false;
            }
        } else if (!_names.equals(other._names)) {
            return false;
        }
        
        if (_description == null) {
            if (other._description != null) {
                return false;
            }
        } else if (!_description.equals(other._description)) {
            return false;
        }
        
        if (_descriptionNames == null) {
            if (other._descriptionNames != null) {
                return false;
            }
        } else if (!_descriptionNames.equals(other._descriptionNames)) {
            return false;
        }
        
        // Arrays.equals compares element by element, so two distinct arrays with the same ids in
        // the same order are equal, and two null arrays also match.
        if (!Arrays.equals(_location, other._location)) {
            return false;
        }
        
        if (_created == null) {
            if (other._created != null) {
                return false;
            }
        } else if (!_created.equals(other._created)) {
            return false;
        }

        if (_modified == null) {
            if (other._modified != null) {
                return false;
            }
        } else if (!_modified.equals(other._modified)) {
            return false;
        }

        return true;
    } 

    public PlannerContext.ProductAction getAction() {
        return _action;
    }

    public Timestamp getCreated() {
        return _created;
    }

    public String getDescription() {
        return _description;
    }

    public HashMap<PlannerContext.Region, String> getDescriptionNames() {
        return _descriptionNames;
    }

    public int getId() {
        return _id;
    }

    public String[] getLocation() {
        return _location;
    }

    public Timestamp getModified() {
        return _modified;
    }

    public String getName() {
        return _name;
    }

    public HashMap<PlannerContext.Region, String> getNames() {
        return _names;
    }

    @Override
    public int hashCode() {
        // Combines fields with the usual multiplier of 31; Arrays.hashCode hashes location by
        // content, in line with Arrays.equals above. The active flag adds 0 when true and 1 when
        // false.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_action == null) ? 0 : _action.hashCode());
        result = prime * result + (_isActive ? 0 : 1);
        result = prime * result + ((_name == null) ? 0 : _name.hashCode());
        result = prime * result + ((_names == null) ? 0 : _names.hashCode());
        result = prime * result + ((_created == null) ? 0 : _created.hashCode());
        result = prime * result + ((_modified == null) ? 0 : _modified.hashCode());
        result = prime * result + ((_description == null) ? 0 : _description.hashCode());
        result = prime * result 
                + ((_descriptionNames == null) ? 0 : _descriptionNames.hashCode());
        result = prime * result + Arrays.hashCode(_location);
        
        return result;
    }

    public boolean isActive() {
        return _isActive;
    }
    
    /**
     * Returns true when every step it checks succeeds. A delete action removes only the
     * Preference_Tbl row, issues no statements against PreferenceInfo_Tbl or PreferenceOrigin_Tbl,
     * and returns true.
     */
    public synchronized boolean save(Database database, Integer preferenceTypeId) {
        boolean success = true;
        
        if (getAction() == PlannerContext.ProductAction.delete) {
            SqlStatement deleteRecord =
                    database.prepareStatement("DELETE FROM Preference_Tbl WHERE _id = ?", true);
            deleteRecord.bindInt(1, _id);
            deleteRecord.execute();
        } else {
            SqlStatement updateRecord =
                    database.prepareStatement("UPDATE Preference_Tbl "
                        + "SET preferencetypeid = ?, name = ?, description = ?, isactive = ? "
                        + "WHERE _id = ?", true);
            updateRecord.bindInteger(1, preferenceTypeId);
            updateRecord.bindString(2, _name);
            updateRecord.bindString(3, _description);
            updateRecord.bindBoolean(4, _isActive);
            updateRecord.bindInt(5, _id);
        
            // UPDATE first, then INSERT when no row matched, which makes an upsert keyed on _id.
            // For example, a new preference with id 7 updates nothing, so rowsAffected is 0 and
            // the insert creates row 7.
            long rowsAffected = updateRecord.execute();
            if (rowsAffected == 0) {
                SqlStatement insertRecord =
                        database.prepareStatement("INSERT INTO "
                            + "Preference_Tbl (_id, preferencetypeid, name, description, isactive) "
                            + "VALUES (?, ?, ?, ?, ?)", true);
                insertRecord.bindInt(1, _id);
                insertRecord.bindInteger(2, preferenceTypeId);
                insertRecord.bindString(3, _name);
                insertRecord.bindString(4, _description);
                insertRecord.bindBoolean(5, _isActive);
                
                // If the insert changes no rows, success becomes false and the translation and
                // location steps are skipped.
                success = insertRecord.execute() > 0 ? true : false;
            }
            
            // Manage Preference Information for additional languages:
            if (success) {
                // All existing translations for this id are removed first, so languages dropped
                // from names do not remain; each key is then inserted fresh.
                SqlStatement deleteRecord =
                        database.prepareStatement("DELETE FROM PreferenceInfo_Tbl "
                            + "WHERE preferenceid = ?", true);
                deleteRecord.bindInt(1, _id);            
                deleteRecord.execute();

                // Languages are taken from the keys of names. A description is looked up under the
                // same key and may be null, including when _descriptionNames itself is null.
                for (PlannerContext.Region languageId : getNames().keySet()) {
                    SqlStatement insertRecord =
                            database.prepareStatement("INSERT INTO PreferenceInfo_Tbl "
                                + "(preferenceid, languageid, name, description) "
                                + "VALUES (?, ?, ?, ?)", 
                                  true);
                    insertRecord.bindInt(1, _id);
                    // Stored as the enum ordinal, which produceAll maps back through
                    // Region.values(), so reordering Region constants would change how stored rows
                    // decode.
                    insertRecord.bindInt(2, languageId.ordinal());
                    insertRecord.bindString(3, getName(languageId));
                    insertRecord.bindString(4, getDescriptionNames(languageId));
                    
                    // success is overwritten on each pass, so after the loop it reflects only the
                    // last insert; with an empty names map it stays true.
                    success = insertRecord.execute() > 0 ? true : false;
                }
            }
            
            if (success) {
                // Locations are replaced the same way: all origin rows for the id are deleted,
                // then one row is inserted per entry, so a zero-length _location just clears them.
                SqlStatement deleteRecord =
                        database.prepareStatement("DELETE FROM PreferenceOrigin_Tbl "
                                                  + "WHERE preferenceid = ?", true);
                deleteRecord.bindInt(1, _id);
                deleteRecord.execute();
            
                for (String locationId : _location) {
                    SqlStatement insertRecord =
                            database.prepareStatement("INSERT INTO PreferenceOrigin_Tbl "
                                + "(preferenceid, locationid) "
                                + "VALUES (?, ?)", true);
                    insertRecord.bindInt(1, _id);
                    insertRecord.bindString(2, locationId);
                    success = insertRecord.execute() > 0 ? true : false;
                }
            }
        }
        
        return success;
    }

    @Override
    public String toString() {
        // Formats each field as a labeled value, separated by commas and ending with the bracketed
        // location list.
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(AppHelpers.appendToBuffer(AppHelpers.newBuilder("id = "),
                                     _id, buffer, ", action = (")
                             .append(_action).append(")")
                             .toString());

        buffer.append (", isActive = (" + _isActive + ")");
        buffer.append (AppHelpers.appendPairToBuffer(new StringBuilder(", name = ("),
                                          _name, ")", buffer, ", names = (")
                                  .append(_names).append(")").toString());            
        buffer.append (", created = (" + _created + ")");
        buffer.append (", modified = (" + _modified + ")");
        
        buffer.append (AppHelpers.appendPairToBuffer(new StringBuilder(", description = ("), _description, ")",
                                          buffer, ", descriptionNames = (")
                                  .append(_descriptionNames).append(")").toString());            
        
        buffer.append (", location = [");
        for (int i = 0; i < _location.length; ++i) {
            // Each location is written as "( " id ") ", so ids a and b render as [( a) ( b) ].
            buffer.append(AppHelpers.newBuilder("( ").append(_location[i]).append(") ").toString());
        }
        buffer.append ("]");
        
        return buffer.toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The action travels as its ordinal and is read back through values(), so it must be
        // non-null here and the enum order must match on both sides.
        dest.writeInt(_action.ordinal());
        dest.writeInt(_id);
        // Booleans are sent as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(_isActive ? 1 : 0);
        dest.writeString(_name);
        // Writing the map size first lets the reader know how many name/value pairs follow. This
        // throws if _names is null; a null _descriptionNames, which produceInfo can leave when no
        // description information was given, is written as an empty map.
        dest.writeInt(_names.size());
        for (PlannerContext.Region regionKey : _names.keySet()) {
            dest.writeString(regionKey.name());
            dest.writeString(_names.get(regionKey));                    
        }
        dest.writeString(_description);
        if (_descriptionNames == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(_descriptionNames.size());
            for (PlannerContext.Region regionKey : _descriptionNames.keySet()) {
                dest.writeString(regionKey.name());
                dest.writeString(_descriptionNames.get(regionKey));                    
            }
        }
        // writeStringArray records the length itself, so createStringArray on the reading side
        // needs no separate count.
        dest.writeStringArray(_location);
        
        // A 0/1 flag precedes each timestamp so that null survives the round trip; a present time
        // is sent as epoch milliseconds from getTime(), so precision below a millisecond is not
        // carried.
        if (_created == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(_created.getTime());
        }
        
        if (_modified == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(_modified.getTime());
        }
    }
    
    /**
     * Creates a mPlanner Preference Information. 
     * 
     * <BR><BR>
     * 
     * @param action The mPlanner Action associated with the preference.
     * @param id The unique ID of the preference. 
     * @param name The name of the preference.
     * @param names The names of the preference, including all languages
     * provided.
     * @param description The description of the preference.
     * @param descriptions The descriptions of the preference, including all
     * languages provided.
     * @param location The list of location IDs for which this preference is
     * effective.
     */
    public cyraZoPreferenceInfo(PlannerContext.ProductAction action, boolean isActive,
                                  int id, String name,
                                  HashMap<PlannerContext.Region, String> names,
                                  Timestamp created, Timestamp modified,
                                  String description,
                                  HashMap<PlannerContext.Region, String> descriptions,
                                  String[] location) {
        // Stores the given maps and array by reference, so later changes made by the caller show
        // through this instance and its getters.
        this._action = action;
        this._isActive = isActive;
        this._id = id;
        this._name = name;
        this._names = names;
        this._created = created;
        this._modified = modified;
        this._description = description;
        this._descriptionNames = descriptions;
        this._location = location;
    }

    /**
     * Guards against a null descriptions map, returning null then as well as when the region has
     * no entry.
     */
    public String getDescriptionNames(PlannerContext.Region regionId) {
        return _descriptionNames != null ? _descriptionNames.get(regionId) : null;
    }

    /**
     * Assumes names is non-null; returns null for a region with no entry.
     */
    public String getName(PlannerContext.Region regionId) {
        return _names.get(regionId);
    }

    /**
     * Reads the exact sequence writeToParcel writes: action ordinal, id, active flag, name,
     * counted name pairs, description, counted description pairs, locations, then the two flagged
     * timestamps. A change to either side must be mirrored on the other.
     */
    private cyraZoPreferenceInfo(Parcel in) {
        _action = PlannerContext.ProductAction.values()[in.readInt()];
        _id = in.readInt();
        _isActive = (in.readInt() == 1 ? true : false);
        _name = in.readString();
        
        // Each pair is a Region constant name followed by its text, so valueOf needs the same enum
        // on the reading side.
        _names = new TypedMap<PlannerContext.Region, String>();
        int size = in.readInt();
        for (int i = 0; i < size; ++i) {
            _names.put(PlannerContext.Region.valueOf(in.readString()),
                       in.readString());
        }
                
        _description = in.readString();
        
        // Always rebuilt as a map, so after a round trip descriptionNames is never null; a null
        // map was written with a count of 0 and arrives empty.
        _descriptionNames = new TypedMap<PlannerContext.Region, String>();
        size = in.readInt();
        for (int i = 0; i < size; ++i) {
            _descriptionNames.put(PlannerContext.Region.valueOf(in.readString()),
                                  in.readString());
        }
        
        _location = in.createStringArray();
        // Each timestamp is preceded by a presence flag
        _created = in.readInt() == 1 ? new Timestamp(in.readLong()) : null;
        _modified = in.readInt() == 1 ? new Timestamp(in.readLong()) : null;
    }
}
