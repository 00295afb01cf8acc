/*
 * Models a delivered certificate of an order, keeps it in step with the local SQLite tables and
 * caches loaded certificates per product type. save writes the order's Transaction_Tbl row first
 * and then the Certificate_Tbl row, because a new certificate row takes its txnid from the
 * transaction row with the same orderid. delete removes that transaction row once the order's last
 * certificate is gone. Prepared statements are shared by all instances in a static map keyed by
 * SQL text and closed by clear, which saveAll calls after each commit. produceAll, updateStatus
 * and the type dispatch in _produceInfo fill and refresh the static per-type cache, while the
 * produceInfo factories build instances from a database row or from a keyed value map.
 */
package com.caltetia.sdk.dao.mdelivery;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import com.caltetia.sdk.dao.CertificateInfo;
import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.ValidityInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoImageInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.morder.cyraZoMessageInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mrewards.cyraZoLoyaltyCardInfo;
import com.caltetia.sdk.dao.mticket.cyraZoAdmissionTicketInfo;
import com.caltetia.sdk.dao.mticket.cyraZoPublicTransportationTicketInfo;
import com.caltetia.sdk.dao.mticket.cyraZoTravelCardInfo;
import com.caltetia.sdk.dao.mticket.cyraZoZoneTicketInfo;

import app.cyrazo.TypedMap;
import app.sql.binding.TypedStatement;
import app.cache.database.Database;
import app.helpers.AppHelpers;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class cyraZoCertificateInfo
		extends CertificateInfo
		implements Comparable<cyraZoCertificateInfo>, Parcelable {
	/**
	 * Number of attempts saveAll makes to write a whole batch in one transaction before it gives
	 * up.
	 */
	public static final int SYNCHRONIZED_CERTIFICATES = 5;

	private static final String _TAG = "com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo";
	/**
	 * Cache of loaded certificates: a product type id maps to a SparseArray keyed by certificate
	 * id. It is null until produceAll or updateStatus first fills it, and produceAll replaces it
	 * when it reloads with update set.
	 */
	private static HashMap<Integer, SparseArray<cyraZoCertificateInfo>> _CERTIFICATES;
	/**
	 * Prepared statements keyed by their exact SQL text. Each is prepared on first use with the
	 * Database passed at that moment and is reused by every instance until clear closes them all,
	 * so the text used to look a statement up must match the stored key character for character.
	 */
	private static HashMap<String, TypedStatement> _STATEMENTS = new TypedMap<>();

	/**
	 * Rebuilds instances through the Parcel constructor, which reads fields in the order
	 * writeToParcel writes them.
	 */
	public static final Parcelable.Creator<cyraZoCertificateInfo> CREATOR = new Parcelable.Creator<cyraZoCertificateInfo>() {
		@Override
		public cyraZoCertificateInfo createFromParcel(Parcel parcel) {
			return new cyraZoCertificateInfo(parcel);
		}

		@Override
		public cyraZoCertificateInfo[] newArray(int number) {
			return new cyraZoCertificateInfo[number];
		}
	};

	private int _mpointid;
	private int _orderid;
	private int _typeid;
	private int _productid;
	private cyraZoDRMInfo _drm;
	private cyraZoSalesInfo _salesinfo;
	/**
	 * Certificate state: 18, 19 and 21 are the values isRefunded, isTransferred and isCanceled
	 * test for, and produceInfo(values) uses 11 for any other message status.
	 */
	private int _status;
	/**
	 * Saved along with the certificate under the order id, and rebuilt from the order id when a
	 * certificate is loaded from the database.
	 */
	private cyraZoJourneyInfo _journey;
	private cyraZoBoardingPassInfo _boardingPassInfo;

	/**
	 * Delegates to the full constructor with null created and modified timestamps and no boarding
	 * pass.
	 */
	public cyraZoCertificateInfo(int id, int mpointId, int orderId, String orderNo, int productId, int typeId, int quantity, PriceInfo price, cyraZoDRMInfo drmInfo, cyraZoSalesInfo salesInfo, ValidityInfo validityInfo, int status, cyraZoJourneyInfo journey) {
		this(id, mpointId, orderId, orderNo, productId, typeId, quantity, price, drmInfo, salesInfo, validityInfo, status, null, null, journey);
	}

	/**
	 * Same as the previous constructor, then attaches the boarding pass, which the full
	 * constructor does not take.
	 */
	public cyraZoCertificateInfo(int id, int mpointId, int orderId, String orderNo, int productId, int typeId, int quantity, PriceInfo price, cyraZoDRMInfo drmInfo, cyraZoSalesInfo salesInfo, ValidityInfo validityInfo, int status, cyraZoJourneyInfo journey, cyraZoBoardingPassInfo boardingPassInfo) {
		this(id, mpointId, orderId, orderNo, productId, typeId, quantity, price, drmInfo, salesInfo, validityInfo, status, null, null, journey);
		_boardingPassInfo = boardingPassInfo;
	}

	/**
	 * Passes the id, order number, quantity, price, validity and timestamps to CertificateInfo and
	 * keeps the other ids and parts here. No argument is checked here, but save later dereferences
	 * drmInfo and the validity without null checks.
	 */
	public cyraZoCertificateInfo(int id, int mpointId, int orderId, String orderNo, int productId, int typeId, int quantity, PriceInfo price, cyraZoDRMInfo drmInfo, cyraZoSalesInfo salesInfo, ValidityInfo validityInfo, int status, Timestamp created, Timestamp modified, cyraZoJourneyInfo journey) {
		super(id, orderNo, quantity, price, validityInfo, created, modified);
		_mpointid = mpointId;
		_orderid = orderId;
		_typeid = typeId;
		_productid = productId;
		_drm = drmInfo;
		_salesinfo = salesInfo;
		_status = status;
		_journey = journey;
	}

	/**
	 * Upserts this certificate inside whatever transaction the caller has open; saveAll opens one.
	 * Returns false when the Transaction_Tbl insert affects no row, and then the certificate
	 * tables are skipped. Any SQLiteException from a statement propagates to the caller, which
	 * saveAll catches and retries.
	 */
	@SuppressWarnings({"unchecked"})
	public synchronized boolean save(Database db) {
		boolean result = true;

		// Save the Transaction_Tbl data.
		if (_STATEMENTS.get(
				"UPDATE Transaction_Tbl" + "\n" +
				"SET countryid = ?, mpointid = ?, orderid = ?, orderno = ?, order_amount = ? + (SELECT Sum(Cert.amount)" + "\n" +
										"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t FROM Certificate_Tbl Cert" + "\n" +
										"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t INNER JOIN Transaction_Tbl Txn ON Cert.txnid = Txn._id" + "\n" +
										"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t WHERE Txn.orderid = ? AND Cert._id != ?)," + "\n" +
				"\tchannelid = ?, terminalid = ?, tillid = ?, sales_date = ?," + "\n" +
				"\tcustomerid = (SELECT Min(_id)" + "\n" +
						"\t\t\t\t  FROM Customer_Tbl)" + "\n" +
				"WHERE orderid = ?")
				==
			null)
			_STATEMENTS.put(
					"UPDATE Transaction_Tbl" + "\n" +
					"SET countryid = ?, mpointid = ?, orderid = ?, orderno = ?, order_amount = ? + (SELECT Sum(Cert.amount)" + "\n" +
											"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t FROM Certificate_Tbl Cert" + "\n" +
											"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t INNER JOIN Transaction_Tbl Txn ON Cert.txnid = Txn._id" + "\n" +
											"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t WHERE Txn.orderid = ? AND Cert._id != ?)," + "\n" +
					"\tchannelid = ?, terminalid = ?, tillid = ?, sales_date = ?," + "\n" +
					"\tcustomerid = (SELECT Min(_id)" + "\n" +
							"\t\t\t\t  FROM Customer_Tbl)" + "\n" +
					"WHERE orderid = ?",
					new TypedStatement(
							db.prepareStatement(
									"UPDATE Transaction_Tbl" + "\n" +
									"SET countryid = ?, mpointid = ?, orderid = ?, orderno = ?, order_amount = ? + (SELECT Sum(Cert.amount)" + "\n" +
															"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t FROM Certificate_Tbl Cert" + "\n" +
															"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t INNER JOIN Transaction_Tbl Txn ON Cert.txnid = Txn._id" + "\n" +
															"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t WHERE Txn.orderid = ? AND Cert._id != ?)," + "\n" +
									"\tchannelid = ?, terminalid = ?, tillid = ?, sales_date = ?," + "\n" +
									"\tcustomerid = (SELECT Min(_id)" + "\n" +
											"\t\t\t\t  FROM Customer_Tbl)" + "\n" +
									"WHERE orderid = ?",
									false)));
		// The UPDATE sets order_amount to this certificate's amount plus the sum of the amounts of
		// the order's other certificates, leaving this one out by its id so a resave does not
		// count it twice. Example: the order holds certificate 1 with amount 100 and certificate
		// 2, now saved with amount 70, so order_amount becomes 70 + 100 = 170.
		TypedStatement stmt = _STATEMENTS.get(
				"UPDATE Transaction_Tbl" + "\n" +
				"SET countryid = ?, mpointid = ?, orderid = ?, orderno = ?, order_amount = ? + (SELECT Sum(Cert.amount)" + "\n" +
										"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t FROM Certificate_Tbl Cert" + "\n" +
										"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t INNER JOIN Transaction_Tbl Txn ON Cert.txnid = Txn._id" + "\n" +
										"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t WHERE Txn.orderid = ? AND Cert._id != ?)," + "\n" +
				"\tchannelid = ?, terminalid = ?, tillid = ?, sales_date = ?," + "\n" +
				"\tcustomerid = (SELECT Min(_id)" + "\n" +
						"\t\t\t\t  FROM Customer_Tbl)" + "\n" +
				"WHERE orderid = ?");
		// Twelve placeholders are bound in SQL order while pos tracks the index. Without a price,
		// the fixed fallbacks 603 and 1 go into countryid and the amount. bindSalesInfo fills
		// channelid, terminalid and tillid starting at pos, so pos is advanced by three by hand
		// afterwards.
		int pos = 1;
		/* countryid           */ if (getPrice() == null) stmt.bindInt(pos++, 603); else stmt.bindInt(pos++, getPrice().getCountryID());
		/* mpointid            */ stmt.bindInt(pos++, _mpointid);
		/* orderid             */ stmt.bindInt(pos++, _orderid);
		/* orderno             */ stmt.bindString(pos++, getOrderNo());
		/* order_amount +      */ if (getPrice() == null) stmt.bindInt(pos++, 1); else stmt.bindLong(pos++, getPrice().getAmount());
		/* Txn.orderid = ?     */ stmt.bindInt(pos++, _orderid);
		/* Cert._id != ?       */ stmt.bindInt(pos++, getID());
		/* channelid, terminalid, tillid */ stmt.bindSalesInfo(pos, _salesinfo); pos += 3;
		/* sales_date          */ if (_salesinfo == null) stmt.statement.bindNull(pos++); else stmt.bindTimestamp(pos++, _salesinfo.getSalesDate());
		/* orderid             */ stmt.bindInt(pos++, _orderid);
		// No row with this orderid means the order is new, so a row is inserted instead. The
		// INSERT ... SELECT takes the lowest Location_Tbl id of the bound location type and the
		// lowest Customer_Tbl id, and languageid is bound as 2.
		if (stmt.execute() == 0) {
			// Insert the Transaction_Tbl data.
			if (_STATEMENTS.get(
					"INSERT INTO Transaction_Tbl\n" +
					"\t(countryid, locationid, languageid, mpointid, orderid, orderno, order_amount, channelid, terminalid, tillid, sales_date, customerid)\n" +
					"SELECT ?, Min(L._id), ?, ?, ?, ?, ?, ?, ?, ?, ?, Min(C._id)\n" +
					"FROM Location_Tbl L, Customer_Tbl C\n" +
					"WHERE L.locationtypeid = ?")
					==
					null)
				_STATEMENTS.put(
						"INSERT INTO Transaction_Tbl\n" +
						"\t(countryid, locationid, languageid, mpointid, orderid, orderno, order_amount, channelid, terminalid, tillid, sales_date, customerid)\n" +
						"SELECT ?, Min(L._id), ?, ?, ?, ?, ?, ?, ?, ?, ?, Min(C._id)\n" +
						"FROM Location_Tbl L, Customer_Tbl C\n" +
						"WHERE L.locationtypeid = ?",
						new TypedStatement(
								db.prepareStatement(
										"INSERT INTO Transaction_Tbl\n" +
										"\t(countryid, locationid, languageid, mpointid, orderid, orderno, order_amount, channelid, terminalid, tillid, sales_date, customerid)\n" +
										"SELECT ?, Min(L._id), ?, ?, ?, ?, ?, ?, ?, ?, ?, Min(C._id)\n" +
										"FROM Location_Tbl L, Customer_Tbl C\n" +
										"WHERE L.locationtypeid = ?",
										false)));
			stmt = _STATEMENTS.get(
					"INSERT INTO Transaction_Tbl\n" +
					"\t(countryid, locationid, languageid, mpointid, orderid, orderno, order_amount, channelid, terminalid, tillid, sales_date, customerid)\n" +
					"SELECT ?, Min(L._id), ?, ?, ?, ?, ?, ?, ?, ?, ?, Min(C._id)\n" +
					"FROM Location_Tbl L, Customer_Tbl C\n" +
					"WHERE L.locationtypeid = ?");
			// Eleven values in column order, ending with the location type for the WHERE clause;
			// unlike the UPDATE, this statement has no orderid filter.
			pos = 1;
			/* countryid           */ if (getPrice() == null) stmt.bindInt(pos++, 603); else stmt.bindInt(pos++, getPrice().getCountryID());
			/* languageid          */ stmt.bindInt(pos++, 2);
			/* mpointid            */ stmt.bindInt(pos++, _mpointid);
			/* orderid             */ stmt.bindInt(pos++, _orderid);
			/* orderno             */ stmt.bindString(pos++, getOrderNo());
			/* order_amount        */ if (getPrice() == null) stmt.bindInt(pos++, 1); else stmt.bindLong(pos++, getPrice().getAmount());
			/* channelid, terminalid, tillid */ stmt.bindSalesInfo(pos, _salesinfo); pos += 3;
			/* sales_date          */ if (_salesinfo == null) stmt.statement.bindNull(pos++); else stmt.bindTimestamp(pos++, _salesinfo.getSalesDate());
			/* locationtypeid      */ if (cyraZoLocationInfo.TYPES.AIRPORT == null) stmt.statement.bindNull(pos++); else stmt.bindInt(pos++, 8);
			// Before the certificate tables are reached, this insert is the only step that can
			// make result false; an UPDATE that matched rows leaves result true and is only
			// logged.
			result &= stmt.execute() > 0;
		}
		else
			Log.w(_TAG, "Updated Transaction_Tbl for : " + getID());

		// Save the Certificate_Tbl data.
		if (result) {
			// Runs only when the transaction row is in place, since a new certificate row copies
			// its txnid from it.
			if (_STATEMENTS.get(
					"UPDATE Certificate_Tbl" + "\n" +
					"SET productid = ?, producttypeid = ?, amount = ?, quantity = ?," + "\n" +
					"\tvalid_from = ?, valid_to = ?, barcode = ?, textcode = ?, controlno = ?, logo_indicator = ?, hmac = ?," + "\n" +
					"\tstate = ?" + "\n" +
					"WHERE _id = ?")
					==
				null)
			_STATEMENTS.put(
					"UPDATE Certificate_Tbl" + "\n" +
					"SET productid = ?, producttypeid = ?, amount = ?, quantity = ?," + "\n" +
					"\tvalid_from = ?, valid_to = ?, barcode = ?, textcode = ?, controlno = ?, logo_indicator = ?, hmac = ?," + "\n" +
					"\tstate = ?" + "\n" +
					"WHERE _id = ?",
					new TypedStatement(
							db.prepareStatement(
									"UPDATE Certificate_Tbl" + "\n" +
									"SET productid = ?, producttypeid = ?, amount = ?, quantity = ?," + "\n" +
									"\tvalid_from = ?, valid_to = ?, barcode = ?, textcode = ?, controlno = ?, logo_indicator = ?, hmac = ?," + "\n" +
									"\tstate = ?" + "\n" +
									"WHERE _id = ?",
									false)));
			stmt = _STATEMENTS.get(
					"UPDATE Certificate_Tbl" + "\n" +
					"SET productid = ?, producttypeid = ?, amount = ?, quantity = ?," + "\n" +
					"\tvalid_from = ?, valid_to = ?, barcode = ?, textcode = ?, controlno = ?, logo_indicator = ?, hmac = ?," + "\n" +
					"\tstate = ?" + "\n" +
					"WHERE _id = ?");
			// Thirteen values, with _id last for the WHERE clause. _drm and the validity are
			// dereferenced without checks, so both must be non-null here; a missing barcode image
			// is stored as NULL.
			pos = 1;
			/* productid       */ stmt.bindInt(pos++, _productid);
			/* producttypeid   */ stmt.bindInt(pos++, _typeid);
			/* amount          */ if (getPrice() == null) stmt.bindInt(pos++, 1); else stmt.bindLong(pos++, getPrice().getAmount());
			/* quantity        */ stmt.bindInt(pos++, getQuantity());
			/* valid_from      */ stmt.bindTimestamp(pos++, getValidity().getValidFrom());
			/* valid_to        */ stmt.bindTimestamp(pos++, getValidity().getValidTo());
			/* barcode         */ if (_drm.getBarCode() == null) stmt.statement.bindNull(pos++); else stmt.bindBytes(pos++, _drm.getBarCode().getImage());
			/* textcode        */ stmt.bindString(pos++, _drm.getTextCode());
			/* controlno       */ stmt.bindLong(pos++, _drm.getControlNumber());
			/* logo_indicator  */ stmt.bindString(pos++, _drm.getLogoIndicator());
			/* hmac            */ stmt.bindString(pos++, _drm.getHMAC());
			/* state           */ stmt.bindInt(pos++, _status);
			/* _id = ?         */ stmt.bindInt(pos++, getID());
			// No row with this _id yet, so the certificate is inserted with the same values plus
			// its own id. The INSERT ... SELECT copies txnid from the Transaction_Tbl row whose
			// orderid matches, which is why the transaction row is written first; with no such row
			// the SELECT yields nothing and no certificate row is inserted.
			if (stmt.execute() == 0) {
				if (_STATEMENTS.get(
						"INSERT INTO Certificate_Tbl" + "\n" +
						"\t(_id, txnid, productid, producttypeid, amount, quantity, valid_from, valid_to, barcode, textcode, controlno, logo_indicator, hmac, state)" + "\n" +
						"SELECT ?, _id, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?" + "\n" +
						"FROM Transaction_Tbl" + "\n" +
						"WHERE orderid = ?")
						==
					null)
					_STATEMENTS.put(
							"INSERT INTO Certificate_Tbl" + "\n" +
							"\t(_id, txnid, productid, producttypeid, amount, quantity, valid_from, valid_to, barcode, textcode, controlno, logo_indicator, hmac, state)" + "\n" +
							"SELECT ?, _id, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?" + "\n" +
							"FROM Transaction_Tbl" + "\n" +
							"WHERE orderid = ?",
							new TypedStatement(
									db.prepareStatement(
											"INSERT INTO Certificate_Tbl" + "\n" +
											"\t(_id, txnid, productid, producttypeid, amount, quantity, valid_from, valid_to, barcode, textcode, controlno, logo_indicator, hmac, state)" + "\n" +
											"SELECT ?, _id, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?" + "\n" +
											"FROM Transaction_Tbl" + "\n" +
											"WHERE orderid = ?",
											false)));
				stmt = _STATEMENTS.get(
						"INSERT INTO Certificate_Tbl" + "\n" +
						"\t(_id, txnid, productid, producttypeid, amount, quantity, valid_from, valid_to, barcode, textcode, controlno, logo_indicator, hmac, state)" + "\n" +
						"SELECT ?, _id, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?" + "\n" +
						"FROM Transaction_Tbl" + "\n" +
						"WHERE orderid = ?");
				// Fourteen values: the certificate id first, then the columns in the same order as
				// the UPDATE, and the orderid last for the WHERE clause.
				pos = 1;
				/* _id         */ stmt.bindInt(pos++, getID());
				/* productid   */ stmt.bindInt(pos++, _productid);
				/* type-id     */ stmt.bindInt(pos++, _typeid);
				/* amount      */ if (getPrice() == null) stmt.bindInt(pos++, 1); else stmt.bindLong(pos++, getPrice().getAmount());
				/* quantity    */ stmt.bindInt(pos++, getQuantity());
				/* valid_from  */ stmt.bindTimestamp(pos++, getValidity().getValidFrom());
				/* valid_to    */ stmt.bindTimestamp(pos++, getValidity().getValidTo());
				/* barcode     */ if (_drm.getBarCode() == null) stmt.statement.bindNull(pos++); else stmt.bindBytes(pos++, _drm.getBarCode().getImage());
				/* textcode    */ stmt.bindString(pos++, _drm.getTextCode());
				/* controlno   */ stmt.bindLong(pos++, _drm.getControlNumber());
				/* logo_i      */ stmt.bindString(pos++, _drm.getLogoIndicator());
				/* hmac        */ stmt.bindString(pos++, _drm.getHMAC());
				/* state       */ stmt.bindInt(pos++, _status);
				/* orderid     */ stmt.bindInt(pos++, _orderid);
				result &= stmt.execute() >= 0;
			}
			else
				Log.w(_TAG, "Updated Certificate_Tbl for : " + getID());
		}

		// The journey is keyed by the order id, not the certificate id, and is saved even when an
		// earlier step made result false.
		if (_journey != null)
			_journey.save(db, _orderid);

		return result;
	}

	/**
	 * Deletes this certificate's row and, when the order then has no certificates left, the
	 * order's Transaction_Tbl row too. The count query runs only when the delete statement does
	 * not return a negative result.
	 */
	public boolean delete(Database db) {
		// Delete the Certificate_Tbl data.
		if (_STATEMENTS.get(
				"DELETE FROM Certificate_Tbl" + "\n" +
				"WHERE _id = ?")
				==
			null)
			_STATEMENTS.put(
					"DELETE FROM Certificate_Tbl" + "\n" +
					"WHERE _id = ?",
					new TypedStatement(
							db.prepareStatement(
									"DELETE FROM Certificate_Tbl" + "\n" +
									"WHERE _id = ?",
									false)));
		TypedStatement stmt = _STATEMENTS.get(
				"DELETE FROM Certificate_Tbl" + "\n" +
				"WHERE _id = ?");
		stmt.bindInt(1, getID());
		if (stmt.execute() >= 0) {
			// Counts the certificates still joined to this order's transaction rows; columns are
			// read back by upper-case name, as everywhere else in this class.
			SQLiteCursor cursor = db.rawQuery(
					"SELECT Count(Cert._id) AS num" + "\n" +
					"FROM Transaction_Tbl Txn" + "\n" +
					"INNER JOIN Certificate_Tbl Cert ON Txn._id = Cert.txnid" + "\n" +
					"WHERE Txn.orderid = ?",
					new String[] {String.valueOf(_orderid)});
			TypedMap<String, Object> row = db.readRow(cursor);
			cursor.close();
			if (row.getInteger("NUM") == 0) {
				// Delete the Transaction_Tbl data once the order has no certificates left.
				if (_STATEMENTS.get(
						"DELETE FROM Transaction_Tbl" + "\n" +
						"WHERE orderid = ?")
						==
					null)
					_STATEMENTS.put(
							"DELETE FROM Transaction_Tbl" + "\n" +
							"WHERE orderid = ?",
							new TypedStatement(
									db.prepareStatement(
											"DELETE FROM Transaction_Tbl" + "\n" +
											"WHERE orderid = ?",
											false)));
				stmt = _STATEMENTS.get(
						"DELETE FROM Transaction_Tbl" + "\n" +
						"WHERE orderid = ?");
				stmt.bindInt(1, _orderid);
				stmt.execute();
			}
		}
		return true;
	}

	/**
	 * Compares the DRM part and the sales info (both null-safe), the mpoint, order, product and
	 * type ids, and the status. The certificate id, journey, boarding pass and CertificateInfo
	 * fields play no part, so two certificates with different ids but the same order data are
	 * equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (!(o instanceof cyraZoCertificateInfo))
			return false;
		cyraZoCertificateInfo other = (cyraZoCertificateInfo) o;
		if (_drm == null) {
			if (other._drm != null)
				return false;
		}
		else if (!_drm.equals(other._drm))
			return false;
		if (_mpointid != other._mpointid)
			return false;
		if (_orderid != other._orderid)
			return false;
		if (_productid != other._productid)
			return false;
		if (_salesinfo == null) {
			if (other._salesinfo != null)
				return false;
		}
		else if (!_salesinfo.equals(other._salesinfo))
			return false;
		if (_status != other._status)
			return false;
		return _typeid == other._typeid;
	}

	/**
	 * Combines exactly the fields equals compares, using the 31-multiplier scheme and 0 for null
	 * parts, so equal objects get equal hashes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_drm == null) ? 0 : _drm.hashCode());
		result = prime * result + _mpointid;
		result = prime * result + _orderid;
		result = prime * result + _productid;
		result = prime * result + ((_salesinfo == null) ? 0 : _salesinfo.hashCode());
		result = prime * result + _status;
		result = prime * result + _typeid;
		return result;
	}

	public cyraZoDRMInfo getDRM() {
		return _drm;
	}

	public cyraZoJourneyInfo getJourney() {
		return _journey;
	}

	public int getProductID() {
		return _productid;
	}

	public int getOrderID() {
		return _orderid;
	}

	public cyraZoSalesInfo getSalesInfo() {
		return _salesinfo;
	}

	public int getStatus() {
		return _status;
	}

	public cyraZoBoardingPassInfo getBoardingPassInfo() {
		return _boardingPassInfo;
	}

	/**
	 * The no-argument checks pass null as the moment; the overrides at the end of the class rule
	 * out refunded, transferred and canceled certificates before the base class decides.
	 */
	@Override
	public boolean isValid() {
		return isValid(null);
	}

	@Override
	public boolean isPresales() {
		return isPresales(null);
	}

	@Override
	public boolean isExpired() {
		return isExpired(null);
	}

	public boolean isRefunded() {
		return _status == 18;
	}

	public boolean isCanceled() {
		return _status == 21;
	}

	public boolean isTransferred() {
		return _status == 19;
	}

	@Override
	public int describeContents() { return 0; }

	/**
	 * Reads CertificateInfo's fields through super first, then this class's fields in exactly the
	 * order writeToParcel writes them; the two methods must change together or the parcel is
	 * misread.
	 */
	public cyraZoCertificateInfo(Parcel parcel) {
		super(parcel);
		_mpointid = parcel.readInt();
		_orderid = parcel.readInt();
		_typeid = parcel.readInt();
		_productid = parcel.readInt();
		_drm = parcel.readParcelable(cyraZoDRMInfo.class.getClassLoader());
		_salesinfo = parcel.readParcelable(cyraZoSalesInfo.class.getClassLoader());
		_status = parcel.readInt();
		_journey = parcel.readParcelable(cyraZoJourneyInfo.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		parcel.writeInt(_mpointid);
		parcel.writeInt(_orderid);
		parcel.writeInt(_typeid);
		parcel.writeInt(_productid);
		parcel.writeParcelable(_drm, flags);
		parcel.writeParcelable(_salesinfo, flags);
		parcel.writeInt(_status);
		parcel.writeParcelable(_journey, flags);
	}

	/**
	 * Closes and removes every cached statement, then starts over with an empty map, so the next
	 * save or delete prepares its statements again. The keys are copied to an array first because
	 * the map is changed during the loop.
	 */
	@SuppressWarnings({"unchecked"})
	public static void clear() {
		String[] statements = _STATEMENTS.keySet().toArray(new String[_STATEMENTS.keySet().size()]);
		for (String name : statements) {
			TypedStatement stmt = _STATEMENTS.get(name);
			_STATEMENTS.remove(name);
			stmt.statement.close();
		}
		_STATEMENTS = new HashMap<>();
	}

	/**
	 * Loads one certificate as a plain cyraZoCertificateInfo by its id, or returns null when no
	 * row matches. The transaction, country and certificate rows must all be enabled. Dates come
	 * back from strftime('%s') as seconds and are multiplied by 1000, since Timestamp takes
	 * milliseconds: a stored value of 1500 seconds becomes 1,500,000 ms.
	 */
	public static cyraZoCertificateInfo produceInfo(int id, Database db) {
		cyraZoCertificateInfo result = null;

		SQLiteCursor cursor = db.rawQuery(
				"SELECT DISTINCT Txn.mpointid AS mpointid, Txn.orderid AS orderid, Txn.orderno AS orderno, Txn.order_amount AS order_amount," + "\n" +
				"\tTxn.channelid AS channelid, Txn.terminalid AS terminalid, Txn.tillid AS tillid, strftime('%s', Txn.sales_date) AS sales_date," + "\n" +
				"\tstrftime('%s', Txn.created) AS created, strftime('%s', Txn.modified) AS modified," + "\n" +
				"\tC._id AS countryid, C.symbol AS symbol, C.currency AS currency, C.priceformat AS priceformat," + "\n" +
				"\tCert._id AS certificateid, Cert.productid AS productid, Cert.producttypeid AS producttypeid, Cert.amount AS amount, Cert.quantity AS quantity," + "\n" +
				"\tstrftime('%s', Cert.valid_from) AS valid_from, strftime('%s', Cert.valid_to) AS valid_to, Cert.barcode AS barcode, Cert.textcode AS textcode," + "\n" +
				"\tCert.controlno AS controlno, Cert.logo_indicator AS logo_indicator, Cert.hmac AS hmac, Cert.state AS state" + "\n" +
				"FROM Transaction_Tbl Txn" + "\n" +
				"INNER JOIN Country_Tbl C ON Txn.countryid = C._id AND C.enabled = 1" + "\n" +
				"INNER JOIN Certificate_Tbl Cert ON Txn._id = Cert.txnid AND Cert.enabled = 1" + "\n" +
				"WHERE Cert._id = ? AND Txn.enabled = 1",
				new String[] {String.valueOf(id)});

		TypedMap<String, Object> row = db.readRow(cursor);
		cursor.close();
		// A null or empty row means the id is missing or one of the joined rows is disabled.
		if (row != null && !row.isEmpty()) {
			PriceInfo price = new PriceInfo(row.getInteger("COUNTRYID"), row.getInteger("AMOUNT"), row.getString("CURRENCY"), row.getString("SYMBOL"), row.getString("PRICEFORMAT"));
			// A NULL control number, channel, terminal or till id becomes -1; a stored barcode is
			// wrapped as a PNG image with id -1 and unknown type, and a NULL one leaves no image.
			cyraZoDRMInfo drm = new cyraZoDRMInfo(row.get("CONTROLNO") == null ? -1 : row.getLong("CONTROLNO"), row.get("DAILYNO") == null ? -1 : row.getInteger("DAILYNO"), row.get("BARCODE") == null ? null : new cyraZoImageInfo(-1, cyraZoImageInfo.TYPES.UNKNOWN, "image/png", (byte[]) row.get("BARCODE")), row.getString("TEXTCODE"), row.getString("LOGO_INDICATOR"), row.getString("HMAC"));
			cyraZoSalesInfo salesInfo = new cyraZoSalesInfo(row.get("CHANNELID") == null ? -1 : row.getInteger("CHANNELID"), row.get("TERMINALID") == null ? -1 : row.getInteger("TERMINALID"), row.get("TILLID") == null ? -1 : row.getInteger("TILLID"), row.get("SALES_DATE") == null ? null : new Timestamp(AppHelpers.multiplyByCount(row, "SALES_DATE", 1000)));
			cyraZoJourneyInfo journey = cyraZoJourneyInfo.produceInfoFromOrder(row.getInteger("ORDERID"), db);
			result = new cyraZoCertificateInfo(row.getInteger("CERTIFICATEID"), row.getInteger("MPOINTID"), row.getInteger("ORDERID"), row.getString("ORDERNO"), row.getInteger("PRODUCTID"), row.getInteger("PRODUCTTYPEID"), row.getInteger("QUANTITY"), price, drm, salesInfo, new ValidityInfo(row.get("VALID_FROM") == null ? null : new Timestamp(AppHelpers.multiplyByCount(row, "VALID_FROM", 1000)), row.get("VALID_TO") == null ? null : new Timestamp(AppHelpers.multiplyByCount(row, "VALID_TO", 1000))), row.getInteger("STATE"), new Timestamp(AppHelpers.multiplyByCount(row, "CREATED", 1000)), new Timestamp(AppHelpers.multiplyByCount(row, "MODIFIED", 1000)), journey);
		}

		return result;
	}

	/**
	 * Every overload ends in produceAll(db, types, update): no types means all cached types, and
	 * update false reuses the cache when it already holds each requested type.
	 */
	public static SparseArray produceAll(Database db) {
		return produceAll(db, false);
	}

	public static SparseArray produceAll(Database db, boolean update) {
		return produceAll(db, new int[] {}, update);
	}

	public static SparseArray<cyraZoCertificateInfo> produceAll(Database db, int type) {
		return produceAll(db, type, false);
	}

	public static SparseArray<cyraZoCertificateInfo> produceAll(Database db, int type, boolean update) {
		return produceAll(db, new int[] {type}, update);
	}

	public static SparseArray<cyraZoCertificateInfo> produceAll(Database db, int[] types) {
		return produceAll(db, types, false);
	}

	/**
	 * Returns the certificates of the given product types merged into one SparseArray keyed by
	 * certificate id. It reads from the static cache and reloads that cache from the database when
	 * it is null or empty, when update is set, or when any requested type has no cache entry.
	 */
	public static SparseArray<cyraZoCertificateInfo> produceAll(Database db, int[] types, boolean update) {
		if (types == null)
			types = new int[] {};

		// Reload when a requested type is missing from the cache
		if (_CERTIFICATES != null && _CERTIFICATES.size() > 0)
			for (int type : types)
				if (_CERTIFICATES.get(type) == null) {
					update = true;
					break;
				}

		// On a reload, one query lists the certificate ids and types of enabled transactions, and
		// each certificate is built through _produceInfo so it gets the subclass for its type.
		if (_CERTIFICATES == null || _CERTIFICATES.size() == 0 || update) {
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT DISTINCT Txn.orderid AS orderid, Txn.mpointid AS mpointid, Cert._id AS _id, Cert.producttypeid AS producttypeid" + "\n");
			sql.append("FROM Transaction_Tbl Txn" + "\n");
			sql.append("INNER JOIN Certificate_Tbl Cert ON Txn._id = Cert.txnid" + "\n");
			sql.append("WHERE Txn.enabled = 1");
			// Appends the type filter. For types {5, 3} the clause becomes " AND
			// Cert.producttypeid IN (5, 3)"; with no types no filter is added and every type is
			// loaded.
			for (int i = 0; i < types.length; ++i) {
				if (i == 0)
					sql.append(" AND Cert.producttypeid IN (" + types[i]);
				else
					sql.append(AppHelpers.newBuilder(", ").append(types[i]).toString());
				if (i + 1 == types.length)
					sql.append(")");
			}

			// All rows are read at once, and each row then costs a further load through its type's
			// produceInfo.
			ArrayList<TypedMap<String, Object>> rows = db.queryAll(sql.toString());

			cyraZoCertificateInfo info;
			HashMap<Integer, SparseArray<cyraZoCertificateInfo>> tmp = new HashMap<>();
			for (TypedMap<String, Object> row : rows) {
				info = _produceInfo(row.getInteger("_ID"), row.getInteger("PRODUCTTYPEID"), db);
				// Null comes back for types _produceInfo does not handle or rows its subclass
				// could not load. Such rows are left out and are logged only when mpointid is
				// positive and the type lies outside 20 to 29.
				if (info != null) {
					if (tmp.get(row.getInteger("PRODUCTTYPEID")) == null)
						tmp.put(row.getInteger("PRODUCTTYPEID"), new SparseArray<>());
					tmp.get(row.getInteger("PRODUCTTYPEID")).put(info.getID(), info);
				}
				else
					if (row.getInteger("MPOINTID") > 0 && (row.getInteger("PRODUCTTYPEID") < 20 || 29 < row.getInteger("PRODUCTTYPEID")))
						Log.w(_TAG, AppHelpers.newBuilder("Certificate: ").append(row.get("_ID")).append(" not instantiated").toString());
			}

			// With update set the old cache is dropped, so after a reload forced by a missing type
			// the cache holds only the types just requested; otherwise the new types are merged
			// into the existing map.
			if (_CERTIFICATES == null || update)
				_CERTIFICATES = new HashMap<>();
			_CERTIFICATES.putAll(tmp);
		}

		// An empty request means every type now in the cache.
		if (types.length == 0) {
			types = new int[_CERTIFICATES.keySet().size()];
			int i = 0;
			for (int key : _CERTIFICATES.keySet())
				types[i++] = key;
		}

		// Sorted so that binarySearch can test whether each cached type was requested.
		Arrays.sort(types);

		SparseArray<cyraZoCertificateInfo> result = new SparseArray<>();

		cyraZoCertificateInfo info;
		// A requested type that produced no certificates has no cache entry and adds nothing to
		// the result.
		for (int key : _CERTIFICATES.keySet()) {
			if (Arrays.binarySearch(types, key) >= 0) {
				for (int i = 0; i < _CERTIFICATES.get(key).size(); ++i) {
					info = _CERTIFICATES.get(key).get(_CERTIFICATES.get(key).keyAt(i));
					result.put(info.getID(), info);
				}
			}
		}

		return result;
	}

	public static int saveAll(cyraZoCertificateInfo[] certs, Database db) {
		return saveAll(certs, db, false);
	}

	/**
	 * Saves all certificates in one transaction and tries up to SYNCHRONIZED_CERTIFICATES times. A
	 * save returning false rolls back and retries; an SQLiteException rolls back and retries, or
	 * is rethrown when force is set; any other runtime exception rolls back and is rethrown at
	 * once. Returns the number saved on commit, 0 after a last attempt that returned false, and -1
	 * after a last attempt that threw. An empty array commits at once and returns 0.
	 */
	@SuppressWarnings({"unchecked"})
	public static synchronized int saveAll(cyraZoCertificateInfo[] certs, Database db, boolean force) {
		int counter = 0;
		boolean success;
		for (int i = 0; i < SYNCHRONIZED_CERTIFICATES; ++i) {
			try {
				// BEGIN is issued on every attempt, so each retry runs in a fresh transaction.
				db.execute("BEGIN");
				counter = 0;
				success = true;
				for (cyraZoCertificateInfo cert : certs) {
					if (!(success = cert.save(db)))
						break;
					else
						counter += 1;
				}
				if (success) {
					db.execute("COMMIT");
					if (db.isLoggable(Database.LogLevel.NOTICE))
						Log.i(_TAG, counter + " Certificates successfully saved");
					// After the commit, clear closes the cached statements, and setting i to the
					// limit ends the retry loop.
					clear();
					i = SYNCHRONIZED_CERTIFICATES;
				} else {
					// counter here is the index of the certificate whose save returned false,
					// since it only grows after a successful save.
					Log.w(_TAG, "Unable to save certificate " + counter + ": " + certs[counter]);
					db.execute("ROLLBACK");
					try {
						TimeUnit.SECONDS.sleep(0);
					} catch (InterruptedException e) {
					}
					counter = 0;
				}
			} catch (SQLiteException e) {
				// counter is the index of the certificate whose save threw, because counter is
				// only incremented after a save succeeds. When BEGIN or COMMIT throws, counter may
				// lie outside the array, and then no certificate is named.
				Log.w(_TAG, "Unable to save certificate " + counter + ": " + (counter >= 0 && counter < certs.length ? certs[counter] : null), e);
				// The rollback runs before force decides whether to rethrow, so a rethrown
				// exception leaves the batch rolled back.
				db.execute("ROLLBACK");
				if (force)
					throw e;
				// -1 is what the caller gets if this was the last attempt.
				counter = -1;
			} catch (RuntimeException e) {
				// Rollback and pass the exception on
				db.execute("ROLLBACK");
				throw e;
			}
		}
		return counter;
	}

	public static int saveAll(SparseArray<cyraZoCertificateInfo> certs, Database db) {
		return saveAll(certs, db, false);
	}

	/**
	 * Copies the values in key order into an array and saves them through the array overload.
	 */
	public static int saveAll(SparseArray<cyraZoCertificateInfo> certs, Database db, boolean force) {
		cyraZoCertificateInfo[] array = new cyraZoCertificateInfo[certs.size()];
		for (int i = 0; i < certs.size(); ++i)
			array[i] = certs.get(certs.keyAt(i));
		return saveAll(array, db, force);
	}

	/**
	 * Sets the status of every certificate of each order (key is the order id, value the order
	 * number) in one transaction. It stops at the first order that fails, rolls back and returns
	 * 0; after a commit it returns the number of orders updated, and -1 when SQLite throws. An
	 * empty SparseArray leaves success false, so it too rolls back and returns 0.
	 */
	public static int updateStatus(SparseArray<String> orders, int status, Database db) {
		int result = 0;

		db.execute("BEGIN");
		try {
			boolean success = false;
			for (int i = 0; i < orders.size(); ++i)
				if ((success = updateStatus(orders.keyAt(i), orders.valueAt(i), status, db)))
					result += 1;
				else
					i = orders.size();

			if (success)
				db.execute("COMMIT");
			else {
				db.execute("ROLLBACK");
				result = 0;
			}
		} catch (SQLiteException e) {
			db.execute("ROLLBACK");
			result = -1;
		}

		return result;
	}

	/**
	 * Updates the state of all certificates of one order, matched on both order id and order
	 * number, with one UPDATE ... IN statement, then puts the reloaded certificates into the
	 * static cache. Returns false when the order has no certificates or the affected row count
	 * differs from the number found. The order number is quoted with sqlEscapeString; the ids and
	 * status are ints and are concatenated directly.
	 */
	public static boolean updateStatus(int orderid, String orderno, int status, Database db) {
		boolean result = false;

		ArrayList<TypedMap<String, Object>> rows = db.queryAll(
				"SELECT Cert._id AS id, Cert.producttypeid AS type" + "\n" +
				"FROM Transaction_Tbl Txn" + "\n" +
				"INNER JOIN Certificate_Tbl Cert ON Txn._id = Cert.txnid" + "\n" +
				"WHERE Txn.orderid = " + orderid + " AND Txn.orderno = " + DatabaseUtils.sqlEscapeString(orderno));

		if (!rows.isEmpty()) {
			cyraZoCertificateInfo[] certificates = new cyraZoCertificateInfo[rows.size()];
			String sql =
					"UPDATE Certificate_Tbl" + "\n" +
					"SET state = " + status + "\n" +
					"WHERE _id IN (";
			// Each id is followed by ", ", and the substring below cuts the last one: ids 4 and 7
			// give "WHERE _id IN (4, 7, " and then "WHERE _id IN (4, 7)". rows is not empty here,
			// so there is always a trailing ", " to cut.
			int index = 0;
			for (TypedMap<String, Object> row : rows) {
				certificates[index] = _produceInfo(row.getInteger("ID"), row.getInteger("TYPE"), db);
				// _produceInfo returns null for unknown types. Such rows are still updated in the
				// database.
				if (certificates[index] != null)
					certificates[index]._status = status;
				sql = AppHelpers.newBuilder(sql).append(row.getInteger("ID")).append(", ").toString();
				index += 1;
			}
			sql = sql.substring(0, sql.length() - 2) + ")";
			db.execute(sql);

			// The cache is touched only when every certificate found was updated.
			if (db.getAffectedRows() == certificates.length) {
				// Cache the updated certificates.
				if (_CERTIFICATES == null)
					_CERTIFICATES = new HashMap<>();
				cyraZoCertificateInfo cert;
				for (index = 0; index < certificates.length; ++index) {
					cert = certificates[index];
					// Types not yet in the cache get an entry. Cached instances are replaced by the
					// updated ones.
					if (cert == null)
						continue;
					if (!_CERTIFICATES.containsKey(cert.getTypeID())) {
						_CERTIFICATES.put(cert.getTypeID(), new SparseArray<cyraZoCertificateInfo>());
					}
					_CERTIFICATES.get(cert.getTypeID()).put(cert.getID(), cert);
				}
				result = true;
			}
		}

		return result;
	}

	/**
	 * Picks the subclass loader by product type and returns its instance, or null for any other
	 * type; types 20 to 29 return null without logging.
	 */
	private static cyraZoCertificateInfo _produceInfo(int id, int type, Database db) {
		cyraZoCertificateInfo result = null;

		switch (type) {
			case cyraZoProductInfo.ZONE_TRAVEL_CARD:
			case cyraZoProductInfo.REGIONAL_TRAVEL_CARD:
			case cyraZoProductInfo.AIRLINE_SINGLE_JOURNEY_TICKET:
			case cyraZoProductInfo.AIRLINE_RETURN_JOURNEY_TICKET:
			case cyraZoProductInfo.AIRLINE_MULTI_CITY_JOURNEY_TICKET:
			case cyraZoProductInfo.AIRLINE_ANCILLARIES_PRODUCT:
				result = cyraZoTravelCardInfo.produceInfo(id, db);
				break;
			case cyraZoProductInfo.PUBLIC_TRANSPORTATION_TICKET:
			case cyraZoProductInfo.PUBLIC_TRANSPORTATION_ADDON:
			case cyraZoProductInfo.PUBLIC_TRANSPORTATION_SEAT_RESERVATION:
				result = cyraZoPublicTransportationTicketInfo.produceInfo(id, db);
				break;
			case cyraZoProductInfo.MEMBERSHIP_CARD:
				result = cyraZoLoyaltyCardInfo.produceInfo(id, db);
				break;
			case cyraZoProductInfo.ADMISSION_TICKET:
				result = cyraZoAdmissionTicketInfo.produceInfo(id, db);
				break;
			case cyraZoProductInfo.ZONE_TICKET:
				result = cyraZoZoneTicketInfo.produceInfo(id, db);
				break;
			default:
				if (type < 20 || 29 < type)
					Log.e(_TAG, "Unknown certificate type: " + type);
		}

		return result;
	}

	/**
	 * Builds a certificate from a keyed value map, with no journey attached.
	 */
	public static cyraZoCertificateInfo produceInfo(TypedMap<String, Object> values) {
		return produceInfo(values, null);
	}

	public static cyraZoCertificateInfo produceInfo(TypedMap<String, Object> values, cyraZoJourneyInfo journeyInfo) {
		cyraZoCertificateInfo result = null;

		CertificateInfo info = CertificateInfo.produceInfo(values);

		int status;
		if (values.getInteger("@status") == cyraZoMessageInfo.STATES.PAYMENT_CANCELLED.getID())
			status = 21;
		else if (values.getInteger("@status") == cyraZoMessageInfo.STATES.PAYMENT_REFUNDED.getID())
			status = 18;
		else if (values.getInteger("@status") == cyraZoMessageInfo.STATES.ORDER_TRANSFERRED.getID())
			status = 19;
		else
			status = 11;

		// With boarding-pass-info present, a missing @product-id defaults to 1 and a missing
		// sales-info leaves the sales info null; the other branch reads both keys without checking
		// for them.
		if (values.containsKey("boarding-pass-info")) {
			result = new cyraZoCertificateInfo(
					info.getID(),
					(values.containsKey("@mpoint-id") && values.getString("@mpoint-id").length() > 0) ? values.getInteger("@mpoint-id") : -1,
					values.getInteger("@order-id"),
					info.getOrderNo(),
					values.containsKey("@product-id") ? values.getInteger("@product-id") : 1,
					values.getInteger("@type-id"),
					info.getQuantity(),
					info.getPrice(),
					cyraZoDRMInfo.produceInfo((TypedMap) values.get("drm")),
					values.containsKey("sales-info") ? cyraZoSalesInfo.produceInfo((TypedMap) values.get("sales-info")) : null,
					info.getValidity(),
					status,
					journeyInfo,
					cyraZoBoardingPassInfo.produceInfo((TypedMap) values.get("boarding-pass-info")));
		}
		else {
			result = new cyraZoCertificateInfo(
					info.getID(),
					(values.containsKey("@mpoint-id") && values.getString("@mpoint-id").length() > 0) ? values.getInteger("@mpoint-id") : -1,
					values.getInteger("@order-id"),
					info.getOrderNo(),
					values.getInteger("@product-id"),
					values.getInteger("@type-id"),
					info.getQuantity(),
					info.getPrice(),
					cyraZoDRMInfo.produceInfo((TypedMap) values.get("drm")),
					cyraZoSalesInfo.produceInfo((TypedMap) values.get("sales-info")),
					info.getValidity(),
					status,
					journeyInfo);
		}
		return result;
	}

	public int getTypeID() {
		return _typeid;
	}

	public int getmPointID() {
		return _mpointid;
	}

	/**
	 * Appends this class's fields after the base class text; the nested appendToBuffer calls build
	 * one string from the mpoint id through the DRM part.
	 */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer(super.toString());
		result.append(AppHelpers.appendToBuffer(AppHelpers.appendToBuffer(AppHelpers.appendToBuffer(AppHelpers.appendToBuffer(AppHelpers.newBuilder(", mpoint-id = "), _mpointid, result, ", order-id = "), _orderid, result, ", type-id = "), _typeid, result, ", product-id = "), _productid, result, ", drm = ( ").append(_drm).append(" )").toString());
		result.append(", sales-info = ( " + _salesinfo + " )");
		result.append(AppHelpers.appendToBuffer(new StringBuilder().append(", status = "), _status, result, ", journey = [ ").append(_journey).append(" ]").toString());
		return result.toString();
	}

	/**
	 * Since && binds before ||, the first test holds when both have the same valid and presales
	 * flags and neither is refunded, or both are refunded, transferred or canceled. Such pairs
	 * compare by valid-from, then by sales date, ascending when both are valid or both presales
	 * and descending otherwise; those dates must be non-null. Otherwise a refunded, transferred or
	 * canceled certificate sorts after a valid or presales one but before one that is neither.
	 * Among the rest, valid comes first, then presales, else they tie.
	 */
	@Override
	public int compareTo(cyraZoCertificateInfo other) {
		if (isValid() == other.isValid() && isPresales() == other.isPresales() && (!isRefunded() && !other.isRefunded()) || (isRefunded() && other.isRefunded()) || (isTransferred() && other.isTransferred()) || (isCanceled() && other.isCanceled()))
			if (getValidity().getValidFrom().compareTo(other.getValidity().getValidFrom()) == 0)
				if ((isValid() && other.isValid()) || (isPresales() && other.isPresales()))
					return _salesinfo.getSalesDate().compareTo(other.getSalesInfo().getSalesDate());
				else
					return _salesinfo.getSalesDate().compareTo(other.getSalesInfo().getSalesDate()) * -1;
			else
				if ((isValid() && other.isValid()) || (isPresales() && other.isPresales()))
					return getValidity().getValidFrom().compareTo(other.getValidity().getValidFrom());
				else
					return getValidity().getValidFrom().compareTo(other.getValidity().getValidFrom()) * -1;
		else if ((isRefunded() || other.isRefunded()) || (isTransferred() || other.isTransferred()) || (isCanceled() || other.isCanceled()))
			if (!isRefunded() && !isTransferred() && !isCanceled())
				if (!isValid() && !isPresales())
					return 1;
				else
					return -1;
			else
				if (!other.isValid() && !other.isPresales())
					return -1;
				else
					return 1;
		else
			if (isValid())
				return -1;
			else if (other.isValid())
				return 1;
			else
				if (isPresales())
					return -1;
				else if (other.isPresales())
					return 1;
				else
					return 0;
	}

	/**
	 * Refunded, transferred and canceled certificates are never valid, presales or expired at any
	 * moment; all others defer to CertificateInfo.
	 */
	@Override
	public boolean isValid(Timestamp at) {
		if (isRefunded() || isTransferred() || isCanceled())
			return false;
		else
			return super.isValid(at);
	}

	@Override
	public boolean isPresales(Timestamp at) {
		if (isRefunded() || isTransferred() || isCanceled())
			return false;
		else
			return super.isPresales(at);
	}

	@Override
	public boolean isExpired(Timestamp at) {
		if (isRefunded() || isTransferred() || isCanceled())
			return false;
		else
			return super.isExpired(at);
	}
}
