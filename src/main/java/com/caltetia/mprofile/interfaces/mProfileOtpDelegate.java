/*
 * Declares one handler that receives the Otp TypedMap result with its HttpClient and mProfile.
 */
package com.caltetia.mprofile.interfaces;

import com.caltetia.mprofile.mProfile;

import app.cyrazo.TypedMap;
import app.http.response.HttpClient;

public interface mProfileOtpDelegate {
	void handleOtpResponse(TypedMap<String, Object> result, HttpClient httpClient, mProfile mProfile);
}
