/*
 * Declares handlers for linking and unlinking a social profile, each receiving a TypedMap result
 * along with the HttpClient and mProfile.
 */
package com.caltetia.mprofile.interfaces;

import com.caltetia.mprofile.mProfile;

import app.cyrazo.TypedMap;
import app.http.response.HttpClient;

public interface mProfileSocialDelegate {

	void handleLinkSocialProfileResponse(TypedMap<String, Object> result, HttpClient httpClient, mProfile mProfile);
	void handleUnlinkSocialProfileResponse(TypedMap<String, Object> result, HttpClient httpClient, mProfile mProfile);
}
