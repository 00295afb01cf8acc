/*
 * Holds the rules for one preference entry: an integer type plus a map from ElementType to
 * cyraZoElementRuleInfo. produceInfo builds it from a TypedMap, adding a map entry only for each
 * known key that is present. The getters look entries up by constant and return null for any key
 * that was absent. writeToParcel sends the map as a count followed by name and value pairs, and
 * the private Parcel constructor reads that layout back through CREATOR. equals and hashCode look
 * only at the map.
 */
package com.caltetia.sdk.dao.mprofile;

import android.os.Parcel;
import android.os.Parcelable;

import app.cyrazo.TypedMap;

import java.util.HashMap;
import java.util.Iterator;

public class cyraZoPreferenceRuleInfo implements Parcelable {
	
	private int type;
	private HashMap<ElementType, cyraZoElementRuleInfo> rules;
	
	/**
	 * Keys of the rules map, each non-UNKNOWN constant filled from one input key (ISACTIVE from
	 * isActive, the rest from the lowercase name). The constant names are also the keys written to
	 * a Parcel.
	 */
	public static enum ElementType {
		UNKNOWN,
		ACTION, 
		ISACTIVE, 
		ID, 
		NAME, 
		NAMES, 
		CREATED, 
		MODIFIED
	}
	
	public cyraZoPreferenceRuleInfo(int type, HashMap<ElementType, cyraZoElementRuleInfo> rules) {
		this.type = type;
		this.rules = rules;
	}
	
	@SuppressWarnings("unchecked")
	public static cyraZoPreferenceRuleInfo produceInfo(final TypedMap<String, Object> data) {
		HashMap<ElementType, cyraZoElementRuleInfo> rules = new HashMap<ElementType, cyraZoElementRuleInfo>();
		// -1 is kept when the input has no type key.
		int type = -1;
	
		// The result of getInteger is unboxed here, so a present type key must yield a non-null
		// Integer.
		if (data.containsKey("type")) {
			type = data.getInteger("type").intValue();
		}
		
		// Each present key's value is cast to TypedMap before cyraZoElementRuleInfo.produceInfo
		// parses it, so it must be a nested map. An absent key leaves no entry, and the matching
		// getter then returns null.
		if (data.containsKey("action")) {
			rules.put(ElementType.ACTION, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("action")));
		}
		
		if (data.containsKey("isActive")) {
			rules.put(ElementType.ISACTIVE, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("isActive")));
		}
		
		if (data.containsKey("id")) {
			rules.put(ElementType.ID, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("id")));
		}
		if (data.containsKey("name")) {
			rules.put(ElementType.NAME, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("name")));
		}
		if (data.containsKey("names")) {
			rules.put(ElementType.NAMES, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("names")));
		}
		if (data.containsKey("created")) {
			rules.put(ElementType.CREATED, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("created")));
		}
		if (data.containsKey("modified")) {
			rules.put(ElementType.MODIFIED, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("modified")));
		}
		
		return new cyraZoPreferenceRuleInfo(type, rules);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof cyraZoPreferenceRuleInfo)) {
			return false;
		}
		cyraZoPreferenceRuleInfo other = (cyraZoPreferenceRuleInfo) obj;
		// type takes no part in the comparison, so two instances with equal rules maps are equal
		// whatever their type, which keeps equals consistent with hashCode.
		if (rules == null) {
			if (other.rules != null) {
				return false;
			}
		} else if (!rules.equals(other.rules)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Each getter dereferences rules, so it must be non-null when getters are called.
	 */
	public cyraZoElementRuleInfo getActionRuleInfo() {
		return rules.get(ElementType.ACTION);
	}
	
	/**
	 * Returns the held map itself, so the caller's edits change this object's equality, hash and
	 * parcel output.
	 */
	public HashMap<ElementType, cyraZoElementRuleInfo> getAllRules() {
		return rules;
	}
	
	public cyraZoElementRuleInfo getCreatedRuleInfo() {
		return rules.get(ElementType.CREATED);
	}
	
	public cyraZoElementRuleInfo getIDRuleInfo() {
		return rules.get(ElementType.ID);
	}
	
	/**
	 * Same lookup as getIDRuleInfo.
	 */
	public cyraZoElementRuleInfo getIdRuleInfo() {
		return rules.get(ElementType.ID);
	}
	
	public cyraZoElementRuleInfo getIsActiveRuleInfo() {
		return rules.get(ElementType.ISACTIVE);
	}
	
	public cyraZoElementRuleInfo getModifiedRuleInfo() {
		return rules.get(ElementType.MODIFIED);
	}
	
	public cyraZoElementRuleInfo getNameRuleInfo() {
		return rules.get(ElementType.NAME);
	}
	
	public cyraZoElementRuleInfo getNamesRuleInfo() {
		return rules.get(ElementType.NAMES);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With null rules this gives 31 * 1 + 0 = 31.
		result = prime * result + ((rules == null) ? 0 : rules.hashCode());
		return result;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("rules =" + rules);
		
		return sb.toString();
	}
	
	/* 
	 * The required field parcel constructor
	 */
	private cyraZoPreferenceRuleInfo(final Parcel in) {
		// Keys arrive as constant names written by writeToParcel. valueOf throws on a name that is
		// not in ElementType, and the empty catch then ends reading, keeping the entries read so
		// far.
		rules = new HashMap<ElementType, cyraZoElementRuleInfo>();
		try {
			int mapSize = in.readInt();
			for (int i=0; i<mapSize; i++) {
				String key = in.readString();
				cyraZoElementRuleInfo value = in.readParcelable(cyraZoElementRuleInfo.class.getClassLoader());
				rules.put(ElementType.valueOf(key), value);
			}
		}
		catch (Exception e) {
		}
	}

	public static final Parcelable.Creator<cyraZoPreferenceRuleInfo> CREATOR = new Parcelable.Creator<cyraZoPreferenceRuleInfo>() {

		@Override
		public cyraZoPreferenceRuleInfo createFromParcel(Parcel in) {
			return new cyraZoPreferenceRuleInfo(in);
		}

		@Override
		public cyraZoPreferenceRuleInfo[] newArray(int size) {
			return new cyraZoPreferenceRuleInfo[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each entry is written as its constant name followed by its value via writeParcelable.
		// The Parcel constructor reads them back in this order, and because every pair carries its
		// own key, HashMap order does not matter.
		dest.writeInt(rules.size());
		
		Iterator<ElementType> it = rules.keySet().iterator();
		while(it.hasNext()) {
			ElementType name = it.next();
			dest.writeString(name.name());
			dest.writeParcelable(rules.get(name), flags);
		}
	}
}
