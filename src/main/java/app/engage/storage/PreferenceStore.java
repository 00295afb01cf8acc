/*
 * Wraps one shared preferences file behind a lazily created singleton, whose SharedPreferences
 * object sits in a static field that other classes read directly. The constructor chooses the
 * storage location and opens the file. getInstance creates the instance on its first call and, on
 * every call, copies a registration id and a first-run flag from older preference files while the
 * current values are unset. Callers must call getInstance before touching prefs, because until
 * then the field is null.
 */
package app.engage.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import app.helpers.AppHelpers;

public class PreferenceStore {
   /**
    * Set on the first getInstance call and reused afterwards; the Context passed to later calls is
    * not used to rebuild it.
    */
   public static PreferenceStore instance;

   /**
    * Assigned by the constructor and shared by every reader of this class.
    */
   public static SharedPreferences prefs;

   public static String logTag = "c";

   public PreferenceStore(Context ctx){

      try {
         // On API 24+ the preferences live in device protected storage
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context deviceProtectedStorageContext = ctx.createDeviceProtectedStorageContext();
            // Moves the file's values over from the default storage. A false return only logs a
            // warning, and the device protected file is opened anyway.
            if (!deviceProtectedStorageContext.moveSharedPreferencesFrom(ctx,"NetcorePrefsFile")) {
               Log.w(logTag, "Netcore: Failed to migrate shared preferences.");
            }
            // From here the file lives in device protected storage, which can be read before the
            // user unlocks the device.
            ctx = deviceProtectedStorageContext;
         }
         prefs = ctx.getSharedPreferences("NetcorePrefsFile", Context.MODE_PRIVATE);
      } catch (Exception e) {
         AppHelpers.logErrorMessage(e, new StringBuilder("Netcore Error: "), logTag);

      }

   }

   public static PreferenceStore getInstance(Context ctx){
     if(instance == null){
        instance = new PreferenceStore(ctx);
     }
      try {

         // Copies values kept in older preference files
         if (instance.getRegId() == null) {
            SharedPreferences firebasePrefs =ctx.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
            String regId = firebasePrefs.getString("regId", (String)null);
            prefs.edit().putString("regId", regId).apply();
         }

         // The old preferences file is read only while firstrun is still true, its default. Once
         // false is stored, this check is skipped.
         if (prefs.getBoolean("firstrun", true)) {
            SharedPreferences oldPrefs =ctx.getSharedPreferences("preferences", Context.MODE_PRIVATE);
            boolean firstRun = oldPrefs.getBoolean("firstrun", true);
            instance.setFirstRun(firstRun);
         }

      } catch (Exception e) {
         AppHelpers.logErrorMessage(e, new StringBuilder("Netcore Error: "), logTag);
      }

      return instance;
   }

   /**
    * A value of 0 makes AppUtils.isPushAllowed treat the panel as expired.
    */
   public void setExpiredFlag(int flag) {
      SharedPreferences preferences = prefs;
      SharedPreferences.Editor editor = preferences.edit();
      editor.putInt("expiredFlag", flag).apply();
   }

   public void setFirstRun(Boolean firstRun) {
      SharedPreferences preferences = prefs;
      SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean("firstrun", firstRun).apply();
   }

   public void setAppLaunchOnOpen(boolean launchOnOpen) {
      SharedPreferences preferences = prefs;
      SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean("app_launch_on_open", launchOnOpen).apply();
   }

   public String getAppId() {
      SharedPreferences preferences = prefs;
      return preferences.getString("app_id", "");
   }

   public void setShouldProcess(int shouldProcess) {
      SharedPreferences preferences = prefs;
      SharedPreferences.Editor editor = preferences.edit();
      editor.putInt("shouldProcess", shouldProcess).apply();
   }

   public void setAdvertisingId( String advertisingId) {
      SharedPreferences preferences = prefs;
      AppHelpers.saveStringPref( preferences,"advertisingId", advertisingId);
   }

   public void setAttributionParams( String attributionParams) {
      SharedPreferences preferences = prefs;
      AppHelpers.saveStringPref(preferences,"attributionParams", attributionParams);
   }

   /**
    * Returns null rather than an empty string when unset, and getInstance depends on that null to
    * start the copy.
    */
   public String getRegId() {
      SharedPreferences preferences = prefs;
      return preferences.getString("regId", (String)null);
   }

   public String getIdentity() {
      SharedPreferences preferences = prefs;
      return preferences.getString("identity", "");
   }

   public String getAttributionParams() {
      SharedPreferences preferences = prefs;
      return preferences.getString("attributionParams", "");
   }

   public boolean isUserOptedOut() {
      SharedPreferences preferences = prefs;
      return preferences.getBoolean("userOptout", false);
   }
}
