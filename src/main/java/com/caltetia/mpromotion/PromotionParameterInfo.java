/*
 * Builds and carries one promotion parameter, which is a constant from the PromotionParameter enum
 * plus a string value. produceInfo reads both from a TypedMap, turns the integer "id" into a
 * constant by its position and keeps the defaults when a key is absent. Parceling writes the
 * constant's name and then the value, and the private constructor reads them back in that same
 * order.
 */
package com.caltetia.mpromotion;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

public class PromotionParameterInfo implements Parcelable
{
	/**
	 * A missing "id" or "value" key leaves UNKONWN or null. An id of 3 gives TRAVELFROM, while 12
	 * or more, past the twelve constants, keeps UNKONWN.
	 */
	public static PromotionParameterInfo produceInfo(TypedMap<String, Object> parameter)
	{
		PromotionParameter id = PromotionParameter.UNKONWN;
		String value = null;

		if (parameter.containsKey("id"))
		{
			int iID = parameter.getInteger("id");

			if (iID < PromotionParameter.values().length)
			{
				id = PromotionParameter.values()[parameter.getInteger("id")];
			}
		}

		if (parameter.containsKey("value"))
		{
			value = parameter.getString("value");
		}

		return new PromotionParameterInfo(id, value);
	}

	private String value;

	public String getValue()
	{
		return value;
	}

	public PromotionParameter get_id()
	{
		return _id;
	}

	private PromotionParameter _id;

	/**
	 * Combines both fields with prime 31, and a null field counts as 0, so an entry with both
	 * fields null hashes to 31 * 31 = 961.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_id == null) ? 0 : _id.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(AppHelpers.newBuilder("id = ").append(_id.name()).toString());
		buffer.append(", value = (" + value + ")");

		return buffer.toString();
	}

	// OK. PARCELING CODE
	// -----------------------------------------------------------------------------------------

	public static final Parcelable.Creator<PromotionParameterInfo> CREATOR = new Parcelable.Creator<PromotionParameterInfo>()
	{
		public PromotionParameterInfo createFromParcel(Parcel in)
		{
			return new PromotionParameterInfo(in);
		}

		public PromotionParameterInfo[] newArray(int size)
		{
			return new PromotionParameterInfo[size];
		}
	};

	/**
	 * Reads in the same order writeToParcel wrote, and valueOf needs the written name to still
	 * exist in the enum.
	 */
	private PromotionParameterInfo(Parcel source)
	{
		_id = PromotionParameter.valueOf(source.readString());
		value = source.readString();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(_id.name());
		dest.writeString(value);
	}

	// Constructor
	public PromotionParameterInfo(PromotionParameter id, String value)
	{
		_id = id;
		this.value = value;
	}

	/**
	 * produceInfo selects constants by position, so reordering or inserting constants changes what
	 * a stored id means.
	 */
	public enum PromotionParameter
	{
		UNKONWN,
		ORIGIN,
		DESTIINATION,
		TRAVELFROM,
		TRAVELTILL,
		BOOKFROM,
		BOOKTILL,
		COUNTRY,
		TRIPTYPE,
		CITY,
		ORIGIN_ID,
		DESTINATION_ID;
	}
}
