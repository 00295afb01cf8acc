/*
 * Turns a parsed order message into one voucher-update record per product and writes those records
 * to the local SQLite tables. produceInfo builds the records. saveAll runs save on each record
 * inside a BEGIN/COMMIT transaction, rolling back and trying again up to five times. save updates
 * the certificate tied to the order, then the voucher's remaining uses, then replaces the
 * voucher's usage rows. Prepared statements sit in a static cache keyed by SQL text: save fills it
 * lazily, and clear closes and empties it, which saveAll does after each commit.
 */
package com.caltetia.sdk.dao.mcoupon;

import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.SparseArray;

import com.caltetia.sdk.dao.ValidityInfo;
import com.caltetia.sdk.dao.morder.cyraZoMessageInfo;

import app.util.Helpers;
import app.cyrazo.TypedMap;
import app.cache.database.Database;
import app.cache.database.SqlStatement;
import app.sql.binding.TypedStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class cyraZoUpdatedVoucherInfo {
	//**********************//
	// *** STATIC FIELDS *** //
	//**********************//
	
	private static final String _TAG = "com.caltetia.sdk.dao.mcoupon.cyraZoUpdatedVoucherInfo";
	
	/**
	 * Prepared statements shared by every instance, keyed by their exact SQL text, so the same
	 * string both looks up and stores an entry; save adds each query on first use and clear closes
	 * and empties the map.
	 */
	private static HashMap<String, TypedStatement> _STATEMENTS = new TypedMap<String, TypedStatement>();
	
	//*************************//
	// *** REGULAR ATTRIBUTES ***//
	//*************************//
	
	private int _id;

	/**
	 * Order key that save uses to find the Transaction_Tbl row, and through it the certificate and
	 * voucher to update.
	 */
	private int _orderid;

	private String _orderno;

	private int _typeid;

	private int _productid;

	/**
	 * Written to Voucher_Tbl.usesleft by save.
	 */
	private int _usesleft;

	private int _quantity;

	/**
	 * save reads both ends of this range, so it must be non-null before save runs.
	 */
	private ValidityInfo _validity;

	/**
	 * Starts empty, but the constructor replaces it with the given array; save and toString read
	 * its length, so a null argument fails there.
	 */
	private cyraZoVoucherUsageInfo[] _usage = new cyraZoVoucherUsageInfo[0];
	
	/**
	 * Certificate state written by save; produceInfo sets one of 21, 18, 19 or 11.
	 */
	private int _status;
	
	//***************************//
	// *** CONSTRUCTOR METHODS *** //
	//***************************//
	
	public cyraZoUpdatedVoucherInfo(int id, int orderId, String orderNo, int typeId, int productId, int usesLeft, int quantity, ValidityInfo validity, cyraZoVoucherUsageInfo[] usage, int status) {
		_id = id;
		_orderid = orderId;
		_orderno = orderNo;
		_typeid = typeId;
		_productid = productId;
		_usesleft = usesLeft;
		_quantity = quantity;
		_validity = validity;
		_usage = usage;
		_status = status;
	}
	
	//*************************//
	// *** INSTANCE METHODS *** //
	//*************************//

	@Override
	public boolean equals(Object obj) {
		// All ten fields take part; usage is compared element by element through Arrays.equals,
		// and the nullable order number and validity count as equal when both are null.
		if (this == obj) return true;
		if (obj == null) return false;
		if (!(obj instanceof cyraZoUpdatedVoucherInfo)) return false;
		cyraZoUpdatedVoucherInfo other = (cyraZoUpdatedVoucherInfo) obj;
		if (_id != other._id) return false;
		if (_orderid != other._orderid) return false;
		if (_orderno == null) {
			if (other._orderno != null) return false;
		}
		else if (!_orderno.equals(other._orderno)) return false;
		if (_productid != other._productid) return false;
		if (_quantity != other._quantity) return false;
		if (_status != other._status) return false;
		if (_typeid != other._typeid) return false;
		if (!Arrays.equals(_usage, other._usage)) return false;
		if (_usesleft != other._usesleft) return false;
		if (_validity == null) {
			if (other._validity != null) return false;
		}
		else if (!_validity.equals(other._validity)) return false;
		return true;
	}
	
	public int getID() {
		return _id;
	}
	
	public int getOrderID() {
		return _orderid;
	}
	
	public String getOrderNo() {
		return _orderno;
	}
	
	public int getProductID() {
		return _productid;
	}
	
	public int getQuantity() {
		return _quantity;
	}
	
	public int getStatus() {
		return _status;
	}

	public int getTypeID() {
		return _typeid;
	}
	
	public cyraZoVoucherUsageInfo[] getUsage() {
		return _usage;
	}
	
	public int getUsesLeft() {
		return _usesleft;
	}
	
	public ValidityInfo getValidity() {
		return _validity;
	}
	
	@Override
	public int hashCode() {
		// Mixes the same ten fields that equals compares, with nulls counted as 0, so equal
		// records give equal hash codes.
		final int prime = 31;
		int result = 1;
		result = prime * result + _id;
		result = prime * result + _orderid;
		result = prime * result + ((_orderno == null) ? 0 : _orderno.hashCode());
		result = prime * result + _productid;
		result = prime * result + _quantity;
		result = prime * result + _status;
		result = prime * result + _typeid;
		result = prime * result + Arrays.hashCode(_usage);
		result = prime * result + _usesleft;
		result = prime * result + ((_validity == null) ? 0 : _validity.hashCode());
		return result;
	}

	public synchronized boolean save(Database db) {
		// Looks up the cached certificate update and prepares it on first use; the second get
		// reads back whichever statement is now stored.
		TypedStatement certUpdate_stmt = _STATEMENTS.get("UPDATE Certificate_Tbl\nSET quantity = ?, valid_from = ?, valid_to = ?, state = ?\nWHERE txnid = (SELECT _id\n\t\t\t\t FROM Transaction_Tbl\n\t\t\t\t WHERE orderid = ?)");
		if (certUpdate_stmt == null) {
			TypedStatement stmt = new TypedStatement(db.prepareStatement("UPDATE Certificate_Tbl\nSET quantity = ?, valid_from = ?, valid_to = ?, state = ?\nWHERE txnid = (SELECT _id\n\t\t\t\t FROM Transaction_Tbl\n\t\t\t\t WHERE orderid = ?)", false));
			_STATEMENTS.put("UPDATE Certificate_Tbl\nSET quantity = ?, valid_from = ?, valid_to = ?, state = ?\nWHERE txnid = (SELECT _id\n\t\t\t\t FROM Transaction_Tbl\n\t\t\t\t WHERE orderid = ?)", stmt);
		}
		certUpdate_stmt = _STATEMENTS.get("UPDATE Certificate_Tbl\nSET quantity = ?, valid_from = ?, valid_to = ?, state = ?\nWHERE txnid = (SELECT _id\n\t\t\t\t FROM Transaction_Tbl\n\t\t\t\t WHERE orderid = ?)");
		// Binds in placeholder order: quantity, validity start and end, state, then the order key
		// used by the subquery on Transaction_Tbl.
		certUpdate_stmt.bindInt(1, _quantity);
		certUpdate_stmt.bindTimestamp(2, _validity.getValidFrom());
		certUpdate_stmt.bindTimestamp(3, _validity.getValidTo());
		certUpdate_stmt.bindInt(4, _status);
		certUpdate_stmt.bindInt(5, _orderid);
		
		// If no certificate row matched the order, nothing else is touched and save returns false.
		if (certUpdate_stmt.execute() > 0) {
			boolean allSaved = false;

			// Walks from the order's transaction through certificate and validity to the voucher
			// and takes the first row; its id keys the voucher update, the usage delete and every
			// usage insert.
			TypedMap<String, Object> certObj = db.queryFirstRow("SELECT V._id AS id\n" + 
																		"FROM Transaction_Tbl Txn\n" + 
																		"INNER JOIN Certificate_Tbl Cert ON Txn._id = Cert.txnid\n" + 
																		"INNER JOIN Validity_Tbl Val ON Cert._id = Val.certificateid\n" + 
																		"INNER JOIN Voucher_Tbl V ON Val._id = V.validityid\n" + 
																		"WHERE Txn.orderid = " + _orderid);
			
			TypedStatement voucherUpdate_stmt = _STATEMENTS.get("UPDATE Voucher_Tbl\nSET usesleft = ?\nWHERE _id = ?");
			if (voucherUpdate_stmt == null) {
				TypedStatement stmt = new TypedStatement(db.prepareStatement("UPDATE Voucher_Tbl\nSET usesleft = ?\nWHERE _id = ?", false));
				_STATEMENTS.put("UPDATE Voucher_Tbl\nSET usesleft = ?\nWHERE _id = ?", stmt);
			}
			voucherUpdate_stmt = _STATEMENTS.get("UPDATE Voucher_Tbl\nSET usesleft = ?\nWHERE _id = ?");
			voucherUpdate_stmt.bindInt(1, _usesleft);
			voucherUpdate_stmt.bindInteger(2, certObj.getInteger("ID"));
			
			// A voucher update that changes no row ends save with false.
			if (voucherUpdate_stmt.execute() > 0) {
				TypedStatement voucherUsageDelete_stmt = _STATEMENTS.get("DELETE FROM VoucherUsage_Tbl\nWHERE voucherid = ?");
				if (voucherUsageDelete_stmt == null) {
					TypedStatement stmt = new TypedStatement(db.prepareStatement("DELETE FROM VoucherUsage_Tbl\nWHERE voucherid = ?", false));
					_STATEMENTS.put("DELETE FROM VoucherUsage_Tbl\nWHERE voucherid = ?", stmt);
				}
				voucherUsageDelete_stmt = _STATEMENTS.get("DELETE FROM VoucherUsage_Tbl\nWHERE voucherid = ?");
				voucherUsageDelete_stmt.bindInteger(1, certObj.getInteger("ID"));
				// Old usage rows for the voucher are deleted so the inserts below replace the list
				// rather than add to it; with no usage entries this delete is the last step and
				// save reports success.
				voucherUsageDelete_stmt.execute();
				
				if (_usage.length == 0) allSaved = true;
			}
			else return false;
			
			// Each usage entry becomes one row; the first insert that adds no row stops save with
			// false, so finishing the loop means every entry was written.
			for (cyraZoVoucherUsageInfo u : _usage) {
				TypedStatement usage_stmt = _STATEMENTS.get("INSERT INTO VoucherUsage_Tbl\n   (_id, voucherid, txnid, orderno, used, countryid, amount, originid, destinationid)\nSELECT ?, _id, ?, ?, ?, ?, ?, ?, ?\nFROM Voucher_Tbl Vo\nWHERE _id = ?");
				if (usage_stmt == null) {
					TypedStatement stmt = new TypedStatement(db.prepareStatement("INSERT INTO VoucherUsage_Tbl\n   (_id, voucherid, txnid, orderno, used, countryid, amount, originid, destinationid)\nSELECT ?, _id, ?, ?, ?, ?, ?, ?, ?\nFROM Voucher_Tbl Vo\nWHERE _id = ?", false));
					_STATEMENTS.put("INSERT INTO VoucherUsage_Tbl\n   (_id, voucherid, txnid, orderno, used, countryid, amount, originid, destinationid)\nSELECT ?, _id, ?, ?, ?, ?, ?, ?, ?\nFROM Voucher_Tbl Vo\nWHERE _id = ?", stmt);
				}
				usage_stmt = _STATEMENTS.get("INSERT INTO VoucherUsage_Tbl\n   (_id, voucherid, txnid, orderno, used, countryid, amount, originid, destinationid)\nSELECT ?, _id, ?, ?, ?, ?, ?, ?, ?\nFROM Voucher_Tbl Vo\nWHERE _id = ?");
				// The INSERT takes voucherid from the Voucher_Tbl row selected by placeholder 9,
				// so a row is added only when that voucher id exists.
				usage_stmt.bindLong(1, u.getID());
				usage_stmt.bindInt(2, u.getTransactionID());
				usage_stmt.bindString(3, u.getOrderNo());
				usage_stmt.bindTimestamp(4, u.getUsed());
				usage_stmt.bindInt(5, u.getPrice().getCountryID());
				usage_stmt.bindLong(6, u.getPrice().getAmount());
				// Origin and destination are optional and bind as SQL NULL when missing.
				if (u.getOrigin() == null) usage_stmt.statement.bindNull(7);
				else usage_stmt.bindInt(7, u.getOrigin().getID());
				if (u.getDestination() == null) usage_stmt.statement.bindNull(8);
				else usage_stmt.bindInt(8, u.getDestination().getID());
				usage_stmt.bindInteger(9, certObj.getInteger("ID"));
				
				if (usage_stmt.execute() > 0) allSaved = true;
				else return false;
			}
			
			if (allSaved) return true;
		}
		// Reached only when the certificate update changed no row, since every other path has
		// already returned.
		return false;
	}
	
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		// Quantity and uses-left are left out of this text; each usage entry is wrapped in
		// parentheses and separated by commas.
		s.append("id = " + _id);
		s.append(", order-id = " + _orderid);
		s.append(", order-no = " + _orderno);
		s.append(", type-id = " + _typeid);
		s.append(", product-id = " + _productid);
		s.append(", validity = ( " + _validity + " )");
		s.append(", usage = [ ");
		for (int i = 0; i < _usage.length; i++) {
			s.append("( " + _usage[i] + " )");
			if (i < _usage.length - 1) s.append(", ");
		}
		s.append(" ]");
		s.append(", status = " + _status);
		return s.toString();
	}
	
	//***********************************************//
	// *** CLASS METHODS (STATIC OR CONSTRUCTOR) *** //
	//***********************************************//
	
	public static void clear() {
		// Keys are copied to an array first so entries can be removed while looping; each
		// statement is closed, then the map is replaced so save prepares fresh statements next
		// time.
		String[] keys = _STATEMENTS.keySet().toArray(new String[_STATEMENTS.keySet().size()]);
		SqlStatement s;
		for (String key : keys) {
			s = _STATEMENTS.get(key);
			_STATEMENTS.remove(key);
			s.statement.close();
		}
		_STATEMENTS = new HashMap<String, TypedStatement>();
	}
	
	public static cyraZoUpdatedVoucherInfo[] produceInfo(TypedMap<String, Object> messageObj) {
		int status;
		// The message status becomes the certificate state written by save(). PAYMENT_CANCELLED
		// gives 21, PAYMENT_REFUNDED gives 18, ORDER_TRANSFERRED gives 19, and anything else gives 11.
		if (messageObj.getInteger("@status") == cyraZoMessageInfo.STATES.PAYMENT_CANCELLED.getID())
			status = 21;
		else if (messageObj.getInteger("@status") == cyraZoMessageInfo.STATES.PAYMENT_REFUNDED.getID())
			status = 18;
		else if (messageObj.getInteger("@status") == cyraZoMessageInfo.STATES.ORDER_TRANSFERRED.getID())
			status = 19;
		else status = 11;
		
		// A redemptions value that is a String carries no transaction list, so the records get an
		// empty usage array.
		List<cyraZoVoucherUsageInfo> usages = new ArrayList<cyraZoVoucherUsageInfo>();
		if (!(messageObj.get("redemptions") instanceof String)) {
			for (TypedMap<String, Object> usage : Helpers.toJsonObjectList(((TypedMap<String, Object>) messageObj.get("redemptions")).get("transaction"))) {
				usages.add(cyraZoVoucherUsageInfo.produceInfo(usage));
			}
		}
		
		// One record per product: message id, order fields and validity come from the message and
		// repeat on every record, while type, product, uses-left and quantity come from the
		// product; each record gets its own array holding the same usage objects.
		List<TypedMap<String, Object>> list = Helpers.toJsonObjectList(((TypedMap<String, Object>) messageObj.get("products")).get("product"));
		List<cyraZoUpdatedVoucherInfo> uVouchers = new ArrayList<cyraZoUpdatedVoucherInfo>();
		for (TypedMap<String, Object> product : list) {
			uVouchers.add(
					new cyraZoUpdatedVoucherInfo(
							messageObj.getInteger("@id"),
							messageObj.getInteger("@order-id"),
							messageObj.getString("@order-no"),
							product.getInteger("@type-id"),
							product.getInteger("@id"),
							product.getInteger("uses-left"),
							product.getInteger("quantity"),
							ValidityInfo.produceInfo((TypedMap<String, Object>) messageObj.get("validity")),
							usages.toArray(new cyraZoVoucherUsageInfo[usages.size()]),
							status));
		}
		return uVouchers.toArray(new cyraZoUpdatedVoucherInfo[uVouchers.size()]);
	}
	
	public static int saveAll(cyraZoUpdatedVoucherInfo[] uVouchers, Database db) {
		// The two-argument forms pass false, so SQLite errors are logged and retried instead of
		// thrown.
		return saveAll(uVouchers, db, false);
	}
	
	public static synchronized int saveAll(cyraZoUpdatedVoucherInfo[] uVouchers, Database db, boolean throwOnSqliteException) {
		boolean result = false;
		int saved = 0;
		// Up to five attempts; each starts a new transaction and resets the count, and a
		// successful commit sets i to 5 to end the loop.
		for (int i = 0; i < 5; i++) {
			try {
				db.execute("BEGIN");
				saved = 0;
				result = true;
				for (int j = 0, l = uVouchers.length; j < l; j++) {
					// Stops at the first voucher whose save fails, so saved is also that voucher's
					// index when logging.
					result = uVouchers[j].save(db);
					if (result) saved++;
					else break;
				}
				if (result) {
					db.execute("COMMIT");
					if (db.isLoggable(Database.LogLevel.NOTICE)) Log.i(_TAG, saved + " Voucher Updates successfully saved");
					// Statements are closed only after a commit; the next save prepares them
					// again.
					clear();
					i = 5;
				}
				else {
					// Example: with three records where the second fails, saved is 1, uVouchers[1]
					// is logged, the transaction is rolled back and the count reset; if all five
					// attempts fail this way, 0 is returned.
					Log.w(_TAG, "Unable to save voucher update " + saved + ": " + uVouchers[saved]);
					db.execute("ROLLBACK");
					saved = 0;
					try {
						TimeUnit.SECONDS.sleep(0);
					}
					catch (InterruptedException e) { }
				}
			}
			catch (SQLiteException e) {
				// The bounds check matters because saved equals the array length when the error
				// comes from COMMIT after every save succeeded. Without throwing, saved becomes -1
				// and the loop tries again, so -1 is returned only when the last attempt fails
				// this way.
				Log.w(_TAG, "Unable to save voucher update " + saved + (saved >= 0 && saved < uVouchers.length ? ": " + uVouchers[saved] : ""), e);
				db.execute("ROLLBACK");
				if (throwOnSqliteException)
					throw e;
				saved = -1;
			}
			catch (RuntimeException e) {
				// Rollback and pass the exception on
				db.execute("ROLLBACK");
				throw e;
			}
		}
		// Returns the number saved on success, 0 after failed saves, or -1 after a SQLite error on
		// the final attempt; an empty input commits an empty transaction and returns 0.
		return saved;
	}
	
	public static int saveAll(SparseArray<cyraZoUpdatedVoucherInfo> uVouchers, Database db) {
		return saveAll(uVouchers, db, false);
	}
	
	public static int saveAll(SparseArray<cyraZoUpdatedVoucherInfo> uVouchers, Database db, boolean throwOnSqliteException) {
		cyraZoUpdatedVoucherInfo[] arrayVouchers = new cyraZoUpdatedVoucherInfo[uVouchers.size()];
		for (int i = 0; i < uVouchers.size(); i++) {
			// keyAt walks the SparseArray in ascending key order, so records are saved in that
			// order rather than insertion order.
			arrayVouchers[i] = uVouchers.get(uVouchers.keyAt(i));
		}
		return saveAll(arrayVouchers, db, throwOnSqliteException);
	}
	
	public static int saveAll(ArrayList<cyraZoUpdatedVoucherInfo> uVouchers, Database db) {
		return saveAll(uVouchers, db, false);
	}
	
	public static int saveAll(ArrayList<cyraZoUpdatedVoucherInfo> uVouchers, Database db, boolean throwOnSqliteException) {
		cyraZoUpdatedVoucherInfo[] arrayVouchers = new cyraZoUpdatedVoucherInfo[uVouchers.size()];
		// toArray fills the presized array, keeping the list's order.
		arrayVouchers = uVouchers.toArray(arrayVouchers);
		return saveAll(arrayVouchers, db, throwOnSqliteException);
	}
}
