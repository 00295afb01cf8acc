/*
 * Holds the rights data issued for one promoted object: a control number, a daily number, a
 * barcode image, a text code, a logo indicator and an HMAC string. produceInfo builds an instance
 * from a server-style TypedMap, turning absent or empty numeric attributes into -1 and a Base64
 * barcode into an image info. The shorter constructors chain into the six-argument one, supplying
 * -1 for missing numbers and null for the logo indicator and HMAC. The object travels between
 * components as a Parcelable, so writeToParcel and the private Parcel constructor must handle the
 * fields in the same order. equals and hashCode both cover all six fields.
 */
package com.caltetia.sdk.dao.mdelivery;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.mlookup.cyraZoImageInfo;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import android.util.Base64;

/**
* cyraZoDRMInfo represents all Digital Rights Management information associated with the issued cyraZo promoted object.
*/
public class cyraZoDRMInfo implements Parcelable
{
	private long _controlno;
	private int _dailyno;
	
	private cyraZoImageInfo _barcode;
	private String _textcode;
	
	private String _logoindicator;
	private String _hmac;
	
	/**
	 * Static helper producing cyraZoDRMInfo instance out of map-style input data (usually fed by server).
	 * 
	 * @param param the parameter map
	 */
	public static cyraZoDRMInfo produceInfo(final TypedMap<String, Object> param)
	{
		// -1 marks a number that was not supplied; the length check means a key holding an empty
		// string also keeps -1 instead of being passed to getLong.
		long controlNumber = -1l;
		
		if (param.containsKey("@control-no")
				&& (param.getString("@control-no")).length() > 0)
		{
			controlNumber = param.getLong("@control-no");
		}
		
		int dailyNumber = -1;
		
		if (param.containsKey("@daily-no")
				&& (param.getString("@daily-no")).length() > 0)
		{
			dailyNumber = param.getInteger("@daily-no");
		}
		
		cyraZoImageInfo barCode = null;
		
		// A present barcode is decoded from Base64 and wrapped with id -1, UNKNOWN type and a PNG
		// MIME type; a malformed value makes Base64.decode throw IllegalArgumentException, and an
		// absent one leaves the barcode null.
		if (param.get("bar-code") != null)
		{
			barCode = new cyraZoImageInfo(-1, 
										   cyraZoImageInfo.TYPES.UNKNOWN, 
										   "image/png", 
										   Base64.decode(param.getString("bar-code"), Base64.DEFAULT));
		}
		
		// These three strings are stored exactly as getString returns them, with no default
		// applied.
		String textCode = param.getString("text-code");
		
		String logoIndicator = param.getString("logo-indicator");
		
		String hmac = param.getString("hmac");

		return new cyraZoDRMInfo(controlNumber, dailyNumber, barCode, textCode, logoIndicator, hmac);
	}
	
	/**
	 * Chains through the three- and four-argument constructors, so the result has control and
	 * daily numbers of -1 and a null logo indicator and HMAC.
	 */
	public cyraZoDRMInfo(final cyraZoImageInfo barcode,
						  final String textcode)
	{
		this(-1,
			 barcode,
			 textcode);
	}
	
	public cyraZoDRMInfo(final int dailyno,
						  final cyraZoImageInfo barcode,
						  final String textcode)
	{
		this(-1l,
			 dailyno,
			 barcode,
			 textcode);
	}

	public cyraZoDRMInfo(final long controlno,
						  final int dailyno,
						  final cyraZoImageInfo barcode,
						  final String textcode)
	{
		this(controlno,
			 dailyno,
			 barcode,
			 textcode,
			 null,
			 null);
	}
	
	/**
	 * The references passed in are stored as they are, so the instance shares the barcode object
	 * with the caller.
	 */
	public cyraZoDRMInfo(final long controlno,
						  final int dailyno,
						  final cyraZoImageInfo barcode,
						  final String textcode,
						  final String logoindicator,
						  final String hmac)
	{
		this._controlno = controlno;
		this._dailyno = dailyno;
		
		this._barcode = barcode;
		this._textcode = textcode;
		
		this._logoindicator = logoindicator;
		this._hmac = hmac;
	}
	
	/**
	 * Private constructor, dedicated for {@link Parcelable} - parcel interface convention.
	 * 
	 * @param inParcel the parcel to be provided while parsing a new object
	 */
	private cyraZoDRMInfo(final Parcel inParcel)
	{
		// Reads in the exact order writeToParcel writes (long, int, parcelable, three strings);
		// changing the order on one side alone would shift every later field.
		this._controlno = inParcel.readLong();
		this._dailyno = inParcel.readInt();
		
		// The image info's class loader is passed so the nested Parcelable can be found and
		// rebuilt.
		this._barcode = inParcel.readParcelable(cyraZoImageInfo.class.getClassLoader());
		this._textcode = inParcel.readString();
		
		this._logoindicator = inParcel.readString();
		this._hmac = inParcel.readString();
	}
	
	/**
	 * Parcelable requires this public static CREATOR so the platform can rebuild instances and
	 * arrays from a Parcel.
	 */
	public static final Creator<cyraZoDRMInfo> CREATOR = new Creator<cyraZoDRMInfo>()
	{
        @Override
		public cyraZoDRMInfo createFromParcel(final Parcel in)
    	{
            return new cyraZoDRMInfo(in);
        }

        @Override
		public cyraZoDRMInfo[] newArray(final int size)
        {
            return new cyraZoDRMInfo[size];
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
		
		if (!(obj instanceof cyraZoDRMInfo))
		{
			return false;
		}
		
		final cyraZoDRMInfo other = (cyraZoDRMInfo) obj;
		
		// Each object field is compared null-safely: two nulls match, and a null against a
		// non-null does not.
		if (null == this._barcode)
		{
			if (null != other._barcode)
			{
				return false;
			}
		}
		else if (!_barcode.equals(other._barcode))
		{
			return false;
		}
		
		if (this._controlno != other._controlno)
		{
			return false;
		}
		
		if (this._dailyno != other._dailyno)
		{
			return false;
		}
		
		if (null == this._hmac)
		{
			if (null != other._hmac)
			{
				return false;
			}
		}
		else if (!_hmac.equals(other._hmac))
		{
			return false;
		}
		
		if (null == this._logoindicator)
		{
			if (null != other._logoindicator)
			{
				return false;
			}
		}
		else if (!_logoindicator.equals(other._logoindicator))
		{
			return false;
		}
		
		if (null == this._textcode)
		{
			if (null != other._textcode)
			{
				return false;
			}
		}
		else if (!_textcode.equals(other._textcode))
		{
			return false;
		}
		
		return true;
	}

	@Override
	public int hashCode()
	{
		final int prime = 0x1f;
		// Uses the usual 31-multiplier scheme over the same six fields that equals compares, so
		// equal objects produce equal hashes.
		int result = 0x1;
		
		result = (prime * result) + (null == _barcode ? 0x0 : _barcode.hashCode());
		// Folds the 64-bit control number into an int by XORing its high and low halves; for
		// example 0x100000002 gives 1 ^ 2 = 3.
		result = (prime * result) + (int) (_controlno ^ (_controlno >>> 0x20));
		result = (prime * result) + _dailyno;
		result = (prime * result) + (null == _hmac ? 0x0 : _hmac.hashCode());
		result = (prime * result) + (null == _logoindicator ? 0x0 : _logoindicator.hashCode());
		result = (prime * result) + (null == _textcode ? 0x0 : _textcode.hashCode());
		
		return result;
	}

	@Override
	public String toString()
	{
		final StringBuffer bufferStorage = new StringBuffer();
		
		bufferStorage.append(AppHelpers.newBuilder("control-no = ").append(_controlno).toString());
		bufferStorage.append(AppHelpers.appendToBuffer(new StringBuilder().append(", daily-no = "), _dailyno, bufferStorage, ", barcode = ( ").append(_barcode).append(" )").toString());
		bufferStorage.append(AppHelpers.appendToBufferSingle(AppHelpers.appendToBufferSingle(new StringBuilder().append(", textcode = "), _textcode, bufferStorage, ", logo-indicator = "), _logoindicator, bufferStorage, ", HMAC = ").append(_hmac).toString());
		
		return bufferStorage.toString();
	}

	/* DRMInfo model interface section.
	 */
    
	public int getDailyNumber()
	{
		return this._dailyno;
	}
	
	public long getControlNumber()
	{
		return this._controlno;
	}
	
	public cyraZoImageInfo getBarCode()
	{
		return this._barcode;
	}
	
	public String getTextCode()
	{
		return this._textcode;
	}
	
	public String getLogoIndicator()
	{
		return this._logoindicator;
	}
	
	public String getHMAC()
	{
		return this._hmac;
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
	public void writeToParcel(final Parcel outParcel,
							  final int flags)
	{
		outParcel.writeLong(this._controlno);
		outParcel.writeInt(this._dailyno);
		
		// writeParcelable also accepts a null barcode, which readParcelable then reads back as
		// null.
		outParcel.writeParcelable(this._barcode, flags);
		outParcel.writeString(this._textcode);
		
		outParcel.writeString(_logoindicator);
		outParcel.writeString(_hmac);
	}
}
