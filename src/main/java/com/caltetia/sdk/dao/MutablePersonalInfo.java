/*
 * Editable copy of a PersonalInfo, built from an existing instance and then changed field by field
 * through setters that write the inherited public fields. The text setters trim their input and
 * ignore null, which leaves the old value in place. Each boolean consent setter boxes its value
 * and forwards to the Boolean overload, and only that overload can store null to mark the choice
 * as unknown.
 */
package com.caltetia.sdk.dao;

import java.sql.Date;

public class MutablePersonalInfo extends PersonalInfo {

	public MutablePersonalInfo(PersonalInfo copy) {
		// Passes the consent values in the parent constructor's order: accept, marketing,
		// subscription, meets-requirement, reminder. getSpecialReq supplies the meets-requirement
		// value.
		super(copy.getFullname(), copy.getDateOfBirth(), copy.country, copy.getMobile(), copy.mobileIsVerified(), copy.getEMail(), copy.getPushID(), copy.getAccepted(), copy.getOptIn(), copy.getSubscription(), copy.getSpecialReq(), copy.getReminder(), copy.isModified());
	}

	public void setAccept(boolean accept) {
		setAccept(Boolean.valueOf(accept));
	}
	
	public void setCountry(CountryConfig country) {
		this.country = country;
	}
	
	public void setDateOfBirth(Date dob) {
		this.dob = dob;
	}

	public void setEMail(String email) {
		if (email != null)
			this.email = email.trim();
	}
	
	public void setFullname(String fullname) {
		if (fullname != null)
			this.fullname = fullname.trim();
	}
	
	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public void setMeetsReq(boolean meetsreq) {
		setMeetsReq(Boolean.valueOf(meetsreq));
	}
	
	public void setMobile(long mobile) {
		this.mobile = mobile;
	}

	public void setMobileIsVerified(boolean mobileIsVerified) {
		this.mobileIsVerified = mobileIsVerified;
	}
	
	public void setOptIn(boolean marketing) {
		setOptIn(Boolean.valueOf(marketing));
	}

	public void setPushID(String pushid) {
		if (pushid != null)
			this.pushid = pushid.trim();
	}

	public void setReminder(boolean reminder) {
		setReminder(Boolean.valueOf(reminder));
	}
	
	public void setSubscription(boolean subscription) {
		setSubscription(Boolean.valueOf(subscription));
	}
	
	public void setAccept(Boolean accept) {
		this.accept = accept;
	}

	public void setMeetsReq(Boolean meetsreq) {
		this.meetsreq = meetsreq;
	}
	
	public void setOptIn(Boolean marketing) {
		this.marketing = marketing;
	}

	public void setReminder(Boolean reminder) {
		this.reminder = reminder;
	}
	
	public void setSubscription(Boolean subscription) {
		this.subscription = subscription;
	}
}
