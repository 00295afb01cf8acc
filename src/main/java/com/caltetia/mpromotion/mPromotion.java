/*
 * Builds HTTP requests to a promotion service, sends them, and routes each reply back to a
 * delegate. Each public request method stores the given delegate and builds a query path on the
 * base URL's protocol, host and port. It attaches the JSON content-type and client id headers and
 * sends the request through an HttpClient that calls back into this object as its
 * ResponseListener. processResponse then chooses a parser in mPromotionProcessHelper by matching
 * the reply URL's path, while handleError and handleStatus forward problems, switching to the UI
 * thread when the delegate is an Activity. Every request overwrites the delegate field, so each
 * reply reaches whichever delegate was set last.
 */
package com.caltetia.mpromotion;

import android.app.Activity;
import android.util.Log;

import com.caltetia.mprofile.exceptions.ProcessResponseException;
import com.caltetia.mpromotion.interfaces.mPromotionDelegate;
import com.caltetia.mpromotion.interfaces.mPromotionStartupDelegate;
import com.caltetia.mpromotion.util.AESEncryptionHelper;
import com.caltetia.mpromotion.util.AWSConfigurations;
import com.caltetia.sdk.dao.ClientInfo;

import app.util.Helpers;

import app.cyrazo.TypedMap;

import app.http.response.AsyncHttpRequest;
import app.http.response.HttpClient;
import app.http.response.HttpResponse;
import app.http.response.RetryTask;

import app.cache.listener.ResponseListener;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class mPromotion implements ResponseListener{

    /**
     * _getURL joins these paths to the base URL, and processResponse matches the reply URL's path
     * against the same constants to choose a parser, so the two uses must stay equal.
     */
    public final static String STARTUP_PATH = "/mpromotion/startup";
    public final static String GET_TOPICS_PATH = "/mpromotion/get-topics";
    public final static String GET_PROMOTIONS_PATH = "/mpromotion/get-promotions";
    public final static String GET_PROMOTION_PATH = "/mpromotion/get-promotion";
    public final static String REQUEST_NOTIFICATION_PATH = "/mpromotion/request-notifications";

    /* SPECIAL STATUS CODE, ONLY TO BE USED IN THE SDK TO NOTIFY THAT MAX ATTEMPTS HAVE BEEN DONE */
    private static final int MAX_RETRY_ATTEMPTS_DONE_STATUS_CODE = 1429;

    /**
     * Only the protocol, host and port of this URL are used; its own path and query are dropped
     * when request URLs are built.
     */
    private URL _url;
    private String _username;
    private String _password;
    /**
     * Stays 0 unless the eight-argument constructor sets it; createClient treats 0 or less as "use
     * the HttpClient constructor without an attempts count".
     */
    private int _attempts;
    private OUTPUT_MODE _mode;
    private mPromotionDelegate _delegate;
    /**
     * Both fields are static and shared by every instance, so a new instance built with a non-null
     * aesKey replaces the helper for all of them, while a null key keeps the previous one.
     */
    private static AESEncryptionHelper _aesUtil;
    private static AWSConfigurations _awsConfigs;

    /**
     * Sent with every request as the x-cpm-client-id header.
     */
    private int clientId;

    /* Creates an instance with a custom number of request attempts. */
    public mPromotion(URL url, mPromotionDelegate delegate, String username, String password, int clientId, OUTPUT_MODE mode, String aesKey, int attempts) {
    	// Runs the main constructor first and then records the count, so a value of 0 or less
    	// behaves like the seven-argument form.
    	this(url, delegate,username,password,clientId,mode,aesKey);
        _attempts = attempts;
    }

    public mPromotion(URL url, mPromotionDelegate delegate, String username, String password, int clientId, OUTPUT_MODE mode, String  aesKey) {
        _url = url;
        _delegate = delegate;
        _username = username;
        _password = password;
        this.clientId = clientId;
        _mode = mode;
        if(aesKey != null){
            _aesUtil = new AESEncryptionHelper(aesKey);
        }
    }
    // METHODS //
    private URL _getURL(String path) {
        try {
            return new URL(_url.getProtocol(), _url.getHost(), _url.getPort(), path);
        } catch (MalformedURLException e) {
            // The null result is passed straight to the HttpClient constructor and to the debug
            // logs.
            return null;
        }
    }

    public static void setAwsConfigs(AWSConfigurations configs) {
        _awsConfigs = configs;
    }

    private void _notifyDelegate(int code, String name, String details, HttpClient requestManager) {
        TypedMap map = new TypedMap();
        String codeKey = "@code";
        map.put(codeKey, String.valueOf(code));
        String description = name+" ("+details+")";
        String descriptionKey = "";
        map.put(descriptionKey, description);
        TypedMap[] maps = new TypedMap[]{map};
        getDelegate().handleStatus(maps,requestManager, this);
    }

    private void _sendExceptionToDelegate(Exception ex, HttpClient httpClient, mPromotion promotion) {
        getDelegate().handleError(ex, httpClient, promotion);
    }

    /**
     * Both branches register this object as listener and pass the stored credentials; the branch
     * only decides whether an explicit attempt count is given.
     */
    private HttpClient createClient(String query) {
        if (_attempts > 0) {
            return new HttpClient(_getURL(query), _attempts, this, _username, _password);
        } else {
            return new HttpClient(_getURL(query), this, _username, _password);
        }
    }

    public static AESEncryptionHelper getAesUtil() {
        return _aesUtil;
    }

    public static AWSConfigurations getAwsConfigs() {
        return _awsConfigs;
    }

    /**
     * processResponse uses this to turn a single map into the status array that handleStatus
     * expects.
     */
    public static TypedMap<String, Object>[] normalize(Object map) {
        ArrayList<TypedMap<String, Object>> objects = Helpers.toJsonObjectList(map);
        return objects.toArray(new TypedMap[objects.size()]);
    }

    public mPromotionDelegate getDelegate() {
        return _delegate;
    }


    public AsyncHttpRequest getEvent(ClientInfo clientInfo, mPromotionDelegate delegate, int id, String profileId) {
        _delegate = delegate;

        // Example: id 5 and profileId "p1" give
        // /mpromotion/get-promotion?id=5&type=EVENT&scalefactor=p1; processResponse later finds
        // EVENT in this query and routes the reply to the event parser.
        String query = GET_PROMOTION_PATH+"?id="+id+"&type=EVENT";
        if(profileId != null) {
            query = query + "&scalefactor=" + profileId;
        }
        HttpClient httpClient = createClient(query);

        TypedMap map = new TypedMap();
        TypedMap headers = getHeaders();
        map.putAll(headers);

        if(shouldOutput(OUTPUT_MODE.DEBUG) ) {
            Log.d("mPromotion", "URL" + _getURL(query));
            Log.d("mPromotion", "getEvent headers:"+map);
        }
        // The body is null, so only headers are sent; the returned requestTask is the handle for
        // the asynchronous call, and the reply arrives later through processResponse or
        // handleError.
        httpClient.send(map,null);
        return httpClient.requestTask;
    }


    /**
     * Every request starts from these two headers; getTopics adds a channel header to a copy of
     * them.
     */
    public TypedMap<String,String> getHeaders() {
        TypedMap<String, String> map = new TypedMap();
        String key = "content-type";
        map.put(key, "application/json");
        String clientKey = "x-cpm-client-id";
        map.put(clientKey, "" + clientId);
        return map;
    }


    public OUTPUT_MODE getMode() {
        return _mode;
    }

    public AsyncHttpRequest getPromotion(ClientInfo clientInfo, mPromotionDelegate delegate, int id, String profileId, int ruleId) {
        _delegate = delegate;
        // platform=Android and type=PROMOTION are always added, and processResponse routes any
        // query containing PROMOTION to the promotion parser before it tests for EVENT.
        String query = GET_PROMOTION_PATH +"?id="+id+"&platform=Android&type=PROMOTION";
        if(profileId != null) {
            query = query+"&scalefactor="+ profileId;
        }
        // -1 means no rule id; any other value, 0 included, is sent as profileid. Example: id 3,
        // profileId null, ruleId 9 give ?id=3&platform=Android&type=PROMOTION&profileid=9.
        if(ruleId != -1) {
            query = query+"&profileid="+ruleId;
        }
        HttpClient httpClient = createClient(query);

        TypedMap map = new TypedMap();
        TypedMap headers = getHeaders();
        map.putAll(headers);
        if(shouldOutput(OUTPUT_MODE.DEBUG) ) {
            Log.d("mPromotion", "URL" + _getURL(query));
            Log.d("mPromotion", "getPromotion headers:"+map);
        }
        httpClient.send(map,null);
        return httpClient.requestTask;
    }


    public AsyncHttpRequest getPromotions(ClientInfo clientInfo, mPromotionDelegate delegate, String profileId, int ruleId) {
        _delegate = delegate;
        String query = GET_PROMOTIONS_PATH +"?platform=Android";
        if(profileId != null) {
            query = query+"&scalefactor="+ profileId;
        }
        if(ruleId != -1) {
            query = query+"&profileid="+ruleId;
        }
        HttpClient httpClient = createClient(query);
        // Unlike getEvent and getPromotion, this sends the map from getHeaders as it is instead of
        // copying it into a new map.
        TypedMap map = getHeaders();
        if(shouldOutput(OUTPUT_MODE.DEBUG) ) {
            Log.d("mPromotion", "URL" + _getURL(query));
            Log.d("mPromotion", "getPromotions headers:"+map);
        }
        httpClient.send(map,null);
        try {
            return httpClient.requestTask;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void handleError(Exception exception, final HttpClient httpClient) {
        // For an Activity delegate the whole decision runs on its UI thread, so delegate callbacks
        // and any retry start there; otherwise everything runs on the calling thread.
        if( getDelegate() instanceof android.app.Activity) {
            ((Activity)getDelegate()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The delegate is read again inside the Runnable, so a delegate set by a later
                    // request before this runs is the one consulted.
                    if(getDelegate() != null && !getDelegate().handleError(exception, httpClient, mPromotion.this)) {
                        if(httpClient.retryCount < httpClient.maxRetries) {
                            new RetryTask(httpClient, 10).execute("");
                        } else {
                            _notifyDelegate(MAX_RETRY_ATTEMPTS_DONE_STATUS_CODE,"SDK have done the max amount of retries", exception.toString(), httpClient);
                        }
                    } else {
                        Log.e("Promotion", "Delegate must implement \"handleerror\" defined by protocol \"mPromotionDelegate\"");
                    }
                }
            });
        } else {
            if(getDelegate() != null && !getDelegate().handleError(exception, httpClient, this)) {
                if(httpClient.retryCount < httpClient.maxRetries) {
                    new RetryTask(httpClient, 10).execute("");
                } else {
                     _notifyDelegate(MAX_RETRY_ATTEMPTS_DONE_STATUS_CODE,"SDK have done the max amount of retries", exception.toString(), httpClient);
                }
            } else {
                Log.e("Promotion", "Delegate must implement \"handleerror\" defined by protocol \"mPromotionDelegate\"");
            }
        }


    }

    @Override
    public boolean followRedirectForRequest(TypedMap<String, Object> redirectRequest, HttpClient httpClient, HttpResponse httpResponse) {
        // Every redirect is followed.
        return true;
    }

    public void handleStatus(final TypedMap<String,Object>[] statuses, final HttpClient httpClient) {
        // Captured because this inside the anonymous Runnable would refer to the Runnable, not to
        // this object.
        final mPromotion promotion = this;
        if(getDelegate() instanceof android.app.Activity) {
            ((Activity)getDelegate()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getDelegate().handleStatus(statuses, httpClient,promotion);
                }
            });
        } else {
            getDelegate().handleStatus(statuses, httpClient,this);
        }

    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void processResponse(Object object, HttpClient httpClient) {
        try {
            // Example: a 500 with a String body, or a 200 with a null body, takes this branch; a
            // 204 takes the other branch even with a null body.
            if(httpClient.statusCode!=HttpURLConnection.HTTP_NO_CONTENT&&(object==null||!(object instanceof TypedMap))) {
                TypedMap info = new TypedMap();
                info.put("@code",-1);
                info.put("", "Unknown response received from server. Http code="+httpClient.statusCode);
                handleStatus(normalize(info), httpClient);
            } else {
			    TypedMap typedMap = (TypedMap) object;
            if (httpClient.url.getPath().equals(GET_PROMOTIONS_PATH)) {
                try {
                    if(shouldOutput(OUTPUT_MODE.DEBUG)) {
                        Log.d("Promotion", "Inside ProceeResponse");
                    }
                    mPromotionProcessHelper.processGetPromotionsResponse(typedMap, httpClient, this);
                } catch (Exception ex) {
                    if(getDelegate() != null) {
                        _sendExceptionToDelegate(ex, httpClient, this);
                    }
                }
            } else if (httpClient.url.getPath().equals(GET_PROMOTION_PATH)) {
                // PROMOTION is tested first, so a query holding both words goes to the promotion
                // parser.
                if(httpClient.url.getQuery().contains("PROMOTION")) {
                    try {
                        if(shouldOutput(OUTPUT_MODE.DEBUG)) {
                            Log.d("Promotion", "Inside ProceeResponse");
                        }
                        mPromotionProcessHelper.processGetPromotionResponse(typedMap, httpClient, this);
                    } catch (Exception ex) {
                        if(getDelegate() != null) {
                            _sendExceptionToDelegate(ex, httpClient, this);
                        }
                    }
                } else if(httpClient.url.getQuery().contains("EVENT")) {
                    try {
                        // The raw object is passed instead of the cast map, and the parser casts
                        // it itself.
                        mPromotionProcessHelper.processGetEventResponse(object,httpClient,this);
                    } catch (Exception ex) {
                        if(shouldOutput(OUTPUT_MODE.DEBUG)) {
                            if(getDelegate() != null) {
                                _sendExceptionToDelegate(ex, httpClient, this);
                            }
                        }
                    }
                }
            } else if (httpClient.url.getPath().equals(GET_TOPICS_PATH)) {
                try {
                    mPromotionProcessHelper.processGetTopicsResponse(typedMap, httpClient, this);
                } catch (Exception ex) {
                    if(shouldOutput(OUTPUT_MODE.DEBUG)) {
                        if(getDelegate() != null) {
                            _sendExceptionToDelegate(ex, httpClient, this);
                        }
                    }
                }
            } else if (httpClient.url.getPath().equals(STARTUP_PATH)) {
                try {
                    mPromotionProcessHelper.processStartupResponse(typedMap, httpClient, this);
                } catch (Exception ex) {
                    if(shouldOutput(OUTPUT_MODE.DEBUG)) {
                        Log.d("STARTUP-RESPONSE",ex.getMessage());
                    }
                }
            }
            if(shouldOutput(OUTPUT_MODE.DEBUG)) {
                Log.d("mPromotion", object.toString());
            }
		  }
        } catch (Exception ex) {
            // Exceptions escaping the branches above, such as the cast of a non-map 204 body, are
            // wrapped in ProcessResponseException before they reach the delegate.
            if(getDelegate() != null) {
                _sendExceptionToDelegate(new ProcessResponseException(ex), httpClient, this);
            }
        }
    }


    public void setMode(OUTPUT_MODE mode) {
        _mode = mode;
    }


    /**
     * NONE on either side turns output off and mode ALL turns all of it on. Otherwise a compound
     * message level counts only as its first part, and a message level of ALL passes only under
     * mode ALL. Example: mode INFO_AND_DEBUG passes INFO and DEBUG but not VERBOSE, while message
     * level INFO_AND_VERBOSE is treated as INFO.
     */
    public boolean shouldOutput(OUTPUT_MODE mode) {
        if (mode == OUTPUT_MODE.NONE || getMode() == OUTPUT_MODE.NONE) {
            return false;
        }
        if (getMode() == OUTPUT_MODE.ALL) {
            return true;
        }
        if ((mode == OUTPUT_MODE.INFO
                || mode == OUTPUT_MODE.INFO_AND_VERBOSE
                || mode == OUTPUT_MODE.INFO_AND_DEBUG)
                && (getMode() == OUTPUT_MODE.INFO
                || getMode() == OUTPUT_MODE.INFO_AND_DEBUG
                || getMode() == OUTPUT_MODE.INFO_AND_VERBOSE)) {
            return true;
        }
        if ((mode == OUTPUT_MODE.DEBUG
                || mode == OUTPUT_MODE.DEBUG_AND_VERBOSE)
                && (getMode() == OUTPUT_MODE.DEBUG
                || getMode() == OUTPUT_MODE.INFO_AND_DEBUG
                || getMode() == OUTPUT_MODE.DEBUG_AND_VERBOSE)) {
            return true;
        }
        if (mode == OUTPUT_MODE.VERBOSE
                && (getMode() == OUTPUT_MODE.VERBOSE
                || getMode() == OUTPUT_MODE.INFO_AND_VERBOSE
                || getMode() == OUTPUT_MODE.DEBUG_AND_VERBOSE)) {
            return true;
        }
        return false;
    }

    /**
     * Takes a mPromotionStartupDelegate because processStartupResponse delivers results only to
     * that type. Example: profileId "p1" gives /mpromotion/startup?scalefactor=p1, where
     * scalefactor starts the query.
     */
    public AsyncHttpRequest startup(ClientInfo clientInfo, mPromotionStartupDelegate delegate, String profileId) {
        _delegate = delegate;
        String query = STARTUP_PATH;
        if(profileId != null) {
            query = query +"?scalefactor="+ profileId;
        }
        HttpClient httpClient = createClient(query);
        TypedMap map = getHeaders();
        if(shouldOutput(OUTPUT_MODE.DEBUG) ) {
            Log.d("mPromotion", "URL" + _getURL(query));
            Log.d("mPromotion", "getPromotions headers:"+map);
        }
        httpClient.send(map,null);
        try {
            return httpClient.requestTask;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /* TOPICS */
    public AsyncHttpRequest getTopics(ClientInfo clientInfo, mPromotionDelegate delegate, PromotionTopicInfo.broadcastChannel broadcastChannel) {
        _delegate = delegate;
        HttpClient httpClient = createClient(GET_TOPICS_PATH);
        TypedMap map = new TypedMap();
        TypedMap headers = getHeaders();
        map.putAll(headers);
        String key = "x-cpm-channel-id";
        // The header carries the constant's ordinal, so reordering
        // PromotionTopicInfo.broadcastChannel changes the id sent for each channel.
        String idString = String.valueOf(broadcastChannel.ordinal());
        map.put(key, idString);
        if(shouldOutput(OUTPUT_MODE.DEBUG) ) {
            Log.d("mPromotion", "URL" + _getURL(GET_TOPICS_PATH));
            Log.d("mPromotion", "getTopics headers:"+map);
        }
        httpClient.send(map,null);
        return httpClient.requestTask;
    }


    /**
     * The body always holds the coOrdinate map, adds profileId only when above 0 and pushId only
     * when non-empty. Example: profileId 0 and pushId "" send only coOrdinate. processResponse has
     * no branch for this path, so its reply is only logged.
     */
    public AsyncHttpRequest updateUserLocation(ClientInfo clientInfo, mPromotionDelegate delegate, String pushId, int profileId, double latitude, double longitude) {
        _delegate = delegate;
        HttpClient httpClient = createClient(REQUEST_NOTIFICATION_PATH);
        TypedMap headerMap = new TypedMap();
        TypedMap headers = getHeaders();
        headerMap.putAll(headers);

        TypedMap typedMap = new TypedMap();
        if (profileId > 0) {
            typedMap.put("profileId", new Integer(profileId));
        }

        if(pushId != null && pushId.length() > 0) {
            typedMap.put("pushId",pushId);
        }

        TypedMap coOrdinatesMap = new TypedMap();
        coOrdinatesMap.put("latitude",latitude);
        coOrdinatesMap.put("longitude",longitude);
        typedMap.put("coOrdinate", coOrdinatesMap);

        if(shouldOutput(OUTPUT_MODE.DEBUG) ) {
            Log.d("mPromotion", REQUEST_NOTIFICATION_PATH);
            Log.d("mPromotion", "updateUserLocation headers:"+headerMap);
            Log.d("mPromotion", "updateUserLocation body:"+typedMap);
        }

        httpClient.send(headerMap, typedMap);

        return httpClient.requestTask;
    }

    /**
     * Levels consulted by shouldOutput; each compound value enables the levels it names.
     */
    public enum OUTPUT_MODE {
        NONE, INFO, DEBUG, INFO_AND_DEBUG, VERBOSE, INFO_AND_VERBOSE, DEBUG_AND_VERBOSE, ALL

    }
}
