package com.caltetia.sdk.dao.mprofile;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

/**
 * Information about an email address.
 */
public class cyraZoEmailInfo implements Parcelable {
	private static final String _TAG = cyraZoEmailInfo.class.getName();

	/**
	 * Whether the email address was validated.
	 */		
	public boolean validated = false;
	/**
	 * The email address.
	 */		
	public String address;
	/**
	 * The reference ID of this email address.
	 */			
	private String referenceId;
	/**
	 * The action associated with this email address.
	 */		
	private cyraZoContactInfo.ACTIONS action;

	/**
	 * Create information to represent an email address.
	 * @param address The address.
	 * @param status Whether the email address was validated.
	 * @param action The action for the email.
	 * @param referenceId The reference ID of this email address.
	 */		
	public cyraZoEmailInfo(String address, boolean status, cyraZoContactInfo.ACTIONS action, String referenceId) {
		this(address, status);
		this.action = action;
		this.referenceId = referenceId;
	}
	
	/**
	 * Create information to represent an email address.
	 * @param address The address.
	 * @param status Whether the email address was validated.
	 */			
	public cyraZoEmailInfo(String address, boolean status) {
		this.address = address;
		validated = status;
	}	

	/**
	 * Produce an email address representation from a native map.
	 * @param produce Native map representation of an email address.
	 * @return The email representation.
	 */		
	public static cyraZoEmailInfo produceInfo(TypedMap<String, Object> produce) {
		cyraZoEmailInfo emailInfo = null;
		cyraZoContactInfo.ACTIONS action = cyraZoContactInfo.ACTIONS.NONE;
		boolean status = false;
		String referenceId = null;
		
		// A missing "@validated" key counts as not validated.
		status = (produce.containsKey("@validated")) ? produce.getBoolean("@validated") : false;
		referenceId = (produce.containsKey("@referenceId")) ? produce.getString("@referenceId") : null;
		
		if (produce.containsKey("@action")) {
			switch (produce.getString("@action")) {
			case "C":
				action = cyraZoContactInfo.ACTIONS.CREATE;
				break;
			case "D":
				action = cyraZoContactInfo.ACTIONS.DELETE;
				break;
			case "U":
				action = cyraZoContactInfo.ACTIONS.UPDATE;
				break;
			}
		}
		// The action is kept only when a reference ID is present; otherwise the two-argument
		// constructor leaves it null, even if "@action" was given.
		if (referenceId != null)
			emailInfo = new cyraZoEmailInfo(produce.containsKey("") ? produce.getString("") : null, status, action, referenceId);
		else
			emailInfo = new cyraZoEmailInfo(produce.containsKey("") ? produce.getString("") : null, status);
		
		return emailInfo;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) 
			return true;
		if (obj == null) 
			return false;
		if (!(obj instanceof cyraZoEmailInfo)) 
			return false;
		cyraZoEmailInfo other = (cyraZoEmailInfo) obj;
		// Compares only address and validated; reference ID and action do not affect equality.
		if (address == null ? other.address != null : !address.equals(other.address)) 
			return false;
		if (validated != other.validated) 
			return false;
		return true;
	}	

	/**
	 * Get the action associated with this email address.
	 * @return The action associated with this email address.
	 */		
	public cyraZoContactInfo.ACTIONS getAction() {
		return action;
	}	
	
	/**
	 * Get the email address.
	 * @return The email address.
	 */		
	public String getEmailAddress() {
		return address;
	}
	
	/**
	 * Get the reference ID of this email address.
	 * @return The reference ID of this email address.
	 */		
	public String getReferenceId() {
		return referenceId;
	}	
	
	/**
	 * Return whether the email address has been validated.
	 * @return Whether the email address has been validated.
	 */		
	public boolean getValidate() {
		return validated;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the address alone, which stays consistent with equals because equal objects share
		// an address.
		result = prime * result + ((address == null) ? 0 : address.hashCode());
		return result;
	}	
	
	/**
	 * Convert the email address to a map representation.
	 * @return The map representation of the email address.
	 */		
	public TypedMap<String, Object> toMap() {
        TypedMap<String, Object> ret = new TypedMap<>();
        AppHelpers.putNewMap(ret, "email");
        if (address != null) {
			((TypedMap<String, Object>) ret.get("email")).put("@validated", validated);
			((TypedMap<String, Object>) ret.get("email")).put("", address);
		}
		// The reference ID and action are written even when the address is null.
		if (referenceId != null)
			((TypedMap<String, Object>) ret.get("email")).put("@referenceId", referenceId);
		if (action != null) {
			if (action.equals(cyraZoContactInfo.ACTIONS.CREATE))
				((TypedMap<String, Object>) ret.get("email")).put("@action", "C");
			else if (action.equals(cyraZoContactInfo.ACTIONS.UPDATE))
				((TypedMap<String, Object>) ret.get("email")).put("@action", "U");
			else if (action.equals(cyraZoContactInfo.ACTIONS.DELETE))
				((TypedMap<String, Object>) ret.get("email")).put("@action", "D");
			else
				((TypedMap<String, Object>) ret.get("email")).put("@action", "N");
		}
		return ret;
	}	

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
        sb.append(AppHelpers.appendToBufferSingle(AppHelpers.newBuilder("address = "), address, sb, ", validated = (")
                .append(validated)
                .append(")")
                .toString());
        return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Address, validated, reference ID and action are written; the Parcel constructor restores them in order.
		dest.writeString(address);
		dest.writeByte((byte) (validated ? 1 : 0));
		dest.writeString(referenceId);
		dest.writeString(action == null ? null : action.name());
	}

	public static final Parcelable.Creator<cyraZoEmailInfo> CREATOR = new Parcelable.Creator<cyraZoEmailInfo>() {
		public cyraZoEmailInfo createFromParcel(Parcel in) {			
			return new cyraZoEmailInfo(in);
		}

		public cyraZoEmailInfo[] newArray(int size) {
			return new cyraZoEmailInfo[size];
		}
	};	
	
	public cyraZoEmailInfo(Parcel in) {
		address = in.readString();
		validated = in.readByte() != 0;
		referenceId = in.readString();
		String actionName = in.readString();
		action = (actionName == null) ? null : cyraZoContactInfo.ACTIONS.valueOf(actionName);
	}

}
