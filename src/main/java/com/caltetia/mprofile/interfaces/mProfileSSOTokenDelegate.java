/*
 * Declares one handler that receives the SSO token result as a plain String, with HttpClient and
 * mProfile.
 */
package com.caltetia.mprofile.interfaces;

import com.caltetia.mprofile.mProfile;

import app.http.response.HttpClient;

public interface mProfileSSOTokenDelegate {
	void handleGetSSOTokenResponse(String resultString, HttpClient httpClient, mProfile mProfile);
}
