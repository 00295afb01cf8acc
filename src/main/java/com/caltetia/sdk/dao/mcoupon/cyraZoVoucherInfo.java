package com.caltetia.sdk.dao.mcoupon;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.ValidityInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoDRMInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoSalesInfo;

import app.cache.database.Database;
import app.cyrazo.TypedMap;
import app.util.Helpers;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Data class for a voucher: a certificate that may be used a number of times, with the uses made
 * of it so far.
 */
public class cyraZoVoucherInfo extends cyraZoCertificateInfo implements Parcelable
{
	/** The number of uses left on the voucher */
	private int _usesLeft;

	/** The uses made of the voucher */
	private cyraZoVoucherUsageInfo[] _usage;

	public cyraZoVoucherInfo(int id, int mPointId, int orderId, String orderNo, int productId, int typeId, int usesLeft, int quantity,
	                         PriceInfo price, cyraZoDRMInfo drm, cyraZoSalesInfo salesInfo, ValidityInfo validity,
	                         cyraZoVoucherUsageInfo[] usage, int status, Timestamp created, Timestamp updated)
	{
		super(id, mPointId, orderId, orderNo, productId, typeId, quantity, price, drm, salesInfo, validity, status, created, updated, null);
		_usesLeft = usesLeft;
		_usage = usage;
	}

	/**
	 * Produces the general voucher information from delivery data: the certificate with its
	 * "uses-left" and the transactions under "redemptions".
	 */
	@SuppressWarnings("unchecked")
	public static cyraZoVoucherInfo produceInfo(TypedMap<String, Object> data)
	{
		cyraZoCertificateInfo cert = cyraZoCertificateInfo.produceInfo(data, null);
		ArrayList<cyraZoVoucherUsageInfo> usage = new ArrayList<cyraZoVoucherUsageInfo>();
		if (data.get("redemptions") instanceof TypedMap)
			for (TypedMap<String, Object> transaction : Helpers.toJsonObjectList(((TypedMap<String, Object>) data.get("redemptions")).get("transaction")))
				usage.add(cyraZoVoucherUsageInfo.produceInfo(transaction));
		return new cyraZoVoucherInfo(cert.getID(), cert.getmPointID(), cert.getOrderID(), cert.getOrderNo(), cert.getProductID(), cert.getTypeID(),
				data.getInteger("uses-left"), cert.getQuantity(), cert.getPrice(), cert.getDRM(), cert.getSalesInfo(), cert.getValidity(),
				usage.toArray(new cyraZoVoucherUsageInfo[usage.size()]), cert.getStatus(), cert.getCreated(), cert.getModified());
	}

	/**
	 * Produces a voucher from the database: its certificate, the uses left on its enabled validity
	 * and its usage rows. Null when no certificate has the id.
	 */
	public static cyraZoVoucherInfo produceInfo(int id, Database database)
	{
		cyraZoCertificateInfo cert = cyraZoCertificateInfo.produceInfo(id, database);
		if (cert == null)
			return null;
		String[] args = new String[] { String.valueOf(id) };
		TypedMap<String, Object> voucher = database.queryFirstRowWithArgs("SELECT V._id AS id, V.usesleft AS usesleft\nFROM Validity_Tbl Val\n"
				+ "INNER JOIN Voucher_Tbl V ON Val._id = V.validityid AND V.enabled = 1\nWHERE Val.certificateid = ? AND Val.enabled = 1", args);
		ArrayList<cyraZoVoucherUsageInfo> usage = new ArrayList<cyraZoVoucherUsageInfo>();
		if (voucher != null)
			for (TypedMap<String, Object> row : database.queryAllWithArgs("SELECT _id, txnid, orderno, used, amount\nFROM VoucherUsage_Tbl\nWHERE voucherid = ?",
					new String[] { voucher.getString("ID") }))
				usage.add(new cyraZoVoucherUsageInfo(row.getLong("_ID"), row.getInteger("TXNID"), row.getString("ORDERNO"),
						Helpers.parseTimestampSafe(row.getString("USED")), null));
		return new cyraZoVoucherInfo(cert.getID(), cert.getmPointID(), cert.getOrderID(), cert.getOrderNo(), cert.getProductID(), cert.getTypeID(),
				voucher == null ? 0 : voucher.getInteger("USESLEFT"), cert.getQuantity(), cert.getPrice(), cert.getDRM(), cert.getSalesInfo(),
				cert.getValidity(), usage.toArray(new cyraZoVoucherUsageInfo[usage.size()]), cert.getStatus(), cert.getCreated(), cert.getModified());
	}

	/**
	 * Produces the vouchers of the given product types, multi-trip vouchers (type 23) as
	 * cyraZoMultiTripVoucherInfo; with useMPoint only those paid through mPoint.
	 */
	public static SparseArray<cyraZoVoucherInfo> produceVouchers(Database database, int[] types, boolean useMPoint)
	{
		SparseArray<cyraZoVoucherInfo> vouchers = new SparseArray<cyraZoVoucherInfo>();
		String[] args = new String[types.length];
		StringBuilder in = new StringBuilder();
		for (int i = 0; i < types.length; i++)
		{
			in.append(i == 0 ? "?" : ", ?");
			args[i] = String.valueOf(types[i]);
		}
		for (TypedMap<String, Object> row : database.queryAllWithArgs("SELECT Cert._id AS _id, Cert.producttypeid AS producttypeid\nFROM Transaction_Tbl Txn\n"
				+ "INNER JOIN Certificate_Tbl Cert ON Txn._id = Cert.txnid\nWHERE Txn.enabled = 1" + (useMPoint ? " AND Txn.mpointid > 0" : "")
				+ " AND Cert.producttypeid IN (" + in + ")", args))
		{
			int id = row.getInteger("_ID");
			cyraZoVoucherInfo voucher = row.getInteger("PRODUCTTYPEID") == 23 ? cyraZoMultiTripVoucherInfo.produceInfo(id, database) : produceInfo(id, database);
			if (voucher != null)
				vouchers.put(id, voucher);
		}
		return vouchers;
	}

	public int getUsesLeft()
	{
		return _usesLeft;
	}

	public cyraZoVoucherUsageInfo[] getUsage()
	{
		return _usage;
	}

	@Override
	public String toString()
	{
		return super.toString() + ", uses left = " + _usesLeft + ", usage = " + java.util.Arrays.toString(_usage);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeInt(_usesLeft);
		dest.writeTypedArray(_usage, flags);
	}

	public cyraZoVoucherInfo(Parcel in)
	{
		super(in);
		_usesLeft = in.readInt();
		_usage = in.createTypedArray(cyraZoVoucherUsageInfo.CREATOR);
	}

	public static final Parcelable.Creator<cyraZoVoucherInfo> CREATOR = new Parcelable.Creator<cyraZoVoucherInfo>()
	{
		@Override
		public cyraZoVoucherInfo createFromParcel(Parcel in)
		{
			return new cyraZoVoucherInfo(in);
		}

		@Override
		public cyraZoVoucherInfo[] newArray(int size)
		{
			return new cyraZoVoucherInfo[size];
		}
	};
}
