/*
 * Builds and carries one product type entry, which is a PromotionProductType constant plus a name.
 * produceInfo fills both from a TypedMap, maps the integer "id" to a constant by position and
 * keeps the defaults for absent keys. Parceling stores the constant's name and then the name
 * string, and the private constructor reads them back in that order.
 */
package com.caltetia.mpromotion;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

public class PromotionProductTypeInfo implements Parcelable
{
	/**
	 * An id of 1 gives AIRTICKET, while 4 or higher, past the four constants, leaves UNKNOWN. A
	 * missing "name" key leaves null.
	 */
	public static PromotionProductTypeInfo produceInfo(TypedMap<String, Object> parameter)
	{
		PromotionProductType id = PromotionProductType.UNKNOWN;
		String name = null;

		if (parameter.containsKey("id"))
		{
			int iID = parameter.getInteger("id");

			if (iID < PromotionProductType.values().length)
			{
				id = PromotionProductType.values()[parameter.getInteger("id")];
			}
		}

		if (parameter.containsKey("name"))
		{
			name = parameter.getString("name");
		}

		return new PromotionProductTypeInfo(id, name);
	}

	private String name;

	public String getName()
	{
		return name;
	}

	public PromotionProductType get_id()
	{
		return _id;
	}

	private PromotionProductType _id;

	/**
	 * Null fields count as 0, so an entry with both fields null hashes to 31 * 31 = 961.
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

	public static final Parcelable.Creator<PromotionProductTypeInfo> CREATOR = new Parcelable.Creator<PromotionProductTypeInfo>()
	{
		public PromotionProductTypeInfo createFromParcel(Parcel in)
		{
			return new PromotionProductTypeInfo(in);
		}

		public PromotionProductTypeInfo[] newArray(int size)
		{
			return new PromotionProductTypeInfo[size];
		}
	};

	/**
	 * valueOf needs the parceled name to match a constant that still exists, and the name string
	 * must be read after it, as it was written.
	 */
	private PromotionProductTypeInfo(Parcel source)
	{
		_id = PromotionProductType.valueOf(source.readString());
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
	public PromotionProductTypeInfo(PromotionProductType id, String name)
	{
		_id = id;
		this.name = name;
	}

	/**
	 * Reordering or inserting these constants changes which one a given map id selects.
	 */
	public enum PromotionProductType
	{
		UNKNOWN,
		AIRTICKET,
		AIRPORT_SERVICES,
		ANCILLARY;
	}
}
