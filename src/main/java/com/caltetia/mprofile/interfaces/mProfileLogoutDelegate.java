/*
 * Declares one handler that receives the logout TypedMap result with its HttpClient and mProfile.
 */
package com.caltetia.mprofile.interfaces;

import com.caltetia.mprofile.mProfile;

import app.cyrazo.TypedMap;
import app.http.response.HttpClient;

public interface mProfileLogoutDelegate {

	void handleLogoutResponse(TypedMap<String, Object> result, HttpClient httpClient, mProfile mProfile);
}
