/*
 * Models a contact made of a type id, a name and optional mobile and email parts, and converts it
 * between a TypedMap, an Android Parcel and a string. produceInfo reads @type-id, name and nested
 * mobile and email maps, handing the nested maps to the mobile and email classes; toMap writes the
 * same keys under a nested contact map. A type id of -1 stands for absent in both directions.
 * Parcel writing and reading follow the same fixed order: mobile, email, name, type id.
 */
package com.caltetia.sdk.dao.mprofile;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

public class cyraZoContactInfo implements Parcelable {

	private static final String _TAG = "com.caltetia.sdk.dao.mprofile.cyraZoContactInfo";

	public cyraZoMobileInfo mobile;
	public cyraZoEmailInfo email;
	public String name;
	public int typeId;

	public static final Parcelable.Creator<cyraZoContactInfo> CREATOR =
			new Parcelable.Creator<cyraZoContactInfo>() {

				@Override
                public cyraZoContactInfo createFromParcel(final Parcel source) {
                        return new cyraZoContactInfo(source);
                }

                @Override
                public cyraZoContactInfo[] newArray(final int size) {
                        return new cyraZoContactInfo[size];
                }

        };

	public cyraZoContactInfo(int typeId, cyraZoMobileInfo m,
			cyraZoEmailInfo e, String name) {
		this.typeId = typeId;
		this.mobile = m;
		this.email = e;
		this.name = name;
	}

	/**
	 * Each missing key yields -1 for the type id or null for the other fields.
	 */
	public static cyraZoContactInfo produceInfo(TypedMap<String, Object> In) {
		return new cyraZoContactInfo(In.containsKey("@type-id") ? In
				.getInteger("@type-id") : -1, In.containsKey("mobile") ? cyraZoMobileInfo
				.produceInfo((TypedMap<String, Object>) In
						.get("mobile")) : null,
				In.containsKey("email") ? cyraZoEmailInfo
						.produceInfo((TypedMap<String, Object>) In.get("email"))
						: null, In.containsKey("name") ? (String) In
						.get("name") : null);
	}

	/**
	 * These ordinals are what cyraZoContactRuleInfo reads from a rule map's type entry, and its
	 * parcels store the constant names.
	 */
	public static enum contactType {
		UNKNOWN, PRIMARY, HOME, EMERGENCY, OFFICE
	};

	/**
	 * cyraZoAddressInfo.toMap compares against these ordinals, so the constant order matters.
	 */
	public static enum ACTIONS {
		NONE, CREATE, UPDATE, DELETE
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof cyraZoContactInfo))
			return false;

		cyraZoContactInfo other = (cyraZoContactInfo) obj;
		// name, mobile and email are compared by value with equals, null-safe.
		if (this.typeId != other.typeId) {
			return false;
		}
		if (this.name == null ? other.name != null : !this.name.equals(other.name)) {
			return false;
		}

		if (this.mobile == null ? other.mobile != null : !this.mobile.equals(other.mobile)) {
			return false;
		}

		if (this.email == null ? other.email != null : !this.email.equals(other.email)) {
			return false;
		}

		return true;
	}

	public cyraZoEmailInfo getEmail() {
		return email;
	}

	public cyraZoMobileInfo getMobile() {
		return mobile;
	}

	public String getString() {
		return this.name;
	}

	public int getTypeId() {
		return this.typeId;
	}

	/**
	 * Returns 1 for every instance, so equal objects always share a hash code as the equals
	 * contract requires.
	 */
	@Override
	public int hashCode() {
		int result = 1;
		return result;
	}

	/**
	 * Builds a map with one nested map under "contact"; mobile and email are nested as the value
	 * each part's own toMap stores under "mobile" or "email", so no extra wrapper level appears.
	 */
	public TypedMap<String, Object> toMap() {
		TypedMap<String, Object> map = new TypedMap<String, Object>();

		AppHelpers.putNewMap(map, "contact");

		// -1 marks an absent type id, matching the default in produceInfo.
		if (typeId != -1)
			((TypedMap<String, Object>) map.get("contact")).put("@type-id",
					typeId);
		if (mobile != null)
			((TypedMap<String, Object>) map.get("contact")).put("mobile",
					(TypedMap<String, Object>) mobile.toMap().get("mobile"));
		if (email != null)
			((TypedMap<String, Object>) map.get("contact")).put("email",
					(TypedMap<String, Object>) email.toMap().get("email"));
		if (name != null)
			((TypedMap<String, Object>) map.get("contact")).put("name", name);

		return map;
	}

	

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(AppHelpers.appendToBufferSingle(
				AppHelpers.appendToBuffer(AppHelpers.newBuilder("number = "),
						typeId, sb, "name = "), name,
				sb, ", mobile = (").append(mobile).append(")").toString());

		sb.append(", email = (" + email + ")");

		return sb.toString();
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flag) {
		// writeValue can carry null, so an absent mobile, email or name comes back as null.
		dest.writeValue(mobile);
		dest.writeValue(email);
		dest.writeValue(name);
		dest.writeInt(typeId);

	}

	/**
	 * Reads in the order writeToParcel writes: mobile, email, name, then the type id; each class
	 * loader lets readValue rebuild that type.
	 */
	@SuppressWarnings("unchecked")
	public cyraZoContactInfo(final Parcel in) {
		mobile = (cyraZoMobileInfo) in.readValue(cyraZoMobileInfo.class.getClassLoader());
		email = (cyraZoEmailInfo) in.readValue(cyraZoEmailInfo.class.getClassLoader());
		name = (String) in.readValue(String.class.getClassLoader());
		typeId = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
