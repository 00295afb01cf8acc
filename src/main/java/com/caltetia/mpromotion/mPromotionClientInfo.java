/*
 * Forwards each argument unchanged to the matching ClientInfo constructor, inserting the fixed
 * values "1.8.0" and 1.0 after the name.
 */
package com.caltetia.mpromotion;

import com.caltetia.sdk.dao.ClientInfo;

import app.cyrazo.CountryCode;

public class mPromotionClientInfo extends ClientInfo {

    public mPromotionClientInfo(int clientId, String name, String token, long timeout, int maxRetries, long retryDelay,
                                String awsAccessKey, String awsSecretKey,
                                CountryCode countryCode, String deviceId, String cacheContainer) {
        super(clientId, name, "1.8.0", 1.0, token, timeout, maxRetries, retryDelay,
                awsAccessKey, awsSecretKey, countryCode, deviceId, cacheContainer);
    }

    /**
     * Same as the first form but without the device id and cache container.
     */
    public mPromotionClientInfo(int clientId, String name, String token, long timeout, int maxRetries, long retryDelay,
                                String awsAccessKey, String awsSecretKey, CountryCode countryCode) {
        super(clientId, name, "1.8.0", 1.0, token, timeout, maxRetries, retryDelay,
                awsAccessKey, awsSecretKey, countryCode);
    }

    /**
     * This form takes no timeout and passes none to ClientInfo.
     */
    public mPromotionClientInfo(int clientId, String name, String token,
                                int maxRetries, long retryDelay, String awsAccessKey, String awsSecretKey,
                                CountryCode countryCode, String deviceId) {
        super(clientId, name, "1.8.0", 1.0, token,
                maxRetries, retryDelay, awsAccessKey, awsSecretKey, countryCode,
                deviceId);
    }

}
