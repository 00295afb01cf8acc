package com.valrelor.od.app.model;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.EditText;

import com.caltetia.mprofile.dao.mProfileDocumentInfo;

import java.util.ArrayList;
import java.util.HashSet;

import app.engage.SmartechSdk;
import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The Application class: the app context, the signed-in profile kept in shared preferences, the
 * Realm stores for the logged-in user, guests and recent searches, and screen/click tracking.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    public static RealmConfiguration _realmConfigurationLogin;
    public static RealmConfiguration _realmConfigurationGuest;
    public static RealmConfiguration _realmConfigurationForSearch;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
        _realmConfigurationLogin = new RealmConfiguration.Builder().name("login.realm").build();
        _realmConfigurationGuest = new RealmConfiguration.Builder().name("guest.realm").build();
        _realmConfigurationForSearch = new RealmConfiguration.Builder().name("search.realm").build();
        SmartechSdk.initialize(this, "od-app");
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static void setScreenName(String screenName) {
        Log.d("Screen", screenName);
    }

    public static void clickMe(String category, String action) {
        Log.d("Click", category + ": " + action);
    }

    public static void clickMe(String category, String action, String label) {
        Log.d("Click", category + ": " + action + " (" + label + ")");
    }

    public static void showSameNameDialog(Context context, String message, EditText field) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
        field.requestFocus();
    }

    public SharedPreferences get_sharedPrefProfile() {
        return getSharedPreferences("profile", Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("profile", Context.MODE_PRIVATE);
    }

    public int get_CustomerProfileId(Context context) { return prefs(context).getInt("customerProfileId", 0); }
    public void set_CustomerProfileId(Context context, int id) { prefs(context).edit().putInt("customerProfileId", id).apply(); }

    public int get_profileCountryId(Context context) { return prefs(context).getInt("countryId", -1); }
    public void set_profileCountryId(Context context, int id) { prefs(context).edit().putInt("countryId", id).apply(); }

    public void set_UserCountryId(Context context, int id) { prefs(context).edit().putInt("userCountryId", id).apply(); }

    public long get_profileMobileNumber(Context context) { return prefs(context).getLong("mobileNumber", -1L); }
    public void set_profileMobileNumber(Context context, long number) { prefs(context).edit().putLong("mobileNumber", number).apply(); }

    public String get_profileEmail(Context context) { return prefs(context).getString("email", null); }
    public void set_profileEmail(Context context, String email) { prefs(context).edit().putString("email", email).apply(); }

    public String get_profileFullName(Context context) { return prefs(context).getString("fullName", null); }
    public void set_profileFullName(Context context, String name) { prefs(context).edit().putString("fullName", name).apply(); }

    public void set_profileUsername(Context context, String name) { prefs(context).edit().putString("username", name).apply(); }

    public boolean get_profileIsLogin(Context context) { return prefs(context).getBoolean("isLogin", false); }
    public void set_profileIsLogin(Context context, boolean login) { prefs(context).edit().putBoolean("isLogin", login).apply(); }

    public boolean get_profileIsVerify(Context context) { return prefs(context).getBoolean("isVerify", false); }
    public void set_profileIsVerify(Context context, boolean verified) { prefs(context).edit().putBoolean("isVerify", verified).apply(); }

    public void set_profileIsSocialLogin(Context context, boolean social) { prefs(context).edit().putBoolean("isSocialLogin", social).apply(); }

    public String get_profileMalindoMiles(Context context) { return prefs(context).getString("milesNo", null); }
    public void set_malindoMilesNo(Context context, String number) { prefs(context).edit().putString("milesNo", number).apply(); }

    public String get_pushNotificationTokenId(Context context) { return prefs(context).getString("pushToken", null); }
    public void set_pushNotificationTokenId(Context context, String token) { prefs(context).edit().putString("pushToken", token).apply(); }

    public boolean get_pushAlertPOPUp(Context context) { return prefs(context).getBoolean("pushAlertPopup", false); }
    public void set_pushAlertPOPUp(Context context, boolean show) { prefs(context).edit().putBoolean("pushAlertPopup", show).apply(); }

    public boolean get_enablePushNotificationForApplication(Context context) { return prefs(context).getBoolean("pushEnabled", false); }
    public void set_enablePushNotificationForApplication(Context context, boolean enabled) { prefs(context).edit().putBoolean("pushEnabled", enabled).apply(); }

    public ArrayList<String> getTopicsFromSharedPref(Context context) {
        java.util.Set<String> topics = prefs(context).getStringSet("topics", null);
        return topics == null ? null : new ArrayList<>(topics);
    }

    public void saveTopicsToSharedPref(ArrayList<String> topics, Context context) {
        prefs(context).edit().putStringSet("topics", new HashSet<>(topics)).apply();
    }

    /** Signing out forgets the whole stored profile. */
    public void clearProfilePreference(Context context) {
        prefs(context).edit().clear().apply();
    }

    /** The profile's passport, the document the app shows and edits; null when it has none. */
    public mProfileDocumentInfo getDocumentInfo(ArrayList<mProfileDocumentInfo> documents) {
        if (documents != null) {
            for (mProfileDocumentInfo document : documents) {
                if (document.getType() == mProfileDocumentInfo.Type.PASSPORT) {
                    return document;
                }
            }
        }
        return null;
    }
}
