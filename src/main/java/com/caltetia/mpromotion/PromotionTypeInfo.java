/*
 * Builds and carries one promotion type entry, which is a PromotionType constant plus a name.
 * produceInfo fills both from a TypedMap, turns the integer "id" into a constant by position and
 * keeps the defaults for absent keys. Parceling writes the constant's name and then the name
 * string, and the private constructor reads them back in that order.
 */
package com.caltetia.mpromotion;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

public class PromotionTypeInfo implements Parcelable
{
	/**
	 * An id of 2 gives PERCENTAGE, while 3 or more, past the three constants, leaves UNKNOWN. A
	 * missing "name" key leaves null.
	 */
	public static PromotionTypeInfo produceInfo(TypedMap<String, Object> parameter)
	{
		PromotionType id = PromotionType.UNKNOWN;
		String name = null;

		if (parameter.containsKey("id"))
		{
			int iID = parameter.getInteger("id");

			if (iID < PromotionType.values().length)
			{
				id = PromotionType.values()[parameter.getInteger("id")];
			}
		}

		if (parameter.containsKey("name"))
		{
			name = parameter.getString("name");
		}

		return new PromotionTypeInfo(id, name);
	}

	private String name;

	public String getName()
	{
		return name;
	}

	public PromotionType get_id()
	{
		return _id;
	}

	private PromotionType _id;

	/**
	 * Null fields add 0, so an entry with both fields null hashes to 961.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_id == null) ? 0 : _id.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(AppHelpers.newBuilder("id = ").append(_id.name()).toString());
		buffer.append(", name = (" + name + ")");

		return buffer.toString();
	}

	// OK. PARCELING CODE
	// -----------------------------------------------------------------------------------------

	public static final Parcelable.Creator<PromotionTypeInfo> CREATOR = new Parcelable.Creator<PromotionTypeInfo>()
	{
		public PromotionTypeInfo createFromParcel(Parcel in)
		{
			return new PromotionTypeInfo(in);
		}

		public PromotionTypeInfo[] newArray(int size)
		{
			return new PromotionTypeInfo[size];
		}
	};

	/**
	 * valueOf needs the written name to still be a PromotionType constant.
	 */
	private PromotionTypeInfo(Parcel source)
	{
		_id = PromotionType.valueOf(source.readString());
		name = source.readString();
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
		dest.writeString(name);
	}

	// Constructor
	public PromotionTypeInfo(PromotionType id, String name)
	{
		_id = id;
		this.name = name;
	}

	/**
	 * Map ids index these constants by position, so their order is part of the data format.
	 */
	public enum PromotionType
	{
		UNKNOWN,
		FIXED,
		PERCENTAGE;
	}
}
