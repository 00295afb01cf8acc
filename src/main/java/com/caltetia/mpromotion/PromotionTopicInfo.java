/*
 * Builds and carries one promotion topic, made of a numeric id, a broadcastType, a broadcast value
 * string and a topic name. produceInfo reads these from a TypedMap under "id", "broadcastType",
 * "broadcastValue" and "content", and keeps the defaults when a key is absent. The constructor
 * stores the four values. The parcel methods write and read id, type name, broadcast value and
 * topic name in one fixed order, so a change to one side must also be made to the other.
 */
package com.caltetia.mpromotion;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

public class PromotionTopicInfo implements Parcelable
{
	/**
	 * Without an "id" key the id stays -1. A broadcastType of 4 gives NEWUSER, and 5 or more, past
	 * the five constants, leaves UNKNOWN.
	 */
	public static PromotionTopicInfo produceInfo(TypedMap<String, Object> parameter)
	{
		int id = -1;
		String broadcastTypeValue = null;
		broadcastType type = broadcastType.UNKNOWN;
		String topicName = null;

		if (parameter.containsKey("id"))
		{
			id = parameter.getInteger("id");
		}

		if (parameter.containsKey("broadcastValue"))
		{
			broadcastTypeValue = parameter.getString("broadcastValue");
		}

		if (parameter.containsKey("broadcastType"))
		{
			int iID = parameter.getInteger("broadcastType");

			if (iID < broadcastType.values().length)
			{
				type = broadcastType.values()[parameter.getInteger("broadcastType")];
			}
		}

		// The "content" key supplies the topic name, which is stored in topicName.
		if (parameter.containsKey("content"))
		{
			topicName = parameter.getString("content");
		}

		return new PromotionTopicInfo(id, type, broadcastTypeValue, topicName);
	}

	public String getBroadcastTypeValue()
	{
		return broadcastTypeValue;
	}

	public int getId()
	{
		return id;
	}

	public String getTopicName()
	{
		return topicName;
	}

	public broadcastType getType()
	{
		return type;
	}

	private String broadcastTypeValue;

	private int id;

	private String topicName;

	private broadcastType type;

	/**
	 * Folds in id first and then the three reference fields, with a null field counting as 0. Id 0
	 * with every other field null gives 31 * 31 * 31 * 31 = 923521.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((broadcastTypeValue == null) ? 0 : broadcastTypeValue.hashCode());
		result = prime * result + ((topicName == null) ? 0 : topicName.hashCode());
		return result;
	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(AppHelpers.appendToBuffer(AppHelpers.newBuilder("Topic id = "), id, buffer, "broadcastType = ").append(type.name())
				.toString());
		buffer.append(AppHelpers.appendToBufferSingle(new StringBuilder().append("broadcastValue = "), broadcastTypeValue, buffer, ", topicName = (")
				.append(topicName).append(")").toString());

		return buffer.toString();
	}

	// OK. PARCELING CODE
	// -----------------------------------------------------------------------------------------

	public static final Parcelable.Creator<PromotionTopicInfo> CREATOR = new Parcelable.Creator<PromotionTopicInfo>()
	{
		public PromotionTopicInfo createFromParcel(Parcel in)
		{
			return new PromotionTopicInfo(in);
		}

		public PromotionTopicInfo[] newArray(int size)
		{
			return new PromotionTopicInfo[size];
		}
	};

	/**
	 * Mirrors the order used by writeToParcel: one int, then three strings. valueOf needs the
	 * written type name to still be a broadcastType constant.
	 */
	private PromotionTopicInfo(Parcel source)
	{
		id = source.readInt();
		type = broadcastType.valueOf(source.readString());
		broadcastTypeValue = source.readString();
		topicName = source.readString();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(id);
		dest.writeString(type.name());
		dest.writeString(broadcastTypeValue);
		dest.writeString(topicName);
	}

	// Constructor
	public PromotionTopicInfo(int id, broadcastType type, String broadcastTypeValue, String topicName)
	{
		this.id = id;
		this.type = type;
		this.broadcastTypeValue = broadcastTypeValue;
		this.topicName = topicName;
	}

	public enum broadcastChannel
	{
		UNKNOWN,
		SMS,
		ANDROID;
	}

	/**
	 * produceInfo picks these by position, so inserting or reordering constants changes what a
	 * stored broadcastType number means.
	 */
	public enum broadcastType
	{
		UNKNOWN,
		ALL,
		COUNTRY,
		REGION,
		NEWUSER;
	}
}
