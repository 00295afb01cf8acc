/*
 * Two token utilities. decode writes the first two dot-separated parts of an encoded token to the
 * debug log after URL-safe Base64 decoding. extractToken copies the X-cpm-token header of a
 * received response into the default SharedPreferences of the profile's context.
 */
package com.caltetia.mprofile.helpers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.caltetia.mprofile.mProfile;

import app.http.response.HttpClient;

import java.io.UnsupportedEncodingException;

public class TokenHelper {

    public static void decode(String JWTEncoded) {
        try {
            // The dot is escaped because split takes a regex; split[1] needs at least one dot in
            // the token, and any part after the second is not logged.
            String[] split = JWTEncoded.split("\\.");
            Log.d("JWT_DECODED", "Header: " + getJson(split[0]));
            Log.d("JWT_DECODED", "Body: " + getJson(split[1]));
        } catch (UnsupportedEncodingException ignored) {
        }
    }

    private static String getJson(String strEncoded) throws UnsupportedEncodingException {
        byte[] decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
        return new String(decodedBytes, "UTF-8");
    }

    public void extractToken(mProfile profile, HttpClient httpclient){
        // Saves only when the header list exists and its first value is non-empty.
        if (httpclient.response.headers.get("X-cpm-token") != null
                && !httpclient.response.headers.get("X-cpm-token").get(0).toString().equalsIgnoreCase("")) {
            try {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(profile.getContext());
                SharedPreferences.Editor edit = prefs.edit();
                // The whole header list is turned into text and its brackets are stripped, e.g. a
                // single value abc gives [abc] and then abc.
                edit.putString("X-cpm-token", httpclient.response.headers.get("X-cpm-token").toString().replaceAll("[\\[\\]]+","")); // remove forbidden chars for JWT-Token
                edit.commit();
                System.out.print("SharedPereferences operation finished saving 'X-cpm-token'");
            } catch (Exception e)
            {
                System.out.print("SharedPereferences operation with 'X-cpm-token' failed with exception: " + e);
            }
        } else {
            System.out.print("SharedPereferences operation never started, since 'X-cpm-token' wasn't found in headers.");
        }
    }
}
