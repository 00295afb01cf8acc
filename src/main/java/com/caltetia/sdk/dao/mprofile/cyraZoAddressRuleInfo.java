/*
 * Holds per-field rules for one address type, keyed by ElementType, each rule a
 * cyraZoElementRuleInfo. produceInfo builds it from a map whose type entry is an address type
 * ordinal and whose field entries are nested maps handed to cyraZoElementRuleInfo.produceInfo. The
 * getters look up single rules in the shared map and return null for fields with no rule. Equality
 * and hashing both use the type and the whole rule map, and parcels carry the type and each key by
 * name rather than by ordinal.
 */
package com.caltetia.sdk.dao.mprofile;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.util.HashMap;

public class cyraZoAddressRuleInfo implements Parcelable {
	
	public enum ElementType {
		UNKNOWN, ID, PROFILEID, TYPE, STREET, POSTALCODE, CITY, STATE, COUNTEYID
	};

	/**
	 * Maps a field to its rule; only fields that had an entry in the source map are present.
	 */
	private HashMap<ElementType, cyraZoElementRuleInfo> rules;
	private cyraZoAddressInfo.Type type;

	/**
	 * Reads only the keys city, countryId, id, postalCode, street and state, so a produced object
	 * never holds PROFILEID or TYPE rules and those getters return null for it.
	 */
	public static cyraZoAddressRuleInfo produceInfo(
			TypedMap<String, Object> map) {
		cyraZoAddressInfo.Type addressType = cyraZoAddressInfo.Type.UNKNOWN;
		HashMap<ElementType, cyraZoElementRuleInfo> addressRules = new HashMap<ElementType, cyraZoElementRuleInfo>();
		// A type value below the number of Type constants is used as its ordinal, for example 3
		// gives HOME; a value of 6 or more leaves UNKNOWN.
		if (map.containsKey("type"))
			if(map.getInteger("type")<cyraZoAddressInfo.Type.values().length)
				addressType = cyraZoAddressInfo.Type.values()[map
														.getInteger("type")];
		// Each field entry is cast to a nested map, and its rule comes from
		// cyraZoElementRuleInfo.produceInfo.
		if (map.containsKey("city")) {
			addressRules.put(ElementType.CITY,
					cyraZoElementRuleInfo.produceInfo((TypedMap<String,Object>)map.get("city")));
		}
		if (map.containsKey("countryId")) {
			addressRules.put(ElementType.COUNTEYID, cyraZoElementRuleInfo
					.produceInfo((TypedMap<String,Object>) map.get("countryId")));
		}
		if (map.containsKey("id")) {
			addressRules.put(ElementType.ID,
					cyraZoElementRuleInfo.produceInfo((TypedMap<String,Object>)map.get("id")));
		}
		if (map.containsKey("postalCode")) {
			addressRules.put(ElementType.POSTALCODE, cyraZoElementRuleInfo
					.produceInfo((TypedMap<String,Object>) map.get("postalCode")));
		}
		if (map.containsKey("street")) {
			addressRules.put(ElementType.STREET,
					cyraZoElementRuleInfo.produceInfo((TypedMap<String,Object>)map.get("street")));
		}

		if (map.containsKey("state")) {
			addressRules.put(ElementType.STATE,
					cyraZoElementRuleInfo.produceInfo((TypedMap<String,Object>)map.get("state")));
		}
		return new cyraZoAddressRuleInfo(addressType, addressRules);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof cyraZoAddressRuleInfo))
			return false;

		cyraZoAddressRuleInfo other = (cyraZoAddressRuleInfo) obj;
		if (!this.type.equals(other.type)) {
			return false;
		}

		// HashMap equality compares each rule with its own equals, so two objects match only with
		// the same keys holding equal rules.
		if (this.rules == null) {
			return other.rules == null;
		} else if (!this.rules.equals(other.rules))
			return false;

		return true;
	}

	public HashMap<ElementType, cyraZoElementRuleInfo> getAllRules() {
		return rules;
	}

	/**
	 * Each rule getter looks up one ElementType in the rule map and returns null when the source
	 * map had no entry for that field.
	 */
	public cyraZoElementRuleInfo getCityRuleInfo() {
		return rules.get(ElementType.CITY);
	}

	public cyraZoElementRuleInfo getCountryIdRuleInfo() {
		return rules.get(ElementType.COUNTEYID);
	}

	public cyraZoElementRuleInfo getIdRuleInfo() {
		return rules.get(ElementType.ID);
	}

	public cyraZoElementRuleInfo getPostalCodeRuleInfo() {
		return rules.get(ElementType.POSTALCODE);
	}

	public cyraZoElementRuleInfo getProfileIdRuleInfo() {
		return rules.get(ElementType.PROFILEID);
	}

	public cyraZoElementRuleInfo getStateRuleInfo() {
		return rules.get(ElementType.STATE);
	}

	public cyraZoElementRuleInfo getStreetRuleInfo() {
		return rules.get(ElementType.STREET);
	}

	public cyraZoAddressInfo.Type getType() {
		return type;
	}

	public cyraZoElementRuleInfo getTypeRuleInfo() {
		return rules.get(ElementType.TYPE);
	}

	/**
	 * Combines the type and the rule map with the usual 31 multiplier, the same fields equals
	 * compares.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((rules == null) ? 0 : rules.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(AppHelpers.newBuilder("type = ").append(type).toString());

		sb.append("rules =" + rules);

		return sb.toString();
	}

	/**
	 * Stores the given map itself with no copy, so later changes by the caller show through
	 * getAllRules and the getters.
	 */
	public cyraZoAddressRuleInfo(cyraZoAddressInfo.Type type,
			HashMap<ElementType, cyraZoElementRuleInfo> addressRules) {
		this.type = type;
		this.rules = addressRules;
	}
	
	/**
	 * Restores the type by name with valueOf, then reads the count and that many key-name and rule
	 * pairs written by writeToParcel.
	 */
	private cyraZoAddressRuleInfo(final Parcel in) {
		this.type = cyraZoAddressInfo.Type.valueOf(in.readString());
		this.rules = new HashMap<ElementType, cyraZoElementRuleInfo>();
        // If reading an entry throws, the exception is dropped and the map keeps the entries read
        // before it.
        try{
        	final int size = in.readInt();
        	for (int i = 0; i < size; i++) {
        		final String key = in.readString();
        		final cyraZoElementRuleInfo value = in.readParcelable(cyraZoElementRuleInfo.class.getClassLoader());
        		this.rules.put(cyraZoAddressRuleInfo.ElementType.valueOf(key), value);     		
        	}
        }
        catch (Exception e) {
		}
	}

	public static final Parcelable.Creator<cyraZoAddressRuleInfo> CREATOR =
			new Parcelable.Creator<cyraZoAddressRuleInfo>() {

		@Override
		public cyraZoAddressRuleInfo createFromParcel(final Parcel source) {
			return new cyraZoAddressRuleInfo(source);
		}

		@Override
		public cyraZoAddressRuleInfo[] newArray(final int size) {
			return new cyraZoAddressRuleInfo[size];
		}

	};


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flag) {
		// Layout is: type name, entry count, then for each entry the key name and the rule as a
		// parcelable. The entry order follows HashMap iteration and is not fixed.
		dest.writeString(this.type.name());
		// The count tells the Parcel constructor how many key and rule pairs follow.
		dest.writeInt(this.rules.size());
        for (final ElementType key: this.rules.keySet()) {
                // Keys go by name so the reader can restore them with ElementType.valueOf.
                dest.writeString(key.name());
                dest.writeParcelable(this.rules.get(key), flag);
        }
	}

}
