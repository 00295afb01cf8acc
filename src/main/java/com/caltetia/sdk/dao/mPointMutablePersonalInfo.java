/*
 * Editable copy of an mPointPersonalInfo: the constructor reads every value through the parent's
 * getters and the setters overwrite the inherited fields. The string setters trim their input and
 * ignore null, while country and date of birth are stored as given, null included.
 */
package com.caltetia.sdk.dao;

import java.sql.Date;

public class mPointMutablePersonalInfo extends mPointPersonalInfo {
	
	public mPointMutablePersonalInfo(mPointPersonalInfo info) {
		super(info.getFullname(), info.getDateOfBirth(), info.getCountry(), info.getMobile(), info.mobileIsVerified(), info.getEMail(), info.getPushID(), info.isModified());
	}
	
	
	public void setCountry(mPointCountryConfig country) {
		this.country = country;
	}

	public void setDateOfBirth(Date dob) {
		this.dob = dob;
	}

	
	public void setEMail(String email) {
		// A null e-mail leaves the current value in place, so this setter cannot clear it.
		if (email != null) {
			this.email = email.trim();
		}
	}

	
	public void setFullname(String fullname) {
		if (fullname != null) {
			this.fullname = fullname.trim();
		}
	}

	
	public void setMobile(long mobile) {
		this.mobile = mobile;
	}

	
	public void setMobileIsVerified(boolean mobile_is_verified) {
		this.mobileIsVerified = mobile_is_verified;
	}

	
	public void setModified(boolean modified) {
		this.modified = modified;
	}

	
	public void setPushID(String push_id) {
		if (push_id != null) {
			this.pushid = push_id.trim();
		}
	}

}
