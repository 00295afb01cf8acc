/*
 * Builds the JSON request bodies for the engagement endpoints, each wrapped in a PushPayload with
 * its endpoint path. The constructor snapshots app, device and stored identifiers into fields.
 * refreshSettings re-reads identity, attribution URI, old token and app id from PreferenceStore
 * and the token database. Every builder starts from buildBaseJson, which adds the common device
 * fields and decides by event type whether oldToken, sessionid and tx appear. All builders except
 * the delivered one then merge attribution query parameters through addTrackingParams. A builder
 * returns null when building throws, after logging. hasVersionChanged separately tracks stored
 * sdk, OS and app versions.
 */
package app.engage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import app.engage.request.EventType;
import app.engage.request.PushPayload;
import app.engage.storage.AppUtils;
import app.engage.storage.PreferenceStore;
import app.engage.storage.UrlBuilder;
import app.engage.task.DatabaseManager;
import app.helpers.AppHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public class RequestFactory {

    public static final String TAG = "m$f";
    public String appId;
    public String osType;
    public String pushId;
    public String userId;
    public String osVersion;
    public String appName;
    public String appVersion;
    public String sdkVersion;
    /**
     * oldToken comes from the token database; timeZone is the device's UTC offset, formatted once
     * at construction with pattern ZZZZ.
     */
    public String oldToken, timeZone;
    public String sessionId;
    /**
     * Two digits each for year, month, day, hour, minute and second, 12 digits in total, which
     * buildBaseJson parses into the numeric cts value.
     */
    public SimpleDateFormat formatter;
    public PreferenceStore settings;
    public Uri serverUri;

    public RequestFactory(Context context) {
        // Every string field starts empty, so buildBaseJson still has values if the setup below
        // throws partway.
        appId = "";
        osType = "";
        pushId = "";
        userId = "";
        osVersion = "";
        appName = "";
        appVersion = "";
        sdkVersion = "";
        sessionId = "";
        oldToken = "";
        timeZone = "";
        this.formatter = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
        try {
            this.settings = PreferenceStore.getInstance(context);
            Handler handler = InAppManager.mainHandler;
            ApplicationInfo info = context.getApplicationInfo();
            // A label resource id of 0 means the label is plain text, taken from nonLocalizedLabel
            // or left empty; otherwise the resource string is resolved.
            appName = info.labelRes == 0 ? (info.nonLocalizedLabel == null ? "" : info.nonLocalizedLabel.toString()) : context.getString(info.labelRes);
            try {
                PackageInfo pInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                appVersion = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Netcore Error: " + e.getMessage());
            }
            serverUri = Uri.parse(settings.getAttributionParams());
            appId = settings.getAppId();
            pushId = PushIdHolder.INSTANCE.getPushId(context);
            osType = "Android";
            osVersion = Build.VERSION.RELEASE + "";
            // hasVersionChanged stores and compares the same literal, so both places must change
            // together.
            sdkVersion = "2.0.10";
            PreferenceStore.prefs.getString("advertisingId", "");
            SharedPreferences pref = PreferenceStore.prefs;
            String logTag = AppUtils.logTag;
            // With no stored session id, this defaults to the current epoch milliseconds as a
            // string; the value is not written back here.
            sessionId = pref.getString("sessionid", System.currentTimeMillis() + "");
            oldToken = DatabaseManager.getInstance(context).getOldToken();
            SimpleDateFormat sdf = new SimpleDateFormat("ZZZZ", Locale.getDefault());
            timeZone = sdf.format(System.currentTimeMillis());
            // Re-reads identity, attribution URI, old token and app id; userId gets its value only
            // from this call.
            refreshSettings(context);
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), TAG);
        }
    }

    /**
     * The register body has the base fields with oldToken, sessionid and tx, then the attribution
     * params, then eventid 25, the token and the stored shouldProcess flag.
     */
    public PushPayload buildRegisterRequest(Context context, String token) {
        PushPayload push = null;
        JSONObject jsonObject = buildBaseJson(EventType.REGISTER);
        try {
            SharedPreferences pref = PreferenceStore.getInstance(context).prefs;
            int shouldProcess = pref.getInt("shouldProcess", 0);
            // Attribution is merged before eventid, token and shouldProcess are put, so a query
            // parameter with one of those names is overwritten by the fixed value.
            jsonObject = addTrackingParams(context, jsonObject);
            jsonObject.put("eventid", "25");
            jsonObject.put("token", token);
            jsonObject.put("shouldProcess", shouldProcess);
            // The flag is reset only after it has been copied into the body.
            PreferenceStore.getInstance(context).setShouldProcess(0);
            String pnRegisterApi = UrlBuilder.buildUrl("https://pn.netcoresmartech.com/", "pn_register");
            push = new PushPayload(pnRegisterApi, jsonObject.toString());
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), TAG);
        }
        return push;
    }

    public PushPayload buildReplyRequest(Context context, String trid, String replyText) {
        PushPayload push = null;
        // The reply body carries oldToken and tx but no sessionid.
        JSONObject jsonObject = buildBaseJson(EventType.NOTIFICATION_REPLY);
        try {
            jsonObject.put("trid", trid);
            jsonObject.put("actionReply", replyText);
            jsonObject.put("action", "replied");
            // Here attribution is merged after trid and action, so a query parameter with the same
            // name replaces them; the open request uses the same order.
            jsonObject = addTrackingParams(context, jsonObject);
            String pnRegisterApi = UrlBuilder.buildUrl("https://pn.netcoresmartech.com/", "pn_reply");
            push = new PushPayload(pnRegisterApi, jsonObject.toString());
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), TAG);
        }
        return push;
    }

    public PushPayload buildDeliveredRequest(Context context, String token, String trid, int isAmplified) {
        PushPayload push = null;
        // The delivered body gets no attribution params, no sessionid, tx or oldToken, and no
        // settings refresh.
        JSONObject jsonObject = buildBaseJson(EventType.NOTIFICATION_DELIVERED);
        try {
            jsonObject.put("trid", trid);
            jsonObject.put("token", token);
            jsonObject.put("isAmplified", isAmplified);
            jsonObject.put("action", "delivered");
            jsonObject.put("eventid", "12");
            String pnRegisterApi = UrlBuilder.buildUrl("https://pn.netcoresmartech.com/", "pn_deliver");
            push = new PushPayload(pnRegisterApi, jsonObject.toString());
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), TAG);
        }
        return push;
    }

    public PushPayload buildOpenRequest(Context context, String token, String trid, String actionLink) {
        PushPayload push = null;
        // The refresh runs outside the try, so an exception from it leaves this method instead of
        // returning null.
        refreshSettings(context);
        JSONObject jsonObject = buildBaseJson(EventType.NOTIFICATION_OPEN);
        try {
            jsonObject.put("trid", trid);
            jsonObject.put("token", token);
            jsonObject.put("apnClickLink", actionLink);
            jsonObject.put("action", "open");
            jsonObject.put("eventid", "13");
            jsonObject = addTrackingParams(context, jsonObject);
            String pnRegisterApi = UrlBuilder.buildUrl("https://pn.netcoresmartech.com/", "pn_open");
            push = new PushPayload(pnRegisterApi, jsonObject.toString());
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), TAG);
        }
        return push;
    }

    public PushPayload buildEventRequest(Context context, String eventId, JSONObject eventData) {
        PushPayload pushPayload = null;
        JSONObject jsonObject = buildBaseJson(EventType.APP_EVENT_TRACK);
        try {
            jsonObject.put("eventid", eventId);
            // The control-group fields come from the in-app manager's static state.
            if (InAppManager.controlGroupActive) {
                jsonObject.put("cg", InAppManager.lastBucket);
                jsonObject.put("mid", InAppManager.lastControlRuleId);
                // A non-numeric event id throws here, only while the control group is active, and
                // the method then returns null.
                int eventid = Integer.parseInt(eventId);
                // For event 41, cgRepeat marks whether the rule id was reported before: rule 7 the
                // first time gives 0 and records 7; a later event with rule 7 gives 1.
                if (eventid == 41) {
                    int ruleId = InAppManager.lastControlRuleId;
                    boolean anyMatch = false;
                    if (InAppManager.ruleIds.contains(ruleId)) {
                        anyMatch = true;
                    } else {
                        InAppManager.ruleIds.add(ruleId);
                    }
                    jsonObject.put("cgRepeat", anyMatch ? 1 : 0);
                }
            }
            // {} is two characters, so only a non-empty object is read; it must hold a payload
            // array, or getJSONArray throws and null is returned.
            if (eventData.toString().length() > 2) {
                jsonObject.put("payload", eventData.getJSONArray("payload"));
            }
            jsonObject = addTrackingParams(context, jsonObject);
            String pnActivityApi = UrlBuilder.buildUrl("https://pn.netcoresmartech.com/", "app_activity");
            pushPayload = new PushPayload(pnActivityApi, jsonObject.toString());
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), TAG);
        }
        return pushPayload;
    }

    public final JSONObject buildBaseJson(EventType eventType) {
        EventType openEventType = EventType.NOTIFICATION_OPEN;
        EventType replyEventType = EventType.NOTIFICATION_REPLY;
        Long currentTime;
        JSONObject jsonObject = new JSONObject();
        try {
            // Parsed first, so if it fails, the object comes back empty.
            currentTime = Long.valueOf(formatter.format(new Date()));
            jsonObject.put("appid", appId);
            jsonObject.put("pushid", pushId);
            jsonObject.put("identity", userId);
            jsonObject.put("ostype", osType);
            jsonObject.put("make", Build.MANUFACTURER);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("osversion", osVersion);
            jsonObject.put("appname", appName);
            jsonObject.put("appversion", appVersion);
            jsonObject.put("sdkversion", sdkVersion);
            jsonObject.put("timeZone", timeZone);
            jsonObject.put("cts", currentTime);
            // Location and advertising id are read only once settings has been loaded; an empty
            // stored coordinate goes out as JSON null.
            if (settings != null) {
                jsonObject.put("lat",
                        PreferenceStore.prefs.getString("user_latitude", "").equals("") ? JSONObject.NULL : PreferenceStore.prefs.getString("user_latitude", ""));
                jsonObject.put("lng",
                        PreferenceStore.prefs.getString("user_longitude", "").equals("") ? JSONObject.NULL : PreferenceStore.prefs.getString("user_longitude", ""));
                jsonObject.put("adid", PreferenceStore.prefs.getString("advertisingId", ""));
            }
            // Fields by type: REGISTER gets oldToken, sessionid and tx; NOTIFICATION_REPLY gets
            // oldToken and tx; NOTIFICATION_OPEN and NOTIFICATION_DELIVERED get none of the three;
            // other types get sessionid and tx.
            boolean sendOldToken = eventType == EventType.REGISTER || eventType == replyEventType;
            if (sendOldToken) {
                jsonObject.put("oldToken", oldToken);
            }
            boolean sendSessionId = eventType != EventType.NOTIFICATION_DELIVERED &&
                    eventType != openEventType &&
                    eventType != replyEventType;
            if (sendSessionId) {
                jsonObject.put("sessionid", sessionId);
            }
            boolean skipTx = eventType == EventType.NOTIFICATION_DELIVERED || eventType == openEventType;
            if (!skipTx) {
                String logTag = AppUtils.logTag;
                jsonObject.put("tx", System.currentTimeMillis() + "");
            }
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), TAG);
        }
        return jsonObject;
    }

    /**
     * Returns true when any stored sdk, OS or app version differs from the current one, including
     * the first run when none is stored. It then stores all three, so the next call returns false
     * until something changes again.
     */
    public boolean hasVersionChanged(Context context) {
        try {
            final String osVersion = Build.VERSION.RELEASE + "";
            PackageInfo pInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            final String appVersion = pInfo.versionName;
            // prefs is a static field, so getInstance is called first if this factory has not yet
            // loaded settings.
            if (settings == null) {
                settings = PreferenceStore.getInstance(context);
            }
            if (!PreferenceStore.prefs.getString("sdkVersion", "").equals("2.0.10") ||
                    !PreferenceStore.prefs.getString("osVersion", "").equals(osVersion) ||
                    !PreferenceStore.prefs.getString("appVersion", "").equals(appVersion)) {
                // apply writes to disk asynchronously, but the in-memory preferences already hold
                // the new values for the next read.
                PreferenceStore.prefs.edit().putString("sdkVersion", "2.0.10").apply();
                PreferenceStore.prefs.edit().putString("osVersion", osVersion).apply();
                PreferenceStore.prefs.edit().putString("appVersion", appVersion).apply();
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be looked up, nothing is stored and the result is false.
            Log.e(TAG, AppHelpers.newBuilder("Netcore Error: ").append(e.getMessage()).toString());
        }
        return false;
    }

    // Copies the attribution query parameters, mapping the __stm_ ones to short keys and skipping __sta
    public final JSONObject addTrackingParams(Context context, JSONObject jsonObject) {
        // When settings exist, the stored attribution string is re-parsed on each call; otherwise
        // the URI from the last parse is used.
        try {
            if (settings != null) {
                serverUri = Uri.parse(settings.getAttributionParams());
            }
            // Android's Uri throws here for an opaque URI; the catch logs it and the object is
            // returned without attribution.
            Set<String> queryParameterNames = serverUri.getQueryParameterNames();
            if (AppUtils.hasText(serverUri.toString())) {
                // For example, ?__stm_id=5&__sta=x&ref=a adds atci 5 and ref a; for a repeated
                // name, getQueryParameter gives the first value.
                for (String queryParameterName : queryParameterNames) {
                    if (queryParameterName.equals("__stm_id")) {
                        jsonObject.put("atci", serverUri.getQueryParameter(queryParameterName));
                    } else if (queryParameterName.equals("__stm_medium")) {
                        jsonObject.put("atcm", serverUri.getQueryParameter(queryParameterName));
                    } else if (queryParameterName.equals("__stm_source")) {
                        jsonObject.put("atcs", serverUri.getQueryParameter(queryParameterName));
                    } else if (!queryParameterName.equals("__sta")) {
                        jsonObject.put(queryParameterName, serverUri.getQueryParameter(queryParameterName));
                    }
                }
            }
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), TAG);
        }
        return jsonObject;
    }

    /**
     * There is no try here, so failures reach the caller; the constructor and EngageManager catch
     * them.
     */
    public void refreshSettings(Context context) {
        if (settings == null) {
            settings = PreferenceStore.getInstance(context);
        }
        userId = settings.getIdentity();
        serverUri = Uri.parse(settings.getAttributionParams());
        oldToken = DatabaseManager.getInstance(context).getOldToken();
        appId = settings.getAppId();
    }

    public PushPayload buildLoginRequest(Context context) {
        PushPayload push = null;
        // The login body gets sessionid and tx but no oldToken; eventid 22 is put after the
        // attribution params, so they cannot override it.
        JSONObject jsonObject = buildBaseJson(EventType.LOGIN);
        try {
            jsonObject = addTrackingParams(context, jsonObject);
            jsonObject.put("eventid", "22");
            String pnLoginApi = UrlBuilder.buildUrl("https://pn.netcoresmartech.com/", "pn_login");
            push = new PushPayload(pnLoginApi, jsonObject.toString());
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), TAG);
        }
        return push;
    }
}
