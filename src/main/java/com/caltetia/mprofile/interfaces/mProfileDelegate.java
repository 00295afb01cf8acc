/*
 * Declares a handler for an array of TypedMap status results, and an error handler that takes the
 * Exception and returns a boolean.
 */
package com.caltetia.mprofile.interfaces;

import com.caltetia.mprofile.mProfile;

import app.cyrazo.TypedMap;
import app.http.response.HttpClient;

public interface mProfileDelegate {
	void handleStatus(TypedMap<String, Object>[] result, HttpClient httpClient, mProfile mProfile);

	boolean handleError(Exception exception, HttpClient httpClient, mProfile mProfile);
}
