/*
 * Models one cached order, including its price total, VAT, points, fees, order items, status
 * messages, HMAC and promotion, and moves it between SQLite tables and Android parcels. The static
 * produceInfo overloads first find an order id, then produceInfo(int, Database) reads the
 * transaction, country, item and message rows and passes them to the full constructor. save writes
 * the object back with an UPDATE-then-INSERT on the transaction row, followed by one per item.
 * Every constructor sets the state to the message with the highest id. writeToParcel and the
 * private Parcel constructor must read and write fields in the same order.
 */
package com.caltetia.sdk.dao.morder;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.caltetia.sdk.dao.CountryConfig;
import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;

import app.util.Helpers;

import app.cyrazo.TypedMap;
import app.cache.database.Database;
import app.helpers.AppHelpers;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class cyraZoOrderInfo implements Parcelable
{
	// Fields
	// --------------------------------------------------------------------------
	//
	private HashMap< cyraZoFeeInfo.TYPES, cyraZoFeeInfo > _fees = new HashMap<>();


	private int _id;
	private String _orderno;
	private PriceInfo _total;
	private cyraZoVATInfo _vat;
	/**
	 * Null means the order has no points; save stores null as -1, and produceInfo turns any
	 * negative stored value back into null.
	 */
	private PriceInfo _points;
	private String _hmac;
	private cyraZoPromotionInfo _promotion;

	/**
	 * Keyed by order item id, because produceInfo and the Parcel constructor both put each item
	 * under Item.getID().
	 */
	private SparseArray< cyraZoOrderItem > _items = new SparseArray<>();

	private SparseArray< cyraZoMessageInfo > _messages = new SparseArray<>();
	/**
	 * Holds the message with the highest id, or null when there are no messages; it is computed
	 * only in the constructors and never updated afterwards.
	 */
	private cyraZoMessageInfo _state = null;

	/**
	 * Each constant carries a fixed numeric code, from 1 to 7, that getTransactionType returns.
	 */
	public enum TRANSACTION_TYPE
	{
		INTERNAL(1),
		EXTERNAL(2),
		MYB_PURCHASE_ANCILLARY(3),
		MYB_CHANGE_ITINERARY(4),
		PAY_LATER(5),
		OLCI_PURCHASE_ANCILLARY(6),
		MYB_PAY_LATER(7);

		private int txnType;

		TRANSACTION_TYPE(int txnType){
			this.txnType = txnType;
		}

		public int getTransactionType(){
			return txnType;
		}
	}

	// Constructors
	// --------------------------------------------------------------------------
	//
	public cyraZoOrderInfo(int pID, String pOrderNo, PriceInfo pTotal, cyraZoVATInfo pVAT, PriceInfo pPoints, HashMap< cyraZoFeeInfo.TYPES, cyraZoFeeInfo > pFees, SparseArray< cyraZoOrderItem > pItems, String pHMAC)
	{
		// Passes an empty message array, so the new order starts with no state.
		this(pID, pOrderNo, pTotal, pVAT, pPoints, pFees, pItems, new SparseArray< cyraZoMessageInfo >(), pHMAC);
	}

	/**
	 * Stores the given map and arrays by reference, so later changes to them show through this
	 * object. pMessages must not be null because its size() is called. For example, messages with
	 * ids 4, 9 and 7 leave the state as message 9.
	 */
	public cyraZoOrderInfo(int pID, String pOrderNo, PriceInfo pTotal, cyraZoVATInfo pVAT, PriceInfo pPoints, HashMap< cyraZoFeeInfo.TYPES, cyraZoFeeInfo > pFees, SparseArray< cyraZoOrderItem > pItems, SparseArray< cyraZoMessageInfo > pMessages, String pHMAC)
	{
		this._id = pID;
		this._orderno = pOrderNo;
		this._total = pTotal;
		this._vat = pVAT;
		this._points = pPoints;
		this._fees = pFees;
		this._items = pItems;
		this._messages = pMessages;
		for (int loop = 0; loop < this._messages.size(); loop++) {
			final cyraZoMessageInfo Message = this._messages.valueAt(loop);
			if (this._state == null || this._state.getID() < Message.getID())
				this._state = Message;
		}
		this._hmac = pHMAC;
	}

	public cyraZoOrderInfo(int pID, String pOrderNo, PriceInfo pTotal, cyraZoVATInfo pVAT, PriceInfo pPoints, SparseArray< cyraZoOrderItem > pItems, String pHMAC)
	{
		// Chains through the constructor below, which then supplies an empty fee map.
		this(pID, pOrderNo, pTotal, pVAT, pPoints, pItems, new SparseArray< cyraZoMessageInfo >(), pHMAC);
	}

	public cyraZoOrderInfo(int pID, String pOrderNo, PriceInfo pTotal, cyraZoVATInfo pVAT, PriceInfo pPoints, SparseArray< cyraZoOrderItem > pItems, SparseArray< cyraZoMessageInfo > pMessages, String pHMAC)
	{
		this(pID, pOrderNo, pTotal, pVAT, pPoints, new HashMap< cyraZoFeeInfo.TYPES, cyraZoFeeInfo >(), pItems, pMessages, pHMAC);
	}

	public cyraZoOrderInfo(Integer pID, String pOrderNo, PriceInfo pTotal, cyraZoVATInfo pVAT, PriceInfo pPoints, HashMap< cyraZoFeeInfo.TYPES, cyraZoFeeInfo > pFees, SparseArray< cyraZoOrderItem > pItems, String pHMAC,cyraZoPromotionInfo pPromotion)
	{
		// pID is unboxed here, so a null Integer throws NullPointerException; only this
		// constructor sets _promotion.
		this(pID.intValue(), pOrderNo, pTotal, pVAT, pPoints, pFees, pItems, pHMAC);
		this._promotion = pPromotion;
	}

	// Getters
	// --------------------------------------------------------------------------
	//
	public static cyraZoOrderInfo produceInfo(final Database pDatabase)
	{
		cyraZoOrderInfo result;

		// Picks the orderid of the most recently inserted transaction row (highest _id) and loads
		// it in full; returns null when the table is empty or that row's orderid is null.
		SQLiteCursor cursor = pDatabase.rawQuery(

				"SELECT orderid\n" +
						"FROM Transaction_Tbl\n" +
						"ORDER BY _id DESC\n" +
						"LIMIT 1",
				null);

		TypedMap<String, Object> orderRow = pDatabase.readRow(cursor);
		// Only the single LIMIT 1 row is needed, so the cursor is closed before the nested load
		// runs its own queries.
		cursor.close();

		result = orderRow == null || orderRow.get("ORDERID") == null
				? null
				: produceInfo(orderRow.getInteger("ORDERID").intValue(), pDatabase);

		return result;
	}

	public static cyraZoOrderInfo produceInfo(final int pID, final Database pDatabase)
	{
		cyraZoOrderInfo result;

		// The row is returned only when the transaction is enabled and joins to an enabled
		// country; otherwise the method returns null. Results are looked up by upper-case column
		// names and aliases throughout this file.
		TypedMap< String, Object > TxnRow = pDatabase.queryFirstRow(

				"SELECT Txn.orderid, Txn.orderno, Txn.order_amount, Txn.points, Txn.handling_fee, Txn.issuing_fee, Txn.vat_amount, Txn.hmac,\n" +
						"\tC._id AS countryid, C.symbol, C.currency, C.priceformat, C.vat, C.vattype\n" +
						"FROM Transaction_Tbl Txn\n" +
						"INNER JOIN Country_Tbl C ON Txn.countryid = C._id AND C.enabled = 1\n" +
						"WHERE Txn.orderid = " + pID + " AND Txn.enabled = 1");

		if (TxnRow == null || TxnRow.isEmpty())
			result = null;
		else
		{
			final int CountryID = TxnRow.getInteger("COUNTRYID");
			// A null amount becomes 0; otherwise the value passes through int before being widened
			// to long.
			final long OrderTotal = TxnRow.get("ORDER_AMOUNT") == null ? 0L : TxnRow.getInteger("ORDER_AMOUNT").intValue();
			final String PriceFormat = TxnRow.getString("PRICEFORMAT");
			final String Symbol = TxnRow.getString("SYMBOL");
			final String Currency = TxnRow.getString("CURRENCY");
			final PriceInfo Total = new PriceInfo(CountryID, OrderTotal, PriceFormat, Symbol, Currency);

			final cyraZoVATInfo VAT;
			if (TxnRow.get("VAT_AMOUNT") == null)
				VAT = null;
			else {
				// VATTYPE is used as an index into TYPES.values(), so a stored 0 maps to the first
				// constant, and an out-of-range value throws ArrayIndexOutOfBoundsException.
				final cyraZoVATInfo.TYPES Type = cyraZoVATInfo.TYPES.values()[TxnRow.getInteger("VATTYPE").intValue()];
				// The float rate is truncated, so a stored 7.5 becomes 7.
				final int Rate = TxnRow.getFloat("VAT").intValue();
				final int CntryID = TxnRow.getInteger("COUNTRYID");
				final long VATAmnt = TxnRow.getInteger("VAT_AMOUNT").intValue();
				final String PriceFmt = TxnRow.getString("PRICEFORMAT");
				final String Sym = TxnRow.getString("SYMBOL");
				final String Curr = TxnRow.getString("CURRENCY");
				VAT = new cyraZoVATInfo(Type, Rate, CntryID, VATAmnt, PriceFmt, Sym, Curr);
			}

			final PriceInfo Points;
			// Points are formatted with the SYSTEM country configuration, not the order's own
			// country.
			if (TxnRow.get("POINTS") == null || TxnRow.getInteger("POINTS").intValue() < 0)
				Points = null;
			else {
				final cyraZoCountryConfig pointsCountryConfig = cyraZoCountryConfig.produceConfig(CountryConfig.COUNTRIES.SYSTEM.getID(), pDatabase);
				final int Amnt = TxnRow.getInteger("POINTS");
				Points = new PriceInfo(pointsCountryConfig, Amnt);
			}

			// A fee is added only when its column is not null, and it is priced in the order's
			// country format.
			final HashMap<cyraZoFeeInfo.TYPES, cyraZoFeeInfo > Fees = new HashMap<>();
			if (TxnRow.get("HANDLING_FEE") != null) {
				final cyraZoFeeInfo.TYPES Type = cyraZoFeeInfo.TYPES.HANDLING_FEE;
				final int CntryID = TxnRow.getInteger("COUNTRYID");
				final int HandlingFee = TxnRow.getInteger("HANDLING_FEE");
				final String PriceFmt = TxnRow.getString("PRICEFORMAT");
				final String Sym = TxnRow.getString("SYMBOL");
				final String Curr = TxnRow.getString("CURRENCY");
				Fees.put(Type, new cyraZoFeeInfo(Type, CntryID, HandlingFee, PriceFmt, Sym, Curr));
			}
			if (TxnRow.get("ISSUING_FEE") != null) {
				final cyraZoFeeInfo.TYPES Type = cyraZoFeeInfo.TYPES.ISSUING_FEE;
				final int CntryID = TxnRow.getInteger("COUNTRYID");
				final long IssuingFee = TxnRow.getInteger("ISSUING_FEE").intValue();
				final String PriceFmt = TxnRow.getString("PRICEFORMAT");
				final String Sym = TxnRow.getString("SYMBOL");
				final String Curr = TxnRow.getString("CURRENCY");
				Fees.put(Type, new cyraZoFeeInfo(Type, CntryID, IssuingFee, PriceFmt, Sym, Curr));
			}

			final SparseArray< cyraZoOrderItem > Items = new SparseArray<>();
			// strftime('%s') returns the date as seconds since the epoch. That value is passed
			// with a factor of 1000 to AppHelpers.multiplyByCount before a Date, which takes
			// milliseconds, is built from it.
			final ArrayList< TypedMap< String, Object > > ItemRows = pDatabase.queryAll(

					"SELECT O._id, O.quantity, strftime('%s', O.date) AS date, O.locationid, O.productid, O.passengerid, O.servicelevelid\n" +
							"FROM Transaction_Tbl Txn\n" +
							"INNER JOIN Order_Tbl O ON Txn._id = O.txnid\n" +
							"WHERE Txn.orderid = " + pID);
			for (final TypedMap< String, Object > ItemRow : ItemRows) {
				// Location, passenger, service level and date become null when their column is
				// null. The product is always looked up, so a null PRODUCTID throws. Each lookup
				// runs further queries on pDatabase.
				final cyraZoOrderItem Item = new cyraZoOrderItem(ItemRow.getInteger("_ID"), cyraZoProductInfo.produceInfo(ItemRow.getInteger("PRODUCTID").intValue(), pDatabase), ItemRow.get("LOCATIONID") == null ? null : cyraZoLocationInfo.produceInfo(ItemRow.getInteger("LOCATIONID").intValue(), pDatabase), ItemRow.get("PASSENGERID") == null ? null : cyraZoPassengerInfo.produceInfo(ItemRow.getInteger("PASSENGERID").intValue(), pDatabase), ItemRow.get("SERVICELEVELID") == null ? null : cyraZoServiceLevelInfo.produceInfo(ItemRow.getInteger("SERVICELEVELID").intValue(), pDatabase), ItemRow.getInteger("QUANTITY"), ItemRow.get("DATE") == null ? null : new Date(AppHelpers.multiplyByCount(ItemRow, "DATE", 1000L)));
				Items.put(Item.getID(), Item);
			}

			final SparseArray< cyraZoMessageInfo > Messages = new SparseArray<>();
			// The DESC ordering has no effect on the result because SparseArray keeps its keys
			// sorted ascending; the constructor chooses the state.
			final ArrayList< TypedMap< String, Object > > MessageRows = pDatabase.queryAll(

					"SELECT Msg._id AS id, Msg.stateid, strftime('%s', Msg.created) AS created\n" +
							"FROM Message_Tbl Msg\n" +
							"INNER JOIN Transaction_Tbl Txn ON Msg.transactionid = Txn._id\n" +
							"WHERE Txn.orderid = " + pID + "\n" +
							"ORDER BY Msg._id DESC");
			for(final TypedMap< String, Object > MessageRow : MessageRows) {
				// The state enum comes from STATEID through AppHelpers.getSparseByKey, and the
				// creation time is converted from seconds like the item date.
				final cyraZoMessageInfo Message = new cyraZoMessageInfo(MessageRow.getInteger("ID"), (cyraZoMessageInfo.STATES) AppHelpers.getSparseByKey(MessageRow, "STATEID", cyraZoMessageInfo.STATES.getValues()), MessageRow.get("CREATED") == null ? null : new Timestamp(AppHelpers.multiplyByCount(MessageRow, "CREATED", 1000L)));
				Messages.put(Message.getID(), Message);
			}

			result = new cyraZoOrderInfo(TxnRow.getInteger("ORDERID").intValue(), TxnRow.getString("ORDERNO"), Total, VAT, Points, Fees, Items, Messages, TxnRow.getString("HMAC"));
		}

		return result;
	}

	/**
	 * The order number is quoted with sqlEscapeString. When several transactions share the number,
	 * the newest row wins.
	 */
	public static cyraZoOrderInfo produceInfo(final String pOrderNo, final Database pDatabase)
	{
		cyraZoOrderInfo result = null;

		TypedMap< String, Object > orderRow =
				pDatabase.queryFirstRow(

						"SELECT orderid\n" +
								"FROM Transaction_Tbl\n" +
								"WHERE orderno = " + DatabaseUtils.sqlEscapeString(pOrderNo) + "\n" +
								"ORDER BY _id DESC\n" +
								"LIMIT 1");

		result = orderRow == null || orderRow.get("ORDERID") == null
				? null
				: produceInfo(orderRow.getInteger("ORDERID").intValue(), pDatabase);

		return result;
	}

	/**
	 * Builds one order per transaction row in ascending _id order, skipping rows whose orderid is
	 * null. A row that produceInfo rejects, such as a disabled one, still adds a null entry to the
	 * array.
	 */
	public static cyraZoOrderInfo[] produceAll(Database pDatabase) {
		ArrayList<TypedMap<String, Object>> orderRows = pDatabase.queryAllWithArgs(

				"SELECT orderid\n" +
						"FROM Transaction_Tbl\n" +
						"ORDER BY _id ASC",
				null);

		ArrayList<cyraZoOrderInfo> orders = new ArrayList<>(orderRows.size());

		for (TypedMap<String, Object> orderRow : orderRows)
			if (orderRow != null && orderRow.get("ORDERID") != null) {
				orders.add(produceInfo(orderRow.getInteger("ORDERID").intValue(), pDatabase));
			}

		return orders.toArray(new cyraZoOrderInfo[orders.size()]);
	}

	public String getOrderNo()
	{
		return this._orderno;
	}

	public int getID()
	{
		return this._id;
	}

	public PriceInfo getPoints() {
		return this._points;
	}

	public PriceInfo getTotal()
	{
		return this._total;
	}

	public cyraZoVATInfo getVAT()
	{
		return this._vat;
	}

	/**
	 * Returns null when the order has no fee of that type.
	 */
	public cyraZoFeeInfo getFee(final cyraZoFeeInfo.TYPES pType)
	{
		return this._fees.get(pType);
	}

	/**
	 * Returns the internal map itself, so changes made to it change this order and what save
	 * writes.
	 */
	public HashMap< cyraZoFeeInfo.TYPES, cyraZoFeeInfo > getFees()
	{
		return this._fees;
	}

	public cyraZoOrderItem getItem(final int pProductID)
	{
		// Looks up by the items' key, which produceInfo and the Parcel constructor set to the
		// order item id.
		return this._items.get(pProductID);
	}

	/**
	 * Builds a new list on each call, in ascending item-id order.
	 */
	public ArrayList<cyraZoOrderItem > getItems()
	{
		final ArrayList<cyraZoOrderItem > Results = new ArrayList<>();
		for (int loop = 0; loop < this._items.size(); loop++)
			Results.add(this._items.get(this._items.keyAt(loop)));
		return Results;
	}

	public String getHMAC()
	{
		return this._hmac;
	}

	public cyraZoMessageInfo getState()
	{
		return this._state;
	}

	/**
	 * Returns messages in ascending id order, so when the list is not empty its last element is
	 * the same object as getState().
	 */
	public ArrayList< cyraZoMessageInfo > getMessages()
	{
		final ArrayList< cyraZoMessageInfo > Results = new ArrayList<>();
		for (int loop = 0; loop < this._messages.size(); loop++)
			Results.add(this._messages.get(this._messages.keyAt(loop)));
		return Results;

	}

	public cyraZoPromotionInfo getPromotion() {
		return this._promotion;
	}

	// Parcelable Method Overrides
	// --------------------------------------------------------------------------
	//
	@Override
	public int describeContents()
	{
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Compares every field, including the derived _state. The SparseArrays are compared by
		// content through sparseEquals, since SparseArray itself does not compare entries in
		// equals.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof cyraZoOrderInfo))
			return false;
		cyraZoOrderInfo other = (cyraZoOrderInfo) obj;
		if (this._fees == null) {
			if (other._fees != null)
				return false;
		} else if (!this._fees.equals(other._fees))
			return false;
		if (this._hmac == null) {
			if (other._hmac != null)
				return false;
		} else if (!this._hmac.equals(other._hmac))
			return false;
		if (this._id != other._id)
			return false;
		if (this._items == null) {
			if (other._items != null)
				return false;
		} else if (!sparseEquals(this._items, other._items))
			return false;
		if (this._messages == null) {
			if (other._messages != null)
				return false;
		} else if (!sparseEquals(this._messages, other._messages))
			return false;
		if (this._orderno == null) {
			if (other._orderno != null)
				return false;
		} else if (!this._orderno.equals(other._orderno))
			return false;
		if (this._points == null) {
			if (other._points != null)
				return false;
		} else if (!this._points.equals(other._points))
			return false;
		if (this._state == null) {
			if (other._state != null)
				return false;
		} else if (!this._state.equals(other._state))
			return false;
		if (this._total == null) {
			if (other._total != null)
				return false;
		} else if (!this._total.equals(other._total))
			return false;
		if (this._vat == null) {
			if (other._vat != null)
				return false;
		} else if (!this._vat.equals(other._vat))
			return false;
		if (this._promotion == null ? other._promotion != null : !this._promotion.equals(other._promotion))
			return false;
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses the same fields as equals, so orders that are equal always produce the same hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this._fees == null) ? 0 : this._fees.hashCode());
		result = prime * result + ((this._hmac == null) ? 0 : this._hmac.hashCode());
		result = prime * result + this._id;
		result = prime * result + ((this._items == null) ? 0 : sparseHash(this._items));
		result = prime * result + ((this._messages == null) ? 0 : sparseHash(this._messages));
		result = prime * result + ((this._orderno == null) ? 0 : this._orderno.hashCode());
		result = prime * result + ((this._points == null) ? 0 : this._points.hashCode());
		result = prime * result + ((this._state == null) ? 0 : this._state.hashCode());
		result = prime * result + ((this._total == null) ? 0 : this._total.hashCode());
		result = prime * result + ((this._vat == null) ? 0 : this._vat.hashCode());
		result = prime * result + ((this._promotion == null) ? 0 : this._promotion.hashCode());
		return result;
	}

	/**
	 * Pairs entries by index, which works because both arrays keep their keys sorted; pA must not
	 * be null, and the callers check this before calling.
	 */
	private static boolean sparseEquals(SparseArray<?> pA, SparseArray<?> pB) {
		if (pB == null || pA.size() != pB.size())
			return false;
		for (int loop = 0; loop < pA.size(); loop++)
			if (pA.keyAt(loop) != pB.keyAt(loop) || !Objects.equals(pA.valueAt(loop), pB.valueAt(loop)))
				return false;
		return true;
	}

	/**
	 * Each entry's key and value hash are mixed into the result. For example, a single entry with
	 * key 5 and a null value gives 31 * (31 * 1 + 5) + 0 = 1116.
	 */
	private static int sparseHash(SparseArray<?> pA) {
		int result = 1;
		for (int loop = 0; loop < pA.size(); loop++)
			result = 31 * (31 * result + pA.keyAt(loop)) + Objects.hashCode(pA.valueAt(loop));
		return result;
	}

	// Methods
	// --------------------------------------------------------------------------
	//
	public synchronized boolean save(final Database pDatabase)
	{
		// These literal NULL strings are put straight into the SQL; text values are quoted with
		// sqlEscapeString and numbers are written unquoted.
		String orderNo = "NULL";
		String vat = "NULL";
		String handlingFee = "NULL";
		String issuingFee = "NULL";
		String hmac = "NULL";

		if (this._orderno != null)
			orderNo = DatabaseUtils.sqlEscapeString(this._orderno);

		if (this._vat != null)
			vat = String.valueOf(this._vat.getAmount());

		if (this.getFee(cyraZoFeeInfo.TYPES.HANDLING_FEE) != null)
			handlingFee = String.valueOf(this.getFee(cyraZoFeeInfo.TYPES.HANDLING_FEE).getAmount());

		if (this.getFee(cyraZoFeeInfo.TYPES.ISSUING_FEE) != null)
			issuingFee = String.valueOf(this.getFee(cyraZoFeeInfo.TYPES.ISSUING_FEE).getAmount());

		if (this._hmac != null)
			hmac = DatabaseUtils.sqlEscapeString(this._hmac);

		// -1 marks "no points" in the table, and produceInfo reads it back as null.
		long points = -1;
		if (this._points != null)
			points = this._points.getAmount();

		// Requires _total to be non-null. It first tries to update the existing row for this
		// orderid, always sets languageid 2, and links the lowest customer id.
		pDatabase.execute("UPDATE Transaction_Tbl\n" +
				"SET countryid = " + this._total.getCountryID() + ", languageid = 2, orderno = " + orderNo + ",\n" +
				"\torder_amount = " + this._total.getAmount() + ", points = " + points + ", handling_fee = " + handlingFee + ", issuing_fee = " + issuingFee + ", vat_amount = " + vat + ",\n" +
				"\tcustomerid = (SELECT Min(_id)\n" +
				"\t\t\t\t  FROM Customer_Tbl),\n" +
				"\thmac = " + hmac + "\n" +
				"WHERE orderid = " + this._id);

		// locationtypeid 1 is the online location type
		if (pDatabase.getAffectedRows() == 0)
			pDatabase.execute("INSERT INTO Transaction_Tbl\n" +
					"\t(countryid, locationid, languageid, orderid, orderno, order_amount, points, handling_fee, issuing_fee, vat_amount, customerid, hmac)\n" +
					"SELECT " + this._total.getCountryID() + ", Min(L._id), 2, " + this._id + ", " + orderNo + ", " + this._total.getAmount() + ", " + points + ", " + handlingFee + ", " + issuingFee + ", " + vat + ", Min(C._id), " + hmac + "\n" +
					"FROM Location_Tbl L, Customer_Tbl C\n" +
					"WHERE L.locationtypeid = 1");
		// Items are written only when the transaction UPDATE or INSERT just before this affected
		// at least one row.
		if (pDatabase.getAffectedRows() > 0)
			for (int loop = 0; loop < this._items.size(); loop++)
			{
				// Each item is upserted: an UPDATE keyed by item id, and when that matches
				// nothing, an INSERT.
				cyraZoOrderItem Item = this._items.get(this._items.keyAt(loop));
				String locationID = "NULL";
				String passengerID = "NULL";
				String serviceLevelID = "NULL";
				String date = "NULL";
				if (Item.getLocation() != null) locationID = String.valueOf(Item.getLocation().getID());
				if (Item.getPassenger() != null) passengerID = String.valueOf(Item.getPassenger().getID());
				if (Item.getServiceLevel() != null) serviceLevelID = String.valueOf(Item.getServiceLevel().getID());
				// Only the first ten characters of the formatted date are kept and then quoted for
				// SQL.
				if (Item.getDate() != null)
					date = DatabaseUtils.sqlEscapeString(Helpers.formatSqlDate(Item.getDate(), true).substring(0, 10));

				pDatabase.execute("UPDATE Order_Tbl\n" +
						"SET productid = " + Item.getProduct().getID() + ", locationid = " + locationID + ", passengerid = " + passengerID + ", servicelevelid = " + serviceLevelID + ", quantity = " + Item.getQuantity() + ", date = " + date + "\n" +
						"WHERE _id = " + Item.getID());
				// The item row already existed and has been updated, so there is no insert for it.
				if (pDatabase.getAffectedRows() != 0)
					continue;

				// txnid is taken from the Transaction_Tbl row with this orderid, so the
				// transaction must already exist, which the steps above ensure.
				pDatabase.execute("INSERT INTO Order_Tbl\n" +
						"\t(_id, txnid, productid, locationid, passengerid, servicelevelid, quantity, date)\n" +
						"SELECT " + Item.getID() + ", _id, " + Item.getProduct().getID() + ", " + locationID + ", " + passengerID + ", " + serviceLevelID + ", " + Item.getQuantity() + ", " + date + "\n" +
						"FROM Transaction_Tbl\n" +
						"WHERE orderid = " + this._id);
				// When an insert affects nothing, the loop stops, and the method then returns
				// false.
				if (pDatabase.getAffectedRows() == 0)
					break;
			}

		// Reflects only the statement that ran last; for example, if the last item's UPDATE
		// matched a row, the result is true.
		return pDatabase.getAffectedRows() > 0;
	}

	@Override
	public String toString() {
		StringBuffer strBuff = new StringBuffer();

		strBuff.append(AppHelpers.appendToBufferSingle(AppHelpers.appendToBuffer(AppHelpers.newBuilder("id = "), this._id, strBuff, ", order-no = "), this._orderno, strBuff, ", total = ( ").append(this._total).append(" )").toString());
		strBuff.append(", VAT = ( " + this._vat + " )");
		strBuff.append(", points = ( " + this._points + " )");
		strBuff.append(", fees = " + this._fees);
		strBuff.append(", items = " + this._items);
		strBuff.append(", state = " + this._state);
		strBuff.append(AppHelpers.appendToBufferSingle(new StringBuilder().append(", HMAC = "), this._hmac, strBuff, ", messages = ").append(this._messages).toString());
		strBuff.append(",promotion = " + this._promotion);
		return strBuff.toString();
	}

	// Parcelable Method Overrides
	// --------------------------------------------------------------------------
	//
	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		// The field order here must match the Parcel constructor exactly. _state is not written
		// because the reader recomputes it from the messages.
		parcel.writeInt(this._id);
		parcel.writeString(this._orderno);
		parcel.writeParcelable(this._total, flags);
		parcel.writeParcelable(this._vat, flags);

		// A 0 or 1 flag comes before the points, so the reader knows whether a parcelable follows.
		if (this._points == null)
			parcel.writeInt(0);
		else
		{
			parcel.writeInt(1);
			parcel.writeParcelable(this._points, flags);
		}

		// Fees are written without their map keys, and the reader rebuilds each key from the fee's
		// getType().
		parcel.writeInt(this._fees.size());
		for(cyraZoFeeInfo Fee : this._fees.values())
			parcel.writeParcelable(Fee, flags);

		parcel.writeInt(this._items.size());
		for(int loop = 0; loop < this._items.size(); loop++) {
			cyraZoOrderItem Item = this._items.get(this._items.keyAt(loop));
			parcel.writeParcelable(Item, flags);
		}

		// Each message is written as id, state and timestamp instead of as a parcelable, and the
		// reader rebuilds it from those three values.
		parcel.writeInt(this._messages.size());
		for(int loop = 0; loop < this._messages.size(); loop++) {
			parcel.writeInt(this._messages.valueAt(loop).getID());
			parcel.writeSerializable(this._messages.valueAt(loop).getState());
			parcel.writeSerializable(this._messages.valueAt(loop).Timestamp());
		}

		parcel.writeString(this._hmac);
		parcel.writeParcelable(this._promotion,flags);
	}

	/**
	 * Android uses this creator to rebuild orders from a Parcel through the private constructor
	 * below.
	 */
	public static final Parcelable.Creator<cyraZoOrderInfo> CREATOR = new Parcelable.Creator<cyraZoOrderInfo>()
	{
		public cyraZoOrderInfo createFromParcel(Parcel pIn)
		{
			return new cyraZoOrderInfo(pIn);
		}

		public cyraZoOrderInfo[] newArray(int pSize)
		{
			return new cyraZoOrderInfo[pSize];
		}
	};

	/**
	 * Reads fields in the same order writeToParcel writes them; the fee, item and message
	 * collections keep their field initialisers and are filled here.
	 */
	private cyraZoOrderInfo(Parcel parcel)
	{
		this._id = parcel.readInt();
		this._orderno = parcel.readString();
		this._total = parcel.readParcelable(PriceInfo.class.getClassLoader());
		this._vat = parcel.readParcelable(cyraZoVATInfo.class.getClassLoader());

		// A flag of 1 means writeToParcel wrote a points parcelable next; otherwise _points stays
		// null.
		if (parcel.readInt() == 1)
			this._points = parcel.readParcelable(PriceInfo.class.getClassLoader());

		for(int loop = 0, count = parcel.readInt(); loop < count; loop++) {
			cyraZoFeeInfo fee = parcel.readParcelable(cyraZoFeeInfo.class.getClassLoader());
			// Each fee goes back under its own type, so two fees of the same type would leave only
			// the last one.
			this._fees.put(fee.getType(), fee);
		}

		for(int loop = 0, count = parcel.readInt(); loop < count; loop++) {
			cyraZoOrderItem orderItem = parcel.readParcelable(cyraZoOrderItem.class.getClassLoader());
			// Items are keyed by item id again, matching produceInfo.
			this._items.put(orderItem.getID(), orderItem);
		}

		// The message with the highest id becomes the state, as in the other constructors.
		for(int loop = 0, count = parcel.readInt(); loop < count; loop++) {
			cyraZoMessageInfo message = new cyraZoMessageInfo(parcel.readInt(), (cyraZoMessageInfo.STATES) parcel.readSerializable(), (Timestamp) parcel.readSerializable());
			this._messages.put(message.getID(), message);
			if (this._state == null || this._state.getID() < message.getID())
				this._state = message;
		}

		this._hmac = parcel.readString();
		this._promotion = parcel.readParcelable(cyraZoPromotionInfo.class.getClassLoader());
	}
}
