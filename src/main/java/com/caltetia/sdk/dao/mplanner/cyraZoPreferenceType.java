/*
 * Holds one preference type (an id, a name, its preferences and its preference categories) and
 * moves it between a parsed map, the PreferenceType_Tbl table and an Android Parcel. produceInfo
 * builds an instance from a TypedMap, delegating each child entry to the child classes' own
 * produceInfo. produceAll reads every table row and loads that row's children by its id. saveAll
 * wraps save in one transaction. save writes the type row and then hands both child arrays, with
 * the type id, to the child classes' saveAll.
 */
package com.caltetia.sdk.dao.mplanner;

import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.util.Helpers;

import app.cyrazo.TypedMap;
import app.cache.database.Database;
import app.cache.database.SqlStatement;

import java.util.ArrayList;

/**
 * The <code>PreferenceType</code> class represent a preference types in mRetaill environment
 */
public class cyraZoPreferenceType implements Parcelable
{
    private final static String _TAG = cyraZoPreferenceType.class.getSimpleName();
    /**
     * Rebuilds instances through the private Parcel constructor, which must read values in exactly
     * the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<cyraZoPreferenceType> CREATOR = new Parcelable.Creator<cyraZoPreferenceType>() 
	{
        public cyraZoPreferenceType createFromParcel(Parcel in) 
        {
            return new cyraZoPreferenceType(in);
        }

        public cyraZoPreferenceType[] newArray(int size)
        {
            return new cyraZoPreferenceType[size];
        }
    };


    public enum TYPES
    {
        UNKNOWN,
        MEAL
    }


    private int 											_id;
    private String 											_name;
    /**
     * equals and hashCode ignore both child arrays, so two types with the same id and name compare
     * equal even when their children differ.
     */
    private cyraZoPreferenceInfo[] 							_preferences;
    private cyraZoPreferenceCategoryInfo[] 					_preferenceCategories;


    public cyraZoPreferenceType (int id, String name, cyraZoPreferenceInfo[] preferences, cyraZoPreferenceCategoryInfo[] preferenceCategories)
    {
        _id = id;
        _name = name;
        _preferences = preferences;
        _preferenceCategories = preferenceCategories;
    }


    /**
     * Missing child lists give empty arrays, never null, so writeToParcel can read the array
     * lengths of an instance built here.
     */
    public static cyraZoPreferenceType produceInfo(TypedMap<String, Object> object)
    {
	cyraZoPreferenceInfo[] cyraZoPreferences;
	ArrayList<cyraZoPreferenceInfo> cyraZoPreferencesList = new ArrayList<cyraZoPreferenceInfo>();
        if (((TypedMap)object).containsKey("preference"))
        {
            // Each map under "preference" becomes one preference, in source order.
            for (TypedMap<String, Object> jsonObject : Helpers.toJsonObjectList(object.get("preference")))
            {
                cyraZoPreferencesList.add(cyraZoPreferenceInfo.produceInfo(jsonObject));  
            }
        }
        cyraZoPreferences = cyraZoPreferencesList.toArray(new cyraZoPreferenceInfo[cyraZoPreferencesList.size()]);

	ArrayList<cyraZoPreferenceCategoryInfo> cyraZoPreferenceCategoryList = new ArrayList<cyraZoPreferenceCategoryInfo>();
	// Categories sit one level deeper, under "preference-categories" and then
	// "preference-category"; if either level is absent the category array stays empty.
	if (((TypedMap)object).containsKey("preference-categories") && (TypedMap)object.get("preference-categories") != null)
	{
	    if (((TypedMap)object.get("preference-categories")).containsKey("preference-category")) 
	    {
		for (TypedMap<String, Object> jsonObject : Helpers.toJsonObjectList(((TypedMap)object.get("preference-categories")).get("preference-category")))
		{
		    cyraZoPreferenceCategoryList.add(cyraZoPreferenceCategoryInfo.produceInfo(jsonObject));
		}
	    }
	}

        // An absent "@id" becomes -1 and an absent "@name" becomes null.
        return new cyraZoPreferenceType
	    (
		 object.get("@id") != null ? object.getInteger("@id") : -1,
		 object.get("@name") != null ? object.getString("@name") : null,
		 cyraZoPreferences,
		 cyraZoPreferenceCategoryList.toArray(new cyraZoPreferenceCategoryInfo[cyraZoPreferenceCategoryList.size()])
	    );
    }
    
    
    /**
     * Returns null rather than an empty array when the table has no rows, so callers must check
     * for null.
     */
    public static cyraZoPreferenceType[] produceAll(Database db)
    {
	String query = "SELECT _id, name FROM PreferenceType_Tbl";
	ArrayList<TypedMap<String, Object>> results = db.queryAllWithArgs(query, null);
	if (results.size() > 0) 
	{
	    int count = 0;
	    cyraZoPreferenceInfo[] preferences = new cyraZoPreferenceInfo[0];
	    cyraZoPreferenceCategoryInfo[] preferenceCategories = new cyraZoPreferenceCategoryInfo[0];

	    cyraZoPreferenceType[] cyraZoPreferenceProgs;
	    cyraZoPreferenceProgs = new cyraZoPreferenceType[results.size()];
	  
	    for(TypedMap<String, Object> row : results)
	    {
		Integer id = row.getInteger("_ID");
		String name = row.getString("NAME");
		// Runs two further child queries for every type row, so loading N types costs 1 + 2N
		// queries.
		preferences = cyraZoPreferenceInfo.produceAll(db, id);
		preferenceCategories = cyraZoPreferenceCategoryInfo.produceAll(db, id);
		cyraZoPreferenceProgs[count] = new cyraZoPreferenceType(id.intValue(), name, preferences, preferenceCategories);
		count++;
	    }
	    return cyraZoPreferenceProgs;
	}
	return null;
    }


    /**
     * Saves all entities inside one BEGIN/COMMIT. It returns the number of save calls that
     * completed, or -1 after an SQLiteException rolls everything back. Any other RuntimeException
     * is also rolled back and then rethrown. The count does not look at save's boolean result, so
     * a type whose children saved nothing still counts.
     */
    public static synchronized int saveAll(cyraZoPreferenceType[] entities, Database db) 
    {
	db.execute("BEGIN");
	int numSaved = 0;
	try 
	{
	    for (cyraZoPreferenceType preferenceType : entities)
	    {
		preferenceType.save(db);
		++ numSaved;		
	    }
	    db.execute("COMMIT");
	    if (db.isLoggable(Database.LogLevel.NOTICE))
	    {
		Log.i(_TAG, numSaved + " Preference types successfully saved");
	    }
	    // Statements are released only on the commit path.
	    db.clearStatements();
	}
	catch(SQLiteException e)
	{
	    Log.w(_TAG, "Unable to save preference types", e);
	    db.execute("ROLLBACK");
	    numSaved = -1;
	}
	catch(RuntimeException e)
	{
	    // Rollback and pass the exception on
	    db.execute("ROLLBACK");
	    throw e;
	}
	return numSaved;
    }


    @Override
    public boolean equals(Object obj) 
    {
	if (this == obj) return true;
	if (obj == null) return false;
	if (!(obj instanceof cyraZoPreferenceType)) return false;
	cyraZoPreferenceType other = (cyraZoPreferenceType) obj;
	if (_id != other._id) return false;
	if (_name == null) 
	{
	    if (other._name != null) return false;
	}
	else if (!_name.equals(other._name)) return false;
	return true;
    }


    public int getId()
    {
        return _id;
    }


    public String getName()
    {
        return _name;
    }


    public cyraZoPreferenceCategoryInfo[] getPreferenceCategories()
    {
        return _preferenceCategories;
    }


    public cyraZoPreferenceInfo[] getPreferences()
    {
        return _preferences;
    }


    /**
     * Mirrors equals by using only id and name; for example, id 2 with a null name gives 31 * (31
     * * 1 + 2) + 0 = 1023.
     */
    @Override
    public int hashCode() 
    {
	final int prime = 31;
	int result = 1;
	result = prime * result + _id;
	result = prime * result + ((_name == null) ? 0 : _name.hashCode());
	return result;
    }


    /**
     * Upserts the row: it tries an UPDATE first and falls back to an INSERT only when the update
     * reports zero affected rows. The children are saved only if the type row was written.
     */
    public synchronized boolean save(Database db)
    {
	boolean retValue = true;
	SqlStatement stmt;
	long rValue = -1;
	stmt = db.prepareStatement("UPDATE PreferenceType_Tbl SET name = ? WHERE _id = ?", true);
	stmt.bindString(1, this._name);
        stmt.bindInt(2, this._id);
	rValue = stmt.execute();
	if (rValue == 0) 
	{
	    stmt = db.prepareStatement("INSERT INTO PreferenceType_Tbl  (_id, name) VALUES (?, ?)", true);
	    stmt.bindInt(1, this._id);
	    stmt.bindString(2, this._name);
	    rValue = stmt.execute();
	    retValue = (rValue > 0) ? true : false;
	}
	if (retValue)
	{
	    int _preferenceCategories = cyraZoPreferenceCategoryInfo.saveAll(this._preferenceCategories, db, this._id);
	    int _preferences = cyraZoPreferenceInfo.saveAll(this._preferences, db, this._id);
	    // True when either child save reports more than zero rows; for example, 0 preferences and
	    // 2 categories still gives true, while a row with no saved children gives false.
	    retValue = (_preferences > 0 | _preferenceCategories > 0) ? true : false;
	}
	return retValue;
    }


    public String toString()
    {
        StringBuffer sb = new StringBuffer();        
        sb.append("id = " + _id);
        sb.append(", name = (" + _name + ")");
	return sb.toString();
    }


    @Override
    public int describeContents() 
    {
	return 0;
    }


    /**
     * Writes id, name, preference count, preferences, category count and categories in that order.
     * Both arrays must be non-null because their lengths are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) 
    {
	dest.writeInt(_id);
	dest.writeString(_name);
	dest.writeInt(_preferences.length);
	for (cyraZoPreferenceInfo pref : _preferences) 
	{
	    dest.writeParcelable(pref, flags);
	}
	dest.writeInt(_preferenceCategories.length);
	for (cyraZoPreferenceCategoryInfo prefCategory : _preferenceCategories) 
	{
	    dest.writeParcelable(prefCategory, flags);
	}	
    }


    /**
     * Reads back in writeToParcel's order, sizing each array from the count written just before
     * it.
     */
    private cyraZoPreferenceType(Parcel in) 
    {	
	super();
	_id = in.readInt();
	_name = in.readString();
	int len = in.readInt();
	_preferences = new cyraZoPreferenceInfo[len];
	for (int i = 0; i < _preferences.length; i++)
	{
	    _preferences[i] = in.readParcelable(cyraZoPreferenceInfo.class.getClassLoader());
	}
	
	len = in.readInt();
	_preferenceCategories = new cyraZoPreferenceCategoryInfo[len];
	for (int i = 0; i < _preferenceCategories.length; i++)
	{
	    _preferenceCategories[i] = in.readParcelable(cyraZoPreferenceCategoryInfo.class.getClassLoader());
	}
    }
}
