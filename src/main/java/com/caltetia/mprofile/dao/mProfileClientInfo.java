package com.caltetia.mprofile.dao;

import com.caltetia.sdk.dao.ClientInfo;

import app.cyrazo.CountryCode;

/**
 * ClientInfo of the mProfile SDK: its headers go with every profile request.
 */
public class mProfileClientInfo extends ClientInfo {
	private static final long serialVersionUID = 1L;

	public mProfileClientInfo(int appId, String appVersion, String externalId, long clientId, int countryId, long mobile, String email, String deviceId, CountryCode language) {
		super(appId, appVersion, "1.0.0", 1.0, externalId, clientId, countryId, mobile, email, deviceId, language);
	}
}
