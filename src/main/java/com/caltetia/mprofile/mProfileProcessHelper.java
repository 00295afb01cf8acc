package com.caltetia.mprofile;

import android.util.Log;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;

import app.cyrazo.TypedMap;
import app.http.response.HttpClient;

import java.util.ArrayList;

/**
 * Turns the profile replies that mProfile routed by path into data objects and hands them to the
 * delegate registered for that request; without one the reply is only logged.
 */
public class mProfileProcessHelper {
    private static final String _TAG = "mProfileProcessHelper";

    private static boolean _missing(Object delegate, String name) {
        if (delegate == null)
            Log.e(_TAG, "No delegate set for " + name);
        return delegate == null;
    }

    public static void processGetProfileResponse(TypedMap<String, Object> profile, HttpClient client, mProfile session) {
        if (!_missing(session.getProfileDelegate(), "get-profile"))
            session.getProfileDelegate().handleGetProfileResponse(mProfilePersonalInfo.produceInfo(profile), client, session);
    }

    public static void processSaveProfileResponse(TypedMap<String, Object> profile, HttpClient client, mProfile session) {
        if (!_missing(session.getProfileDelegate(), "save-profile"))
            session.getProfileDelegate().handleSaveProfileResponse(mProfilePersonalInfo.produceInfo(profile), client, session);
    }

    public static void processLoginResponse(TypedMap<String, Object> login, HttpClient client, mProfile session) {
        if (!_missing(session.getLoginDelegate(), "login"))
            session.getLoginDelegate().handleLoginResponse(mProfilePersonalInfo.produceInfo(login), client, session);
    }

    public static void processGetTravelerResponse(ArrayList<TypedMap<String, Object>> travelers, HttpClient client, mProfile session) {
        mProfileTravelerInfo[] infos = new mProfileTravelerInfo[travelers.size()];
        for (int i = 0; i < infos.length; i++)
            infos[i] = mProfileTravelerInfo.produceInfo(travelers.get(i));
        if (!_missing(session.getTravelerDelegate(), "get-travelers"))
            session.getTravelerDelegate().handleGetTravelerResponse(infos, client, session);
    }

    public static void processSaveTravelerResponse(TypedMap<String, Object> traveler, HttpClient client, mProfile session) {
        if (!_missing(session.getTravelerDelegate(), "save-traveler"))
            session.getTravelerDelegate().handleSaveTravelerResponse(mProfileTravelerInfo.produceInfo(traveler), client, session);
    }

    public static void processDisableTravelerResponse(TypedMap<String, Object> result, HttpClient client, mProfile session) {
        if (!_missing(session.getTravelerDelegate(), "disable-traveler"))
            session.getTravelerDelegate().handleDisableTravelerResponse(result, client, session);
    }

    public static void processValidateProfileResponse(TypedMap<String, Object>[] statuses, HttpClient client, mProfile session) {
        if (!_missing(session.getvalidateTravelerDelegate(), "validate-profile"))
            session.getvalidateTravelerDelegate().handleValidateProfileResponse(statuses, client, session);
    }

    public static void processGetAddressResponse(ArrayList<TypedMap<String, Object>> addresses, HttpClient client, mProfile session) {
        mProfileAddressInfo[] infos = new mProfileAddressInfo[addresses.size()];
        for (int i = 0; i < infos.length; i++)
            infos[i] = mProfileAddressInfo.produceInfo(addresses.get(i));
        if (!_missing(session.getAddressDelegate(), "get-addresses"))
            session.getAddressDelegate().handleGetAddressResponse(infos, client, session);
    }

    public static void processSaveAddressResponse(TypedMap<String, Object> address, HttpClient client, mProfile session) {
        if (!_missing(session.getAddressDelegate(), "save-address"))
            session.getAddressDelegate().handleSaveAddressResponse(mProfileAddressInfo.produceInfo(address), client, session);
    }

    public static void processResetPasswordResponse(TypedMap<String, Object> result, HttpClient client, mProfile session) {
        if (!_missing(session.getLoginDelegate(), "reset-password"))
            session.getLoginDelegate().handleResetPasswordResponse(result, client, session);
    }

    public static void processForgotPasswordResponse(TypedMap<String, Object> result, HttpClient client, mProfile session) {
        if (!_missing(session.getLoginDelegate(), "forgot-password"))
            session.getLoginDelegate().handleForgotPasswordResponse(result, client, session);
    }

    public static void processVerifyResponse(TypedMap<String, Object> result, HttpClient client, mProfile session) {
        if (!_missing(session.getLoginDelegate(), "verify"))
            session.getLoginDelegate().handleVerifyResponse(result, client, session);
    }

    public static void processSendOtpResponse(TypedMap<String, Object> result, HttpClient client, mProfile session) {
        if (!_missing(session.getOtpDelegate(), "send-otp"))
            session.getOtpDelegate().handleOtpResponse(result, client, session);
    }

    public static void processLinkSocialProfileResponse(TypedMap<String, Object> result, HttpClient client, mProfile session) {
        if (!_missing(session.getSocialDelegate(), "link-social-profile"))
            session.getSocialDelegate().handleLinkSocialProfileResponse(result, client, session);
    }

    public static void processUnlinkSocialProfileResponse(TypedMap<String, Object> result, HttpClient client, mProfile session) {
        if (!_missing(session.getSocialDelegate(), "unlink-social-profile"))
            session.getSocialDelegate().handleUnlinkSocialProfileResponse(result, client, session);
    }

    public static void processSyncProfileResponse(TypedMap<String, Object> result, HttpClient client, mProfile session) {
        if (!_missing(session.getSyncProfileDelegate(), "sync-profile"))
            session.getSyncProfileDelegate().handleSyncProfileResponse(result, client, session);
    }

    public static void processGetSSOTokenResponse(String token, HttpClient client, mProfile session) {
        if (!_missing(session.getSSOTokenDelegate(), "get-sso-token"))
            session.getSSOTokenDelegate().handleGetSSOTokenResponse(token, client, session);
    }

    public static void processLoyaltyLogoutResponse(TypedMap<String, Object> result, HttpClient client, mProfile session) {
        if (!_missing(mProfile.get_logoutDelegate(), "logout"))
            mProfile.get_logoutDelegate().handleLogoutResponse(result, client, session);
    }
}
