/*
 * Editable copy of an AddressInfo. The constructor copies each value out of an existing instance,
 * and the setters overwrite single fields, trimming any text they are given. Only setState accepts
 * null; the other text setters call trim directly on their argument.
 */
package com.caltetia.sdk.dao;

public class MutableAddressInfo extends AddressInfo {

	public MutableAddressInfo(AddressInfo copy) {
		super(copy.country, copy.getFullname(), copy.getStreet(), copy.getPostalCode(), copy.getCity(), copy.getState(), copy.isModified());
	}

	
	public void setCity(String city) {
		this.city = city.trim();
	}
	
	public void setCountry(CountryConfig country) {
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
		if (state == null)
			this.state = state;
		else
			this.state = state.trim();
	}
	
	public void setStreet(String street) {
		this.street = street.trim();
	}
}
