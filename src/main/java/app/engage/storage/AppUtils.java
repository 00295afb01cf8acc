/*
 * Gathers static helpers for notifications and device data: reading manifest meta-data, resolving
 * drawable and raw resources by name, rendering HTML text, checking the network and whether push
 * is allowed, and caching the advertising id and user agent in the shared preferences. Icon
 * lookups go through getMetaDataString and then getDrawableId, falling back to the application
 * icon when a name is absent or unknown. The push, advertising id and user agent helpers call
 * PreferenceStore.getInstance before reading, so that its static prefs field has been set.
 */
package app.engage.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.engage.StringResourceIds;
import app.helpers.AppHelpers;
import app.net.LogTags;

public class AppUtils {

   public static final String logTag = "a";

   /**
    * Returns the resource id of the application's icon from its ApplicationInfo.
    */
   public static int getAppIcon(Context ctx) {
      return ctx.getApplicationInfo().icon;
   }

   /**
    * If decoding throws, it logs and retries with the app icon. BitmapFactory returns null rather
    * than throwing when a resource can't be decoded, so a null Bitmap can come back without any
    * retry.
    */
   public static Bitmap decodeIcon(Context ctx, int iconId) {
      try {
         return BitmapFactory.decodeResource(ctx.getResources(), iconId);
      } catch (Exception e) {
         Log.e(logTag, "Netcore Error: " + e.getMessage());
         return decodeIcon(ctx, ctx.getApplicationInfo().icon);
      }
   }

   /**
    * Reads an entry from the manifest meta-data bundle and converts it with toString, so a numeric
    * entry comes back as its text. Returns null when the key is absent, when there is no metaData
    * bundle (the NullPointerException branch) or when the lookup fails; each failure is logged.
    */
   public static String getMetaDataString(Context context, String key) {
      String value = null;

      try {
         PackageManager packageManager = context.getPackageManager();
         ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
         Object metaValue = appInfo.metaData.get(key);
         if (metaValue != null) {
            value = metaValue.toString();
         }
         return value;
      } catch (PackageManager.NameNotFoundException e) {
         Log.e(logTag, "Netcore Error: " + e.getMessage());
      } catch (NullPointerException e) {
         Log.e(logTag, "Netcore Error: " + e.getMessage());
      } catch (Throwable e) {
         Log.e(logTag, "Netcore Error: " + e.getMessage());
      }

      return null;
   }

   /**
    * Resolves the small notification icon named in meta-data, or else the app icon.
    */
   public static int getSmallIconId(Context ctx) {
      return getDrawableId(ctx, "SMT_SMALL_NOTIFICATION_ICON");
   }

   /**
    * getIdentifier returns 0 for an unknown name, and both that case and a missing key throw into
    * the catch, so the app icon is used. For example, a meta-data value of ic_stat maps to the id
    * of the drawable ic_stat when the package has one.
    */
   public static int getDrawableId(Context context, String metaDataKey) {
      try {
         String iconName=  getMetaDataString(context, metaDataKey);
         if (iconName==null) throw new IllegalArgumentException();
         int resId=  context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
         if (resId==0)  throw new IllegalArgumentException();
         return resId;
      } catch (Throwable e) {
         // Missing or unknown icon falls back to the app icon
         return context.getApplicationInfo().icon;
      }
   }

   /**
    * Uses the full weekday pattern with an English locale, so the result reads Monday whatever the
    * device language is. Returns an empty string on failure.
    */
   public static String getCurrentDayName() {
      try {
         Calendar calendar = Calendar.getInstance();
         SimpleDateFormat format = new SimpleDateFormat("EEEE", Locale.ENGLISH);
         return format.format(calendar.getTime());
      } catch (Exception e) {
         AppHelpers.logErrorMessage(e, new StringBuilder("Netcore Error: "), logTag);

         return "";
      }
   }

   /**
    * True only for a non-null string of length one or more; a string of spaces counts as text.
    */
   public static boolean hasText(String text) {
      return text != null && !text.isEmpty();
   }

   /**
    * Resolves the large icon from meta-data, falling back to the app icon, then decodes it.
    */
   public static Bitmap getLargeIcon(Context ctx) {
      int iconId = getDrawableId(ctx, "SMT_LARGE_NOTIFICATION_ICON");
      return decodeIcon(ctx,iconId);
   }

   public static android.net.Uri getSoundUri(Context ctx, String soundName) {
      Object noSound = null;

      try {
         Resources resources = ctx.getResources();
         String packageName = ctx.getPackageName();
         if (hasText(soundName)) {
            int soundId = resources.getIdentifier(soundName, "raw", packageName);
            if (soundId == 0) {
               return (android.net.Uri)noSound;
            }

            return Uri.parse("android.resource://" + packageName + "/" + soundId);
         }

         Log.w(logTag, ctx.getString(StringResourceIds.NC_ERROR_SOUND_NOT_SUPPORTED));
      } catch (Exception e) {
         AppHelpers.logErrorMessage(e, new StringBuilder("Netcore Error: "), logTag);
      }

      return null;
   }


   /**
    * null becomes an empty span. API 24 and later use compact mode, and older versions use the
    * one-argument form.
    */
   public static Spanned toSpanned(String text) {
      if (text == null) {
         return new SpannableString("");
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         return Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
      }
      else {
         return Html.fromHtml(text);
      }
   }

   /**
    * Push is allowed only when expiredFlag is not 0 and the user has not opted out. expiredFlag
    * defaults to 1, so an install with no stored flag counts as not expired.
    */
   public static boolean isPushAllowed(Context ctx) {
      // Called only for its side effect of setting the static prefs field read on the next line.
      PreferenceStore.getInstance(ctx);
      if (PreferenceStore.prefs.getInt("expiredFlag", 1) != 0) {
         if (!PreferenceStore.getInstance(ctx).isUserOptedOut()) {
            return true;
         }
         Log.w(AppUtils.logTag, "Netcore: You are Opt Out!");
      } else {
         Log.w(AppUtils.logTag, "Netcore: Your panel is expired!");

      }
      return false;
   }

   /**
    * True only when an active network exists and reports itself connected.
    */
   public static boolean isNetworkAvailable(Context ctx) {
      Object service = ctx.getSystemService("connectivity");
      NetworkInfo networkInfo = ((ConnectivityManager) service).getActiveNetworkInfo();
      return networkInfo != null && networkInfo.isConnected();
   }

   /**
    * When the SMT_USE_AD_ID meta-data equals 1, ignoring case, this reads the advertising id on a
    * background thread and saves it. Otherwise it writes an empty string over any stored
    * advertisingId. Any exception in the setup is printed and swallowed.
    */
   public static void fetchAdvertisingId(final Context ctx) {
      try {
         String useAdId = AppUtils.getMetaDataString(ctx, "SMT_USE_AD_ID");
         final PreferenceStore prefs = PreferenceStore.getInstance(ctx);
         if(useAdId !=null && useAdId.equalsIgnoreCase("1")) {
            // The advertising id client is looked up by reflection on a background thread
            AsyncTask.execute(new Runnable() {
               @Override
               public void run() {
                  try {
         // Reflection means the client class need not be present at compile time. When it is
         // missing at runtime, the ClassNotFoundException branch logs and nothing is stored.
         Class<?> clientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
         Method getInfoMethod = clientClass.getMethod("getAdvertisingIdInfo", Context.class);
         // getAdvertisingIdInfo is a static method, so the receiver passed to invoke is null.
         Object adInfo = getInfoMethod.invoke(null, ctx );

         Method getIdMethod = adInfo.getClass().getMethod("getId");
         String advertisingId = (String) getIdMethod.invoke(adInfo);
         // Ids whose trimmed length is one character or less are not saved.
         if(advertisingId!=null && advertisingId.trim().length() > 1) {
                     prefs.setAdvertisingId(advertisingId);
                  }
               } catch (java.lang.ClassNotFoundException e) {
                  Log.e(AppUtils.logTag, "Netcore Error: " + e.getMessage());
               } catch (NoSuchMethodException e) {
                  Log.e(AppUtils.logTag, "Netcore Error: " + e.getMessage());
               } catch (IllegalAccessException e) {
                  Log.e(AppUtils.logTag, "Netcore Error: " + e.getMessage());
               } catch (InvocationTargetException e) {
                  Log.e(AppUtils.logTag, "Netcore Error: " + e.getMessage());
               }
      }
    });
   } else {
    // Clears any id stored while the flag was on.
    PreferenceStore.prefs.edit().putString("advertisingId", "").apply();
   }
   } catch (Exception e) {
    e.printStackTrace();
   }
  }

   /**
    * Returns the cached user agent and computes it only when the cache is empty: first from
    * WebSettings.getDefaultUserAgent, then from a new WebView's settings if that throws. The
    * result is saved even when empty, and an empty cached value is computed again on the next
    * call.
    */
   public static String getUserAgent(Context context) {
   PreferenceStore.getInstance(context);
   SharedPreferences prefs = PreferenceStore.prefs;
   String userAgent = "";
   String savedUserAgent = prefs.getString("userAgent", "");
   if (savedUserAgent.equals("")) {
      try {
         userAgent = WebSettings.getDefaultUserAgent(context);
      } catch (Exception e) {
         AppHelpers.logErrorMessage(e, new StringBuilder("Netcore Error: "), LogTags.logTag);
         // Falls back to the user agent of a WebView
         try {
            // If this also fails, the failure is logged and the user agent stays empty.
            WebView webView = new WebView(context);
            WebSettings settings = webView.getSettings();
            if (settings != null) {
               userAgent = settings.getUserAgentString();
            }
         } catch (Exception e1) {
            AppHelpers.logErrorMessage(e1, new StringBuilder("Netcore Error: "), LogTags.logTag);
         }
      }

      PreferenceStore.getInstance(context);
      AppHelpers.saveStringPref(PreferenceStore.prefs, "userAgent", userAgent);
      savedUserAgent = userAgent;
   }

   return savedUserAgent;
  }
}
