package com.caltetia.sdk.dao.mprofile;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

/**
 * Information about a single profile attribute rule.
 */
public class cyraZoElementRuleInfo implements Parcelable {
	private cyraZoProfileRulesInfo.ACTION _action;
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) 
			return true;
		if (obj == null) 
			return false;
		if (!(obj instanceof cyraZoElementRuleInfo)) 
			return false;
		cyraZoElementRuleInfo other = (cyraZoElementRuleInfo) obj;
		// Throws NullPointerException if _action is null, even though hashCode handles null.
		if (!_action.equals(other._action)) 
			return false;
		return true;
	}	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_action == null) ? 0 : _action.hashCode());
		return result;
	}   
	
	/**
	 * Get the action to be taken for this rules.
	 * @return The action to be taken for this rules.
	 */		
	public cyraZoProfileRulesInfo.ACTION getAction() {
		return _action;
	}	

	@Override
	public int describeContents() {
		return 0;
	}	
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(AppHelpers.newBuilder("action = ")
				.append(_action)
				.toString());
        return sb.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written by name, so renaming an ACTION constant breaks reading earlier parcels.
		dest.writeString(_action.name());
	}

	public static final Parcelable.Creator<cyraZoElementRuleInfo> CREATOR = new Parcelable.Creator<cyraZoElementRuleInfo>() {
		public cyraZoElementRuleInfo createFromParcel(Parcel in) {
			return new cyraZoElementRuleInfo(in);
		}

		public cyraZoElementRuleInfo[] newArray(int size) {
			return new cyraZoElementRuleInfo[size];
		}
	};	

	/**
	 * Produce rule details of an attribute from a native map.
	 * @param produce Native map representation of rule details.
	 * @return The created rule details.
	 */		
	public static cyraZoElementRuleInfo produceInfo(TypedMap<String, Object> produce) {
		cyraZoProfileRulesInfo.ACTION action = cyraZoProfileRulesInfo.ACTION.UNKNOWN;
		if (produce.containsKey("action")) {
			// Matching ignores case and surrounding whitespace; any other code leaves the action
			// UNKNOWN.
			switch (produce.getString("action").toLowerCase().trim()) {
			case "o":
				action = cyraZoProfileRulesInfo.ACTION.OPTIONAL;
				break;
			case "m":
				action = cyraZoProfileRulesInfo.ACTION.MANDATORY;
				break;
			case "h":
				action = cyraZoProfileRulesInfo.ACTION.HIDDEN;
				break;
			case "n":
				action = cyraZoProfileRulesInfo.ACTION.NONEDITABLE;
				break;
			}
		}
		return new cyraZoElementRuleInfo(action);
	}
	
	/**
	 * Create rule details for an attribute.
	 * @param action The action to be taken for the given attribute.
	 */		
	public cyraZoElementRuleInfo(cyraZoProfileRulesInfo.ACTION action) {
		_action = action;
	}

	/**
	 * Create the rule details for an attribute.
	 * @param in Parcel holding the rule details.
	 */		
	private cyraZoElementRuleInfo(Parcel in) {
		// valueOf throws IllegalArgumentException for a name ACTION does not declare.
		_action = cyraZoProfileRulesInfo.ACTION.valueOf(in.readString());
	}	
}
