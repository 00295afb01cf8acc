/*
 * Loads, parses, stores and parcels preference categories: each one has an id, a default name, a
 * name per region and a list of preference ids. produceAll rebuilds categories from three tables:
 * PreferenceCategory_Tbl, PreferenceCategoryInfo_Tbl and PreferenceCategoryIds_Tbl. produceInfo
 * builds a single category from a parsed map whose attribute keys start with "@". saveAll writes a
 * full set for one preference type by deleting that type's categories and then calling save on
 * each one inside a single transaction. Parceling writes regions by name, but the database stores
 * them by enum ordinal.
 */
package com.caltetia.sdk.dao.mplanner;

import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.cache.database.Database;
import app.cache.database.SqlStatement;
import app.helpers.AppHelpers;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;
import app.util.Helpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

public class cyraZoPreferenceCategoryInfo implements Parcelable {
    /**
     * Log tag used by saveAll.
     */
    private static final String _TAG = cyraZoPreferenceCategoryInfo.class.getSimpleName();

    /**
     * Preference ids of the category, in the order they were read or parsed; save inserts one row
     * per entry.
     */
    private String[] _preferenceId;
    private int _id;
    private String _name;
    /**
     * Localized names keyed by region; getName(region) returns null for a region that is absent.
     */
    private HashMap<PlannerContext.Region, String> _names;

    /**
     * Removes category rows of one preference type only; name and id rows in the other two tables
     * are not deleted here.
     */
    private synchronized static void deleteAll(Database database, Integer type) {
        SqlStatement deleteOldValues = database.prepareStatement("DELETE FROM PreferenceCategory_Tbl WHERE preferencetypeid = ?", true);
        deleteOldValues.bindInteger(1, type);
        deleteOldValues.execute();
    }

    /**
     * Returns null rather than an empty array when no enabled category of this type exists, so
     * callers must check for null. Each category costs two more queries, one for its names and one
     * for its preference ids.
     */
    public static cyraZoPreferenceCategoryInfo[] produceAll(final Database database, final Integer type) {
        cyraZoPreferenceCategoryInfo[] preferenceCategories;
        ArrayList<TypedMap<String, Object>> results;

        results = database.queryAllWithArgs("SELECT _id, name " +
                "FROM PreferenceCategory_Tbl " +
                "WHERE preferencetypeid = ? " +
                "AND enabled = 1",
                new String[]{
                        String.valueOf(type)
                });

        if (results.size() > 0) {
            preferenceCategories = new cyraZoPreferenceCategoryInfo[results.size()];
            int i = 0;

            for (final TypedMap<String, Object> dbRow : results) {
                final Integer id = dbRow.getInteger("_ID");
                //Get names by language
                cyraZoPreferenceCategoryInfo preferenceCategory;
                final ArrayList<TypedMap<String, Object>> rlsDetailsResults = database.queryAllWithArgs("SELECT languageid, name " +
                        "FROM PreferenceCategoryInfo_Tbl " +
                        "WHERE preferencecategoryid = ? " +
                        "AND enabled = 1",
                        new String[]{
                                id.toString()
                        });
                HashMap<PlannerContext.Region, String> details = new HashMap<PlannerContext.Region, String>();
                for (final TypedMap<String, Object> detailDbRow : rlsDetailsResults) {
                    // The stored languageid is used as an index into Region.values(), which
                    // matches the r.ordinal() written by save; reordering the Region enum would
                    // remap existing rows, and an id beyond its size throws.
                    details.put(PlannerContext.Region.values()[detailDbRow.getInteger("LANGUAGEID").intValue()], detailDbRow.getString("NAME"));
                }

                //Get ids
                final ArrayList<TypedMap<String, Object>> rslPreferenceIds = database.queryAllWithArgs("SELECT preferenceid\n" +
                                "FROM PreferenceCategoryIds_Tbl\n" +
                                "WHERE preferencecategoryid = ? AND enabled = 1",
                        new String[]{
                                id.toString()
                        });
                // The array is sized from the query result, so a category with no enabled id rows
                // gets an empty array, not null.
                String[] preferenceIds = new String[rslPreferenceIds.size()];
                int j = 0;
                for (final TypedMap<String, Object> detailDbRow : rslPreferenceIds) {
                    preferenceIds[j] = detailDbRow.getString("PREFERENCEID");
                    j++;
                }
                String name = dbRow.getString("NAME");

                preferenceCategory = new cyraZoPreferenceCategoryInfo(id, name, details, preferenceIds);
                preferenceCategories[i] = preferenceCategory;
                i++;
            }
        }
        else {
            preferenceCategories = null;
        }
        return preferenceCategories;
    }

    /**
     * The category is never written to the database here; persistence goes through save or
     * saveAll.
     */
    public static cyraZoPreferenceCategoryInfo produceInfo(final TypedMap<String, Object> data) {

        cyraZoPreferenceCategoryInfo preferenceCategory;

        final HashMap<PlannerContext.Region, String> details = new HashMap<PlannerContext.Region, String>();
        ArrayList<TypedMap<String, Object>> infos = new ArrayList<TypedMap<String, Object>>();
        if (data.get("information") != null) {
            // Helpers.toJsonObjectList turns the "info" value into a list of maps, so one info
            // entry and several are handled the same way.
            infos = Helpers.toJsonObjectList(((TypedMap<String, Object>) data.get("information")).get("info"));
        }
        for (final TypedMap<String, Object> info : infos) {
            // Regions are matched by enum name through valueOf, so an unknown "@language" throws;
            // a missing name is stored as an empty string.
            details.put(PlannerContext.Region.valueOf(info.getString("@language")), info.get("name") == null ? "" : info.getString("name"));
        }

        final ArrayList<String> preferenceIdsList = new ArrayList<String>();
        // The id list stays empty when "preference-ids" is absent or null, or when "preference-id"
        // is neither a list nor a string.
        if ((data.containsKey("preference-ids")) && ((TypedMap<String, Object>) data.get("preference-ids") != null)) {
            final TypedMap<String, Object> preferenceIdsData = (TypedMap<String, Object>) data.get("preference-ids");

            final ArrayList<String> list = new ArrayList<String>();
            if (preferenceIdsData.get("preference-id") != null) {
                if (preferenceIdsData.get("preference-id") instanceof ArrayList) {
                    ArrayList<TypedMap<String, Object>> extraChoices = Helpers.toJsonObjectList(preferenceIdsData.get("preference-id"));

                    for (int i = 0; i < extraChoices.size(); i++) {
                        // Each list element is turned into text with String.valueOf, so the stored
                        // id is that element's string form.
                        preferenceIdsList.add(String.valueOf(extraChoices.get(i)));
                    }

                }
                else if (preferenceIdsData.get("preference-id") instanceof String) {
                    // A single id arrives as a plain string instead of a one-element list.
                    preferenceIdsList.add(String.valueOf(preferenceIdsData.get("preference-id")));
                }
            }
        }
        final String preferenceIds[] = preferenceIdsList.toArray(new String[preferenceIdsList.size()]);
        final String name = data.getString("name");
        int id;
        if (data.get("@id") != null) {
            id = data.getInteger("@id");
        }
        else {
            // -1 marks a category whose source data had no "@id".
            id = -1;
        }
        preferenceCategory = new cyraZoPreferenceCategoryInfo(id, name, details, preferenceIds);
        return preferenceCategory;
    }

    /**
     * Replaces every category of the given type with rls. A null rls throws inside the transaction,
     * which is rolled back and the exception passed on.
     */
    public synchronized static int saveAll(cyraZoPreferenceCategoryInfo[] rls, Database database, Integer type) {
        // Counts save calls that returned without throwing; the boolean from save is ignored, so
        // three categories yield 3 even if one insert reported no rows.
        int counter = 0;

        database.execute("BEGIN");
        try {
            // Deleting inside the same transaction means a rollback restores the old rows together
            // with undoing the new ones.
            deleteAll(database, type);

            for (cyraZoPreferenceCategoryInfo rl : rls) {
                rl.save(database, type);
                counter++;
            }

            database.execute("COMMIT");
            if (database.isLoggable(Database.LogLevel.NOTICE)) {
                Log.i(_TAG, counter + " Preferences successfully saved");
            }
            // Prepared statements are cleared only after a successful commit.
            database.clearStatements();

        } catch (SQLiteException e) {
            Log.w(_TAG, "Unable to save preferences", e);
            database.execute("ROLLBACK");
            // -1 tells the caller that nothing was saved, since the rollback undid the delete as
            // well.
            counter = -1;
        } catch (RuntimeException e) {
            // Rollback and pass the exception on
            database.execute("ROLLBACK");
            throw e;
        }

        return counter;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Leaves out _id, matching equals, so two categories with equal names and ids but
        // different _id values compare equal and hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_name == null) ? 0 : _name.hashCode());
        result = prime * result + ((_names == null) ? 0 : _names.hashCode());
        result = prime * result + Arrays.hashCode(_preferenceId);
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof cyraZoPreferenceCategoryInfo))
            return false;
        cyraZoPreferenceCategoryInfo other = (cyraZoPreferenceCategoryInfo) obj;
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
        // Compares the arrays element by element and in order, so the same ids in another order
        // are not equal.
        if (!Arrays.equals(_preferenceId, other._preferenceId))
            return false;
        return true;
    }

    public int getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public HashMap<PlannerContext.Region, String> getNames() {
        return _names;
    }

    public String getName(PlannerContext.Region region) {
        return _names.get(region);
    }

    public String[] getPreferenceId() {
        return _preferenceId;
    }

    /**
     * Inserts the category row, then one name row per region, then one id row per preference id,
     * each step only if the previous one succeeded. Inside each loop the result is overwritten by
     * every insert, so the returned value reflects the last statement executed. A category with no
     * names or no ids keeps the result of the step before.
     */
    public synchronized boolean save(final Database database, Integer type) {

        boolean result = false;
        SqlStatement preferenceCategoriesPst = database.prepareStatement("INSERT INTO PreferenceCategory_Tbl (_id, preferencetypeid, name) VALUES (?, ?, ?)", true);
        preferenceCategoriesPst.bindInt(1, _id);
        preferenceCategoriesPst.bindInteger(2, type);
        preferenceCategoriesPst.bindString(3, _name);
        if (preferenceCategoriesPst.execute() > 0) {
            result = true;
        }
        if (result) {
            Set<PlannerContext.Region> regions = getNames().keySet();
            for (PlannerContext.Region r : regions) {
                SqlStatement preferenceCategoriesPstNames = database.prepareStatement("INSERT INTO PreferenceCategoryInfo_Tbl (preferencecategoryid, languageid, name) VALUES (?, ?, ?)", true);
                preferenceCategoriesPstNames.bindInt(1, _id);
                // The region is stored as its ordinal, which produceAll reads back through
                // Region.values().
                preferenceCategoriesPstNames.bindInt(2, r.ordinal());
                preferenceCategoriesPstNames.bindString(3, getName(r));
                if (preferenceCategoriesPstNames.execute() > 0) {
                    result = true;
                }
                else {
                    result = false;
                }
            }
        }
        if (result) {
            for (String pfi : _preferenceId) {
                SqlStatement preferenceIdsPst = database.prepareStatement("INSERT INTO PreferenceCategoryIds_Tbl (preferencecategoryid, preferenceid) VALUES (?, ?)", true);
                preferenceIdsPst.bindInt(1, _id);
                preferenceIdsPst.bindString(2, pfi);
                if (preferenceIdsPst.execute() > 0) {
                    result = true;
                }
                else {
                    result = false;
                }
            }
        }
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // Produces text such as "id = 5, name = (x), names = ({...})"; the id list follows as
        // "preferenceId = [( a) ( b) ]".
        buffer.append(AppHelpers.appendPairToBuffer(AppHelpers.appendToBuffer(AppHelpers.newBuilder("id = "), _id, buffer, ", name = ("),
                _name, ")", buffer, ", names = (").append(_names).append(")").toString());
        buffer.append(", preferenceId = [");
        for (int i = 0; i < _preferenceId.length; i++) {
            buffer.append(AppHelpers.newBuilder("( ").append(_preferenceId[i]).append(") ").toString());
        }
        buffer.append("]");
        return buffer.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, name, number of names, then pairs of region name and localized
        // name, then the id array; the Parcel constructor must read in exactly this order.
        dest.writeInt(_id);
        dest.writeString(_name);
        dest.writeInt(_names.size());
        for (PlannerContext.Region region : _names.keySet()) {
            // Regions are parceled by name, unlike the database, so this form does not depend on
            // enum order.
            dest.writeString(region.name());
            dest.writeString(_names.get(region));
        }
        dest.writeStringArray(_preferenceId);
    }

    public cyraZoPreferenceCategoryInfo(int id, String name, HashMap<PlannerContext.Region, String> names, String[] preferenceId) {
        this._id = id;
        this._name = name;
        // The map and array are kept as passed in, so the caller and this object share them.
        this._names = names;
        this._preferenceId = preferenceId;
    }

    private cyraZoPreferenceCategoryInfo(Parcel src) {
        _id = src.readInt();
        _name = src.readString();
        // A TypedMap is created here; the field's type means it must be a HashMap subtype.
        _names = new TypedMap<PlannerContext.Region, String>();
        int namesSize = src.readInt();
        for (int i = 0; i < namesSize; i++) {
            // The region name is read before its value, matching writeToParcel; an unknown name
            // throws in valueOf.
            _names.put(PlannerContext.Region.valueOf(src.readString()), src.readString());
        }
        _preferenceId = src.createStringArray();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel through the private
     * constructor.
     */
    public final static Parcelable.Creator<cyraZoPreferenceCategoryInfo> CREATOR = new Parcelable.Creator<cyraZoPreferenceCategoryInfo>() {
        /*
         * (non-Javadoc)
         *
         * @see
         * android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
         */
        @Override
        public cyraZoPreferenceCategoryInfo createFromParcel(Parcel in) {
            return new cyraZoPreferenceCategoryInfo(in);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.Parcelable.Creator#newArray(int)
         */
        @Override
        public cyraZoPreferenceCategoryInfo[] newArray(int size) {
            return new cyraZoPreferenceCategoryInfo[size];
        }

    };
}
