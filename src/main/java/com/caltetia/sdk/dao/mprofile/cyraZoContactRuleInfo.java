/*
 * Holds per-field rules for one contact type, keyed by ElementType, each rule a
 * cyraZoElementRuleInfo. produceInfo turns a map into this object: its type entry is read as a
 * contactType ordinal and its name, mobile and email entries become rules. Getters return single
 * rules from the shared map, or null when a field has none. Equality and hashing use the contact
 * type and the whole rule map, and parcels carry the type and keys by name.
 */
package com.caltetia.sdk.dao.mprofile;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.util.HashMap;

public class cyraZoContactRuleInfo  implements Parcelable {
	
	public enum ElementType {
		UNKNOWN, NAME, EMAIL, MOBILE
	};

	/**
	 * produceInfo only ever fills NAME, MOBILE and EMAIL; UNKNOWN has no source key.
	 */
	private HashMap<ElementType, cyraZoElementRuleInfo> rules;
	private cyraZoContactInfo.contactType contactType;

	public static cyraZoContactRuleInfo produceInfo(
			TypedMap<String, Object> map) {
		cyraZoContactInfo.contactType typeId = cyraZoContactInfo.contactType.UNKNOWN;
		HashMap<ElementType, cyraZoElementRuleInfo> contactRules = new HashMap<ElementType, cyraZoElementRuleInfo>();

		// A type value below five is used as its ordinal, for example 3 gives EMERGENCY; a value
		// of 5 or more leaves UNKNOWN.
		if (map.containsKey("type"))
			if(map.getInteger("type")<cyraZoContactInfo.contactType.values().length)
				typeId = cyraZoContactInfo.contactType.values()[map
						.getInteger("type")];
		// Each field entry is cast to a nested map and turned into a rule by
		// cyraZoElementRuleInfo.produceInfo.
		if (map.containsKey("name")) {
			contactRules.put(ElementType.NAME,
					cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>) map.get("name")));
		}
		if (map.containsKey("mobile")) {
			contactRules.put(ElementType.MOBILE, cyraZoElementRuleInfo
					.produceInfo((TypedMap<String, Object>) map.get("mobile")));
		}
		if (map.containsKey("email")) {
			contactRules.put(ElementType.EMAIL, cyraZoElementRuleInfo
					.produceInfo((TypedMap<String, Object>) map.get("email")));
		}

		return new cyraZoContactRuleInfo(typeId, contactRules);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof cyraZoContactRuleInfo))
			return false;

		cyraZoContactRuleInfo other = (cyraZoContactRuleInfo) obj;
		if (!this.contactType.equals(other.contactType)) {
			return false;
		}
		// A null rule map equals only another null map; otherwise HashMap compares the keys and
		// each rule with its equals.
		if (this.rules == null) {
			if (other.rules != null){
				return false;
			}
		} else if (!this.rules.equals(other.rules))
			return false;

		return true;
	}

	public HashMap<ElementType, cyraZoElementRuleInfo> getAllRules() {
		return rules;
	}

	public cyraZoContactInfo.contactType getContactType() {
		return contactType;
	}

	/**
	 * Each rule getter returns null when the source map had no entry for that field.
	 */
	public cyraZoElementRuleInfo getEmailRuleInfo() {
		return rules.get(ElementType.EMAIL);
	}

	public cyraZoElementRuleInfo getMobileRuleInfo() {
		return rules.get(ElementType.MOBILE);
	}

	public cyraZoElementRuleInfo getNameRuleInfo() {
		return rules.get(ElementType.NAME);
	}

	/**
	 * Uses the same two fields as equals, so equal objects hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((contactType == null) ? 0 : contactType.hashCode());
		result = prime * result + ((rules == null) ? 0 : rules.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(AppHelpers.newBuilder("type = ").append(contactType).toString());

		sb.append("rules =" + rules);

		return sb.toString();
	}

	/**
	 * Keeps the given map itself with no copy, so later changes by the caller show through the
	 * getters.
	 */
	public cyraZoContactRuleInfo(cyraZoContactInfo.contactType type,
			HashMap<ElementType, cyraZoElementRuleInfo> contactRules) {
		this.contactType = type;
		this.rules = contactRules;
	}
	
	/**
	 * The contact type is read back; the type name is matched with valueOf.
	 * Then the rule entries, each a key name and the rule as a parcelable.
	 */
	private cyraZoContactRuleInfo(final Parcel in) {
		this.contactType = cyraZoContactInfo.contactType.valueOf(in.readString());
		this.rules = new HashMap<ElementType, cyraZoElementRuleInfo>();
		// No exception is caught here: an unknown key name makes ElementType.valueOf throw
		// IllegalArgumentException out of the constructor.
		final int count = in.readInt();
		for (int i = 0; i < count; i++) {
			final String key = in.readString();
			this.rules.put(ElementType.valueOf(key), in.readParcelable(cyraZoElementRuleInfo.class.getClassLoader()));
		}
	}

	public static final Parcelable.Creator<cyraZoContactRuleInfo> CREATOR =
			new Parcelable.Creator<cyraZoContactRuleInfo>() {

		@Override
		public cyraZoContactRuleInfo createFromParcel(final Parcel source) {
			return new cyraZoContactRuleInfo(source);
		}

		@Override
		public cyraZoContactRuleInfo[] newArray(final int size) {
			return new cyraZoContactRuleInfo[size];
		}

	};


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flag) {
		// Writes the type name, the entry count, then each key name with the rule as a parcelable,
		// in HashMap iteration order.
		dest.writeString(this.contactType.name());
		// The count tells the Parcel constructor how many key and rule pairs to read.
		dest.writeInt(this.rules.size());
        for (final ElementType key: this.rules.keySet()) {
                // Keys are written by name, matching ElementType.valueOf in the reader.
                dest.writeString(key.name());
                dest.writeParcelable(this.rules.get(key), flag);
        }
	}

}
