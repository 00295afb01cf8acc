/*
 * Carries the point of sale of one sale: channel, terminal and till ids plus a sales date.
 * produceInfo reads these from a server-style TypedMap, using -1 for any id that is missing or
 * empty and parsing the date through a helper. Instances cross component boundaries as a
 * Parcelable. writeToParcel puts a presence flag before the date so that a null date survives the
 * round trip, and the Parcel constructor reads the values back in the same order. equals and
 * hashCode cover all four fields.
 */
package com.caltetia.sdk.dao.mdelivery;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.Helpers;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.sql.Timestamp;

/**
 * cyraZoSalesInfo conveys information on an cyraZo sale. 
 */
public class cyraZoSalesInfo implements Parcelable
{
	private int _channelid;
	
	private int _terminalid;
	
	private int _tillid;
	
	private Timestamp _salesdate;
	
	/**
	 * Static helper producing cyraZoSalesInfo instance out of map-style input data (usually fed by server).
	 * 
	 * @param param the parameter map
	 */
	public static cyraZoSalesInfo produceInfo(final TypedMap<String, Object> param)
	{
		// The checks test get() for null rather than containsKey, so a key mapped to null and a
		// key holding an empty string both leave the id at -1.
		int channelID = -1;
		
		if (param.get("@channel-id") != null
				&& (param.getString("@channel-id")).length() > 0)
		{
			channelID = param.getInteger("@channel-id");
		}

		int terminalID = -1;
		
		if (param.get("@terminal-id") != null
				&& (param.getString("@terminal-id")).length() > 0)
		{
			terminalID = param.getInteger("@terminal-id");
		}

		int tillID = -1;
		
		if (param.get("@till-id") != null
				&& (param.getString("@till-id")).length() > 0)
		{
			tillID = param.getInteger("@till-id");
		}
	
		// The parsed date is stored as returned; a null date is handled by the parcel flag, equals
		// and hashCode.
		return new cyraZoSalesInfo(channelID,
									terminalID,
									tillID,
									Helpers.parseTimestampSafe(param.getString("sales-date")));
	}
	
	public cyraZoSalesInfo(final int channelid, 
							final int terminalid,
							final int tillid,
							final Timestamp salesdate)
	{
		this._channelid = channelid;
		
		this._terminalid = terminalid;
		this._tillid = tillid;
		
		this._salesdate = salesdate;
	}
	
	/**
	 * Private constructor, dedicated for {@link Parcelable} - parcel interface convention.
	 * 
	 * @param inParcel the parcel to be provided while parsing a new object
	 */	
	private cyraZoSalesInfo(final Parcel inParcel)
	{
		// The read order must mirror writeToParcel: three ints, then the date's presence flag and,
		// only if that flag is set, its milliseconds.
		this._channelid = inParcel.readInt();
		
		this._terminalid = inParcel.readInt();
		this._tillid = inParcel.readInt();
		
		// A flag of 0 yields a null date and reads no long, because writeToParcel wrote none in
		// that case.
		this._salesdate = (0 != inParcel.readInt()) ? new Timestamp(inParcel.readLong()) : null;
	}
	
	public static final Parcelable.Creator<cyraZoSalesInfo> CREATOR = new Creator<cyraZoSalesInfo>()
	{
		@Override
		public cyraZoSalesInfo createFromParcel(Parcel source)
		{
			return new cyraZoSalesInfo(source);
		}
		
		@Override
		public cyraZoSalesInfo[] newArray(int size)
		{
			return new cyraZoSalesInfo[size];
		}
	};
	
	/* Overriding object's base behavior.
     */
	
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		
		if (obj == null)
		{
			return false;
		}
		
		if (!(obj instanceof cyraZoSalesInfo))
		{
			return false;
		}
		
		final cyraZoSalesInfo other = (cyraZoSalesInfo) obj;
		
		if (this._channelid != other._channelid)
		{
			return false;
		}
		
		// The date is compared null-safely: two null dates match, and a null date against a set
		// one does not.
		if (null == this._salesdate)
		{
			if (null != other._salesdate)
			{
				return false;
			}
		}
		else if (!_salesdate.equals(other._salesdate))
		{
			return false;
		}
		
		if (this._terminalid != other._terminalid)
		{
			return false;
		}
		
		if (this._tillid != other._tillid)
		{
			return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode()
	{
		// Combines the four fields with the 31-multiplier scheme, matching the fields that equals
		// compares.
		final int prime = 0x1f;
		int result = 0x1;
		
		result = (prime * result) + this._channelid;
		result = (prime * result) + (null == this._salesdate ? 0x0 : this._salesdate.hashCode());
		result = (prime * result) + this._terminalid;
		result = (prime * result) + this._tillid;
		
		return result;
	}
	
	@Override
	public String toString()
	{
		final StringBuffer bufferStorage = new StringBuffer();
		
		bufferStorage.append(AppHelpers.appendToBuffer(AppHelpers.appendToBuffer(AppHelpers.appendToBuffer(AppHelpers.newBuilder("channel-id = "), this._channelid, bufferStorage, ", terminal-id = "), this._terminalid, bufferStorage, ", till-id = "), this._tillid, bufferStorage, ", sales-date = ").append(this._salesdate).toString());

		return bufferStorage.toString();
	}
	
	/* Domain model interface section.
	 */
	
	public int getTerminalID()
	{
		return this._terminalid;
	}
	
	public int getChannelID()
	{
		return this._channelid;
	}
	
	public int getTillID()
	{
		return this._tillid;
	}
	
	public Timestamp getSalesDate()
	{
		return this._salesdate;
	}
	
	/* Parcelable contract interface section.
	 */
	
	@Override
	public int describeContents()
	{
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}
	
	@Override
	public void writeToParcel(final Parcel outParcel, final int flags)
	{
		outParcel.writeInt(this._channelid);
		
		outParcel.writeInt(this._terminalid);
		outParcel.writeInt(this._tillid);
		
		// A presence flag precedes the sales date; only milliseconds are kept, so sub-millisecond nanos are
		// lost through the parcel.
		outParcel.writeInt(null == this._salesdate ? 0 : 1);
		
		// The long is written only for a non-null date, so a reader must check the flag before
		// reading it.
		if (null != this._salesdate)
		{
			outParcel.writeLong(this._salesdate.getTime());
		}
	}
}
