/*
 * Declares handlers for getting and saving a profile. Both receive an mProfilePersonalInfo with
 * the HttpClient and mProfile involved.
 */
package com.caltetia.mprofile.interfaces;

import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.mProfile;

import app.http.response.HttpClient;

public interface mProfileProfileDelegate {
	void handleGetProfileResponse(mProfilePersonalInfo personalInfo, HttpClient httpClient, mProfile mProfile);
	void handleSaveProfileResponse(mProfilePersonalInfo personalInfo, HttpClient httpClient, mProfile mProfile);
}
