/*
 * Wraps a profile web service for an Android app: each public request method builds a JSON body
 * and a header map, sends them through an HttpClient aimed at one path on the configured host, and
 * returns that client's request task. Responses come back to the same instance through the
 * ResponseListener callbacks, where processResponse picks a branch by the path constant the
 * request URL contains and passes success data to mProfileProcessHelper or status entries to the
 * delegate. The session token lives in the default SharedPreferences under X-cpm-token; getHeaders
 * attaches it to each request, login removes it first, and logout deletes it along with the stored
 * userData. Callback delegates are static fields, so each request method replaces the matching
 * delegate for every instance in the process.
 */
package com.caltetia.mprofile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileSocialProfileInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.dao.mProfileTravelerJourney;
import com.caltetia.mprofile.helpers.TokenHelper;
import com.caltetia.mprofile.helpers.UserProfileHelper;
import com.caltetia.mprofile.interfaces.mProfileAddressDelegate;
import com.caltetia.mprofile.interfaces.mProfileDelegate;
import com.caltetia.mprofile.interfaces.mProfileLoginDelegate;
import com.caltetia.mprofile.interfaces.mProfileLogoutDelegate;
import com.caltetia.mprofile.interfaces.mProfileOtpDelegate;
import com.caltetia.mprofile.interfaces.mProfileProfileDelegate;
import com.caltetia.mprofile.interfaces.mProfileSSOTokenDelegate;
import com.caltetia.mprofile.interfaces.mProfileSocialDelegate;
import com.caltetia.mprofile.interfaces.mProfileSyncProfileDelegate;
import com.caltetia.mprofile.interfaces.mProfileTravelerDelegate;
import com.caltetia.mprofile.interfaces.mProfileValidateTravelerDelegate;
import com.caltetia.sdk.dao.ClientInfo;

import app.util.Helpers;

import app.cyrazo.TypedMap;
import app.http.response.AsyncHttpRequest;
import app.http.response.HttpClient;
import app.http.response.HttpResponse;
import app.http.response.RetryTask;
import app.helpers.AppHelpers;
import app.cache.listener.ResponseListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Each instance keeps its own base URL, credentials, context, output mode and retry count, and
 * passes itself as the response listener of every HttpClient it creates, so responses are routed
 * back through this instance's processResponse, handleStatus and handleError.
 */
public class mProfile implements ResponseListener {

    private static final String _TAG = "mProfile";

    /**
     * Goes into the user-agent header built by getHeaders, so changing it changes what the server
     * sees on every request.
     */
    public static final String VERSION = "0.1.5";

    /**
     * These paths are both request targets and routing keys: processResponse tests them with
     * contains against the response URL's path, in the order of its branches, so a new path that
     * contains an existing path as a substring would be caught by the earlier branch.
     */
    public static final String LOGIN_PATH = "/mprofile/login";
    public static final String VERIFY_PATH = "/mprofile/verify";
    public static final String RESET_PASSWORD_PATH = "/mprofile/reset-password";
    public static final String FORGOT_PASSWORD_PATH = "/mprofile/forgot-password";
    public static final String SEND_OTP_PATH = "/mprofile/send-otp";
    public static final String SAVE_PROFILE_PATH = "/mprofile/save-profile";
    public static final String GET_PROFILE_PATH = "/mprofile/get-profile";
    public static final String SAVE_TRAVELER_PATH = "/mprofile/save-traveler";
    public static final String GET_TRAVELER_PATH = "/mprofile/get-traveler";
    public static final String DISABLE_TRAVELER_PATH = "/mprofile/disable-traveler-profile";
    /**
     * Sits outside the /mprofile prefix but is still built on the same protocol, host and port as
     * the other paths, because getURL takes only those parts from the base URL.
     */
    public static final String VALIDATE_PROFILE = "/mvalidator/profile";
    public static final String SAVE_ADDRESS_PATH = "/mprofile/save-address";
    public static final String GET_ADDRESS_PATH = "/mprofile/get-address";
    public static final String LINK_SOCIAL_PROFILE_PATH = "/mprofile/link-social-profile";
    public static final String UNLINK_SOCIAL_PROFILE_PATH = "/mprofile/unlink-social-profile";
    public static final String SYNC_PROFILE = "/mprofile/sync-profile";
    public static final String GET_SSO_TOKEN = "/mprofile/get-sso-token";
    public static final String LOYALTY_LOGOUT_PATH = "/mprofile/logout";



    /**
     * Needed for every SharedPreferences access; when null, getHeaders sends no token, login skips
     * clearing it, isLoggedIn reports false and logout removes nothing.
     */
    private Context _context;
    /**
     * Only the protocol, host and port of this URL are used; getURL replaces its path and query
     * with each request path. getHeaders reads its host, so request methods need an instance
     * created with a URL.
     */
    private URL _url;
    /**
     * Username and password are handed unchanged to every HttpClient that createClient or
     * validateProfile builds; they are not placed in the JSON bodies.
     */
    private String _username;
    private String _password;
    /**
     * Drives shouldOutput and is turned into HttpClient.LogLevel by name in the request methods;
     * the constructors without a URL leave it null.
     */
    private OUTPUT_MODE _mode;
    /**
     * Stays 0 unless the attempts constructor sets it; createClient passes it to HttpClient only
     * when it is greater than zero.
     */
    private int _attempts;
    private static URL _staticUrl;

    /**
     * Regular mode does not output any logs. Others output logs according to
     * their name.
     */
    public enum OUTPUT_MODE {
        /**
         * The constant names must match HttpClient.LogLevel names, because request methods convert
         * with LogLevel.valueOf(_mode.name()).
         */
        NONE, INFO, DEBUG, INFO_AND_DEBUG, VERBOSE, INFO_AND_VERBOSE,
        DEBUG_AND_VERBOSE, ALL
    }
    /**
     * The ordinal of each constant is what goes on the wire as type or loginTypeId, so inserting
     * or reordering constants changes the values the server receives; for example INTERNAL is sent
     * as 1 and GOOGLE as 3.
     */
    public enum LoginType {
        /**
         * UNKNOWN has ordinal 0; resetPassword, sendOtp and saveProfile leave loginTypeId out for
         * it, while login and logoutLoyaltyProfile send it as type 0.
         */
        UNKNOWN,
        INTERNAL,
        FACEBOOK,
        GOOGLE,
        CRIS,
        INSPIRENETZ,
        TWITTER,
        ALMS
    }

    /**
     * These delegates are static, so they are shared by all instances: each request method
     * overwrites its slot, and the last caller of, say, getProfile receives the profile callbacks
     * even for a request started from another instance. _delegate itself is replaced by every
     * constructor that takes a delegate.
     */
    public static mProfileDelegate _delegate;
    public static mProfileLoginDelegate _loginDelegate;
    public static mProfileProfileDelegate _profileDelegate;
    public static mProfileTravelerDelegate _travelerDelegate;
    public static mProfileValidateTravelerDelegate _validateTravelerDelegate;
    public static mProfileAddressDelegate _addressDelegate;
    public static mProfileOtpDelegate _otpDelegate;
    public static mProfileSocialDelegate _socialDelegate;
    public static mProfileSyncProfileDelegate _syncProfileDelegate;
    public static mProfileSSOTokenDelegate _getSSOTokenDelegate;
    public static mProfileLogoutDelegate _logoutDelegate;

    /**
     * Static accessor for the logout delegate that logoutLoyaltyProfile stores; the other delegate
     * getters are instance methods that read the same static fields.
     */
    public static mProfileLogoutDelegate get_logoutDelegate() {
        return _logoutDelegate;
    }

    /**
     * Leaves _url, _mode and _context null and does not touch the static _delegate, so a delegate
     * installed by an earlier instance remains the one getDelegate returns.
     */
    public mProfile() {
    }

    /**
     * Replaces the shared static _delegate for all instances; _context stays null, so no token
     * header is sent, login cannot clear a stored token and isLoggedIn reports false.
     */
    public mProfile(URL url, String username, String password, mProfileDelegate delegate) {
        _url = url;
        _username = username;
        _password = password;
        _delegate = delegate;
        _mode = OUTPUT_MODE.NONE;
    }

    /**
     * Same as the four-argument constructor but with an explicit output mode, which later selects
     * both log output here and the HttpClient log level.
     */
    public mProfile(URL url, String username, String password, mProfileDelegate delegate, OUTPUT_MODE mode) {
        _url = url;
        _username = username;
        _password = password;
        _delegate = delegate;
        _mode = mode;
    }

    /**
     * The full constructor that the attempts and autosuggestion variants chain to; with a non-null
     * context the token in SharedPreferences is read, cleared and checked.
     */
    public mProfile(URL url, String username, String password, mProfileDelegate delegate, Context context, OUTPUT_MODE mode) {
        _url = url;
        _username = username;
        _password = password;
        _delegate = delegate;
        _context = context;
        _mode = mode;
    }

    public mProfile(URL url, String username, String password, mProfileDelegate delegate, Context context, OUTPUT_MODE mode, int attempts) {
        //number of attempts is for how many times you want to try perform the request if the first time fails
        //default is 0
        this(url, username, password, delegate, context, mode);
        _attempts = attempts;
    }

    /**
     * The flag is written to a static field of mProfileConfigHelper, so it applies process-wide
     * and is overwritten by the next instance built with this constructor; _attempts stays 0.
     */
    public mProfile(URL url, String username, String password, mProfileDelegate delegate, Context context, OUTPUT_MODE mode, boolean optAutosuggestions) {
        this(url, username, password, delegate, context, mode);
        mProfileConfigHelper.optAutosuggestions = optAutosuggestions;
    }

    /**
     * Gives only a context, which is enough for isLoggedIn and logout since they touch
     * SharedPreferences alone; the request methods also read _url and _mode, which stay null here.
     */
    public mProfile(Context context) {
        _context = context;
    }




    /**
     * Picks the HttpClient constructor by retry count: with _attempts of 3 the retrying
     * constructor is used, with 0 the plain one. In both cases this instance becomes the listener,
     * so the response returns to processResponse.
     */
    private HttpClient createClient(String path) {
        if (_attempts > 0) {
            return new HttpClient(getURL(path), _attempts, this,
                    _username, _password);
        } else {
            return new HttpClient(getURL(path), this, _username, _password);
        }
    }


    private void _notifyDelegate(int code, String description, String message, HttpClient client) {
        TypedMap status = new TypedMap<>();
        status.put("@code", String.valueOf(code));
        status.put("", description + " (" + message + ")");
        TypedMap[] array = new TypedMap[] {status};
        getDelegate().handleStatus(array, client, this);
    }

    /**
     * Passes any status source through Helpers.toJsonObjectList and copies the resulting list into
     * an array, which is the shape handleStatus and the delegates accept; a single status map
     * therefore becomes whatever list toJsonObjectList produces for it.
     */
    public static TypedMap<String, Object>[] normalize(Object source) {
        ArrayList<TypedMap<String, Object>> s = Helpers.toJsonObjectList(source);
        return s.toArray(new TypedMap[s.size()]);
    }

    /**
     * Builds a fresh header map on each call, so request methods can add and remove entries
     * without affecting other requests. The ClientInfo headers are added on top by each caller
     * after this returns.
     */
    public TypedMap<String, String> getHeaders() {

        TypedMap<String, String> headers = new TypedMap<>();
        headers.put("content-type", "application/json; charset=\"UTF-8\"");
        headers.put("host", _url.getHost());

        // With VERSION 0.1.5 on a device reporting release 13 this yields "mProfile/v0.1.5
        // (Android 13)".
        headers.put("user-agent", "mProfile/v" + VERSION + " (Android " + Build.VERSION.RELEASE + ")");
            // The stored preference key is X-cpm-token while the header is sent as lower-case
            // x-cpm-token. Any exception while reading preferences is printed and the request goes
            // out without the token rather than failing.
            if (_context != null) {
                try {
                    if (PreferenceManager.getDefaultSharedPreferences(getContext()).getString("X-cpm-token", null) != null) {
                        headers.put("x-cpm-token", PreferenceManager.getDefaultSharedPreferences(getContext()).getString("X-cpm-token", null));
                    }
                } catch (Exception e) {
                    System.out.println("Token could not be grabbed from preferences");
                }
            } else {
                System.out.println("TOKEN OPERATION | _context is null");
            }
        return headers;
    }


    /**
     * Combines the base protocol, host and port with the given path, which may carry a query
     * string; for example "/mprofile/get-profile?id=12" keeps the query. Returns null if the URL
     * cannot be built, which the HttpClient then receives as its URL.
     */
    public URL getURL(String path) {
        try {
            // A base URL without an explicit port has port -1, and the URL constructor keeps the
            // protocol's default port in that case.
            return new URL(_url.getProtocol(), _url.getHost(), _url.getPort(), path);
        } catch (MalformedURLException e) {
            Log.e(_TAG, "getURL | Fetching URL failed with error: " + e);
        }
        return null;
    }




    /**
     * LOGIN USER
     * Clears any token stored from a previous session before sending the login request.
     */
    public AsyncHttpRequest login(LoginType loginType, String username, String password, String token, int countryId, ClientInfo ci, mProfileLoginDelegate delegate) {
        // Stored before anything is sent so that processResponse and mProfileProcessHelper can
        // reach the caller's delegate when the login response arrives.
        _loginDelegate = delegate;

        // 1. We check if we have a token from a previous session, and we destroy it

        if (_context != null) {
            // The token must be gone before getHeaders runs below; apply updates the in-memory
            // preferences at once, so getHeaders will not attach the previous session's token to
            // the login request.
            try {
                if(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("X-cpm-token", null) != null) {
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(_context);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.remove("X-cpm-token");
                    editor.apply();
                }
            } catch(Exception e) {
                Log.e(_TAG, "clear token data before login | Token could not be found in preferences");
            }
        } else {
            Log.e(_TAG, "clear token data before login | Couldn't fetch valid data: Context is null");
        }


        // 2. We then perform login

        TypedMap<String, Object> json = new TypedMap<>();
        TypedMap<String, Object> data = new TypedMap<>();
        TypedMap<String, String> headers = getHeaders();
        // ClientInfo contributes identity headers such as X-CPM-email and X-CPM-mobile, which the
        // next check prunes.
        headers.putAll(ci.toHeader());

        // Drops a blank identity header; keys are matched exactly, so a differently cased header
        // is kept. Only one is removed: if X-CPM-email is present but empty, it goes and
        // X-CPM-mobile is not examined, so an empty mobile header is dropped only when the email
        // header is absent or filled.
        if (headers.containsKey("X-CPM-email") && (headers.get("X-CPM-email") == null || (headers.get("X-CPM-email") != null && headers.get("X-CPM-email").length()==0))) {
            headers.remove("X-CPM-email");
        } else if (headers.containsKey("X-CPM-mobile") && (headers.get("X-CPM-mobile") == null || (headers.get("X-CPM-mobile") != null && headers.get("X-CPM-mobile").length()==0))) {
            headers.remove("X-CPM-mobile");
        }

        // The enum ordinal is sent, not the name, so GOOGLE becomes 3.
        data.put("type", loginType.ordinal());
        data.put("username", username);
        // Password and token are both optional; null or empty values leave the key out of the
        // body, so a social login can send only the token and an internal login only the password.
        if (password != null && password.length()>0) {
            data.put("password", password);
        }
        if (token != null && token.length()>0) {
            data.put("token", token);
        }
        // -1 is treated as no country and sent as 0; forgotPassword does the same, while sendOtp
        // omits the key instead.
        data.put("countryId", countryId == -1 ? 0 : countryId);
        json.put("login", data);

        // The request body is wrapped under the login key, which is also the key processResponse
        // expects in a successful login response.
        HttpClient c = createClient(LOGIN_PATH);
        // This requires every OUTPUT_MODE name to exist in HttpClient.LogLevel. It throws if _mode
        // is null, as it is after the URL-less constructors.
        c.logLevel = HttpClient.LogLevel.valueOf(_mode.name());
        // The request runs asynchronously; the result comes back through processResponse or
        // handleError, not through this return value.
        c.send(headers, json);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            // The log line, with the URL only, is only written when shouldOutput allows
            // DEBUG.
            Log.d(_TAG, "login | Login URL: " + getURL(LOGIN_PATH));
        }
        // Returned so the caller can keep or cancel the running request; no result is available
        // from it at this point.
        return c.requestTask;
    }





    /*
    * WARNING: This method is done asynchronously. DO NOT RELY ON THE UIDs if you don't know they are available
     */
    public AsyncHttpRequest linkSocialProfile(int uid, String socialId, mProfileSocialProfileInfo.socialProfileType type, String token, ClientInfo ci, mProfileSocialDelegate delegate) {
        // Link and unlink share this one delegate slot, so a later call to either replaces the
        // delegate for both pending requests.
        _socialDelegate = delegate;

        TypedMap<String, Object> json = new TypedMap<>();
        TypedMap<String, Object> data = new TypedMap<>();
        TypedMap<String, String> headers = getHeaders();
        headers.putAll(ci.toHeader());

        // profileId, token, socialId and the type ordinal are all sent as given, including null
        // values for token or socialId.
        data.put("profileId", uid);
        data.put("token", token);
        data.put("socialId", socialId);
        // The socialProfileType ordinal is the wire value, so its constant order matters just as
        // for LoginType.
        data.put("type", type.ordinal());
        json.put("linkSocialProfile", data);

        HttpClient c = createClient(LINK_SOCIAL_PROFILE_PATH);
        c.logLevel = HttpClient.LogLevel.valueOf(_mode.name());
        c.send(headers, json);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            Log.d(_TAG, "linkSocialProfile | Link Social Profile URL: " + getURL(LINK_SOCIAL_PROFILE_PATH));
        }

        return c.requestTask;
    }



    /*
    * WARNING: This method is done asynchronously. DO NOT RELY ON THE UIDs if you don't know they are available
     */
    public AsyncHttpRequest unlinkSocialProfile(int uid, mProfileSocialProfileInfo.socialProfileType type, ClientInfo ci, mProfileSocialDelegate delegate) {
        // Shares the social delegate slot with linkSocialProfile; the body carries only the
        // profile id and the social type.
        _socialDelegate = delegate;
        TypedMap<String, Object> json = new TypedMap<>();
        TypedMap<String, Object> data = new TypedMap<>();
        TypedMap<String, String> headers = getHeaders();
        headers.putAll(ci.toHeader());

        data.put("profileId", uid);
        data.put("type", type.ordinal());
        json.put("unlinkSocialProfile", data);

        HttpClient c = createClient(UNLINK_SOCIAL_PROFILE_PATH);
        c.logLevel = HttpClient.LogLevel.valueOf(_mode.name());
        c.send(headers, json);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            // Logs the request body as well as the URL, so the profile id and type appear in debug
            // output when DEBUG is allowed.
            Log.d(_TAG, AppHelpers.logAndNewBuilder("unlinkSocialProfile | Unlink Social Profile Body: ", json, _TAG, "unlinkSocialProfile | Unlink Social Profile URL: ").append(getURL(UNLINK_SOCIAL_PROFILE_PATH)).toString());
        }
        return c.requestTask;
    }



    /**
     * Sends the code as a query parameter with no JSON body; both ClientInfo identity headers are
     * kept, unlike verifyEmail and verifyMobile.
     */
    public AsyncHttpRequest verify(String otp, ClientInfo ci, mProfileLoginDelegate delegate) {
        _loginDelegate = delegate;
        TypedMap<String, Object> json = new TypedMap<>();
        TypedMap<String, String> headers = getHeaders();
        headers.putAll(ci.toHeader());

        // The otp is appended exactly as given, with no encoding, so a value with query characters
        // changes the URL; the debug log below prints only the bare path.
        HttpClient c = createClient(VERIFY_PATH+"?otp="+otp);
        c.logLevel = HttpClient.LogLevel.valueOf(_mode.name());
        c.send(headers, null);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            Log.d(_TAG, "verify | Verify URL: " + getURL(VERIFY_PATH));
        }
        return c.requestTask;
    }

    /**
     * Same request as verify, but the mobile header is removed so only the email identity
     * accompanies the code.
     */
    public AsyncHttpRequest verifyEmail(String otp, ClientInfo ci, mProfileLoginDelegate delegate) {
        _loginDelegate = delegate;
        TypedMap<String, Object> json = new TypedMap<>();
        TypedMap<String, String> headers = getHeaders();
        headers.putAll(ci.toHeader());
        // Removed without checking whether it is empty, after ClientInfo has added it.
        headers.remove("X-CPM-mobile");

        HttpClient c = createClient(VERIFY_PATH+"?otp="+otp);
        c.logLevel = HttpClient.LogLevel.valueOf(_mode.name());
        c.send(headers, null);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            Log.d(_TAG, "verifyEmail | Verify URL: " + getURL(VERIFY_PATH));
        }
        return c.requestTask;
    }

    /**
     * Same request as verify, but the email header is removed so only the mobile identity
     * accompanies the code.
     */
    public AsyncHttpRequest verifyMobile(String otp, ClientInfo ci, mProfileLoginDelegate delegate) {
        _loginDelegate = delegate;
        TypedMap<String, Object> json = new TypedMap<>();
        TypedMap<String, String> headers = getHeaders();
        headers.putAll(ci.toHeader());
        headers.remove("X-CPM-email");

        HttpClient c = createClient(VERIFY_PATH+"?otp="+otp);
        c.logLevel = HttpClient.LogLevel.valueOf(_mode.name());
        c.send(headers, null);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            Log.d(_TAG, "verifyMobile | Verify URL: " + getURL(VERIFY_PATH));
        }
        return c.requestTask;
    }

    /**
     * Sends the code and new password under resetPassword; loginTypeId is included only for a type
     * other than UNKNOWN, so INTERNAL sends 1 and UNKNOWN sends nothing.
     */
    public AsyncHttpRequest resetPassword(String otp, String newPass, LoginType loginType, ClientInfo ci, mProfileLoginDelegate delegate) {
        _loginDelegate = delegate;
        TypedMap<String, Object> json = new TypedMap<>();
        TypedMap<String, Object> data = new TypedMap<>();
        TypedMap<String, String> headers = getHeaders();
        headers.putAll(ci.toHeader());

        // Same blank-header pruning as login: one empty identity header is removed, with email
        // checked first.
        if (headers.containsKey("X-CPM-email") && (headers.get("X-CPM-email") == null || (headers.get("X-CPM-email") != null && headers.get("X-CPM-email").length()==0))) {
            headers.remove("X-CPM-email");
        } else if (headers.containsKey("X-CPM-mobile") && (headers.get("X-CPM-mobile") == null || (headers.get("X-CPM-mobile") != null && headers.get("X-CPM-mobile").length()==0))) {
            headers.remove("X-CPM-mobile");
        }

        if (loginType != LoginType.UNKNOWN) {
            data.put("loginTypeId", loginType.ordinal());
        }
        data.put("otp", otp);
        data.put("newPassword", newPass);
        json.put("resetPassword", data);

        HttpClient c = createClient(RESET_PASSWORD_PATH);
        c.logLevel = HttpClient.LogLevel.valueOf(_mode.name());
        c.send(headers, json);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            Log.d(_TAG, "resetPassword | Reset Password URL: " + getURL(RESET_PASSWORD_PATH));
        }
        return c.requestTask;
    }

    /**
     * Sends the user's email under the username key; the server's reply is handled in the
     * forgot-password branch of processResponse.
     */
    public AsyncHttpRequest forgotPassword(String email, int countryId, ClientInfo ci, mProfileLoginDelegate delegate) {
        _loginDelegate = delegate;
        TypedMap<String, Object> json = new TypedMap<>();
        TypedMap<String, Object> data = new TypedMap<>();
        TypedMap<String, String> headers = getHeaders();
        headers.putAll(ci.toHeader());

        if (headers.containsKey("X-CPM-email") && (headers.get("X-CPM-email") == null || (headers.get("X-CPM-email") != null && headers.get("X-CPM-email").length()==0))) {
            headers.remove("X-CPM-email");
        } else if (headers.containsKey("X-CPM-mobile") && (headers.get("X-CPM-mobile") == null || (headers.get("X-CPM-mobile") != null && headers.get("X-CPM-mobile").length()==0))) {
            headers.remove("X-CPM-mobile");
        }

        // The email argument is placed under username, matching the field name login uses.
        data.put("username", email);
        // -1 becomes 0 here, as in login.
        data.put("countryId", countryId == -1 ? 0 : countryId);
        json.put("forgotPassword", data);

        HttpClient c = createClient(FORGOT_PASSWORD_PATH);
        c.logLevel = HttpClient.LogLevel.valueOf(_mode.name());
        c.send(headers, json);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            Log.d(_TAG, AppHelpers.logAndNewBuilder("forgotPassword | Forgot Password Body: ", json, _TAG, "forgotPassword | Forgot Password URL: ").append(getURL(FORGOT_PASSWORD_PATH)).toString());
        }
        return c.requestTask;
    }

    /**
     * The receiver is always sent; countryId and profileId use -1 as not set and are omitted then,
     * and UNKNOWN omits loginTypeId. For example sendOtp(-1, receiver, 91, INTERNAL, ...) sends
     * receiver, countryId 91 and loginTypeId 1.
     */
    public AsyncHttpRequest sendOtp(int profileId, String receiver, int countryId, LoginType loginType, ClientInfo ci, mProfileOtpDelegate delegate) {
        _otpDelegate = delegate;
        TypedMap<String, Object> json = new TypedMap<>();
        TypedMap<String, Object> data = new TypedMap<>();
        TypedMap<String, String> headers = getHeaders();
        headers.putAll(ci.toHeader());

        if (headers.containsKey("X-CPM-email") && (headers.get("X-CPM-email") == null || (headers.get("X-CPM-email") != null && headers.get("X-CPM-email").length()==0))) {
            headers.remove("X-CPM-email");
        } else if (headers.containsKey("X-CPM-mobile") && (headers.get("X-CPM-mobile") == null || (headers.get("X-CPM-mobile") != null && headers.get("X-CPM-mobile").length()==0))) {
            headers.remove("X-CPM-mobile");
        }

        data.put("receiver", receiver);
        // Unlike login and forgotPassword, -1 drops the key here rather than being mapped to 0.
        if (countryId != -1) {
            data.put("countryId", countryId);
        }
        if (profileId != -1) {
            data.put("profileId", profileId);
        }
        if (loginType != LoginType.UNKNOWN) {
            data.put("loginTypeId", loginType.ordinal());
        }
        json.put("sendotp", data);

        HttpClient c = createClient(SEND_OTP_PATH);
        c.logLevel = HttpClient.LogLevel.valueOf(_mode.name());
        c.send(headers, json);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            Log.d(_TAG, AppHelpers.logAndNewBuilder("sendOtp | Send OTP Body: ", json, _TAG, "sendOtp | Send OTP URL: ").append(getURL(SEND_OTP_PATH)).toString());
        }
        return c.requestTask;
    }



    /**
     * Wraps the personal info map under saveProfile; the success reply is recognised by an id
     * field in processResponse, which also stores a token when the user is not yet logged in.
     */
    public AsyncHttpRequest saveProfile(mProfilePersonalInfo info, LoginType loginType, ClientInfo ci, mProfileProfileDelegate delegate, boolean tokenRequired) {
        _profileDelegate = delegate;
        TypedMap<String, Object> json = new TypedMap<>();
        TypedMap<String, Object> reqData = new TypedMap<>();
        TypedMap<String, String> headers = getHeaders();
        headers.putAll(ci.toHeader());

        // info.toMap() is placed as the saveProfile value, so later edits go into that same map
        // object.
        json.put("saveProfile", info.toMap());

        // The map that AppHelpers.putNewMapAndGet returns receives loginTypeId; for UNKNOWN no
        // type is added.
        if (loginType != LoginType.UNKNOWN) {
            ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) json.get("saveProfile"), "loginTypeId", json, "saveProfile")).put("loginTypeId", loginType.ordinal());
        }


        // Only a true flag is sent: the first put is immediately replaced by the boolean, so the
        // body ends with tokenRequired true, and a false argument leaves the key absent. A failing
        // cast of the saveProfile value is printed and the request still goes out.
        if (tokenRequired) {
            try {
                ((TypedMap) json.get("saveProfile")).put("tokenRequired", new TypedMap<String, String>());
                ((TypedMap) json.get("saveProfile")).put("tokenRequired", tokenRequired);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        HttpClient c = createClient(SAVE_PROFILE_PATH);
        c.logLevel = HttpClient.LogLevel.valueOf(_mode.name());
        c.send(headers, json);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            Log.d(_TAG, "Save Profile URL: " + getURL(SAVE_PROFILE_PATH));
        }
        return c.requestTask;
    }

    /**
     * Fetches one profile by id; the reply is matched by the get-profile path and unwrapped from
     * its profile key before processGetProfileResponse sees it.
     */
    public AsyncHttpRequest getProfile(int profileId, ClientInfo ci, mProfileProfileDelegate delegate) {
        _profileDelegate = delegate;
        TypedMap<String, String> headers = getHeaders();
        headers.putAll(ci.toHeader());

        HttpClient c;
        if (profileId == 0 && profileId == -1) {
            c = createClient(GET_ADDRESS_PATH);
        } else {
            // For profileId 12 the request path is "/mprofile/get-profile?id=12"; the query key
            // here is id, unlike syncProfile and getSSOToken, which use profileid.
            c = createClient(AppHelpers.concatWithInt(GET_PROFILE_PATH+"?id=", profileId));
        }

        c.logLevel = HttpClient.LogLevel.valueOf(_mode.name());
        c.send(headers, null);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            // Only the bare path is logged, without the id query.
            Log.d(_TAG, "Get Profile URL: " + getURL(GET_PROFILE_PATH));
        }
        return c.requestTask;
    }

    /**
     * Requests a sync for one profile; the reply is handled in the sync branch of processResponse,
     * which calls processSyncProfileResponse when the first status code is 100 or more.
     */
    public AsyncHttpRequest syncProfile(int profileId, ClientInfo ci, mProfileSyncProfileDelegate delegate) {
        _syncProfileDelegate = delegate;

        TypedMap<String, String> headers = getHeaders();
        headers.putAll(ci.toHeader());

        String fullPath;
        if (profileId == 0 && profileId == -1) {
            fullPath = SYNC_PROFILE;
        } else {
            // For profileId 12 the path becomes "/mprofile/sync-profile?profileid=12"; both the
            // path without and with query are logged below.
            fullPath = AppHelpers.concatWithInt(SYNC_PROFILE+"?profileid=", profileId);
        }

        HttpClient c = createClient(fullPath);
        c.logLevel = HttpClient.LogLevel.valueOf(_mode.name());
        c.send(headers, null);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            Log.d(_TAG, AppHelpers.newBuilder("syncProfile | Sync Profile URL: ").append(getURL(SYNC_PROFILE)).toString());
            Log.d(_TAG, "syncProfile | Sync Profile full path: "+ fullPath);
        }
        return c.requestTask;
    }

    /**
     * The delegate comes before profileId in this signature, unlike the other request methods,
     * where ids precede ClientInfo.
     */
    public AsyncHttpRequest getSSOToken(ClientInfo ci, mProfileSSOTokenDelegate delegate, int profileId) {
        _getSSOTokenDelegate = delegate;

        TypedMap<String, Object> json = new TypedMap<>();
        TypedMap<String, Object> reqData = new TypedMap<>();

        TypedMap<String, String> headers = getHeaders();
        headers.putAll(ci.toHeader());

        HttpClient c;
        if (profileId == 0 && profileId == -1) {
            c = createClient(GET_SSO_TOKEN);
        } else {
            // Queries by profileid, as syncProfile does; the reply is routed by the get-sso-token
            // path.
            c = createClient(AppHelpers.concatWithInt(GET_SSO_TOKEN+"?profileid=", profileId));
        }

        // logLevel is not assigned on this client, so _mode has no effect on its log level; that
        // also means this method runs even when _mode is null, until shouldOutput is checked.
        c.send(headers, null);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            Log.d(_TAG, AppHelpers.logAndNewBuilder("get-sso-token profile Body: ", json, _TAG, "get-sso-token profile URL: ").append(getURL(GET_SSO_TOKEN)).toString());
        }
        return c.requestTask;


    }

    /**
     * Wraps the address map under saveAddress; a reply with an id goes to
     * processSaveAddressResponse, otherwise its status entries go to the delegate.
     */
    public AsyncHttpRequest saveAddress(mProfileAddressInfo info, ClientInfo ci, mProfileAddressDelegate delegate) {
        _addressDelegate = delegate;
        TypedMap<String, Object> json = new TypedMap<>();
        TypedMap<String, Object> reqData = new TypedMap<>();
        TypedMap<String, String> headers = getHeaders();
        headers.putAll(ci.toHeader());

        json.put("saveAddress", info.toMap());

        HttpClient c = createClient(SAVE_ADDRESS_PATH);
        c.logLevel = HttpClient.LogLevel.valueOf(_mode.name());
        c.send(headers, json);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            Log.d(_TAG, AppHelpers.logAndNewBuilder("Save Address Body: ", json, _TAG, "Save Address URL: ").append(getURL(SAVE_ADDRESS_PATH)).toString());
        }
        return c.requestTask;
    }

    /**
     * FIND ADDRESS(ES)
     * @param uid the profile id; if it is 0 or -1 the addressId is used instead
     * @param addressId the id of a particular address
     */
    public AsyncHttpRequest getAddress(int uid, int addressId, ClientInfo ci, mProfileAddressDelegate delegate) {
        // Address lookups share the address delegate slot with saveAddress, so a pending save and
        // lookup report to whichever delegate was set last.
        _addressDelegate = delegate;

        TypedMap<String, String> headers = getHeaders();
        headers.putAll(ci.toHeader());

        HttpClient c;

        // A valid profile id wins over the address id: uid 12 gives "?profileid=12" whatever
        // addressId is, uid 0 with addressId 7 gives "?id=7", and both 0 or -1 request the bare
        // address path.
        if (uid == 0 || uid == -1) { //uid is invalid
            if (addressId == 0 || addressId == -1) { //addressId is invalid
                c = createClient(GET_ADDRESS_PATH);
            } else {
                c = createClient(AppHelpers.concatWithInt(GET_ADDRESS_PATH+"?id=", addressId));
            }
        } else {
            c = createClient(AppHelpers.concatWithInt(GET_ADDRESS_PATH+"?profileid=", uid));
        }

        c.logLevel = HttpClient.LogLevel.valueOf(_mode.name());
        c.send(headers, null);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            Log.d(_TAG, "Get Address URL: " + getURL(GET_ADDRESS_PATH));
        }
        return c.requestTask;
    }



    /**
     * Wraps the traveler map under saveTraveler; the reply is recognised by an id field and handed
     * to processSaveTravelerResponse.
     */
    public AsyncHttpRequest saveTraveler(mProfileTravelerInfo info, ClientInfo ci, mProfileTravelerDelegate delegate, boolean tokenRequired) {
        _travelerDelegate = delegate;
        TypedMap<String, Object> json = new TypedMap<>();
        TypedMap<String, Object> reqData = new TypedMap<>();
        TypedMap<String, String> headers = getHeaders();
        headers.putAll(ci.toHeader());

        // The tokenRequired argument does not reach the body here, unlike saveProfile.
        json.put("saveTraveler", info.toMap());

        HttpClient c = createClient(SAVE_TRAVELER_PATH);
        c.logLevel = HttpClient.LogLevel.valueOf(_mode.name());
        c.send(headers, json);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            Log.d(_TAG, AppHelpers.logAndNewBuilder("Save Traveler Body: ", json, _TAG, "Save Traveler URL: ").append(getURL(SAVE_TRAVELER_PATH)).toString());
        }
        return c.requestTask;
    }

    /*
    * WARNING: This method is done asynchronously: RELY ON CALLBACK
     */
    public AsyncHttpRequest getTraveler(int profileId, int travelerId, ClientInfo ci, mProfileTravelerDelegate delegate) {
        // Traveler requests share one delegate slot across save, get and disable.
        _travelerDelegate = delegate;
        TypedMap<String, String> headers = getHeaders();
        headers.putAll(ci.toHeader());

        HttpClient c;

        // Same precedence as getAddress: profileId 12 gives "/mprofile/get-traveler?profileid=12",
        // and profileId 0 with travelerId 5 gives "/mprofile/get-traveler?id=5".
        if (profileId == 0 || profileId == -1) { //uid is invalid
            if (travelerId == 0 || travelerId == -1) { //travelerId is invalid
                c = createClient("");
            } else {
                c = createClient(AppHelpers.concatWithInt(GET_TRAVELER_PATH+"?id=",travelerId));
            }
        } else {
            c = createClient(AppHelpers.concatWithInt(GET_TRAVELER_PATH+"?profileid=", profileId));
        }

        c.logLevel = HttpClient.LogLevel.valueOf(_mode.name());
        c.send(headers, null);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            Log.d(_TAG, "Get Traveler URL: " + getURL(GET_TRAVELER_PATH));
        }
        return c.requestTask;
    }

    /**
     * Disables the traveler with the given id on the given profile.
     * Returns null if either id is 0 or -1.
     */
    public AsyncHttpRequest disableTraveler(int travelerId, int profileId, ClientInfo ci, mProfileTravelerDelegate delegate) {
        // The delegate is replaced and headers are built even when the ids fail the checks below
        // and no request is sent.
        _travelerDelegate = delegate;
        TypedMap<String, String> headers = getHeaders();
        headers.putAll(ci.toHeader());

        // Returns null without calling any delegate when an id is 0 or -1, so callers must check
        // the returned task before using it; travelerId is checked first, so with both invalid
        // only its error is logged.
        if (travelerId == -1 || travelerId == 0) {
            Log.e(_TAG, "disableTraveler | travelerId is not valid as: " + travelerId);
            return null;
        } else if (profileId == -1 || profileId == 0) {
            Log.e(_TAG, "disableTraveler | profileId is not valid as: " + profileId);
            return null;
        }

        // The query uses the hyphenated profile-id key; for profile 12 and traveler 5 the path is
        // "/mprofile/disable-traveler-profile?profile-id=12&id=5".
        HttpClient c = createClient(DISABLE_TRAVELER_PATH+"?profile-id="+profileId+"&id="+travelerId);
        c.logLevel = HttpClient.LogLevel.valueOf(_mode.name());
        c.send(headers, null);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            Log.d(_TAG, "disableTraveler | Disable Traveler URL: " + getURL(DISABLE_TRAVELER_PATH));
        }
        return c.requestTask;
    }


    /**
     * Posts a traveler profile together with its journey to the validator path; the reply is
     * routed by VALIDATE_PROFILE and its status array goes to processValidateProfileResponse when
     * the first code is 100 or more.
     */
    public AsyncHttpRequest validateProfile(mProfileTravelerInfo profile, mProfileTravelerJourney journey, ClientInfo ci, mProfileValidateTravelerDelegate delegate, boolean tokenRequired) {
        _validateTravelerDelegate = delegate;
        TypedMap<String, Object> json = new TypedMap<>();
        TypedMap<String, Object> reqData = new TypedMap<>();
        TypedMap<String, String> headers = getHeaders();
        headers.putAll(ci.toHeader());

        String fullPath = VALIDATE_PROFILE;

        TypedMap<String, Object> profileWrapper = new TypedMap<>();

        // Copies the traveler fields into a new map, so adding journey does not alter the map that
        // profile.toMap() returned.
        profileWrapper.putAll(profile.toMap());

        // Added after the copy, so a journey key in the traveler map is replaced by the journey's
        // own map.
        profileWrapper.put("journey", journey.toMap());

        // We then put this TypedMap into our JSON body
        json.put("profile", profileWrapper);

        // Built without createClient, so the _attempts retry count is not passed to this client.
        HttpClient c = new HttpClient(getURL(fullPath), this, _username, _password);
        c.logLevel = HttpClient.LogLevel.valueOf(_mode.name());
        c.send(headers, json);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            Log.d(_TAG, AppHelpers.logAndNewBuilder("validate profile Body: ", json, _TAG, "validate profile URL: ").append(getURL(fullPath)).toString());
        }
        return c.requestTask;
    }




    /* ======== Implementations from the ResponseListener ======== */
    @Override
    public boolean followRedirectForRequest(TypedMap<String, Object> typedMapJson, HttpClient client, HttpResponse response) {

        // Every redirect is followed; no request or response data is examined.
        return true;
    }







    /**
     * When the delegate is an Activity the call is posted to its UI thread, otherwise it runs on
     * the calling thread. In the Activity case only the posting is inside the try; the delegate
     * call itself runs later.
     */
    public void handleStatus(TypedMap<String, Object>[] statusses, final HttpClient client) {
        try {
            if (getDelegate() instanceof Activity) {
                // The outer instance is captured under a local name so the Runnable can pass it to
                // the delegate.
                final mProfile mProfile = this;


                ((Activity) getDelegate()).runOnUiThread(new Runnable() {
                    public void run() {
                        getDelegate().handleStatus(statusses, client, mProfile);
                    }
                });
            } else {
                getDelegate().handleStatus(statusses, client, this);
            }
        } catch (Exception e) {
            Log.e("handleStatus", "handleStatus failed with error: " + e);
        }
    }

    /**
     * Sent as the status code when handleError has used up the client's retries, so delegates can
     * tell that case from codes the server returns.
     */
    private static final int MAX_RETRY_ATTEMPTS_DONE_STATUS_CODE = 1429;

    /**
     * The delegate gets the first chance to handle an error; a true result ends it. A false result
     * lets this method retry with a RetryTask while retryCount is below maxRetries, and otherwise
     * report MAX_RETRY_ATTEMPTS_DONE_STATUS_CODE through _notifyDelegate.
     */
    @Override
    public void handleError(final Exception ex, final HttpClient client) {
        if(getDelegate() instanceof Activity) {
            ((Activity) getDelegate()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the Activity's UI thread, so both the delegate's handleError and any
                    // _notifyDelegate call happen there.
                    if (!getDelegate().handleError(ex, client, mProfile.this)) {
                        // With maxRetries 2, counts 0 and 1 start another RetryTask and count 2
                        // reports the final status; a client built without attempts may allow
                        // none, reporting at once.
                        if (client.retryCount < client.maxRetries) {
                            RetryTask task = new RetryTask(client, 10);
                            task.execute("");
                        } else {
                            //notify delegate that number of attempts has carried out
                            _notifyDelegate(MAX_RETRY_ATTEMPTS_DONE_STATUS_CODE, "SDK have done the max amount of retries", ex.toString(), client);
                        }

                    }
                }
            });
        } else if(!getDelegate().handleError(ex, client, this)) {
            // Same retry decision as the UI-thread branch, on the thread that delivered the error.
            if (client.retryCount < client.maxRetries) {
                RetryTask task = new RetryTask(client, 10);
                task.execute("");
            } else {
                _notifyDelegate(MAX_RETRY_ATTEMPTS_DONE_STATUS_CODE, "SDK have done the max amount of retries", ex.toString(), client);
            }
        }
    }


    /**
     * Dispatches a response to the matching handler, chosen by the path of the request.
     * @param jsonObject the parsed response
     * @param client the client that performed the request
     */
    @Override
    public void processResponse(Object jsonObject, HttpClient client) {

        // These logs read the response headers, so they need a client whose response object is
        // set.
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            Log.d(_TAG, AppHelpers.newBuilder("processResponse | Response received from: ").append(client.getUrl().getPath()).toString());
            Log.d(_TAG, "processResponse | Response headers are: " + client.getResponse().getHeaders().toString());
            Log.d(_TAG, "processResponse | Response is: " + jsonObject);
        }

        // Branches run only for a 204 status or a map body; a list body, plain text or null with
        // another status falls to the unknown-response branch at the end.
        if (client.getStatusCode() == 204 || (jsonObject != null && jsonObject instanceof TypedMap)) {

            // Each branch is chosen by the first path constant that the request path contains,
            // tested in this order; query strings are not part of getPath, so ids in the query do
            // not affect the match.
            if (client.getUrl().getPath().contains(mProfile.GET_PROFILE_PATH)) {
                TypedMap<String, Object> resp = ((TypedMap<String, Object>)jsonObject);
                if (resp.containsKey("profile")) {
                    try {
                        TypedMap<String, Object> obj = new TypedMap();
                        // The profile map is copied into a fresh TypedMap before
                        // processGetProfileResponse receives it, so the helper sees only the
                        // unwrapped profile fields.
                        obj.putAll(resp.getMap("profile"));
                        mProfileProcessHelper.processGetProfileResponse(obj, client, this);
                    } catch (Exception ee) {
                        Log.e(_TAG, "processResponse | profile: Failed to unwrap Profile with error: " + ee + "\nfrom response: "+((TypedMap<String, Object>)jsonObject));
                    }
                } else if (resp.containsKey("status")) {
                    // Status may come as a list of maps, passed on as an array, or as one map,
                    // from which only code and description are kept and normalised; other keys in
                    // that map are dropped.
                    if (resp.get("status") instanceof ArrayList) {
                        ArrayList<TypedMap<String, Object>> arrays = resp.getList("status");
                        TypedMap[] status = new TypedMap[arrays.size()];
                        for (int i=0; i<arrays.size(); i=i+1) {
                            status[i] = arrays.get(i);
                        }
                        handleStatus(status, client);
                    } else {
                        TypedMap<String, Object> status = new TypedMap<>();
                        status.put("code", resp.getMap("status").get("code"));
                        status.put("description", resp.getMap("status").get("description"));
                        handleStatus(normalize(status), client);
                    }
                }

            } else if (client.getUrl().getPath().contains(mProfile.SAVE_PROFILE_PATH)) {

                TypedMap<String, Object> obj = new TypedMap<>();
                try {
                    TypedMap<String, Object> resp = ((TypedMap<String, Object>)jsonObject);
                    // An id field marks a successful save; otherwise the status entries are
                    // forwarded and the profile helper is not called.
                    if (resp.containsKey("id")) {

                        // A token is extracted only when none is stored yet, so saving a profile
                        // during an existing session keeps the current token; extraction errors
                        // are logged and the save is still processed.
                        if (!isLoggedIn()) {
                            TokenHelper tokenHelper = new TokenHelper();
                            try {
                                tokenHelper.extractToken(this, client);
                            } catch (Exception e) {
                                Log.e(_TAG, "processResponse | Token extraction from response failed with error: " + e);
                            }
                        }

                        mProfileProcessHelper.processSaveProfileResponse(resp, client, this);
                    } else {
                        if (resp.containsKey("status")) {
                            if (resp.get("status") instanceof ArrayList) {
                                ArrayList<TypedMap<String, Object>> arrays = resp.getList("status");
                                TypedMap[] status = new TypedMap[arrays.size()];
                                for (int i=0; i<arrays.size(); i=i+1) {
                                    status[i] = arrays.get(i);
                                }
                                handleStatus(status, client);
                            } else {
                                TypedMap<String, Object> status = new TypedMap<>();
                                status.put("code", resp.getMap("status").get("code"));
                                status.put("description", resp.getMap("status").get("description"));
                                handleStatus(normalize(status), client);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(_TAG,"processSaveProfileResponse error: " + e + ", from response: "+((TypedMap<String, Object>)jsonObject));
                }
            } else if (client.getUrl().getPath().contains(mProfile.GET_TRAVELER_PATH)) {

                try {
                    TypedMap<String, Object> resp = ((TypedMap<String, Object>)jsonObject);
                    // The travelers list is handed over as is; a reply without it but with status
                    // goes to the delegate, and one with neither produces no callback.
                    if (resp.containsKey("travelers")) {
                        mProfileProcessHelper.processGetTravelerResponse(resp.getList("travelers"), client, this);
                    } else {
                        if (resp.containsKey("status")) {
                            if (resp.get("status") instanceof ArrayList) {
                                ArrayList<TypedMap<String, Object>> arrays = resp.getList("status");
                                TypedMap[] status = new TypedMap[arrays.size()];
                                for (int i=0; i<arrays.size(); i=i+1) {
                                    status[i] = arrays.get(i);
                                }
                                handleStatus(status, client);
                            } else {
                                TypedMap<String, Object> status = new TypedMap<>();
                                status.put("code", resp.getMap("status").get("code"));
                                status.put("description", resp.getMap("status").get("description"));
                                handleStatus(normalize(status), client);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(_TAG,"processGetTravelerResponse error: " + e + ", from response: "+((TypedMap<String, Object>)jsonObject));
                }
            } else if (client.getUrl().getPath().contains(mProfile.DISABLE_TRAVELER_PATH)) {
                TypedMap<String, Object> resp = ((TypedMap<String, Object>)jsonObject);
                try {
                    if (resp.containsKey("status")) {
                        if (resp.get("status") instanceof ArrayList) {
                            ArrayList<TypedMap<String, Object>> arrays =resp.getList("status");
                            int j = arrays.size();
                            TypedMap[] status = new TypedMap[j];
                            for (int i=0; i<arrays.size(); i=i+1) {
                                status[i] = arrays.get(i);
                            }
                            // Only the first entry decides: status [{code:200}, {code:5}] calls
                            // processDisableTravelerResponse with the whole response, while
                            // [{code:99}] or an empty list goes to handleStatus; a first entry
                            // without code also goes to handleStatus.
                            if (j > 0 && status[0].containsKey("code") && (status[0].getInteger("code") >= 100)) {
                                mProfileProcessHelper.processDisableTravelerResponse(resp, client, this);
                            } else {
                                handleStatus(status, client);
                            }
                        } else {
                            // A single status map uses the same threshold, so code 100 counts as
                            // success and 99 is forwarded with its description.
                            int status = resp.getMap("status").getInteger("code");
                            if (status >= 100) {
                                mProfileProcessHelper.processDisableTravelerResponse(resp, client, this);
                            } else {
                                TypedMap<String, Object> rst = new TypedMap<>();
                                rst.put("code", resp.getMap("status").get("code"));
                                rst.put("description", resp.getMap("status").get("description"));
                                handleStatus(normalize(rst), client);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(_TAG,"processGetTravelerResponse error: " + e + ", from response: "+((TypedMap<String, Object>)jsonObject));
                }

            } else if (client.getUrl().getPath().contains(mProfile.SAVE_TRAVELER_PATH)) {
                TypedMap<String, Object> obj = new TypedMap<>();
                try {
                    TypedMap<String, Object> resp = ((TypedMap<String, Object>)jsonObject);
                    // An id field marks a saved traveler; the full response, not just the id, goes
                    // to processSaveTravelerResponse.
                    if (resp.containsKey("id")) {
                        mProfileProcessHelper.processSaveTravelerResponse(resp, client, this);
                    } else {
                        if (resp.containsKey("status")) {
                            if (resp.get("status") instanceof ArrayList) {
                                ArrayList<TypedMap<String, Object>> arrays = resp.getList("status");
                                TypedMap[] status = new TypedMap[arrays.size()];
                                for (int i=0; i<arrays.size(); i=i+1) {
                                    status[i] = arrays.get(i);
                                }
                                handleStatus(status, client);
                            } else {
                                TypedMap<String, Object> status = new TypedMap<>();
                                status.put("code", resp.getMap("status").get("code"));
                                status.put("description", resp.getMap("status").get("description"));
                                handleStatus(normalize(status), client);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(_TAG,"processSaveTravelerResponse error: " + e + ", from response: "+((TypedMap<String, Object>)jsonObject));
                }
            } else if (client.getUrl().getPath().contains(mProfile.VALIDATE_PROFILE)) {
                //validate profile

                TypedMap<String, Object> obj = new TypedMap<>();
                try {
                    TypedMap<String, Object> resp = ((TypedMap<String, Object>)jsonObject);
                    // A validation reply without a status key produces no callback at all.
                    if (resp.containsKey("status")) {
                        if (resp.get("status") instanceof ArrayList) {
                            ArrayList<TypedMap<String, Object>> arrays = resp.getList("status");
                            int j = arrays.size();
                            TypedMap[] status = new TypedMap[j];
                            for (int i=0; i<arrays.size(); i=i+1) {
                                status[i] = arrays.get(i);
                            }
                            if (j > 0 && status[0].containsKey("code") && (status[0].getInteger("code") >= 100)) {
                                // Unlike the other branches, the helper receives the status array
                                // rather than the whole response.
                                mProfileProcessHelper.processValidateProfileResponse(status, client, this);
                            } else {
                                handleStatus(status, client);
                            }
                        } else {
                            TypedMap<String, Object> status = new TypedMap<>();
                            status.put("code", resp.getMap("status").get("code"));
                            status.put("description", resp.getMap("status").get("description"));
                            // A single status map is forwarded without the threshold check, so
                            // even a code of 100 or more reaches handleStatus here.
                            handleStatus(normalize(status), client);
                        }
                    }
                } catch (Exception e) {
                    Log.e(_TAG,"processValidateProfileResponse error: " + e + ", from response: "+((TypedMap<String, Object>)jsonObject));
                }
            } else if (client.getUrl().getPath().contains(mProfile.GET_ADDRESS_PATH)) {
                try {
                    TypedMap<String, Object> resp = ((TypedMap<String, Object>)jsonObject);
                    // The address list is passed as is; errors in this branch are printed to
                    // standard output rather than the Android log.
                    if (resp.containsKey("addresses")) {
                        mProfileProcessHelper.processGetAddressResponse(resp.getList("addresses"), client, this);
                    } else {
                        if (resp.containsKey("status")) {
                            if (resp.get("status") instanceof ArrayList) {
                                ArrayList<TypedMap<String, Object>> arrays = resp.getList("status");
                                TypedMap[] status = new TypedMap[arrays.size()];
                                for (int i=0; i<arrays.size(); i=i+1) {
                                    status[i] = arrays.get(i);
                                }
                                handleStatus(status, client);
                            } else {
                                TypedMap<String, Object> status = new TypedMap<>();
                                status.put("code", resp.getMap("status").get("code"));
                                status.put("description", resp.getMap("status").get("description"));
                                handleStatus(normalize(status), client);
                            }
                        }
                    }
                } catch (Exception e) {
                    System.out.println("processGetAddressResponse ERROR");
                    System.out.println(e);
                }
            } else if (client.getUrl().getPath().contains(mProfile.SAVE_ADDRESS_PATH)) {
                TypedMap<String, Object> obj = new TypedMap<>();
                try {
                    TypedMap<String, Object> resp = ((TypedMap<String, Object>)jsonObject);
                    // An id field marks a saved address; the full response goes to
                    // processSaveAddressResponse.
                    if (resp.containsKey("id")) {
                        mProfileProcessHelper.processSaveAddressResponse(resp, client, this);
                    } else {
                        if (resp.containsKey("status")) {
                            if (resp.get("status") instanceof ArrayList) {
                                ArrayList<TypedMap<String, Object>> arrays = resp.getList("status");
                                TypedMap[] status = new TypedMap[arrays.size()];
                                for (int i=0; i<arrays.size(); i=i+1) {
                                    status[i] = arrays.get(i);
                                }
                                handleStatus(status, client);
                            } else {
                                TypedMap<String, Object> status = new TypedMap<>();
                                status.put("code", resp.getMap("status").get("code"));
                                status.put("description", resp.getMap("status").get("description"));
                                handleStatus(normalize(status), client);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(_TAG,"processSaveTravelerResponse error: " + e + ", from response: "+((TypedMap<String, Object>)jsonObject));
                }
            } else if (client.getUrl().getPath().contains(mProfile.LOGIN_PATH)) {

                TypedMap<String, Object> obj = new TypedMap<>();
                try {
                    TypedMap<String, Object> resp = ((TypedMap<String, Object>)jsonObject);
                    // A login key marks success; its inner map, not the whole response, is what
                    // the login helper and UserProfileHelper receive.
                    if (resp.containsKey("login")) {
                        // We sniff for a Token now in response to catch it in the next step
                        TokenHelper tokenHelper = new TokenHelper();
                        try {
                            // Extraction runs on every successful login, unlike the save-profile
                            // branch; a failure is logged and the login is still processed and the
                            // profile written.
                            tokenHelper.extractToken(this, client);
                        } catch (Exception e) {
                            Log.e(_TAG, "processResponse | Token extraction from response failed with error: " + e);
                        }

                        // Called after the token step, so the stored token is already in place
                        // when the login helper runs.
                        mProfileProcessHelper.processLoginResponse(resp.getMap("login"), client, this);
                        //We always write a UserProfile IMMEDIATELY after a login is successful, to avoid the app being
                        // logged in without a profile
                        new UserProfileHelper().writeUserProfile(resp.getMap("login"), this);
                    } else {
                        if (resp.containsKey("status")) {
                            if (resp.get("status") instanceof ArrayList) {
                                ArrayList<TypedMap<String, Object>> arrays = resp.getList("status");
                                TypedMap[] status = new TypedMap[arrays.size()];
                                for (int i=0; i<arrays.size(); i=i+1) {
                                    status[i] = arrays.get(i);
                                }
                                handleStatus(status, client);
                            } else {
                                TypedMap<String, Object> status = new TypedMap<>();
                                status.put("code", resp.getMap("status").get("code"));
                                status.put("description", resp.getMap("status").get("description"));
                                handleStatus(normalize(status), client);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(_TAG,"processLoginResponse error: " + e + ", from response: "+((TypedMap<String, Object>)jsonObject));
                }
            } else if (client.getUrl().getPath().contains(mProfile.RESET_PASSWORD_PATH)) {
                TypedMap<String, Object> obj = new TypedMap<>();
                try {
                    TypedMap<String, Object> resp = ((TypedMap<String, Object>)jsonObject);


                    if (resp.containsKey("status")) {
                        if (resp.get("status") instanceof ArrayList) {
                            ArrayList<TypedMap<String, Object>> arrays =resp.getList("status");
                            int j = arrays.size();
                            TypedMap[] status = new TypedMap[j];
                            for (int i=0; i<arrays.size(); i=i+1) {
                                status[i] = arrays.get(i);
                            }
                            // For a list such as [{code:200, description:...}] the whole response
                            // goes to processResetPasswordResponse; [{code:99}] is forwarded to
                            // the delegate as a status array.
                            if (j > 0 && status[0].containsKey("code") && (status[0].getInteger("code") >= 100)) {
                                mProfileProcessHelper.processResetPasswordResponse(resp, client, this);
                            } else {
                                handleStatus(status, client);
                            }
                        } else {
                            int status = resp.getMap("status").getInteger("code");
                            if (status >= 100) {
                                mProfileProcessHelper.processResetPasswordResponse(resp, client, this);
                            } else {
                                TypedMap<String, Object> rst = new TypedMap<>();
                                rst.put("code", resp.getMap("status").get("code"));
                                rst.put("description", resp.getMap("status").get("description"));
                                handleStatus(normalize(rst), client);
                            }

                        }
                    }
                } catch (Exception e) {
                    Log.e(_TAG,"processResetPasswordResponse error: " + e + ", from response: "+((TypedMap<String, Object>)jsonObject));
                }
            } else if (client.getUrl().getPath().contains(mProfile.FORGOT_PASSWORD_PATH)) {

                TypedMap<String, Object> obj = new TypedMap<>();
                try {
                    TypedMap<String, Object> resp = ((TypedMap<String, Object>)jsonObject);


                    if (resp.containsKey("status")) {
                        if (resp.get("status") instanceof ArrayList) {
                            ArrayList<TypedMap<String, Object>> arrays =resp.getList("status");
                            int j = arrays.size();
                            TypedMap[] status = new TypedMap[j];
                            for (int i=0; i<arrays.size(); i=i+1) {
                                status[i] = arrays.get(i);
                            }
                            // Same first-code threshold as reset password, with
                            // processForgotPasswordResponse on success.
                            if (j > 0 && status[0].containsKey("code") && (status[0].getInteger("code") >= 100)) {
                                mProfileProcessHelper.processForgotPasswordResponse(resp, client, this);
                            } else {
                                handleStatus(status, client);
                            }
                        } else {
                            int status = resp.getMap("status").getInteger("code");
                            if (status >= 100) {
                                mProfileProcessHelper.processForgotPasswordResponse(resp, client, this);
                            } else {
                                TypedMap<String, Object> rst = new TypedMap<>();
                                rst.put("code", resp.getMap("status").get("code"));
                                rst.put("description", resp.getMap("status").get("description"));
                                handleStatus(normalize(rst), client);
                            }

                        }
                    }
                } catch (Exception e) {
                    Log.e(_TAG,"processResetPasswordResponse error: " + e + ", from response: "+((TypedMap<String, Object>)jsonObject));
                }
            } else if (client.getUrl().getPath().contains(mProfile.VERIFY_PATH)) {

                TypedMap<String, Object> obj = new TypedMap<>();
                try {
                    TypedMap<String, Object> resp = ((TypedMap<String, Object>)jsonObject);

                    if (resp.containsKey("status")) {
                        if (resp.get("status") instanceof ArrayList) {
                            ArrayList<TypedMap<String, Object>> arrays = resp.getList("status");
                            int j = arrays.size();
                            TypedMap[] status = new TypedMap[j];
                            for (int i=0; i<arrays.size(); i=i+1) {
                                status[i] = arrays.get(i);
                            }
                            // verify, verifyEmail and verifyMobile all use the same path, so their
                            // replies share this branch and the same login delegate.
                            if (j > 0 && status[0].containsKey("code") && (status[0].getInteger("code") >= 100)) {
                                mProfileProcessHelper.processVerifyResponse(resp, client, this);
                            } else {
                                handleStatus(status, client);
                            }
                        } else {
                            int status = resp.getMap("status").getInteger("code");
                            if (status >= 100) {
                                mProfileProcessHelper.processVerifyResponse(resp, client, this);
                            } else {
                                TypedMap<String, Object> rst = new TypedMap<>();
                                rst.put("code", resp.getMap("status").get("code"));
                                rst.put("description", resp.getMap("status").get("description"));
                                handleStatus(normalize(rst), client);
                            }

                        }
                    }
                } catch (Exception e) {
                    Log.e(_TAG,"processVerifyResponse error: " + e + ", from response: "+((TypedMap<String, Object>)jsonObject));
                }
            } else if (client.getUrl().getPath().contains(mProfile.SEND_OTP_PATH)) {

                TypedMap<String, Object> obj = new TypedMap<>();
                try {
                    TypedMap<String, Object> resp = ((TypedMap<String, Object>)jsonObject);


                    if (resp.containsKey("status")) {
                        if (resp.get("status") instanceof ArrayList) {
                            ArrayList<TypedMap<String, Object>> arrays =resp.getList("status");
                            int j = arrays.size();
                            TypedMap[] status = new TypedMap[j];
                            for (int i=0; i<arrays.size(); i=i+1) {
                                status[i] = arrays.get(i);
                            }
                            // Success from either status form goes to processSendOtpResponse with
                            // the whole response.
                            if (j > 0 && status[0].containsKey("code") && (status[0].getInteger("code") >= 100)) {
                                mProfileProcessHelper.processSendOtpResponse(resp, client, this);
                            } else {
                                handleStatus(status, client);
                            }
                        } else {
                            int status = resp.getMap("status").getInteger("code");
                            if (status >= 100) {
                                mProfileProcessHelper.processSendOtpResponse(resp, client, this);
                            } else {
                                TypedMap<String, Object> rst = new TypedMap<>();
                                rst.put("code", resp.getMap("status").get("code"));
                                rst.put("description", resp.getMap("status").get("description"));
                                handleStatus(normalize(rst), client);
                            }

                        }
                    }
                } catch (Exception e) {
                    Log.e(_TAG,"processSendOtpResponse error: " + e + ", from response: "+((TypedMap<String, Object>)jsonObject));
                }
            } else if (client.getUrl().getPath().contains(mProfile.LINK_SOCIAL_PROFILE_PATH)) {
                TypedMap<String, Object> obj = new TypedMap<>();
                try {
                    TypedMap<String, Object> resp = ((TypedMap<String, Object>)jsonObject);

                    if (resp.containsKey("status")) {
                        if (resp.get("status") instanceof ArrayList) {
                            ArrayList<TypedMap<String, Object>> arrays = resp.getList("status");
                            int j = arrays.size();
                            TypedMap[] status = new TypedMap[j];
                            for (int i=0; i<arrays.size(); i=i+1) {
                                status[i] = arrays.get(i);
                            }
                            // Link replies use the same threshold; since link and unlink share a
                            // delegate slot, both helpers report to whichever social delegate was
                            // set last.
                            if (j > 0 && status[0].containsKey("code") && (status[0].getInteger("code") >= 100)) {
                                mProfileProcessHelper.processLinkSocialProfileResponse(resp, client, this);
                            } else {
                                handleStatus(status, client);
                            }
                        } else {
                            int status = resp.getMap("status").getInteger("code");
                            if (status >= 100) {
                                mProfileProcessHelper.processLinkSocialProfileResponse(resp, client, this);
                            } else {
                                TypedMap<String, Object> rst = new TypedMap<>();
                                rst.put("code", resp.getMap("status").get("code"));
                                rst.put("description", resp.getMap("status").get("description"));
                                handleStatus(normalize(rst), client);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(_TAG,"processLinkSocialProfileResponse error: " + e + ", from response: "+((TypedMap<String, Object>)jsonObject));
                }
            } else if (client.getUrl().getPath().contains(mProfile.UNLINK_SOCIAL_PROFILE_PATH)) {

                TypedMap<String, Object> obj = new TypedMap<>();
                try {
                    TypedMap<String, Object> resp = ((TypedMap<String, Object>)jsonObject);

                    if (resp.containsKey("status")) {
                        if (resp.get("status") instanceof ArrayList) {
                            ArrayList<TypedMap<String, Object>> arrays = resp.getList("status");
                            int j = arrays.size();
                            TypedMap[] status = new TypedMap[j];
                            for (int i=0; i<arrays.size(); i=i+1) {
                                status[i] = arrays.get(i);
                            }
                            // The unlink path is tested after the link path, which it does not
                            // contain, so unlink replies arrive here.
                            if (j > 0 && status[0].containsKey("code") && (status[0].getInteger("code") >= 100)) {
                                mProfileProcessHelper.processUnlinkSocialProfileResponse(resp, client, this);
                            } else {
                                handleStatus(status, client);
                            }
                        } else {
                            int status = resp.getMap("status").getInteger("code");
                            if (status >= 100) {
                                mProfileProcessHelper.processUnlinkSocialProfileResponse(resp, client, this);
                            } else {
                                TypedMap<String, Object> rst = new TypedMap<>();
                                rst.put("code", resp.getMap("status").get("code"));
                                rst.put("description", resp.getMap("status").get("description"));
                                handleStatus(normalize(rst), client);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(_TAG,"processUnlinkSocialProfileResponse error: " + e + ", from response: "+((TypedMap<String, Object>)jsonObject));
                }
            } else if (client.getUrl().getPath().contains(mProfile.SYNC_PROFILE)) {
                // This log is written regardless of the output mode.
                Log.d(_TAG, "processSyncProfileResponse returned with response " + client.getResponse().toString());

                TypedMap<String, Object> obj = new TypedMap<>();
                try {
                    TypedMap<String, Object> resp = ((TypedMap<String, Object>)jsonObject);

                    if (resp.containsKey("status")) {
                        if (resp.get("status") instanceof ArrayList) {
                            ArrayList<TypedMap<String, Object>> arrays = resp.getList("status");
                            int j = arrays.size();
                            TypedMap[] status = new TypedMap[j];
                            for (int i=0; i<arrays.size(); i=i+1) {
                                status[i] = arrays.get(i);
                            }
                            // A first status code of 100 or more sends the whole response to
                            // processSyncProfileResponse.
                            if (j > 0 && status[0].containsKey("code") && (status[0].getInteger("code") >= 100)) {
                                mProfileProcessHelper.processSyncProfileResponse(resp, client, this);
                            } else {
                                handleStatus(status, client);
                            }
                        } else {
                            int status = resp.getMap("status").getInteger("code");
                            if (status >= 100) {
                                mProfileProcessHelper.processSyncProfileResponse(resp, client, this);
                            } else {
                                TypedMap<String, Object> rst = new TypedMap<>();
                                rst.put("code", resp.getMap("status").get("code"));
                                rst.put("description", resp.getMap("status").get("description"));
                                handleStatus(normalize(rst), client);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            else if (client.getUrl().getPath().contains(mProfile.GET_SSO_TOKEN)) {
                Log.d(_TAG, "processSSOTokenResponse returned with response " + client.getResponse().toString());

                TypedMap<String, Object> finalRST=new TypedMap<>();
                try {
                    TypedMap<String, Object> resp = ((TypedMap<String, Object>)jsonObject);
                    // The presence of a non-null ssoToken string decides success, not any status
                    // code; the helper receives only the token string.
                    if(resp.getString("ssoToken") != null) {
                        mProfileProcessHelper.processGetSSOTokenResponse(resp.getString("ssoToken"), client, this);
                    } else {
                        // Without a token the delegate gets the normalised form of an empty map,
                        // carrying no code or description.
                        handleStatus(normalize(finalRST), client);
                        }

                } catch (Exception e) { e.printStackTrace();}
            }
                else if (client.getUrl().getPath().contains(mProfile.GET_SSO_TOKEN)) {
                    Log.d(_TAG, "processSSOTokenResponse returned with response " + client.getResponse().toString());

                    TypedMap<String, Object> finalRST=new TypedMap<>();
                    try {
                        TypedMap<String, Object> resp = ((TypedMap<String, Object>)jsonObject);
                        if(resp.getString("ssoToken") != null) {
                            mProfileProcessHelper.processGetSSOTokenResponse(resp.getString("ssoToken"), client, this);
                        } else {
                            handleStatus(normalize(finalRST), client);
                        }

                    } catch (Exception e) { e.printStackTrace();}

            }
            else if (client.getUrl().getPath().contains(mProfile.LOYALTY_LOGOUT_PATH)) {
                // Logged regardless of the output mode, like the sync branch.
                Log.d(_TAG, "processLoyaltyLogoutResponse returned with response " + client.getResponse().toString());

                TypedMap<String, Object> finalRST=new TypedMap<>();
                try {
                            TypedMap<String, Object> resp = ((TypedMap<String, Object>)jsonObject);
                            TypedMap rst = new TypedMap<>();

                            // Expects status to be a single map; a list or a missing status throws
                            // inside the try and is printed, with no callback to the delegate.
                            rst.put("code", resp.getMap("status").get("code"));
                            rst.put("description", resp.getMap("status").get("description"));
                            // Code 100 or more passes the code and description map, not the whole
                            // response, to processLoyaltyLogoutResponse; lower codes go to the
                            // delegate.
                            if(resp.getMap("status").getInteger("code") >= 100) {
                                mProfileProcessHelper.processLoyaltyLogoutResponse(rst, client, this);
                            } else {
                                handleStatus(normalize(rst), client);
                            }


                } catch (Exception e) { e.printStackTrace();}

            }

        } else {
            // Reached for any status other than 204 whose body is not a map, including a null
            // body; the delegate always gets a status here, so callers are not left waiting.
            Log.e(_TAG, "processResponse | Unknown response received from server: " + jsonObject);
            TypedMap<String, Object> unknownResponseStatusMap = new TypedMap<>();
            // The code is stored as the integer -1 under @code, while _notifyDelegate stores its
            // code as a string.
            unknownResponseStatusMap.put("@code", -1);
            unknownResponseStatusMap.put("", "Unknown response received from server. Http code=" + client.getStatusCode());
            handleStatus(normalize(unknownResponseStatusMap), client);
        }
    }

    /**
     * Returns whether a message of the given kind should be logged under the current mode. With
     * mode INFO_AND_DEBUG, DEBUG gives true; with mode VERBOSE, DEBUG gives false; ALL allows
     * everything except a NONE request; a combined request such as INFO_AND_DEBUG is accepted only
     * through its INFO part, so under mode DEBUG it gives false.
     */
    public boolean shouldOutput(OUTPUT_MODE otherLevel) {
        // A null mode matches none of the branches and ends in false, so logging checks are quiet
        // on instances built without a mode.
        if (otherLevel == OUTPUT_MODE.NONE || getMode() == OUTPUT_MODE.NONE) {
            return false;
        } else if (getMode() == OUTPUT_MODE.ALL) {
            return true;
        } else if ((otherLevel == OUTPUT_MODE.INFO ||
                otherLevel == OUTPUT_MODE.INFO_AND_VERBOSE || otherLevel == OUTPUT_MODE.INFO_AND_DEBUG)
                && (getMode() == OUTPUT_MODE.INFO ||
                getMode() == OUTPUT_MODE.INFO_AND_DEBUG || getMode() == OUTPUT_MODE.INFO_AND_VERBOSE)) {
            return true;
        } else if ((otherLevel == OUTPUT_MODE.DEBUG ||
                otherLevel == OUTPUT_MODE.DEBUG_AND_VERBOSE) &&
                (getMode() == OUTPUT_MODE.DEBUG ||
                        getMode() == OUTPUT_MODE.INFO_AND_DEBUG || getMode() == OUTPUT_MODE.DEBUG_AND_VERBOSE)) {
            return true;
        } else if (otherLevel == OUTPUT_MODE.VERBOSE &&
                (getMode() == OUTPUT_MODE.VERBOSE ||
                        getMode() == OUTPUT_MODE.INFO_AND_VERBOSE ||
                        getMode() == OUTPUT_MODE.DEBUG_AND_VERBOSE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the static delegate, which may have been set by a different instance's constructor.
     */
    public mProfileDelegate getDelegate() {
        return _delegate;
    }

    public String getUsername() {
        return _username;
    }

    public String getPassword() {
        return _password;
    }

    public Context getContext() {
        return _context;
    }

    public mProfileLoginDelegate getLoginDelegate() {
        return _loginDelegate;
    }

    public mProfileProfileDelegate getProfileDelegate() {
        return _profileDelegate;
    }

    public mProfileTravelerDelegate getTravelerDelegate() {
        return _travelerDelegate;
    }

    public mProfileValidateTravelerDelegate getvalidateTravelerDelegate() {
        return _validateTravelerDelegate;
    }

    public mProfileAddressDelegate getAddressDelegate() {
        return _addressDelegate;
    }

    public mProfileOtpDelegate getOtpDelegate() {
        return _otpDelegate;
    }

    public mProfileSocialDelegate getSocialDelegate() {
        return _socialDelegate;
    }

    public mProfileSyncProfileDelegate getSyncProfileDelegate() {
        return _syncProfileDelegate;
    }

    public mProfileSSOTokenDelegate getSSOTokenDelegate() {
        return _getSSOTokenDelegate;
    }

    public OUTPUT_MODE getMode() {
        return _mode;
    }

    /**
     * Checks only the stored token; a token of one character or an empty string counts as logged
     * out, and no request is made to the server.
     */
    public boolean isLoggedIn() {
        if(_context != null) {
            String token = PreferenceManager.getDefaultSharedPreferences(_context).getString("X-cpm-token", "");
            String userData = PreferenceManager.getDefaultSharedPreferences(_context).getString("userData", "");

            if (token.length() > 1 ) {

                return true;
            } else {
                Log.e(_TAG, "isLoggedIn | No valid token found");
                return false;
            }
        } else {
            Log.e(_TAG, "isLoggedIn | Context is not valid");
            return false;
        }
    }

    /**
     * Removes the stored token and userData from the default preferences only; no request is sent,
     * for which logoutLoyaltyProfile exists. The two flags record what was found and removed for
     * the debug log.
     */
    public void logout() {
        boolean logoutTokenStatus;
        boolean logoutMapPerformed;
        if(_context != null) {
            logoutTokenStatus = false;
            try {
                if(PreferenceManager.getDefaultSharedPreferences(_context).getString("X-cpm-token", null) != null) {
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(_context);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.remove("X-cpm-token");
                    editor.apply();
                    logoutTokenStatus = true;
                }

                if (PreferenceManager.getDefaultSharedPreferences(_context).getString("X-cpm-token", null) != null) {
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(_context);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.remove("X-cpm-token");
                    editor.apply();
                    logoutTokenStatus = true;
                }
            } catch(Exception e) {
                Log.e(_TAG, "logout | Token could not be found in preferences");
            }

            try {
                logoutMapPerformed = false;
                // userData is cleared in its own try, so a failure while removing the token does
                // not keep the user data.
                if (PreferenceManager.getDefaultSharedPreferences(_context).getString("userData", null) != null) {
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(_context);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.remove("userData");
                    editor.apply();
                    logoutMapPerformed = true;
                }
            } catch(Exception e) {
                Log.e(_TAG, "logout | User Data could not be found in preferences");
                logoutMapPerformed = false;
            }
        } else {
            logoutMapPerformed = false;
            logoutTokenStatus = false;
            Log.e(_TAG, "logout | Couldn't fetch valid data: Context is null");
        }

        // The summary shows whether a token and user data were actually removed, which tells apart
        // a real logout from one with nothing stored.
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            Log.d(_TAG, "logout | Logout performed with final status: \n" +
                    "tokenWiped=" + logoutTokenStatus + "\n" +
                    "dataWiped=" + logoutMapPerformed);
        }
    }


    /**
     * Sends a logout request to the server without touching the stored token or userData; callers
     * wanting a full local logout also need logout. The reply is handled in the last branch of
     * processResponse.
     */
    public AsyncHttpRequest logoutLoyaltyProfile(LoginType loginType, String token, ClientInfo ci, mProfileLogoutDelegate delegate) {
        _logoutDelegate = delegate;

        TypedMap<String, Object> json = new TypedMap<>();
        TypedMap<String, Object> data = new TypedMap<>();
        TypedMap<String, String> headers = getHeaders();
        headers.putAll(ci.toHeader());

        // The login type ordinal goes under type, so UNKNOWN is sent as 0 rather than omitted.
        data.put("type", loginType.ordinal());
        if (token != null && token.length() > 0) {
            data.put("token", token);
        }

        json.put("logout", data);

        // Its reply reaches the loyalty logout branch, which reads status as a single map and
        // compares the code with 100.
        HttpClient c = createClient(LOYALTY_LOGOUT_PATH);
        c.logLevel = HttpClient.LogLevel.valueOf(_mode.name());
        c.send(headers, json);
        if (shouldOutput(OUTPUT_MODE.DEBUG)) {
            Log.d(_TAG, AppHelpers.logAndNewBuilder("Logout | Logout Body: ", json, _TAG, "Logout | Logout URL: ").append(getURL(LOYALTY_LOGOUT_PATH)).toString());
        }
        return c.requestTask;
    }



}
