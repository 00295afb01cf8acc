/*
 * Declares two handlers for address results: one receives an array of mProfileAddressInfo, the
 * other a single one, each along with the HttpClient and mProfile involved.
 */
package com.caltetia.mprofile.interfaces;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.mProfile;

import app.http.response.HttpClient;

public interface mProfileAddressDelegate {
	void handleGetAddressResponse(mProfileAddressInfo[] mProfileAddressInfoList, HttpClient httpClient, mProfile mProfile);
	void handleSaveAddressResponse(mProfileAddressInfo mProfileAddressInfo, HttpClient httpClient, mProfile mProfile);
}
