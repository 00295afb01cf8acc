/*
 * Holds one voucher usage record: a redemption id, a transaction id, an order number, when it was
 * used, the amount, and an optional origin and destination station. Instances are built from
 * parsed map data by produceInfo, directly through the constructors, or from a Parcel through
 * CREATOR. produceInfo reads the id from @redemption-id and the transaction id from @id, and
 * always parses the amount entry. writeToParcel and the Parcel constructor must stay in step field
 * by field. equals and hashCode use the same seven fields, so the usual contract between them
 * holds.
 */
package com.caltetia.sdk.dao.mcoupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mticket.cyraZoStationInfo;

import app.util.Helpers;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.sql.Timestamp;

public class cyraZoVoucherUsageInfo implements Parcelable
{
	private long _id;
	private String _orderno;
	private int _txnid;
	private Timestamp _used;
	private PriceInfo _price;
	private cyraZoStationInfo _origin;
	private cyraZoStationInfo _destination;

	/**
	 * Android uses this creator to rebuild instances and arrays when unmarshalling;
	 * createFromParcel simply delegates to the Parcel constructor, so any change to the parcel
	 * layout belongs there and in writeToParcel.
	 */
	public static final Parcelable.Creator<cyraZoVoucherUsageInfo> CREATOR = new Parcelable.Creator<cyraZoVoucherUsageInfo>()
		{

			public cyraZoVoucherUsageInfo createFromParcel(Parcel in)
			{
				return new cyraZoVoucherUsageInfo(in);
			}

			public cyraZoVoucherUsageInfo[] newArray(int size)
			{
				return new cyraZoVoucherUsageInfo[size];
			}
		};

	/********************************************************************************************
	 * Produces an cyraZoVoucherUsageInfo from the given parsed voucher usage data.
	 *********************************************************************************************
	 */
	@SuppressWarnings("unchecked")
	public static cyraZoVoucherUsageInfo produceInfo(TypedMap<String, Object> data)
	{
		/***********************************************************************
		 * Origin and destination are optional.
		 ***********************************************************************/
		return new cyraZoVoucherUsageInfo(
			data.getLong("@redemption-id"),
			data.getInteger("@id"),
			data.getString("@order-no"),
			Helpers.parseTimestampSafe(data.getString("used")),
			PriceInfo.produceInfo((TypedMap<String, Object>)data.get("amount")),
			data.containsKey("origin") ? cyraZoStationInfo.produceInfo((TypedMap<String, Object>)data.get("origin")) : null,
			data.containsKey("destination") ? cyraZoStationInfo.produceInfo((TypedMap<String, Object>)data.get("destination")) : null);
	}

	/********************************************************************************************
	 * Constructor
	 *********************************************************************************************
	 */
	public cyraZoVoucherUsageInfo(long id, int txnid, String orderno, Timestamp used, PriceInfo price)
	{
		// Delegates to the full constructor with null origin and destination, the same state
		// produceInfo gives when those keys are missing.
		this(id, txnid, orderno, used, price, null, null);
	}

	/********************************************************************************************
	 * Constructor
	 *********************************************************************************************
	 */
	public cyraZoVoucherUsageInfo(long id, int txnid, String orderno, Timestamp used, PriceInfo price, cyraZoStationInfo origin, cyraZoStationInfo destination)
	{
		_id = id;
		_txnid = txnid;
		_orderno = orderno;
		_used = used;
		_price = price;
		_origin = origin;
		_destination = destination;
	}

	/********************************************************************************************
	 * Constructor
	 *********************************************************************************************
	 */
	public cyraZoVoucherUsageInfo(Parcel in)
	{

		// The read order must match writeToParcel exactly: id, txnid, orderno, a flag and optional
		// used, price, then a flag and optional value for origin and for destination. Reordering
		// either side shifts every later field.
		_id = in.readLong();
		_txnid = in.readInt();
		_orderno = in.readString();
		// Only whole milliseconds survive the trip, because writeToParcel stores getTime(); a
		// Timestamp with sub-millisecond nanos comes back different and then fails equals against
		// the original.
		_used = (in.readInt() == 1) ? new Timestamp(in.readLong()) : null;
		// The price has no flag of its own because writeParcelable already records a null value,
		// which readParcelable turns back into null.
		_price = (PriceInfo)in.readParcelable(PriceInfo.class.getClassLoader());

		// Each station is preceded by a 0 or 1 flag in addition to writeParcelable's own null
		// marker, so the flag int must be consumed here before the parcelable is read.
		if (in.readInt() == 1)
		{
			// The loader comes from cyraZoLocationInfo, but the value is cast to
			// cyraZoStationInfo, so the parcelled object must really be an cyraZoStationInfo.
			_origin = (cyraZoStationInfo)in.readParcelable(cyraZoLocationInfo.class.getClassLoader());
		}

		if (in.readInt() == 1)
		{
			_destination = (cyraZoStationInfo)in.readParcelable(cyraZoLocationInfo.class.getClassLoader());
		}
	}

	public long getID()
	{
		return _id;
	}

	public int getTransactionID()
	{
		return _txnid;
	}

	public String getOrderNo()
	{
		return _orderno;
	}

	public Timestamp getUsed()
	{
		return _used;
	}

	public PriceInfo getPrice()
	{
		return _price;
	}

	public cyraZoStationInfo getOrigin()
	{
		return _origin;
	}

	public cyraZoStationInfo getDestination()
	{
		return _destination;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents()
	{
		// Returns 0 because none of the written fields carries a file descriptor.
		return 0;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeLong(_id);
		out.writeInt(_txnid);
		out.writeString(_orderno);
		// _used may be null, so it is preceded by 0 (absent) or 1 (present). The time is
		// written as milliseconds and read back with the Timestamp(long) constructor.
		if (_used == null)
		{
			out.writeInt(0);
		}
		else
		{
			out.writeInt(1);
			out.writeLong(_used.getTime());
		}
		// Must stay between the _used block and the origin flag, the position from which the
		// Parcel constructor reads the price.
		out.writeParcelable(_price, flags);
        
        // Writes 0 when null, otherwise 1 followed by the station, matching the reader's check for
        // 1 before readParcelable.
        if (_origin == null)
		{
			out.writeInt(0);
		}
		else
		{
			out.writeInt(1);
			out.writeParcelable(_origin, flags);
		}

		if (_destination == null)
		{
			out.writeInt(0);
		}
		else
		{
			out.writeInt(1);
			out.writeParcelable(_destination, flags);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Each step multiplies the running value by 31 and adds one field's hash, with 0 for a
		// null field, so field order changes the result.
		result = prime * result + ((_destination == null) ? 0 : _destination.hashCode());
		// Folds the 64-bit id into an int by XOR of its high and low halves; for an id of
		// 4294967301, which is 2^32 + 5, the halves are 1 and 5, giving 4.
		result = prime * result + (int)(_id ^ (_id >>> 32));
		result = prime * result + ((_orderno == null) ? 0 : _orderno.hashCode());
		result = prime * result + ((_origin == null) ? 0 : _origin.hashCode());
		result = prime * result + ((_price == null) ? 0 : _price.hashCode());
		result = prime * result + _txnid;
		result = prime * result + ((_used == null) ? 0 : _used.hashCode());
		return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Using instanceof rather than a class comparison lets a subclass instance compare equal
		// when all seven fields match.
		if (!(obj instanceof cyraZoVoucherUsageInfo))
			return false;
		cyraZoVoucherUsageInfo other = (cyraZoVoucherUsageInfo)obj;
		if (_destination == null)
		{
			if (other._destination != null)
				return false;
		}
		else if (!_destination.equals(other._destination))
			return false;
		if (_id != other._id)
			return false;
		if (_orderno == null)
		{
			if (other._orderno != null)
				return false;
		}
		else if (!_orderno.equals(other._orderno))
			return false;
		if (_origin == null)
		{
			if (other._origin != null)
				return false;
		}
		else if (!_origin.equals(other._origin))
			return false;
		if (_price == null)
		{
			if (other._price != null)
				return false;
		}
		else if (!_price.equals(other._price))
			return false;
		if (_txnid != other._txnid)
			return false;
		// Timestamp.equals also compares nanoseconds, so two usages at the same millisecond but
		// with different nanos are unequal.
		if (_used == null)
		{
			if (other._used != null)
				return false;
		}
		else if (!_used.equals(other._used))
			return false;
		return true;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder();
		// The id and transaction id are always printed; the order number goes through AppHelpers,
		// and the usage time, price and stations print as "null" when absent.
		result.append(AppHelpers.newBuilder("id = ").append(this._id).toString());
		result.append(", transaction-id = " + this._txnid);
		result.append(AppHelpers.appendToBuilderSingle(new StringBuilder().append(", order-no = "), this._orderno, result, ", used = ").append(this._used).toString());
		result.append(", price = ( " + this._price + " )");
		result.append(", origin = ( " + this._origin + " )");
		result.append(", destination = " + this._destination + " )");
		return result.toString();
	}
}
