/*
 * Declares one handler that receives validation results as an array of TypedMap, with HttpClient
 * and mProfile.
 */
package com.caltetia.mprofile.interfaces;

import com.caltetia.mprofile.mProfile;

import app.cyrazo.TypedMap;
import app.http.response.HttpClient;

public interface mProfileValidateTravelerDelegate {
	void handleValidateProfileResponse(TypedMap<String, Object>[] result, HttpClient httpClient, mProfile mProfile);
}
