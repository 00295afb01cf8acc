/*
 * Models a postal address owned by a profile and converts it between a TypedMap, an Android Parcel
 * and a readable string. produceInfo reads a map with keys such as street, postal-code, @type-id
 * and @country-id, and toMap writes the same keys back under a nested address map, so the two work
 * as a pair. An optional create, update or delete action travels with the address: produceInfo
 * sets it only when the map has an @action key, and toMap writes that key only when the action is
 * non-null. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them.
 */
package com.caltetia.sdk.dao.mprofile;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

public class cyraZoAddressInfo implements Parcelable {

	public enum Type {
		UNKNOWN, BILLING, DELIVERY, HOME, WORK, DESTINATION
	};

	public int id;
	public int profileId;
	public Type type;
	public String street;
	public String postalcode;
	public String city;
	public String state;
	public int countryId;
	public cyraZoActionInfo.ACTIONS _action;

	public static final Parcelable.Creator<cyraZoAddressInfo> CREATOR = new Parcelable.Creator<cyraZoAddressInfo>() {
		@Override
		@SuppressWarnings("deprecation")
		public cyraZoAddressInfo createFromParcel(final Parcel source) {
			return new cyraZoAddressInfo(source);
		}

		@Override
		public cyraZoAddressInfo[] newArray(final int size) {
			return new cyraZoAddressInfo[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	public static cyraZoAddressInfo produceInfo(TypedMap<String, Object> map) {
		cyraZoAddressInfo addressInfo = null;
		Type type = Type.UNKNOWN;
		cyraZoActionInfo.ACTIONS actionType = cyraZoActionInfo.ACTIONS.NONE;
		// The stored integer is used directly as an ordinal, so 2 gives DELIVERY; a value outside
		// 0 to 5 throws ArrayIndexOutOfBoundsException.
		if (map.containsKey("@type-id"))
			type = Type.values()[map.getInteger("@type-id")];

		if(map.containsKey("@action")){
			String val = map.getString("@action");
			// Only the exact codes C, U and D map to an action; any other string, such as "X",
			// gives NONE.
			switch (val) {
			case "C":
				actionType = cyraZoActionInfo.ACTIONS.CREATE;
				break;
			case "U":
				actionType = cyraZoActionInfo.ACTIONS.UPDATE;
				break;
			case "D":
				actionType = cyraZoActionInfo.ACTIONS.DELETE;
				break;
			default:
				actionType = cyraZoActionInfo.ACTIONS.NONE;
				break;
			}
		}
		
		// With an @action key the nine-argument constructor stores the parsed action; without it
		// the eight-argument one leaves _action null, so a later toMap writes no @action.
		if (map.containsKey("@action")) {
			addressInfo = new cyraZoAddressInfo(map.containsKey("id") ? map
					.getInteger("id") : -1, map.containsKey("profileId") ? map
					.getInteger("profileId") : -1, type,
					map.getString("street"), map.getString("postal-code"),
					map.getString("city"), (map.getString("state") != null) ? map
							.getString("state") : null,
					map.containsKey("@country-id") ? map
							.getInteger("@country-id") : -1,
					actionType);
		} else {
			addressInfo = new cyraZoAddressInfo(map.containsKey("id") ? map
					.getInteger("id") : -1, map.containsKey("profileId") ? map
					.getInteger("profileId") : -1, type,
					map.getString("street"), map.getString("postal-code"),
					map.getString("city"), (map.getString("state") != null) ? map
							.getString("state") : null,
					map.containsKey("@country-id") ? map
							.getInteger("@country-id") : -1);
		}

		return addressInfo;
	}

	/**
	 * Returns null for addresses built without an action.
	 */
	public cyraZoActionInfo.ACTIONS getAction() {
		return _action;
	}

	public cyraZoAddressInfo() {
		this(-1, -1, Type.BILLING, "", "", "", "", 0);
	}

	public cyraZoAddressInfo(int id, int profileId, Type type, String street,
			String postalCode, String city, String state, int countryId) {
		this.id = id;
		this.profileId = profileId;
		this.type = type;
		this.street = street;
		this.postalcode = postalCode;
		this.city = city;
		this.state = state;
		this.countryId = countryId;
	}

	/**
	 * Runs the eight-argument constructor, then records the action, which may be null.
	 */
	public cyraZoAddressInfo(int id, int profileId, Type type, String street,
			String postalCode, String city, String state, int countryId,
			cyraZoActionInfo.ACTIONS action) {
		this(id, profileId, type, street, postalCode, city, state, countryId);
		_action = action;

	}

	/**
	 * Reads fields in the exact order writeToParcel writes them; an action ordinal of -1 restores
	 * a null action.
	 */
	@SuppressWarnings("deprecation")
	public cyraZoAddressInfo(Parcel in) {
		this.id = in.readInt();
		this.street = in.readString();
		this.postalcode = in.readString();
		this.city = in.readString();
		this.state = in.readString();
		this.countryId = in.readInt();
		int action = in.readInt();
		this._action = action >= 0 ? cyraZoActionInfo.ACTIONS.values()[action] : null;
		this.profileId = in.readInt();
		this.type = Type.values()[in.readInt()];
	}

	public String getCity() {
		return city;
	}

	public int getCountryId() {
		return countryId;
	}

	public int getId() {
		return id;
	}

	public String getPostalCode() {
		return postalcode;
	}

	public int getProfileId() {
		return profileId;
	}

	public String getState() {
		return state;
	}

	public String getStreet() {
		return street;
	}

	public Type getType() {
		return type;
	}

	/**
	 * Returns a map holding one nested map under "address", whose keys are the ones produceInfo
	 * reads.
	 */
	public TypedMap<String, Object> toMap() {
		TypedMap<String, Object> map = new TypedMap<String, Object>();

		AppHelpers.putNewMap(map, "address");

		// Only positive ids are written, so both 0 and the -1 default are left out, while
		// profileId and countryId are written from 0 upward.
		if (id > 0)
			((TypedMap<String, Object>) map.get("address")).put("id", id);
		if (profileId > -1)
			((TypedMap<String, Object>) map.get("address")).put("profileId", profileId);
		((TypedMap<String, Object>) map.get("address")).put("@type-id", type.ordinal());
		((TypedMap<String, Object>) map.get("address")).put("street", street);
		((TypedMap<String, Object>) map.get("address")).put("postal-code", postalcode);
		((TypedMap<String, Object>) map.get("address")).put("city", city);
		// A null or empty state is left out, so the default constructor's state never appears in
		// the map.
		if (state != null && state.length() > 0)
			((TypedMap<String, Object>) map.get("address")).put("state", state);
		if (countryId > -1)
			((TypedMap<String, Object>) map.get("address")).put("@country-id", countryId);
		
		if(_action!=null){
			// Matching is done by ordinal against cyraZoContactInfo.ACTIONS. Its constants are in
			// the same order as cyraZoActionInfo.ACTIONS (NONE, CREATE, UPDATE, DELETE).
			// Reordering either enum changes which code gets written.
			if(_action.ordinal()==cyraZoContactInfo.ACTIONS.CREATE.ordinal())
				((TypedMap<String, Object>) map.get("address")).put("@action", cyraZoActionInfo.CREATE);
			else
			if(_action.ordinal()==cyraZoContactInfo.ACTIONS.UPDATE.ordinal())
				((TypedMap<String, Object>) map.get("address")).put("@action", cyraZoActionInfo.UPDATE);
			else
			if(_action.ordinal()==cyraZoContactInfo.ACTIONS.DELETE.ordinal())
				((TypedMap<String, Object>) map.get("address")).put("@action", cyraZoActionInfo.DELETE);
			else
				((TypedMap<String, Object>) map.get("address")).put("@action", cyraZoActionInfo.NONE);
		}

		return map;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(AppHelpers.appendToBuffer(AppHelpers.appendToBuffer(AppHelpers.newBuilder("id = "),
				id, sb, ", profileId = "), profileId, sb,
				", type = ").append(type).toString());

		sb.append(AppHelpers.appendToBufferSingle(
				AppHelpers.appendToBufferSingle(new StringBuilder()
						.append(", street = "), street, sb,
						", postal-code = "), postalcode, sb,
				", city = ").append(city).toString());

		// A null state or null action is left out of the text.
		if (state != null)
			sb.append(AppHelpers.newBuilder(", state = ").append(state).toString());

		if(_action != null)
			sb.append(AppHelpers.newBuilder(", action = ").append(_action).toString());

		sb.append(AppHelpers.newBuilder(", countryId = ").append(countryId).toString());

		return sb.toString();
	}

	/**
	 * Writes id, street, postal code, city, state, country id, the action ordinal (-1 when there
	 * is no action), profile id and type ordinal, in that order.
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int flag) {
		dest.writeInt(id);
		dest.writeString(street);
		dest.writeString(postalcode);
		dest.writeString(city);
		dest.writeString(state != null ? state : null);
		dest.writeInt(countryId);
		// -1 marks a missing action, which the Parcel constructor turns back into null.
		dest.writeInt(_action != null ? _action.ordinal() : -1);
		dest.writeInt(profileId);
		// The type goes by ordinal, so the Parcel constructor indexes Type.values() with it.
		dest.writeInt(type.ordinal());

	}
}
