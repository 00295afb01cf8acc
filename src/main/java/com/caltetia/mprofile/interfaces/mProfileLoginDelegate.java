/*
 * Declares four handlers. Three receive a TypedMap result for verify, forgot-password and
 * reset-password, and the login handler receives an mProfilePersonalInfo. Each also gets the
 * HttpClient and mProfile.
 */
package com.caltetia.mprofile.interfaces;

import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.mProfile;

import app.cyrazo.TypedMap;
import app.http.response.HttpClient;

public interface mProfileLoginDelegate {

	void handleVerifyResponse(TypedMap<String, Object> result, HttpClient httpClient, mProfile mProfile);

	void handleForgotPasswordResponse(TypedMap<String, Object> result, HttpClient httpClient, mProfile mProfile);

	void handleResetPasswordResponse(TypedMap<String, Object> result, HttpClient httpClient, mProfile mProfile);

	void handleLoginResponse(mProfilePersonalInfo personalInfo, HttpClient httpClient, mProfile mProfile);
}
