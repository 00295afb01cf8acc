/*
 * Builds absolute URLs on the production base URL taken from Environment. It replaces the base
 * URL's path and, for notifications, appends each map entry as a query parameter. Each result is
 * checked by parsing it as a java.net.URL, and a malformed one becomes an empty string.
 */
package app.engage.storage;

import android.net.Uri;
import android.util.Log;

import com.valrelor.od.app.utility.Environment;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UrlBuilder {
   public static final String logTag = "d";

   /**
    * path replaces any path already on domainHost; an invalid result gives an empty string. The
    * host is the app's setting (Environment), not the vendor host callers name.
    */
   public static String buildUrl(String domainHost, String path) {
      Uri.Builder builder = Uri.parse(Environment.PROD.getSmartechURL()).buildUpon().path(path);
      Uri uri = builder.build();

      try {
         return (new URL(uri.toString())).toString();
      } catch (MalformedURLException e) {
         Log.e(logTag, "Netcore Error: " + e.getMessage());
         return "";
      }
   }

   /**
    * Keys and values must be Strings, or the casts throw ClassCastException. appendQueryParameter
    * percent-encodes each key and value, so the entry app_id mapped to "a b" adds app_id=a%20b.
    */
   public static String buildNotificationsUrl(Map appInfo) {
      Uri.Builder builder = Uri.parse(Environment.PROD.getSmartechURL()).buildUpon().path("getnotifications");
      Iterator iterator = appInfo.entrySet().iterator();

      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         builder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
      }

      Uri uri = builder.build();

      try {
         return (new URL(uri.toString())).toString();
      } catch (MalformedURLException e) {
         Log.e(logTag, "Netcore Error: " + e.getMessage());
         return "";
      }
   }


}
