/*
 * Moves the user's profile between an mProfilePersonalInfo object and one JSON string stored under
 * userData in default SharedPreferences. writeUserProfile flattens the profile into a JSON object
 * that holds only the fields that are set. readUserProfile parses it back section by section, so a
 * missing or malformed section only leaves its default in place. The social id gets an X prefix
 * when written, and reading strips it again.
 */
package com.caltetia.mprofile.helpers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.caltetia.mprofile.dao.mProfileContactInfo;
import com.caltetia.mprofile.dao.mProfileEmailInfo;
import com.caltetia.mprofile.dao.mProfileLoyaltyInfo;
import com.caltetia.mprofile.dao.mProfileMobileInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileSocialProfileInfo;
import com.caltetia.mprofile.mProfile;

import app.cyrazo.TypedMap;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileHelper {
    private static final String _TAG = "UserProfileHelper";

    /**
     * Each section below is read in its own try block so one bad section cannot stop the others;
     * the core personal fields are read last and all together.
     */
    public mProfilePersonalInfo readUserProfile(mProfile profile) {
        // Defaults stand in for any section that cannot be loaded, and the empty profile is
        // returned as is if the core fields fail.
        mProfilePersonalInfo userProfileInfo = new mProfilePersonalInfo();
        mProfileEmailInfo userEmailInfo = new mProfileEmailInfo("", false);
        mProfileMobileInfo userMobileInfo = new mProfileMobileInfo(0, 0L, false);
        mProfileLoyaltyInfo userLoyaltyInfo = new mProfileLoyaltyInfo(0L, 0L, "");
        mProfileSocialProfileInfo socialProfileInfo = new mProfileSocialProfileInfo(mProfileSocialProfileInfo.socialProfileType.UNKNOWN, "", "");
        TypedMap<String, Boolean> userAcceptances = new TypedMap<>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(profile.getContext());
        // null when nothing was ever written.
        String jsonString = prefs.getString("userData", null);
        // An empty object is the fallback, so with no data or unreadable data every later lookup
        // throws JSONException and lands in its section's catch.
        JSONObject jsonRead = new JSONObject();
        if (jsonString != null) {
            Log.d(_TAG, "readUserProfile | " + "jsonString loaded.");
            try {
                jsonRead = new JSONObject(jsonString);

            } catch (Exception e) {
                Log.e(_TAG, "readUserProfile | " + " JSONObject parsing failed: " + e);
            }
        } else {
            Log.e(_TAG, "readUserProfile | " + " Loaded jsonString is null.");
        }
        //Loading EmailInfo data
        try {
            // The stored value is read as text and parsed again as its own object; address and
            // validated must both be present or the default email stays.
            String loadedEmailString = jsonRead.getString("email");
            JSONObject loadedEmailObject = new JSONObject(loadedEmailString);
            String loadedAddress = loadedEmailObject.getString("address");
            boolean loadedValidated = loadedEmailObject.getBoolean("validated");
            userEmailInfo = new mProfileEmailInfo(loadedAddress, loadedValidated);
        } catch (Exception e) {
            Log.e(_TAG, "readUserProfile | " + " Failed to load email data: " + e);
        }
        // Loading MobileInfo data
        try {
            String loadedMobileString = jsonRead.getString("mobile");
            JSONObject loadedMobileObject = new JSONObject(loadedMobileString);
            // countryId, number and validated are all required; one missing key keeps the zero
            // default.
            int loadedCountryId = loadedMobileObject.getInt("countryId");
            long loadedNumber = loadedMobileObject.getLong("number");
            boolean loadedValidated = loadedMobileObject.getBoolean("validated");
            userMobileInfo = new mProfileMobileInfo(loadedCountryId, loadedNumber, loadedValidated);
        } catch (Exception e) {
            Log.e(_TAG, "readUserProfile | " + " Failed to load mobile data: " + e);
        }
        // Loading LoyaltyInfo data
        try {
            String loadedLoyaltyInfoString = jsonRead.getString("loyaltyInfo");
            JSONObject loadedLoyaltyInfoObject = new JSONObject(loadedLoyaltyInfoString);
            // id, pointBalance and tier are all required, and the longs are boxed into Long for
            // the constructor.
            Long loadedId = loadedLoyaltyInfoObject.getLong("id");
            Long loadedPointBalance = loadedLoyaltyInfoObject.getLong("pointBalance");
            String loadedTier = loadedLoyaltyInfoObject.getString("tier");
            userLoyaltyInfo = new mProfileLoyaltyInfo(loadedId, loadedPointBalance, loadedTier);
        } catch (Exception e) {
            Log.e(_TAG, "readUserProfile | " + " Failed to load loyalty data: " + e);
        }
        // Loading SocialProfile data
        try {
            String loadedSocialProfileString = jsonRead.getString("socialProfile");
            JSONObject loadedSocialProfileObject = new JSONObject(loadedSocialProfileString);
            // The stored profile type is not read; UNKNOWN is always used
            mProfileSocialProfileInfo.socialProfileType socialProfileType = mProfileSocialProfileInfo.socialProfileType.UNKNOWN;
            // substring(1) removes the X prefix written by writeUserProfile, e.g. X12345 becomes
            // 12345; an empty socialId throws and keeps the default social profile.
            String id = loadedSocialProfileObject.getString("socialId").substring(1);
            String token = loadedSocialProfileObject.getString("token");
            socialProfileInfo = new mProfileSocialProfileInfo(socialProfileType, id, token);
        } catch (Exception e) {
            Log.e(_TAG, "readUserProfile | " + " Failed to load socialProfile data: " + e);
        }

        // Loading Acceptances data
        try {
            String loadedAcceptancesString = jsonRead.getString("acceptances");
            JSONObject loadedAcceptancesObject = new JSONObject(loadedAcceptancesString);
            // Each key of the acceptances object becomes one entry in the map.
            Iterator<String> keys = loadedAcceptancesObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // A value that is not a Boolean throws ClassCastException, which this inner
                    // catch does not handle; it reaches the outer catch and ends the loop, keeping
                    // the acceptances already added.
                    userAcceptances.put(key, (Boolean) loadedAcceptancesObject.get(key));
                } catch (JSONException e) {
                    Log.e(_TAG, "readUserProfile | " + " Failed to iterate through acceptances JSONObject: " + e);
                }
            }
        } catch (Exception e) {
            Log.e(_TAG, "readUserProfile | " + " Failed to load acceptances data: " + e);
        }

        // A contact entry is added only when firstName exists, and it is built from the email and
        // mobile loaded above or from their defaults.
        ArrayList<mProfileContactInfo> listContacts = new ArrayList<>();
        try {
            String loadedFilled = jsonRead.getString("firstName");
            listContacts.add(new mProfileContactInfo(userEmailInfo, userMobileInfo, 2, loadedFilled));
        } catch (JSONException e) {
            Log.e("readUserProfile", "Adding mProfileContactInfo failed with error: " + e);
        }


        ArrayList<mProfileSocialProfileInfo> listSocial = new ArrayList<>();
        // The list always holds exactly one entry, which is the default UNKNOWN profile when
        // loading failed.
        listSocial.add(socialProfileInfo);

        // An unknown gender name also makes valueOf throw and keeps the default profile;
        // acceptances are passed as null when none were loaded.
        try {
            // All of id, firstName, lastName and gender must be present; one missing key leaves
            // the empty default profile. suffix, title, dob and pushId may be absent and are read
            // as null. dob must be yyyy-mm-dd for Date.valueOf.
            userProfileInfo = new mProfilePersonalInfo(
                    jsonRead.getInt("id"),
                    jsonRead.getString("firstName"),
                    jsonRead.has("suffix") ? jsonRead.getString("suffix") : null,
                    jsonRead.getString("lastName"),
                    mProfilePersonalInfo.genderType.valueOf(jsonRead.getString("gender")),
                    jsonRead.has("title") ? jsonRead.getString("title") : null,
                    jsonRead.has("dob") ? Date.valueOf(jsonRead.getString("dob")) : null,
                    jsonRead.has("pushId") ? jsonRead.getString("pushId") : null,
                    "",
                    "",
                    0,
                    listContacts,
                    userAcceptances.size() > 0 ? userAcceptances : null,
                    false,
                    listSocial,
                    null,
                    userLoyaltyInfo,
                    null,
                    null);

        } catch (Exception e) {
            Log.e(_TAG, "readUserProfile | " + " Constructing mProfilePersonalInfo failed: " + e);
        }

        // On failure the default profile is returned without the contact, social or loyalty data
        // loaded above.
        return userProfileInfo;
    }


    /**
     * Converts the map with produceInfo and writes the result through the other overload.
     */
    public void writeUserProfile(TypedMap<String, Object> userProfile, mProfile profile) {
        mProfilePersonalInfo convertedPersonalInfo = new mProfilePersonalInfo();
        convertedPersonalInfo = mProfilePersonalInfo.produceInfo(userProfile);

        writeUserProfile(convertedPersonalInfo, profile);
    }

    /**
     * Builds the JSON object field by field, skipping nulls, an id that is zero or less and an
     * empty externalId, then saves it over any earlier userData.
     */
    public void writeUserProfile(mProfilePersonalInfo userProfile, mProfile profile) {
        String profileJSONString = "";
        try {
            JSONObject jsonProfileData = new JSONObject();
            if (userProfile.getId() > 0)
                jsonProfileData.put("id", userProfile.getId());
            if (userProfile.getExternalId() != null && userProfile.getExternalId().length() > 0)
                jsonProfileData.put("externalId", userProfile.getExternalId());
            if (userProfile.getTitle() != null) jsonProfileData.put("title", userProfile.getTitle());
            if (userProfile.getGender() != null)
                jsonProfileData.put("gender", userProfile.getGender().toString());
            if (userProfile.getFirstName() != null)
                jsonProfileData.put("firstName", userProfile.getFirstName());
            if (userProfile.getSuffix() != null)
                jsonProfileData.put("suffix", userProfile.getSuffix());
            if (userProfile.getLastName() != null)
                jsonProfileData.put("lastName", userProfile.getLastName());
            if (userProfile.getDateOfBirth() != null)
                jsonProfileData.put("dob", userProfile.getDateOfBirth());

            // Only the first social profile is written, and its socialId gets an X prefix, e.g.
            // 12345 becomes X12345, which readUserProfile strips off again.
            if (userProfile.getSocialProfiles() != null) {
                ArrayList<mProfileSocialProfileInfo> userSocialInfo = userProfile.getSocialProfiles();
                if (userSocialInfo.size() > 0) {
                    mProfileSocialProfileInfo refinedSocialInfo = userSocialInfo.get(0);
                    TypedMap<String, Object> socialMap = refinedSocialInfo.toMap();
                    if (socialMap.containsKey("socialId")) {
                        String socialId = socialMap.getString("socialId");
                        socialMap.remove("socialId");
                        socialId = "X" + socialId;
                        socialMap.put("socialId", socialId);
                    }
                    jsonProfileData.put("socialProfile", socialMap);
                }
            }
            if (userProfile.getLoyaltyInfo() != null) {
                jsonProfileData.put("loyaltyInfo", userProfile.getLoyaltyInfo().toMap());
            }
            if (userProfile.getContacts() != null) {
                ArrayList<mProfileContactInfo> userContacts = userProfile.getContacts();
                if (userContacts.size() > 0) {
                    // Every contact writes to the same mobile and email keys, so with several
                    // contacts the last one holding each value wins.
                    for (int i = 0; i < userContacts.size(); i++) {
                        if (userContacts.get(i).getMobile() != null)
                            jsonProfileData.put("mobile", userContacts.get(i).getMobile().toMap());
                        if (userContacts.get(i).getEmail() != null)
                            jsonProfileData.put("email", userContacts.get(i).getEmail().toMap());
                    }
                }
            }
            // The acceptances are stored as they are, and readUserProfile later expects each value
            // to be a Boolean.
            if (userProfile.getAcceptances() != null) {
                jsonProfileData.put("acceptances", userProfile.getAcceptances());
            }
            if (userProfile.getPushId() != null)
                jsonProfileData.put("pushId", userProfile.getPushId());

            profileJSONString = jsonProfileData.toString();
            Log.d(_TAG, "writeUserProfile | " + "profileJSONString successfully created.");
        } catch (JSONException e) {
            Log.e(_TAG, "writeUserProfile | " + "profileJSONString creation failed: " + e);
        }
        //Write to SharedPreferences
        if (profileJSONString.length() > 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(profile.getContext());
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("userData", profileJSONString);
            // commit writes synchronously and replaces the previous userData entirely.
            edit.commit();
            Log.d(_TAG, "writeUserProfile | " + "Writing userData to SharedPreferences complete.");
        } else {
            Log.e(_TAG, "writeUserProfile | " + "Writing userData to SharedPreferences aborted: " + "'ProfileJSONString is empty'");
        }
    }
}
