/*
 * Holds a pay-later deadline with a status text and a numeric code. It is built from a JSON-style
 * TypedMap, written back to one under "pay-later", and carried through Android Parcels.
 */
package com.caltetia.sdk.dao.mplanner;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.Helpers;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.sql.Timestamp;

public class cyraZoPayLaterInfo implements Parcelable {

	private Timestamp timeToPay;
	private int code;
	private String status;
	
	public static cyraZoPayLaterInfo produceInfo(TypedMap<String, Object> jsonMap) {
		int code = -1;
		if (jsonMap.containsKey("status") && ((TypedMap<String, Object>) jsonMap.get("status")).containsKey("@code"))
			code = ((TypedMap<String, Object>) jsonMap.get("status")).getInteger("@code");
		return new cyraZoPayLaterInfo(
				      (jsonMap.containsKey("time-to-pay")) 
				       ? Helpers.parseTimestampSafe(jsonMap.getString("time-to-pay"))
				       : null,
				      (jsonMap.containsKey("status")) 
				       ? ((TypedMap<String, Object>) jsonMap.get("status")).getString("")
				       : null,
				      code);
	}

	/** @return the timeToPay */
	public Timestamp getTimeToPay() {
		return timeToPay;
	}

	/** @return the code */
	public int getCode() {
		return code;
	}

	/** @return the status */
	public String getStatus() {
		return status;
	}

	public TypedMap<String, Object> toMap() {
		TypedMap<String, Object> resultMap = new TypedMap<String, Object>();
		
		AppHelpers.putNewMap(resultMap, "pay-later");
		if (timeToPay != null)
			((TypedMap<String, Object>) resultMap.get("pay-later")).put("time-to-pay", 
					Helpers.formatTimestamp(timeToPay).replace(' ', 'T'));
		// Status and code are written only when status is non-null, so a code without a status is
		// dropped from the map.
		if (status != null) {
			((TypedMap<String, Object>) ((TypedMap<String, Object>) AppHelpers.putNewMapAndGet((TypedMap<String, Object>) resultMap.get("pay-later"), "status", 
					resultMap, "pay-later")).get("status")).put("", status);
			((TypedMap<String, Object>) ((TypedMap<String, Object>) resultMap.get("pay-later")).get("status")).put("@code", code);
		}
		return resultMap;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(AppHelpers.newBuilder("time-to-pay = ").append(timeToPay).toString());
		buffer.append(AppHelpers.appendPairToBuffer(new StringBuilder(", status = ("), status, ")", buffer, ", code = (")
				.append(code).append(")").toString());
		
		return buffer.toString();
	}
	
	public cyraZoPayLaterInfo(Timestamp timeToPay, String status, int code) {
		this.timeToPay = timeToPay;
		this.status = status;
		this.code = code;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// The Timestamp is written as a Serializable, and the private constructor reads the three
		// values back in this same order.
		out.writeSerializable(timeToPay);
		out.writeString(status);
		out.writeInt(code);
	}
	
	public static final Parcelable.Creator<cyraZoPayLaterInfo> CREATOR = new Parcelable.Creator<cyraZoPayLaterInfo>() {
		@Override
		public cyraZoPayLaterInfo createFromParcel(Parcel in) {
			return new cyraZoPayLaterInfo(in);
		}

		@Override
		public cyraZoPayLaterInfo[] newArray(int size) {
			return new cyraZoPayLaterInfo[size];
		}
	};

	// constructor that takes a Parcel and gives you an object populated with its values
	private cyraZoPayLaterInfo(Parcel in) {
		this.timeToPay = (Timestamp) in.readSerializable();
		this.status = in.readString();
		this.code = in.readInt();
	}

}
