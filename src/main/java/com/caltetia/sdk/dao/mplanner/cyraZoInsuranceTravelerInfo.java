/*
 * Carries the result for one insured traveller profile: a profile id, a status code and a status
 * message, read from parsed JSON and written back to the same nested map shape by toMap. The value
 * -1 marks a missing id or code and null marks a missing message; toMap leaves out whichever are
 * missing. The Parcel constructor reads the fields in the same order that writeToParcel writes
 * them.
 */
package com.caltetia.sdk.dao.mplanner;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

public class cyraZoInsuranceTravelerInfo implements Parcelable {

	public static final Parcelable.Creator<cyraZoInsuranceTravelerInfo> CREATOR = new Parcelable.Creator<cyraZoInsuranceTravelerInfo>() {
		@Override
		public cyraZoInsuranceTravelerInfo createFromParcel(Parcel source) {
			return new cyraZoInsuranceTravelerInfo(source);
		}

		@Override
		public cyraZoInsuranceTravelerInfo[] newArray(int size) {
			return new cyraZoInsuranceTravelerInfo[size];
		}
	};

	// MARK: constructors

	public static cyraZoInsuranceTravelerInfo produceInfo(TypedMap<String, Object> json) {
		
		// A missing "@id" key becomes -1.
		int nProfileId = json.containsKey("@id") ? json.getInteger("@id") : -1;
		// The JSON must contain a "status" map, since it is cast and read without a null check; a
		// missing "@code" inside it becomes -1.
		int nStatusCode = ((TypedMap<String, Object>) json.get("status"))
				.containsKey("@code") ? ((TypedMap<String, Object>) json
				.get("status")).getInteger("@code") : -1;
		// TextUtils.isEmpty is true for both null and "", so an empty status text is stored as
		// null and toMap does not write it.
		String sMessage = TextUtils.isEmpty(((TypedMap<String, Object>) json
				.get("status")).getString("")) ? null : ((TypedMap<String, Object>) json
				.get("status")).getString("");
				
		return new cyraZoInsuranceTravelerInfo(nProfileId, nStatusCode, sMessage);
	}

	
	public cyraZoInsuranceTravelerInfo(int profileId, int statusCode, String message) {
		this.profileId = profileId;
		this.code = statusCode;
		this.message = message;
	}

	public cyraZoInsuranceTravelerInfo(Parcel source) {
		this.profileId = source.readInt();
		this.code = source.readInt();
		this.message = source.readString();
	}

	// MARK: accessors

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public int getProfileId() {
		return profileId;
	}

	public TypedMap<String, Object> toMap() {
		TypedMap<String, Object> map = new TypedMap<String, Object>();
		// Later steps read map.get("profile") as a TypedMap, so this call has to leave one under
		// that key.
		AppHelpers.putNewMap(map, "profile");

		// -1 means no id was parsed, so "@id" is left out.
		if (profileId != -1) {
			((TypedMap<String, Object>) map.get("profile")).put(
					"@id", profileId);
		}

		if (code != -1) {
			TypedMap<String, Object> status = (TypedMap<String, Object>) AppHelpers
					.putNewMapAndGet(
							(TypedMap<String, Object>) map
									.get("profile"),
							"status", map, "profile");

			((TypedMap<String, Object>) status.get("status"))
					.put("@code", code);
		}

		// Uses the status map created by the code branch, or creates it when code is -1.
		if (message != null) {
			if (((TypedMap<String, Object>) map.get("profile")).get("status") == null) {
				((TypedMap<String, Object>) map.get("profile")).put("status",
						new TypedMap<String, Object>());
			}
			((TypedMap<String, Object>) ((TypedMap<String, Object>) map
					.get("profile")).get("status")).put("",
					message);
		}

		return map;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(AppHelpers.appendToBuffer(AppHelpers.newBuilder("id = "), profileId, buffer, ", code = (")
				.append(code).append(")").toString());
		buffer.append(", message = (" + message + ")");
		return buffer.toString();
	}

	// MARK: delegates

	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		// The order profileId, code, message must match the Parcel constructor's reads.
		dest.writeInt(this.profileId);
		dest.writeInt(this.code);
		dest.writeString(this.message);
	}

	// members
	private int profileId;
	private int code;
	private String message;
}
