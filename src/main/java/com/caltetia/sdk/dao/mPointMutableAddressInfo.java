/*
 * Mutable copy of an mPointAddressInfo whose constructor copies each value through the parent's
 * getters and whose setters overwrite the inherited fields in place, trimming strings; setState
 * alone accepts null, and the other string setters throw NullPointerException on null.
 */
package com.caltetia.sdk.dao;

public class mPointMutableAddressInfo extends mPointAddressInfo {
	
	public mPointMutableAddressInfo(mPointAddressInfo info) {
		super(info.getCountry(), info.getFullname(), info.getStreet(), info.getPostalCode(), info.getCity(), info.getState(), info.isModified());
	}
	
	public void setCity(String city) {
		this.city = city.trim();
	}
	
	
	public void setCountry(mPointCountryConfig country) {
		this.country = country;
	}

	
	public void setFullname(String fullname) {
		this.fullname = fullname.trim();
	}

	
	public void setModified(boolean modified) {
		this.modified = modified;
	}

	
	public void setPostalCode(String postalcode) {
		this.postalcode = postalcode.trim();
	}

	
	public void setState(String state) {
		// Null is stored unchanged instead of being trimmed.
		if (state == null) {
			this.state = state;
		} else {
			this.state = state.trim();
		}
	}

	
	public void setStreet(String street) {
		this.street = street.trim();
	}
	
}
