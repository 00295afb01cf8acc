/*
 * Declares three traveler handlers: get receives an array of mProfileTravelerInfo, save receives a
 * single one, and disable receives a plain TypedMap result. Each also receives the HttpClient and
 * mProfile.
 */
package com.caltetia.mprofile.interfaces;

import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;

import app.cyrazo.TypedMap;
import app.http.response.HttpClient;

public interface mProfileTravelerDelegate {
	void handleGetTravelerResponse(mProfileTravelerInfo[] mProfileTravelerInfoList, HttpClient httpClient, mProfile mProfile);
	void handleSaveTravelerResponse(mProfileTravelerInfo mProfileTravelerInfo, HttpClient httpClient, mProfile mProfile);
	void handleDisableTravelerResponse(TypedMap<String, Object> result, HttpClient httpClient, mProfile mProfile);
}
