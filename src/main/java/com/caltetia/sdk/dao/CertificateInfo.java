/*
 * Represents a certificate with an id, order number, quantity, price, validity and optional
 * created and modified timestamps, built from a TypedMap or restored from a parcel. Its validity
 * questions are passed to the held ValidityInfo. compareTo, called directly or through
 * CertificateComparator, orders certificates with active ones first. writeToParcel and the Parcel
 * constructor must keep the same field order and presence flags.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.cyrazo.TypedMap;

import java.sql.Timestamp;
import java.util.Comparator;

public class CertificateInfo implements Parcelable
{
	static private final String _TAG = CertificateInfo.class.getName();

	/**
	 * Lets collections sort by CertificateInfo.compareTo, since the class itself does not
	 * implement Comparable.
	 */
	public static class CertificateComparator implements Comparator<CertificateInfo>
	{
		public int compare(CertificateInfo ci1, CertificateInfo ci2)
		{
			return ci1.compareTo(ci2);
		}
	}

	private int _id;
	private int _quantity;
	
	private String _orderno;

	private PriceInfo _price;
	private ValidityInfo _validity;
	
	private Timestamp _created;
	private Timestamp _modified;

	public CertificateInfo(int id, String orderNo, int quantity, PriceInfo price, ValidityInfo validity)
	{
		this(id, orderNo, quantity, price, validity, null, null);
	}
	
	public CertificateInfo(int id, String orderNo, int quantity, PriceInfo price, ValidityInfo validity, Timestamp created, Timestamp modified)
	{
		_id = id;
		_orderno = orderNo;
		_quantity = quantity;
		_price = price;
		_validity = validity;
		_created = created;
		_modified = modified;
	}
	
	/**
	 * A missing "quantity" defaults to 1 and a missing "amount" leaves price null; created and
	 * modified are always null on this path.
	 */
	public static CertificateInfo produceInfo(TypedMap<String, Object> map)
	{
		int quantity = 1;
		
		if (map.get("quantity") != null)
		{
			quantity = map.getInteger("quantity");
		}
		
		PriceInfo price = null;
		
		if (map.get("amount") != null)
		{
			price = PriceInfo.produceInfo((TypedMap<String, Object>)map.get("amount"));
		}
		
		return new CertificateInfo(
			map.getInteger("@id"),
			map.getString("@order-no"),
			quantity,
			price,
			ValidityInfo.produceInfo((TypedMap<String, Object>)map.get("validity"))
		);
	}
	
	/**
	 * Requires both certificates to have a validity. When their valid or presales flags differ, a
	 * valid one sorts first, then a presales one. For example, one that is neither valid nor
	 * presales compared with a presales one returns 1, which places the presales one earlier.
	 */
	public int compareTo(CertificateInfo ci)
	{
		// Valid certificates come first, then presales ones
		if(this.isValid() != ci.isValid() || this.isPresales() != ci.isPresales())
			return this.isValid() ? -1 : ci.isValid() ? 1 : this.isPresales() ? -1 : ci.isPresales() ? 1 : 0;
		
		// When both have the same validity start, the creation time breaks the tie, but only if
		// both have a created time.
		if(_validity.getValidFrom().compareTo(ci.getValidity().getValidFrom()) == 0 && _created != null && ci.getCreated() != null)
		{
			// Past the first check, either both are active (valid or presales) or neither is.
			// Active pairs with the same start sort oldest created first, and inactive pairs sort
			// newest first.
			return (this.isValid() || isPresales()) && (ci.isValid() || ci.isPresales()) ? 
						_created.compareTo(ci.getCreated()) : 
						_created.compareTo(ci.getCreated()) * -1;
		}
		
		// Otherwise active certificates sort by earliest validFrom and inactive ones by latest;
		// two inactive ones starting on days 1 and 5 put the day 5 one first.
		return (this.isValid() || isPresales()) && (ci.isValid() || ci.isPresales()) ?
					_validity.getValidFrom().compareTo(ci.getValidity().getValidFrom()) :
					_validity.getValidFrom().compareTo(ci.getValidity().getValidFrom()) * -1;
	}
	
	public Timestamp getCreated()
	{
		return _created;
	}
	
	public int getID()
	{
		return _id;
	}
	
	public Timestamp getModified()
	{
		return _modified;
	}
	
	public String getOrderNo()
	{
		return _orderno;
	}
	
	public PriceInfo getPrice()
	{
		return _price;
	}
	
	public int getQuantity()
	{
		return _quantity;
	}
	
	public ValidityInfo getValidity()
	{
		return _validity;
	}
	
	public boolean isExpired()
	{
		// Passes null as the time, leaving its meaning to ValidityInfo, as the other no-argument
		// checks do.
		return isExpired(null);
	}
	
	public boolean isExpired(Timestamp time)
	{
		return _validity.isExpired(time);
	}
	
	public boolean isPresales()
	{
		return isPresales(null);
	}
	
	public boolean isPresales(Timestamp time)
	{
		return _validity.isPresales(time);
	}
	
	public boolean isValid()
	{
		return isValid(null);
	}
	
	public boolean isValid(Timestamp time)
	{
		return _validity.isValid(time);
	}
	
	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(_id);
		out.writeString(_orderno);
		out.writeInt(_quantity);
		out.writeParcelable(_price, flags);
		out.writeParcelable(_validity, flags);
		
		// Each timestamp is written as a presence int, 0 for null or 1 followed by its
		// milliseconds, so a null value survives the round trip.
		if (_created == null)
    {
			out.writeInt(0);
    }
    else
    {
    	out.writeInt(1);
    	out.writeLong(_created.getTime());
    }
		
    if (_modified == null)
    {
    	out.writeInt(0);
    }
    else
    {
    	out.writeInt(1);
    	out.writeLong(_modified.getTime());
    }		
	}
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		
		return buffer.append(
			new StringBuilder("id = ").
			append(_id).
			append(", order-no = ").
			append(_orderno).
			append(", quantity = ").
			append(_quantity).			
			append(", price = ( ").
			append(_price).
			append(" )").
			toString()
		).
		append(", validity = ( " + _validity + " )").
		append(", created = " + _created).
		append(", modified = " + _modified).
		toString();
	}
	
	public static final Parcelable.Creator<CertificateInfo> CREATOR = new Parcelable.Creator<CertificateInfo>()
	{
		public CertificateInfo createFromParcel(Parcel in)
		{
			return new CertificateInfo(in);
		}

		public CertificateInfo[] newArray(int size)
		{
			return new CertificateInfo[size];
	  }
	};

	/**
	 * Reads in writeToParcel's order and rebuilds a timestamp only when its flag is 1.
	 */
	public CertificateInfo(Parcel in)
	{
		_id = in.readInt();
		_orderno = in.readString();
		_quantity = in.readInt();
		_price = (PriceInfo)in.readParcelable(PriceInfo.class.getClassLoader());
		_validity = (ValidityInfo)in.readParcelable(ValidityInfo.class.getClassLoader());
		
		if (in.readInt() == 1)
    {
			_created = new Timestamp(in.readLong());
    }
    else
    {
    	_created = null;
    }
		
    if (in.readInt() == 1)
    {
    	_modified = new Timestamp(in.readLong());
    }
    else
    {
    	_modified = null;
    }
	}
}
