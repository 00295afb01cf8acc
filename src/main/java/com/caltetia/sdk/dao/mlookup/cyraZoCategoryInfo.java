/*
 * Holds one product category and moves it between a parsed JSON map, the SQLite tables
 * Category_Tbl, CategoryInfo_Tbl and CategoryImage_Tbl, and its callers. A category carries an id,
 * a TYPES kind, a default name, names per Region, a parent id, a position, sibling, child and
 * product counts, icon and logo images and a ProductAction. produceInfo(TypedMap) builds a
 * category from JSON, and save applies its action to the database. saveAll runs save for a whole
 * array inside one transaction, and produceInfo(int, Database) reads a category back with its
 * counts computed in SQL. Images are cyraZoImageInfo objects, saved and loaded by the
 * CATEGORY_ICON and CATEGORY_LOGO type ordinals.
 */
package com.caltetia.sdk.dao.mlookup;

import android.database.sqlite.SQLiteException;
import android.util.Log;

import app.cache.database.Database;
import app.cache.database.SqlStatement;
import sdk.mretail.core.PlannerContext;
import sdk.mretail.core.PlannerContext.ProductAction;
import app.cyrazo.TypedMap;
import app.util.Helpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class cyraZoCategoryInfo {
    private static final String _TAG = cyraZoCategoryInfo.class.getName();

    // Constants
    // --------------------------------------------------------------------------------------------
    public enum TYPES {
        /** UNKNOWN = 0 */
        UNKNOWN,
        /** STANDARD = 1 */
        STANDARD,
        /** UPSALE = 2 */
        UPSALE;
    }

    // Fields
    // ---------------------------------------------------------------------------------------------
    private int _id;
    private TYPES _type;
    private String _name;
    /**
     * save writes each entry with languageid set to the Region ordinal, and the database read maps
     * Language_Tbl codes back to Region by constant name.
     */
    private Map<PlannerContext.Region, String> _names;
    private int _parentid;
    private int _siblings;
    private int _position;
    private int _children;
    private int _products;

    private cyraZoImageInfo _icon;
    private cyraZoImageInfo _logo;
    /**
     * Decides what save does: add and update write the row, delete removes it, and any other value
     * makes save return false without touching the database.
     */
    private ProductAction _action;

    // ---------------------------------------------------------------------------------------------

    public static cyraZoCategoryInfo produceInfo(final TypedMap<String, Object> jsonResponse) {
        // Each entry under information.name is keyed by the Region whose constant name equals its
        // @language; Region.valueOf throws IllegalArgumentException for a language that matches no
        // constant.
        Map<PlannerContext.Region, String> names = new TypedMap<PlannerContext.Region, String>();
        Object namedata =
                ((TypedMap<String, Object>) jsonResponse.get("information")).get("name");
        for (final TypedMap<String, Object> item : Helpers.toJsonObjectList(namedata)) {
            names.put(PlannerContext.Region.valueOf(item.getString("@language")),
                    item.getString(""));
        }

        // A missing or empty @parent-id gives 0, which save stores as NULL, so such a category is
        // written without a parent.
        int parentid =
                (jsonResponse.getString("@parent-id") != null && jsonResponse.getString("@parent-id")
                        .length() > 0) ? jsonResponse.getInteger("@parent-id") : 0;
        // An empty @position gives 9999, while "3" gives 3.
        int position =
                (jsonResponse.getString("@position").length() > 0) ? jsonResponse.getInteger("@position")
                        : 9999;
        
        // cyraZoImageInfo.produceInfo chooses its type by ordinal from @type-id, so an image map
        // that lacks one gets the CATEGORY_ICON or CATEGORY_LOGO ordinal written into it here;
        // this changes the caller's map.
        if (jsonResponse.get("icon") != null && ((TypedMap<String, Object>) jsonResponse.get("icon")).get("@type-id") == null)
            ((TypedMap<String, Object>) jsonResponse.get("icon")).put("@type-id", cyraZoImageInfo.TYPES.CATEGORY_ICON.ordinal());        
        if (jsonResponse.get("logo") != null && ((TypedMap<String, Object>)jsonResponse.get("logo")).get("@type-id") == null)
        	((TypedMap<String, Object>)jsonResponse.get("logo")).put("@type-id", cyraZoImageInfo.TYPES.CATEGORY_LOGO.ordinal());
        
        Log.d(_TAG, "Image class, is loading icon=" + (TypedMap<String, Object>) jsonResponse.get("icon"));
        
        // The type is chosen by ordinal from @type-id, and the action by ProductAction constant
        // name from @action, which throws IllegalArgumentException for an unknown name; an icon or
        // logo map that is missing or has no id gives a null image.
        return new cyraZoCategoryInfo(jsonResponse.getInteger("@id"), TYPES.values()[jsonResponse
                .getInteger("@type-id")], parentid, jsonResponse
                .getInteger("@siblings"), jsonResponse.getInteger("@children"), position,
                jsonResponse.getInteger("@has-products"), jsonResponse.getString("name"), names, cyraZoImageInfo
                .produceInfo((TypedMap<String, Object>) jsonResponse.get("icon")), cyraZoImageInfo
                .produceInfo((TypedMap<String, Object>) jsonResponse.get("logo")), PlannerContext.ProductAction
                .valueOf(jsonResponse.getString("@action")));
    }

    // Equality & Hashing
    // ---------------------------------------------------------------------------------------------
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof cyraZoCategoryInfo)) {
            return false;
        }
        cyraZoCategoryInfo other = (cyraZoCategoryInfo) obj;
        // All twelve fields take part; names compare as maps, and icon and logo compare through
        // cyraZoImageInfo.equals, which compares image bytes by content.
        if (_action != other._action) {
            return false;
        }
        if (_children != other._children) {
            return false;
        }

        if (_icon == null) {
            if (other._icon != null) {
                return false;
            }
        } else if (!_icon.equals(other._icon)) {
            return false;
        }
        if (_id != other._id) {
            return false;
        }
        if (_logo == null) {
            if (other._logo != null) {
                return false;
            }
        } else if (!_logo.equals(other._logo)) {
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

        if (_parentid != other._parentid) {
            return false;
        }
        if (_position != other._position) {
            return false;
        }
        if (_products != other._products) {
            return false;
        }
        if (_siblings != other._siblings) {
            return false;
        }
        if (_type != other._type) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses exactly the fields that equals compares, so equal categories hash alike.
        result = prime * result + ((_action == null) ? 0 : _action.hashCode());
        result = prime * result + _children;
        result = prime * result + ((_icon == null) ? 0 : _icon.hashCode());
        result = prime * result + _id;
        result = prime * result + ((_logo == null) ? 0 : _logo.hashCode());
        result = prime * result + ((_name == null) ? 0 : _name.hashCode());
        result = prime * result + ((_names == null) ? 0 : _names.hashCode());
        result = prime * result + _parentid;
        result = prime * result + _position;
        result = prime * result + _products;
        result = prime * result + _siblings;
        result = prime * result + ((_type == null) ? 0 : _type.hashCode());
        
        return result;
    }

    // Override Methods
    // ---------------------------------------------------------------------------------------------
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("id = ").append(_id).toString();
        buf.append(", type = ").append(_type.name()).toString();
        buf.append(", name = ").append(_name).append(", names = ").append(_names).toString();
        buf.append(", parent-id = ").append(_parentid).toString();
        buf.append(", siblings = ").append(_siblings).toString();
        buf.append(", position = ").append(_position).toString();
        buf.append(", has-products = ").append(_products).toString();
        buf.append(", action = ").append(_action).toString();
        buf.append(", icon = (" + _icon +")");
        buf.append(", logo = (" + _logo +")");
        return buf.toString();
    }

    // Getters & Setters
    // -----------------------------------------------------------------------------------------
    public ProductAction getAction() {
        return _action;
    }

    public int getChildren() {
        return _children;
    }

    public int getID() {
        return _id;
    }
    
    public cyraZoImageInfo getIcon()
    {
        return _icon;
    }
    
    public cyraZoImageInfo getLogo()
    {
        return _logo;
    }

    public String getName() {
        return _name;
    }

    /**
     * Returns null for a region that has no stored name.
     */
    public String getName(final PlannerContext.Region region) {
        return _names.get(region);
    }

    public Map<PlannerContext.Region, String> getNames() {
        return _names;
    }

    public int getParentID() {
        return _parentid;
    }

    public int getPosition() {
        return _position;
    }

    public int getProducts() {
        return _products;
    }

    public int getSiblings() {
        return _siblings;
    }

    public TYPES getType() {
        return _type;
    }

    public boolean hasProducts() {
        return _products == 2;
    }

    public cyraZoCategoryInfo(final int id, final TYPES type, final String name,
            final Map<PlannerContext.Region, String> names) {
        // Builds a category with only an id, a type and names: the numeric fields are 0, there are
        // no images and the action is none, so save on it returns false.
        this(id, type, 0, 0, 0, 0, 0, name, names, null, null);
    }

    public cyraZoCategoryInfo(final int id, final int type, final String name,
            final Map<PlannerContext.Region, String> names) {
        this(id, type, 0, 0, 0, 0, 0, name, names, null, null);
    }

    public cyraZoCategoryInfo(final int id, final TYPES type, final int parentid,
            final int siblings, final int children, final int position, final int products,
            final String name, final Map<PlannerContext.Region, String> names, final cyraZoImageInfo icon,
            final cyraZoImageInfo logo) {
        this(id, type, parentid, siblings, children, position, products, name, names, icon, logo,
                ProductAction.none);
    }

    public cyraZoCategoryInfo(final int id, final int type, final int parentid,
            final int siblings, final int children, final int position, final int products,
            final String name, final Map<PlannerContext.Region, String> names, final cyraZoImageInfo icon,
            final cyraZoImageInfo logo) {
        this(id, type, parentid, siblings, children, position, products, name, names, icon, logo,
                ProductAction.none);
    }

    public cyraZoCategoryInfo(final int id, final int type, final int parentid,
            final int siblings, final int children, final int position, final int products,
            final String name, final Map<PlannerContext.Region, String> names, final cyraZoImageInfo icon,
            final cyraZoImageInfo logo, final ProductAction action) {
        // Maps the int to TYPES by ordinal, so 0 is UNKNOWN, 1 STANDARD and 2 UPSALE; any other
        // value throws ArrayIndexOutOfBoundsException.
        this(id, TYPES.values()[type], parentid, siblings, children, position, products, name,
                names, icon, logo, action);
    }

    public cyraZoCategoryInfo(final int id, final TYPES type, final int parentid,
            final int siblings, final int children, final int position, final int products,
            final String name, final Map<PlannerContext.Region, String> names, final cyraZoImageInfo icon,
            final cyraZoImageInfo logo, final ProductAction action) {
        super();
        _id = id;
        _type = type;
        _name = name;
        _parentid = parentid;
        _siblings = siblings;
        _position = position;
        _products = products;
        _children = children;
        _names = names;
        _icon = icon;
        _logo = logo;
        _action = action;
    }

    /**
     * Returns the number of categories processed or -1 after an SQLiteException rolled the batch
     * back; the count includes every category whose save returned without throwing, even when save
     * returned false. Synchronized on the class, so concurrent calls to saveAll run one at a time.
     */
    public static synchronized int saveAll(final cyraZoCategoryInfo[] categories, final Database db) {
        int count = 0;
        // SQLite ignores changes to foreign_keys inside an open transaction, so checks are turned
        // off before BEGIN and turned back on in finally, after COMMIT or ROLLBACK.
        db.execute("PRAGMA foreign_keys = OFF");
        db.execute("BEGIN");
        try {
            for (final cyraZoCategoryInfo current : categories) {
                current.save(db);
                count++;
            }
            db.execute("COMMIT");
            if (db.isLoggable(Database.LogLevel.NOTICE)) {
                Log.i(_TAG, count + " Categories successfully saved");
            }
            db.clearStatements();
        } catch (final SQLiteException e) {
            Log.w(_TAG, "Unable to save categories", e);
            db.execute("ROLLBACK");
            count = -1;
        } catch (final RuntimeException e) {
            // Rollback and pass the exception on
            db.execute("ROLLBACK");
            throw e;
        } finally {
            db.execute("PRAGMA foreign_keys = ON");
        }
        return count;
    }

    public static cyraZoCategoryInfo produceInfo(final int id, final Database db) {
        // Fetches one row for the category, with its enabled icon and logo joined in when present.
        // siblings counts the other rows that share its parent, or the other root rows when
        // parentid is NULL: with three root categories each one gets 2. CHILDREN counts the rows
        // whose parentid is this id.
        final String sql =
                "SELECT C1.products AS products, C1._id AS id, C1.name AS name, C1.position AS position, C1.categorytypeid AS categorytypeid, C1.parentid AS parentid,\nI._id AS iconid, I.mimetype AS iconmt, I.data AS icon,"
                        + "\nLg._id AS logoid, Lg.mimetype AS logomt, Lg.data AS logo,"
                        + "\nCASE WHEN C1.parentid IS NULL THEN (SELECT count(*) FROM Category_Tbl WHERE parentid IS NULL)-1 when C1.parentid IS NOT NULL THEN (SELECT count(*) FROM Category_Tbl WHERE parentid=C1.parentid)-1 END AS siblings,(SELECT count(*) FROM Category_Tbl WHERE parentid=C1._id) AS CHILDREN"
                        + " FROM Category_Tbl C1"
                        + "\nLEFT OUTER JOIN CategoryImage_Tbl I ON C1._id = I.categoryid AND I.imagetypeid = "+cyraZoImageInfo.TYPES.CATEGORY_ICON.ordinal()+" AND I.enabled = 1"
                        + "\nLEFT OUTER JOIN CategoryImage_Tbl Lg ON C1._id = Lg.categoryid AND Lg.imagetypeid = "+cyraZoImageInfo.TYPES.CATEGORY_LOGO.ordinal()+" AND Lg.enabled = 1"
                        + "\nWHERE C1._id = ?\n";
        final String[] args = new String[] { String.valueOf(id) };
        // A null row means there is no category with this id, and the method returns null.
        final TypedMap<String, Object> result = db.queryFirstRowWithArgs(sql, args);
        if (result != null) {
            // Only names in enabled languages are read back.
            final String sqlNames =
                    "SELECT CI.name AS name, L.code AS language\nFROM CategoryInfo_Tbl CI"
                            + "\nINNER JOIN Language_Tbl L ON CI.languageid = L._id AND L.enabled = 1"
                            + "\nWHERE CI.categoryid = ?";
            final ArrayList<TypedMap<String, Object>> names =
                    db.queryAllWithArgs(sqlNames, args);

            final Map<PlannerContext.Region, String> namesFormatted = new TypedMap<PlannerContext.Region, String>();
            for (final TypedMap<String, Object> current : names) {
                namesFormatted.put(PlannerContext.Region.valueOf(current.getString("LANGUAGE")),
                        current.getString("NAME"));
            }
            // ICONID is null when the left join found no enabled icon, and then no image object is
            // made; the same holds for the logo.
            final cyraZoImageInfo iconinfo =
                    result.get("ICONID") != null ? new cyraZoImageInfo(result.getInteger("ICONID"),
                            cyraZoImageInfo.TYPES.CATEGORY_ICON, result.getString("ICONMT"),
                            (byte[]) result.get("ICON")) : null;
            final cyraZoImageInfo logoinfo =
                    result.get("LOGOID") != null ? new cyraZoImageInfo(result.getInteger("LOGOID"),
                            cyraZoImageInfo.TYPES.CATEGORY_LOGO, result.getString("LOGOMT"),
                            (byte[]) result.get("LOGO")) : null;
            // A NULL parent, children or position reads as 0; position defaults to 0 here but to
            // 9999 in the JSON path. The constructor used here sets the action to none, so save on
            // a loaded category returns false.
            return new cyraZoCategoryInfo(id, result.getInteger("CATEGORYTYPEID"),
                    result.get("PARENTID") == null ? 0 : result.getInteger("PARENTID"),
                    result.getInteger("SIBLINGS"),
                    result.get("CHILDREN") == null ? 0 : result.getInteger("CHILDREN"),
                    result.get("POSITION") == null ? 0 : result.getInteger("POSITION"),
                    result.getInteger("PRODUCTS"), result.getString("NAME"), namesFormatted,
                    iconinfo, logoinfo);
        } else {
            return null;
        }
    }

    /**
     * Returns true when the row and all its names and images were written, or after a delete. It
     * opens no transaction of its own; saveAll wraps calls in one.
     */
    public synchronized boolean save(final Database db) {
        boolean success = false;

        if (_action == ProductAction.add || _action == ProductAction.update) {
            // The UPDATE runs first, and the INSERT below runs only when it changed no row, so add
            // and update both act as an upsert keyed by _id.
            final SqlStatement statement1 =
                    db.prepareStatement(
                            "UPDATE Category_Tbl\nSET categorytypeid = ?, parentid = ?, name = ?, position = ?, products = ?\nWHERE _id = ?",
                            true);
            statement1.bindInt(1, _type.ordinal());
            // A parent id of 0 or less is stored as NULL, which the database read turns back into
            // 0.
            if (_parentid > 0)
                statement1.bindInt(2, _parentid);
            else
                statement1.statement.bindNull(2);
            statement1.bindString(3, _name);
            statement1.bindInt(4, _position);
            statement1.bindInt(5, _products);
            statement1.bindInt(6, _id);
            // Insert the category when no existing row was updated
            if (statement1.execute() == 0) {
                final SqlStatement statement =
                        db.prepareStatement(
                                "INSERT INTO Category_Tbl\n\t(_id, categorytypeid, parentid, name, position, products)"
                                        + "\nVALUES\n\t(?, ?, ?, ?, ?, ?)", true);
                statement.bindInt(1, _id);
                statement.bindInt(2, _type.ordinal());
                if (_parentid > 0)
                    statement.bindInt(3, _parentid);
                else
                    statement.statement.bindNull(3);
                statement.bindString(4, _name);
                statement.bindInt(5, _position);
                statement.bindInt(6, _products);
                success = statement.execute() > 0;
            } else {
                success = true;
            }

            // Names are replaced wholesale: every existing row for the category is deleted, then
            // each Region in _names is inserted with its ordinal as languageid. A negative execute
            // result stops the loop and skips the image step.
            if (success) {
                final SqlStatement statementDeleteInfo =
                        db.prepareStatement("DELETE FROM CategoryInfo_Tbl\nWHERE categoryid = ?",
                                true);
                statementDeleteInfo.bindInt(1, _id);
                statementDeleteInfo.execute();
                for (final PlannerContext.Region key : _names.keySet()) {
                    final SqlStatement statementSaveInfo =
                            db.prepareStatement("INSERT INTO CategoryInfo_Tbl\n\t(categoryid, languageid, name)"
                                    + "\nVALUES\n\t(?, ?, ?)", true);
                    statementSaveInfo.bindInt(1, _id);
                    statementSaveInfo.bindInt(2, key.ordinal());
                    statementSaveInfo.bindString(3, getName(key));

                    if (statementSaveInfo.execute() < 0) {
                        success = false;
                        break;
                    }
                }
            }
            // Images are also replaced wholesale; a null icon or logo is not inserted, so
            // afterwards the category has no image of that kind.
            if (success) {
                final SqlStatement statementDeleteImage =
                        db.prepareStatement("DELETE FROM CategoryImage_Tbl\nWHERE categoryid = ?",
                                true);
                statementDeleteImage.bindInt(1, _id);
                statementDeleteImage.execute();

                final ArrayList<cyraZoImageInfo> imagelist = new ArrayList<cyraZoImageInfo>();
                imagelist.add(_icon);
                imagelist.add(_logo);

                for (final cyraZoImageInfo image : imagelist) {
                    if (image!=null)
                    {
                        final SqlStatement statementSaveImage =
                            db.prepareStatement("INSERT INTO CategoryImage_Tbl\n\t(categoryid, imagetypeid, mimetype, data)"
                                    + "\nVALUES\n(?, ?, ?, ?)", true);
                        statementSaveImage.bindInt(1, _id);
                        // The type ordinal stored here is what the database read matches against
                        // CATEGORY_ICON and CATEGORY_LOGO.
                        statementSaveImage.bindInt(2, image.getType().ordinal());
                        statementSaveImage.bindString(3, "image/png");
                        statementSaveImage.bindBytes(4, image.getImage());

                        if (statementSaveImage.execute() < 0) {
                            success = false;
                            break;
                        }
                    }
                    
                }
            }
        } else if (_action == ProductAction.delete) {
            // Deletes only the Category_Tbl row and reports success whatever the row count, even
            // when no row had this id.
            final SqlStatement statement =
                    db.prepareStatement("DELETE FROM Category_Tbl\nWHERE _id = ?", true);
            statement.bindInt(1, _id);
            statement.execute();

            success = true;
        }

        return success;
    }
}
