/*
 * Holds one coupon and converts it between the database, a parsed feed map, an Android Parcel and
 * memory. produceAll and produceInfo(int) read Coupon_Tbl rows and pass each one to
 * produceFromGetName, which also loads the per-language texts from CouponInfo_Tbl.
 * produceInfo(TypedMap) builds a coupon from a parsed feed entry, and save writes a coupon back by
 * updating or inserting its row and then rewriting its language rows. Language texts live in maps
 * keyed by PlannerContext.Region; the region's ordinal is the languageid stored in the database
 * and the key written to parcels. writeToParcel and the Parcel constructor must keep exactly the
 * same field order.
 */
package com.caltetia.sdk.dao.mcoupon;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.util.Helpers;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;
import app.cache.database.Database;
import app.cache.database.SqlStatement;

import com.caltetia.sdk.dao.mlookup.cyraZoImageInfo;

import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class cyraZoCouponInfo implements Parcelable {
	
	/**
	 * Android calls createFromParcel to rebuild a coupon through the Parcel constructor, so that
	 * constructor must read fields in the order writeToParcel writes them.
	 */
	public static final Parcelable.Creator<cyraZoCouponInfo> CREATOR =
			new Parcelable.Creator<cyraZoCouponInfo>() {

				public cyraZoCouponInfo createFromParcel(Parcel in) {
					return new cyraZoCouponInfo(in);
				}

				public cyraZoCouponInfo[] newArray(int size) {
					return new cyraZoCouponInfo[size];
				}

			};
	/**
	 * Shared column list for both SELECTs on Coupon_Tbl; produceFromGetName reads these columns
	 * back by upper-case name, so a column added here must also be read there and bound in both
	 * statements of save.
	 */
	public static final String _fieldList = 
			"_id,countryid, productid, overview, description, begintime, expiry, code,\n" +
            "quantity, usesleft, barcodeImage, priority, amount, discount, push, items, availableDays, availableTimeperiodStart, availableTimeperiodEnd";
	
	public int _id;

	public int _countryid;
	public int _productid; 
	public String _overview;
	/**
	 * Overview per language; save writes one CouponInfo_Tbl row for each key of this map and takes
	 * the description for the same key.
	 */
	public Map<PlannerContext.Region, String> _overviews;
	public String _description;
	public Map<PlannerContext.Region, String> _descriptions;
	/**
	 * Stored as epoch milliseconds in both the database and parcels, so _begin and _expiry must be
	 * non-null before save or writeToParcel.
	 */
	public Timestamp _begin;
	public Timestamp _expiry;
	/**
	 * Never null after the main constructor, which generates a random code when given null.
	 */
	public String _code;
	public int _quantity;
	public int _usesLeft;
	/**
	 * Only the raw image bytes are persisted; a loaded barcode is rebuilt with id -1, type UNKNOWN
	 * and "image/png".
	 */
	public cyraZoImageInfo _barcodeImage;
	public int _amount;
	public int _discount;
	public int _priority;
	public int _push;
	public int _items;
	public int _availableTimeperiodStart;
	public int _availableTimeperiodEnd;
	public int _availableDays;


    /**
     * Runs one query for all coupons, then one more per coupon inside produceFromGetName, so 10
     * coupons cost 11 queries; an empty table gives an empty array.
     */
    public static cyraZoCouponInfo[] produceAll(Database aDatabase)
    {

        ArrayList<TypedMap<String, Object>> aResultSet = aDatabase.queryAllWithArgs("SELECT " + _fieldList + '\n' +
                "FROM Coupon_Tbl ",  null);

        List<cyraZoCouponInfo> aCoupon = new ArrayList<>(aResultSet.size());

        for (TypedMap<String, Object> aCouponItem : aResultSet)
        {
            aCoupon.add(produceFromGetName(aCouponItem, aDatabase));
        }

        return aCoupon.toArray(new cyraZoCouponInfo[aCoupon.size()]);
    }

	/**
	 * Returns null for a null row, which is how produceInfo(int) passes on the result of readRow.
	 */
	public static cyraZoCouponInfo produceFromGetName(TypedMap<String, Object> result, Database aDatabase) {
		if (result == null) {
			return null;
		}

        Map<PlannerContext.Region, String> overviews = new TypedMap<PlannerContext.Region, String>();
        Map<PlannerContext.Region, String> descriptions = new TypedMap<PlannerContext.Region, String>();

        // The inner join keeps only languages enabled in Language_Tbl, so texts of a disabled
        // language are not loaded, and a later save of this coupon deletes every CouponInfo_Tbl
        // row and rewrites only the loaded ones.
        for (TypedMap<String, Object> aNameLanguage : aDatabase.queryAllWithArgs("SELECT CI.languageid,CI.overview,CI.description FROM CouponInfo_Tbl CI " +
                "INNER JOIN Language_Tbl L ON CI.languageid = L._id AND L.enabled = 1 " +
                "WHERE CI.couponid = ?", new String[]{result.getString("_ID")}))
        {
            // languageid is used directly as an index into Region.values(), mirroring save, which
            // stores aRegion.ordinal(); an id of 3 selects the fourth constant, and an id at or
            // beyond values().length throws ArrayIndexOutOfBoundsException.
            PlannerContext.Region aRegion = PlannerContext.Region.values()[aNameLanguage.getInteger("LANGUAGEID")];
            overviews.put(aRegion, aNameLanguage.getString("OVERVIEW"));
            descriptions.put(aRegion, aNameLanguage.getString("DESCRIPTION"));
        }

		// The barcode column is a blob; when it is null the coupon has no barcode image.
		final byte[] barcode = (byte[]) result
				.get("BARCODEIMAGE");
		final cyraZoImageInfo barcodeImage;

		if (barcode != null) {
			barcodeImage = new cyraZoImageInfo(-1,
					cyraZoImageInfo.TYPES.UNKNOWN, "image/png", barcode);
		} else {
			barcodeImage = null;
		}

		// A NULL productid becomes 0; save turns 0 back into NULL, so the two sides round-trip.
		Integer p = result.getInteger("PRODUCTID");
        if (p == null) {
            // ProductID is null, set it to zero instead.
            p = 0;
        }

		// _ID and COUNTRYID are cast straight to Integer, and each getInteger result is unboxed
		// into an int parameter, so a NULL in any of those columns throws NullPointerException;
		// times are rebuilt from stored epoch milliseconds.
		return new cyraZoCouponInfo(
				((Integer) result.get("_ID")).intValue(),
				((Integer) result.get("COUNTRYID")).intValue(),
                p.intValue(),
				result.getString("OVERVIEW"),
                overviews,
				result.getString("DESCRIPTION"),
                descriptions,
                new Timestamp(result.getLong("BEGINTIME")),
                new Timestamp(result.getLong("EXPIRY")),
				result.getString("CODE"),
                result.getInteger("QUANTITY"),
				result.getInteger("USESLEFT"),
                barcodeImage,
                result.getInteger("PRIORITY"),
                result.getInteger("AMOUNT"),
                result.getInteger("DISCOUNT"),
                result.getInteger("PUSH"),
                result.getInteger("ITEMS"),
                result.getInteger("AVAILABLEDAYS"),
                result.getInteger("AVAILABLETIMEPERIODSTART"),
                result.getInteger("AVAILABLETIMEPERIODEND"));
	}

	/**
	 * Looks up one coupon by id and returns null when produceFromGetName receives a null row.
	 */
	public static cyraZoCouponInfo produceInfo(final int aId, final Database aDatabase) {
		final SQLiteCursor aResults = aDatabase.rawQuery("SELECT " + _fieldList + '\n' +
                                                         "FROM Coupon_Tbl " +
                                                         "wHERE _id = ?", new String[]{String.valueOf(aId)});
		final TypedMap<String, Object> aNextResult = aDatabase.readRow(aResults);
		// The cursor is closed before produceFromGetName runs its own language query, so two
		// cursors are not open at once.
		aResults.close();
		return produceFromGetName(aNextResult, aDatabase);
	}

	/**
	 * The maps and timestamps are stored by reference, so later changes to them by the caller show
	 * through this coupon.
	 */
	public cyraZoCouponInfo(
			int id, int countryid, int productid, 
			String overview, Map<PlannerContext.Region, String> overviews,
			String description, Map<PlannerContext.Region, String> descriptions,
			Timestamp begin, Timestamp expiry,
			String code, int quantity, int usesleft,
			cyraZoImageInfo barcodeImage,
            int priority, int amount, int discount, int push, int items, int availableDays, int availableTimeperiodStart, int availableTimeperiodEnd) {
		super();
		_id = id;
		_countryid = countryid;
		_productid = productid;
		_overview = overview;
		_overviews = overviews;
		_description = description;
		_descriptions = descriptions;
		_begin = begin;
		_expiry = expiry;
		// Missing codes get a fresh 16-letter code, so every constructed coupon has a non-null
		// code.
		_code = (code == null) ? generateCode() : code;
		_quantity = quantity;
		_usesLeft = usesleft;
		_barcodeImage = barcodeImage;
		_amount = amount;
		_discount = discount;
		_priority = priority;
		_push = push;
		_items = items;
		_availableDays = availableDays;
		_availableTimeperiodStart = availableTimeperiodStart;
		_availableTimeperiodEnd = availableTimeperiodEnd;
	}

	/**
	 * Compares every field, including both language maps through Map.equals, and uses the same
	 * fields as hashCode, so equal coupons hash alike.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof cyraZoCouponInfo))
			return false;
		cyraZoCouponInfo other = (cyraZoCouponInfo) obj;
		if (_amount != other._amount)
			return false;
		if (_availableDays != other._availableDays)
			return false;
		if (_availableTimeperiodEnd != other._availableTimeperiodEnd)
			return false;
		if (_availableTimeperiodStart != other._availableTimeperiodStart)
			return false;
		if (_barcodeImage == null) {
			if (other._barcodeImage != null)
				return false;
		} else if (!_barcodeImage.equals(other._barcodeImage))
			return false;
		if (_begin == null) {
			if (other._begin != null)
				return false;
		} else if (!_begin.equals(other._begin))
			return false;
		if (_code == null) {
			if (other._code != null)
				return false;
		} else if (!_code.equals(other._code))
			return false;
		if (_countryid != other._countryid)
			return false;
		if (_description == null) {
			if (other._description != null)
				return false;
		} else if (!_description.equals(other._description))
			return false;
		if (_descriptions == null) {
			if (other._descriptions != null)
				return false;
		} else if (!_descriptions.equals(other._descriptions))
			return false;
		if (_discount != other._discount)
			return false;
		if (_expiry == null) {
			if (other._expiry != null)
				return false;
		} else if (!_expiry.equals(other._expiry))
			return false;
		if (_id != other._id)
			return false;
		if (_items != other._items)
			return false;
		if (_overview == null) {
			if (other._overview != null)
				return false;
		} else if (!_overview.equals(other._overview))
			return false;
		if (_overviews == null) {
			if (other._overviews != null)
				return false;
		} else if (!_overviews.equals(other._overviews))
			return false;
		if (_priority != other._priority)
			return false;
		if (_productid != other._productid)
			return false;
		if (_push != other._push)
			return false;
		if (_quantity != other._quantity)
			return false;
		if (_usesLeft != other._usesLeft)
			return false;
		return true;
	}
	
	/**
	 * nextInt('z' - 'a') is nextInt(25), which yields 0 to 24, so each of the 16 characters lies
	 * between 'a' and 'y'; a new SecureRandom is created for each call.
	 */
	public String generateCode() {
		StringBuilder code = new StringBuilder();
		SecureRandom r = new SecureRandom();
		for (int i = 0; i != 16; i++) {
			code.append((char)(r.nextInt('z' - 'a') + 'a'));
		}
		return code.toString();
	}
	
	public int getAmount() {
		return _amount;
	}
	public int getAvailableDays() {
		return _availableDays;
	}

	public int getAvailableTimeperiodEnd() {
		return _availableTimeperiodEnd;
	}

	public int getAvailableTimeperiodStart() {
		return _availableTimeperiodStart;
	}
	public cyraZoImageInfo getBarcodeImage() {
		return _barcodeImage;
	}
	public Timestamp getBegin() {
		return _begin;
	}
	public String getCode() {
		return _code;
	}
	public int getCountryid() {
		return _countryid;
	}
	public String getDescription() {
		return _description;
	}
	public Map<PlannerContext.Region, String> getDescriptions() {
		return _descriptions;
	}
	public int getDiscount() {
		return _discount;
	}
	public Timestamp getExpiry() {
		return _expiry;
	}
	public int getId() {
		return _id;
	}
	public int getItems() {
		return _items;
	}
	public String getOverview() {
		return _overview;
	}
	public Map<PlannerContext.Region, String> getOverviews() {
		return _overviews;
	}

	public int getPriority() {
		return _priority;
	}
	public int getProductid() {
		return _productid;
	}

	public int getPush() {
		return _push;
	}
	public int getQuantity() {
		return _quantity;
	}
	
	public int getUsesLeft() {
		return _usesLeft;
	}

	/**
	 * Folds the same fields that equals compares, multiplying by 31 at each step; int overflow
	 * simply wraps around.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + _amount;
		result = prime * result + _availableDays;
		result = prime * result + _availableTimeperiodEnd;
		result = prime * result + _availableTimeperiodStart;
		result = prime * result
				+ ((_barcodeImage == null) ? 0 : _barcodeImage.hashCode());
		result = prime * result + ((_begin == null) ? 0 : _begin.hashCode());
		result = prime * result + ((_code == null) ? 0 : _code.hashCode());
		result = prime * result + _countryid;
		result = prime * result
				+ ((_description == null) ? 0 : _description.hashCode());
		result = prime * result
				+ ((_descriptions == null) ? 0 : _descriptions.hashCode());
		result = prime * result + _discount;
		result = prime * result + ((_expiry == null) ? 0 : _expiry.hashCode());
		result = prime * result + _id;
		result = prime * result + _items;
		result = prime * result
				+ ((_overview == null) ? 0 : _overview.hashCode());
		result = prime * result
				+ ((_overviews == null) ? 0 : _overviews.hashCode());
		result = prime * result + _priority;
		result = prime * result + _productid;
		result = prime * result + _push;
		result = prime * result + _quantity;
		result = prime * result + _usesLeft;
		return result;
	}

	/**
	 * Binds both an UPDATE and an INSERT, and executes the UPDATE when the id already exists, else
	 * the INSERT. It then replaces every CouponInfo_Tbl row for this id.
	 */
	public void save(Database database) {
		final SqlStatement aUpdateUser = database.prepareStatement("UPDATE Coupon_Tbl\n" +
				"SET countryid = ?, productid = ?, overview = ?, description = ?," +
                "begintime = ?, expiry = ?, code = ?, quantity = ?, usesleft = ?, barcodeImage = ?, priority = ?, amount = ?, discount = ?, push = ?, items = ?, availableDays = ?, availableTimeperiodStart = ?, availableTimeperiodEnd = ? " +
				"WHERE _id = ?", true);

		aUpdateUser.bindInt(1, _countryid);
		// A product id of 0 is stored as NULL, the inverse of the mapping in produceFromGetName.
		aUpdateUser.bindInteger(2, _productid == 0 ? null : _productid);
        aUpdateUser.bindString(3, _overview);
        aUpdateUser.bindString(4, _description);
        // getTime is called directly, so a null _begin or _expiry throws NullPointerException
        // before anything is written.
        aUpdateUser.bindLong(5, _begin.getTime());
        aUpdateUser.bindLong(6, _expiry.getTime());
        aUpdateUser.bindString(7, _code);
        aUpdateUser.bindInt(8, _quantity);
        aUpdateUser.bindInt(9, _usesLeft);
		// Only the image bytes are saved, so the image's id, type and mime type are not persisted.
		aUpdateUser.bindBytes(10, _barcodeImage == null ? null : _barcodeImage.getImage());
		aUpdateUser.bindInt(11, _priority);
		aUpdateUser.bindInt(12, _amount);
		aUpdateUser.bindInt(13, _discount);
		aUpdateUser.bindInt(14, _push);
		aUpdateUser.bindInt(15, _items);
		aUpdateUser.bindInt(16, _availableDays);
		aUpdateUser.bindInt(17, _availableTimeperiodStart);
		aUpdateUser.bindInt(18, _availableTimeperiodEnd);

		// The last placeholder is the WHERE clause, so _id selects the row here rather than being
		// changed.
		aUpdateUser.bindInt(19, _id);

		// The INSERT binds _id explicitly in the first position, so a new row keeps the id held by
		// this object instead of receiving a generated one.
		final SqlStatement aInsertStmt = database.prepareStatement(
				"INSERT INTO Coupon_Tbl\n" +
						"(_id,countryid, productid, overview, description, begintime, expiry, code, quantity, usesleft, barcodeImage, priority, amount, discount, push, items,availableDays, availableTimeperiodStart, availableTimeperiodEnd) " +
						"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", true);

		aInsertStmt.bindInt(1, _id);
		aInsertStmt.bindInt(2, _countryid);
		aInsertStmt.bindInteger(3, _productid == 0 ? null : _productid);
		aInsertStmt.bindString(4, _overview);
		aInsertStmt.bindString(5, _description);
        aInsertStmt.bindLong(6, _begin.getTime());
        aInsertStmt.bindLong(7, _expiry.getTime());
        aInsertStmt.bindString(8, _code);
        aInsertStmt.bindInt(9, _quantity);
        aInsertStmt.bindInt(10, _usesLeft);
        aInsertStmt.bindBytes(11, _barcodeImage == null ? null : _barcodeImage.getImage());
        aInsertStmt.bindInt(12, _priority);
        aInsertStmt.bindInt(13, _amount);
        aInsertStmt.bindInt(14, _discount);
        aInsertStmt.bindInt(15, _push);
        aInsertStmt.bindInt(16, _items);
        aInsertStmt.bindInt(17, _availableDays);
        aInsertStmt.bindInt(18, _availableTimeperiodStart);
        aInsertStmt.bindInt(19, _availableTimeperiodEnd);

        Log.d("cyraZoCouponInfo", "Doing insert for this=" + toString());

        // execute() returning -1 is treated as a failed insert. The texts below are then left
        // untouched.
        if (!database.queryAllWithArgs("SELECT _id FROM Coupon_Tbl WHERE _id = ?",
                new String[]{String.valueOf(_id)}).isEmpty()) {
            // An existing row is updated and only the insert path tests execute() for -1.
            aUpdateUser.execute();
        } else if (aInsertStmt.execute() == -1) {
            throw new SQLiteException("Insert failed for query = " +
                    "INSERT INTO Coupon_Tbl\n" +
                    "(_id,countryid, productid, overview, description, begintime, expiry, code, quantity, usesleft, barcodeImage, priority, amount, discount, push, items,availableDays, availableTimeperiodStart, availableTimeperiodEnd) " +
                    "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        }

		// All language rows for this coupon are deleted before reinsertion, so regions removed
		// from the maps disappear and reinserted rows are not duplicated.
		final SqlStatement aDeleteFromTbl = database.prepareStatement(
				"DELETE FROM CouponInfo_Tbl\n" +
				"WHERE couponid = ?", true);
		aDeleteFromTbl.bindInt(1, _id);
		aDeleteFromTbl.execute();

		// One prepared statement is reused for every region by rebinding all four parameters on
		// each pass.
		SqlStatement aCoupon_TblMapping = database.prepareStatement(
			"INSERT INTO CouponInfo_Tbl " +
			"\t(couponid, languageid, overview, description) VALUES " +
			"\t(?, ?, ?, ?)", true);

		// Only regions present in _overviews are written; a region found only in _descriptions is
		// dropped, and a region without a description gets whatever getDescription returns for it.
		for (PlannerContext.Region aRegion : _overviews.keySet()) {
			aCoupon_TblMapping.bindInt(1, _id);
            aCoupon_TblMapping.bindInt(2, aRegion.ordinal());
			aCoupon_TblMapping.bindString(3, getOverview(aRegion));
            aCoupon_TblMapping.bindString(4, getDescription(aRegion));

            if (aCoupon_TblMapping.execute() == -1) {
				throw new SQLiteException("Insert failed for query = " +
						"INSERT INTO CouponInfo_Tbl " +
						"\t(couponid, languageid, overview, description) VALUES " +
						"\t(?, ?, ?, ?)");
			}
		}
	}

	/**
	 * Changing the id changes which Coupon_Tbl row save updates or inserts and which
	 * CouponInfo_Tbl rows it replaces.
	 */
	public void setId(int id) {
		_id = id;
	}

	/**
	 * Also used by save's debug log line to show the coupon being written.
	 */
	@Override
	public String toString() {
		return "cyraZoCouponInfo [_id=" + _id + ", _countryid=" + _countryid 
				+ ", _productid=" + _productid + ", _overview=" + _overview
				+ ", _overviews=" + _overviews + ", _description="
				+ _description + ", _descriptions=" + _descriptions
				+ ", _begin=" + _begin + ", _expiry=" + _expiry + ", _code="
				+ _code + ", _quantity=" + _quantity + ", _usesLeft="
				+ _usesLeft + ", _barcodeImage=" + _barcodeImage + ", _amount="
				+ _amount + ", _discount=" + _discount + ", _priority="
				+ _priority + ", _availableDays=" + _availableDays 
				+ ", _availableTimeperiodStart=" + _availableTimeperiodStart 
				+ ", _availableTimeperiodEnd=" + _availableTimeperiodEnd 
				+ ", push=" + _push + ", _items=" + _items + "]";
	}

	/**
	 * Reads fields in the order writeToParcel writes them; each language map arrives as a count
	 * followed by pairs of region ordinal and text.
	 */
	public cyraZoCouponInfo(Parcel in) {
		_id = in.readInt();
		_countryid = in.readInt();
		_productid = in.readInt();
		_overview = in.readString();
		_overviews = new TypedMap<PlannerContext.Region, String>();
		for (int i = 0, l = in.readInt(); i < l; i++) { 
			int key = in.readInt();
			// Decoding by ordinal requires both sides of the parcel to use the same Region
			// constant order.
			_overviews.put(PlannerContext.Region.values()[key], in.readString());
		}
		_description = in.readString();
		_descriptions = new TypedMap<PlannerContext.Region, String>();
		for (int i = 0, l = in.readInt(); i < l; i++) { 
			int key = in.readInt();
			_descriptions.put(PlannerContext.Region.values()[key], in.readString());
		}
		// Timestamps travel as epoch milliseconds and are rebuilt here.
		_begin = new Timestamp(in.readLong());
		_expiry = new Timestamp(in.readLong());
		_code = in.readString();
		_quantity = in.readInt();
		_usesLeft = in.readInt();
		// The image class's own loader is used to rebuild the barcode image.
		_barcodeImage = in.readParcelable(cyraZoImageInfo.class.getClassLoader());
		_amount = in.readInt();
		_discount = in.readInt();
		_priority = in.readInt();
		_push = in.readInt();
		_items = in.readInt();
		_availableTimeperiodStart = in.readInt();
		_availableTimeperiodEnd = in.readInt();
		_availableDays = in.readInt();
	}

	/**
	 * Zero means the parcel holds no file descriptors or other special objects.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * For example, an overview map with two regions is written as 2, then ordinal and text for the
	 * first region, then ordinal and text for the second.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_id);
		dest.writeInt(_countryid);
		dest.writeInt(_productid);
		dest.writeString(_overview);
		dest.writeInt(_overviews.size());
		for (PlannerContext.Region key : _overviews.keySet()) {
			dest.writeInt(key.ordinal());
			dest.writeString(_overviews.get(key));
		}
		dest.writeString(_description);
		dest.writeInt(_descriptions.size());
		for (PlannerContext.Region key : _descriptions.keySet()) {
			dest.writeInt(key.ordinal());
			dest.writeString(_descriptions.get(key));
		}
		dest.writeLong(_begin.getTime());
		dest.writeLong(_expiry.getTime());
		dest.writeString(_code);
		dest.writeInt(_quantity);
		dest.writeInt(_usesLeft);
		// writeParcelable also records a null barcode, and readParcelable returns null for it on
		// the reading side.
		dest.writeParcelable(_barcodeImage, 0);
		dest.writeInt(_amount);
		dest.writeInt(_discount);
		dest.writeInt(_priority);
		dest.writeInt(_push);
		dest.writeInt(_items);
		// The three availability ints are written in the order start, end, days, and the Parcel
		// constructor reads them in that same order.
		dest.writeInt(_availableTimeperiodStart);
		dest.writeInt(_availableTimeperiodEnd);
		dest.writeInt(_availableDays);
	}

	/**
	 * Returns null for a region that has no description; save calls this for each overview region.
	 */
	public String getDescription(PlannerContext.Region aRegion) {
		return _descriptions.get(aRegion);
	}

	/**
	 * Returns null for a region that has no overview.
	 */
	public String getOverview(PlannerContext.Region aRegion) {
		return _overviews.get(aRegion);
	}

	/**
	 * Build the coupon information from the parsed coupon structure
		<coupon>
			<id>3189</id>
			<amount country-id="2">count</amount>
			<discount>product</discount>
			<productid>11</productid>
			<information>
				<info language="en">
					<overview>product</overview>
					<description>cola</description>
				</info>
			</information>
			<begin>2005-05-06T22:00:00Z</begin>
			<expiry>2035-05-11T22:00:00Z</expiry>
			<max-uses>130</max-uses>
			<code>coupon</code>
			<push-interval>60</push-interval>
			<items>5</items>
			<mobile>
				<pictures>
					<picture>
						<handset-type>MY_SE_K750</handset-type>
						<picture-data type="image/jpeg">
							
						</picture-data>
					</picture>
				</pictures>
			</mobile>
		</coupon>
	 * @param couponJson the parsed coupon
	 * @return the coupon
	 */
	public static cyraZoCouponInfo produceInfo(TypedMap<String, Object> couponJson) {

        final Map<PlannerContext.Region, String> overviews = new TypedMap<PlannerContext.Region, String>();
        final Map<PlannerContext.Region, String> descriptions = new TypedMap<PlannerContext.Region, String>();
		// Every "info" entry under "information" becomes one overview and one description for its
		// language.
		final List<TypedMap<String, Object>> information = Helpers.toJsonObjectList(((TypedMap<String, Object>) couponJson.get("information")).get("info"));
		for (TypedMap<String, Object> aLanguage : information) {
			// Region.valueOf needs the language attribute to match a Region constant name exactly;
			// any other text throws IllegalArgumentException.
			overviews.put(PlannerContext.Region.valueOf(aLanguage.getString("@language")), aLanguage.getString("overview"));
			descriptions.put(PlannerContext.Region.valueOf(aLanguage.getString("@language")), aLanguage.getString("description"));
		}

        final Integer aProductId = couponJson.getInteger("productid");
        final int aCountryId;
        final TypedMap<String, Object> anAmount = (TypedMap<String, Object>) couponJson.get("amount");
        // Without an amount element the country id is set to -1.
        if (anAmount == null) {
            aCountryId = -1;
        } else {
            aCountryId = anAmount.getInteger("@country-id");
        }

        final Integer aDiscount = couponJson.getInteger("discount");

        final TypedMap<String, Object> aMobile = (TypedMap<String, Object>) couponJson.get("mobile");
        // Values the feed does not carry are fixed: no barcode, priority -1, amount 0 and all
        // availability fields 0; quantity and usesLeft both start at max-uses, and a missing code
        // is generated by the constructor.
        final cyraZoCouponInfo couponItem = new cyraZoCouponInfo(
				couponJson.getInteger("id"),
                aCountryId,
                aProductId == null ? 0 : aProductId.intValue(),
                couponJson.getString("overview"),
                overviews,
                couponJson.getString("description"),
                descriptions,
                Helpers.parseTimestampSafe(couponJson.getString("begin")),
                Helpers.parseTimestampSafe(couponJson.getString("expiry")),
				couponJson.getString("code"),
                couponJson.getInteger("max-uses"),
                couponJson.getInteger("max-uses"),
                null,
                -1,
				0,
				aDiscount == null ? 0 : aDiscount.intValue(),
                couponJson.getInteger("push-interval"),
				couponJson.getInteger("items"),
                0,
                0,
                0);

		return couponItem;

	}

}
