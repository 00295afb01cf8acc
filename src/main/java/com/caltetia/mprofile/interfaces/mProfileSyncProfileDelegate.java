/*
 * Declares one handler that receives the profile sync result as a TypedMap, with HttpClient and
 * mProfile.
 */
package com.caltetia.mprofile.interfaces;

import com.caltetia.mprofile.mProfile;

import app.cyrazo.TypedMap;
import app.http.response.HttpClient;

public interface mProfileSyncProfileDelegate {
    void handleSyncProfileResponse(TypedMap<String, Object> result, HttpClient httpClient, mProfile mProfile);
}
