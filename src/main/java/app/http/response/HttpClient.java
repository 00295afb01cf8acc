/*
 * Sends an HTTP request built from a header map and a body map, and takes in the reply. send
 * lowercases header names, adds default headers, encodes the body as form fields, JSON or XML by
 * content-type, and for the signing host adds a signature header, then runs an AsyncHttpRequest on
 * the AsyncTask thread pool. With no ResponseListener it blocks until the task ends and copies
 * status and content type from its response; with one it returns at once. onResponse checks a
 * signing-host reply's signature before passing parsed data to the listener, and handleFailure
 * reports errors or schedules a RetryTask that calls send again. Static helpers parse JSON, XML,
 * dates and query strings, and toXml turns nested maps into XML text.
 */
package app.http.response;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import app.cache.exception.CacheRuntimeException;
import app.cache.exception.CacheStateException;
import app.cache.listener.ResponseListener;
import app.helpers.AppHelpers;
import app.cyrazo.SignedHeader;
import app.cyrazo.TypedMap;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class HttpClient implements ClientMarker {
    /**
     * Built in send for the signing host; onResponse reuses this same instance to check the
     * reply's signature, so a reply can only be verified after send has set it.
     */
    public SignedHeader signer;
    /**
     * The task started by the latest send; each call replaces it.
     */
    public AsyncHttpRequest requestTask;

    /**
     * Passed to AsyncHttpRequest; the delegating constructors use 90.
     */
    public float timeoutSeconds;
    /**
     * retryCount is raised by every send call, including those from RetryTask, and handleFailure
     * compares it with maxRetries; statusCode comes from the latest response, or is forced to 406
     * when a signed reply fails verification.
     */
    public int maxRetries, retryCount, statusCode;

    /**
     * responseMessage is set from the response's contentType, not from a status text; key and
     * secret reach AsyncHttpRequest only when both are non-null.
     */
    public String key, secret, responseMessage;
    /**
     * Taken from the response's Date header; left unchanged when that header is missing or fails
     * to parse.
     */
    public Timestamp date;
    /**
     * A null handler makes send synchronous and makes handleFailure retry or throw instead of
     * reporting.
     */
    public ResponseListener handler;

    public URL url;

    /**
     * NONE makes isLoggable return false for every message.
     */
    public LogLevel logLevel = LogLevel.NONE;
    /**
     * After send the keys are lowercase, so lookups here must use lowercase names.
     */
    public TypedMap<String, String> headers;
    public TypedMap<String, Object> body;
    public HttpResponse response;


    /**
     * A combined level enables each level it names; isLoggable compares a message's level against
     * logLevel.
     */
    public enum LogLevel { NONE, INFO, DEBUG, INFO_AND_DEBUG, VERBOSE, INFO_AND_VERBOSE, DEBUG_AND_VERBOSE, ALL }

    public HttpClient() {
    }

    @Deprecated
    public HttpClient(URL url, ResponseListener handler) {
        // Without key and secret, send builds the signer from an authorization header or with the
        // no-argument SignedHeader.
        this(url, 90.0f, 30, handler, null, null);
    }

    public HttpClient(URL url, ResponseListener handler, String key, String secret) {
        this(url, 90.0f, 30, handler, key, secret);
    }

    public HttpClient(URL url, int maxRetries, ResponseListener handler, String key, String secret) {
        this(url, 90.0f, maxRetries, handler, key, secret);
    }

    /**
     * The other argument-taking constructors delegate here; retryCount starts at 0 so the first
     * send makes it 1. The no-argument constructor leaves url null, and send calls getHost on it,
     * so url must be set first.
     */
    public HttpClient(URL url, float timeoutSeconds, int maxRetries, ResponseListener handler, String key, String secret) {
        this.url = url;
        this.timeoutSeconds = timeoutSeconds;
        this.maxRetries = maxRetries;
        this.handler = handler;
        this.key = key;
        this.secret = secret;
        this.retryCount = 0;
        // Keep the HTTP stack from silently re-sending POST requests
        System.setProperty("sun.net.http.retryPost", "false");
    }

    /**
     * Returns true when logLevel enables the message's level: ALL enables everything and a
     * combined logLevel enables each level it names, while a message tagged INFO_AND_DEBUG or
     * INFO_AND_VERBOSE is checked only as INFO and DEBUG_AND_VERBOSE only as DEBUG. For example, a
     * DEBUG message is logged under INFO_AND_DEBUG but not under INFO.
     */
    public boolean isLoggable(LogLevel messageLogLevel) {
        if (messageLogLevel != LogLevel.NONE && logLevel != LogLevel.NONE) {
            if (logLevel == LogLevel.ALL) {
                return true;
            } else if ((messageLogLevel == LogLevel.INFO || messageLogLevel == LogLevel.INFO_AND_VERBOSE
                        || messageLogLevel == LogLevel.INFO_AND_DEBUG)) {
                if (logLevel == LogLevel.INFO || logLevel == LogLevel.INFO_AND_DEBUG || logLevel == LogLevel.INFO_AND_VERBOSE) {
                    return true;
                }
            } else if ((messageLogLevel == LogLevel.DEBUG || messageLogLevel == LogLevel.DEBUG_AND_VERBOSE)
                        && (logLevel == LogLevel.DEBUG || logLevel == LogLevel.INFO_AND_DEBUG
                        || logLevel == LogLevel.DEBUG_AND_VERBOSE)) {
                return true;
            } else if (messageLogLevel == LogLevel.VERBOSE && (logLevel == LogLevel.VERBOSE
                        || logLevel == LogLevel.INFO_AND_VERBOSE || logLevel == LogLevel.DEBUG_AND_VERBOSE)) {
                return true;
            }
        }

        return false;
    }

    public ResponseListener getHandler() {
        return handler;
    }

    public TypedMap<String, String> getHeaders() {
        return headers;
    }

    public TypedMap<String, Object> getData() {
        return body;
    }

    public HttpResponse getResponse() {
        return this.response;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public URL getUrl() {
        return url;
    }

    /**
     * The listener, when present, decides what to do with the error; otherwise the request is
     * retried after 10 seconds while attempts remain, and the error is thrown once they run out.
     */
    public void handleFailure(Exception e) {
        if (isLoggable(LogLevel.INFO)) {
            Log.i("com.caltetia.sdk.client.Client", AppHelpers.newBuilder("Connection failed! Error - ").append(e.getMessage()).toString());
        }

        if (handler != null) {
            handler.handleError(e, this);
        } else if (maxRetries > 0 && retryCount < (maxRetries - 1)) {
            // RetryTask sleeps 10 seconds on its own thread and then calls send with the stored
            // headers and body; it does not read the string argument.
            new RetryTask(this, 10).execute(new String[]{""});
        } else {
            // This branch is reached only when handler is null, so the error is thrown to the
            // caller.
            if (e.getMessage() == null) {
                Log.e("com.caltetia.sdk.client.Client", "unknown error");
                CacheRuntimeException rte = new CacheRuntimeException("Unknown error");
                throw rte;
            } else {
                CacheRuntimeException rte = new CacheRuntimeException(e.getMessage());
                throw rte;
            }
        }
    }

    public boolean followRedirect(HttpResponse response) {
        // Without a listener the instanceof test is false, so redirects are followed by default.
        if (this.handler instanceof ResponseListener) {
            return this.handler.followRedirectForRequest(this.body, this, response);
        }
        return true;
    }

    /**
     * Stores the response and records its Date, status and content type, then hands the parsed
     * data to the listener; exceptions inside, including ones thrown by processResponse, go to
     * handleError instead.
     */
    public void onResponse(HttpResponse response) {
        this.response = response;

        if (this.response.headers.containsKey("Date")) {
            try {
                String paramDate = String.valueOf(this.response.headers.get("Date"));
                // The pattern expects the value inside square brackets, the form String.valueOf
                // gives for a one-element list; the Date header is read as GMT.
                SimpleDateFormat paramFormatter = new SimpleDateFormat("[EEE, dd MMM yyyy HH:mm:ss zzz]", Locale.US);
                paramFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                java.util.Date dateObject = paramFormatter.parse(paramDate);
                this.date = new Timestamp(dateObject.getTime());
            } catch (Exception e) {
                Log.e("Date parse exception","Exception thrown in Base SDK:", e);
            }
        }

        this.responseMessage = this.response.contentType;
        this.statusCode = this.response.responseCode;

        // The listener receives the parsed form of the reply; the raw body is only checked for
        // null.
        Object data = this.response.parsed;
        if (this.handler != null) {
            Object body = null;
            try {
                body = this.response.getBody();
                if(body != null) {

                    // Responses from the signing host need a signature header matching the body
                    if (this.url.getHost().contains("payments.example")) {
                        boolean verified = false;
                        // Header names are lowercased first so the token is found whatever case
                        // the server used; without the header the reply counts as unverified.
                        if (this.lowercaseKeys(this.response.headers).get("x-cpm-sec-token") != null) {
                            SignedHeader signer = this.signer;
                            // The trimmed body is hashed with the signer from send and compared
                            // with the first token value.
                            String content = this.response.getBody().toString().trim();
                            List<String> tokens = this.lowercaseKeys(this.response.headers).get("x-cpm-sec-token");
                            String token = tokens.get(0).toString();
                            try {
                                String expected = signer.hash(content);
                                if (expected != null && expected.equals(token)) {
                                    verified = true;
                                }
                            } catch (Exception ignored) {
                                // A signature that cannot be computed counts as a mismatch
                            }
                        }
                        if (!verified) {
                            // Replaces the reply with a 406 status tree in the map shape toXml
                            // reads, where "@code" becomes an attribute and the empty key holds
                            // element text: toXml over it gives <root><status code="406">Unable to
                            // process</status></root>.
                            LinkedHashMap rootElement = new TypedMap();
                            LinkedHashMap rootData = new TypedMap();
                            LinkedHashMap statusObject = new TypedMap();
                            statusObject.put("@code", 406);
                            statusObject.put("", "Unable to process");
                            ArrayList statusArray = new ArrayList();
                            statusArray.add(statusObject);
                            rootData.put("status", statusArray);
                            rootElement.put("root", rootData);
                            this.statusCode = 406;
                            this.handler.processResponse(rootElement, this);
                            // Returning here skips the processResponse call below, so the
                            // unverified data is never delivered.
                            return;
                        }
                    }
                    this.handler.processResponse(data, this);
                } else {
                    Log.e("Exception thrown in Base SDK:", "Response is null");
                    this.handler.handleError(new NullPointerException("Response is Null"), this);
                }
            } catch (Exception e) {
                Log.e("Null pointer exception","Exception thrown in Base SDK:", e);
                this.handler.handleError(e, this);
            }
        }
    }

    /**
     * Sends data as URL-encoded form fields; send requires a content-type whenever the body is
     * non-empty.
     */
    public void postForm(TypedMap<String, Object> data) {
        TypedMap<String, String> paramHeaders = new TypedMap();
        paramHeaders.put("content-type", "application/x-www-form-urlencoded");
        this.send(paramHeaders, data);
    }

    /**
     * Builds and starts one request attempt; RetryTask calls this again with the stored fields, so
     * all request state lives on the object.
     */
    public void send(TypedMap<String, String> headers, TypedMap<String, Object> data) {
        // Counted before any check, so an attempt that stops on a missing content-type still uses
        // up a retry.
        ++this.retryCount;
        this.body = data;
        if (headers == null) {
            this.headers = new TypedMap();
        } else {
            // Copying with lowercase keys lets the checks below find content-type, accept,
            // user-agent and authorization whatever case the caller used; keys differing only in
            // case collapse to the one iterated last, and the caller's map is left as it is.
            TypedMap<String, String> paramHeaders = new TypedMap();

            for (Entry<String, String> stringStringEntry : headers.entrySet()) {
                paramHeaders.put(stringStringEntry.getKey().toLowerCase(), stringStringEntry.getValue());
            }
            this.headers = paramHeaders;
        }

        if (isLoggable(LogLevel.INFO)) {
            // GET or POST here only reflects whether data is empty.
            if (data == null || data.size() == 0) {
                Log.i("com.caltetia.sdk.client.Client", AppHelpers.newBuilder("HTTP GET to URL: ").append(this.url.toString()).toString());
            } else {
                Log.i("com.caltetia.sdk.client.Client", AppHelpers.newBuilder("HTTP POST to URL: ").append(this.url.toString()).toString());
            }
        }

        String paramContent = "";
        // This reports the error and stops the request; without a handler the error is thrown.
        if (!this.headers.containsKey("content-type") && this.body != null && this.body.size() > 0) {
            CacheStateException stateError = new CacheStateException("No content-type set. You must set a content-type header for post requests");
            if (this.handler == null) {
                throw new CacheRuntimeException(stateError.getMessage());
            }
            this.handler.handleError(stateError,this);
            return;
        }

        // Defaults are added only when the caller gave none, so caller values win.
        if (!this.headers.containsKey("accept")) {
            this.headers.put("accept", "text/html,application/json,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        }

        if (!this.headers.containsKey("user-agent")) {
            String userAgent = Build.VERSION.RELEASE;
            this.headers.put("user-agent", "CPMClient/v1.00 (Android " + userAgent + ")");
        }

        if(this.body != null && this.body.size() > 0) {
            if(this.headers.getString("content-type").contains("application/x-www-form-urlencoded")) {
                // Each entry becomes key=value with the key trimmed and the value URL-encoded; for
                // {a=1, b=x y} this builds "a=1&b=x+y&", whose trailing "&" is cut below.
                for (Entry<String, Object> entry : data.entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof Map) {
                        RuntimeException exception = new CacheRuntimeException("Nested datastructure not allowed when content-type is application/x-www-form-urlencoded.");
                        this.handler.handleError(exception,this);
                    }
                    paramContent = AppHelpers.newBuilder(paramContent).append(entry.getKey().trim()).append("=").append(URLEncoder.encode(value.toString())).append("&").toString();
                }

                // The outer size check guarantees at least one pair was appended, so there is
                // always a final "&" to remove.
                paramContent = paramContent.substring(0, paramContent.length() - 1);
            } else if(!this.headers.getString("content-type").contains("text/xml") && !this.headers.getString("content-type").contains("application/xml")) {
                if(this.headers.getString("content-type").contains("application/json")) {
                    if(data != null) {
                        StringBuilder builder = AppHelpers.newBuilder("");
                        Gson mapper = new Gson();
                        String singleData = null;
                        if(data.size() > 0) {
                            // Gson writes the whole map as one JSON object; the outer size check
                            // means data is non-empty here.
                            singleData = mapper.toJson(data);
                        }

                        String jsonString = builder.append(singleData).toString();
                        paramContent = jsonString;
                    } else {
                        Log.e("Client", "JSON Construction failed. Object \'data\' is null.");
                    }
                }
            } else {
                // Each top-level entry becomes its own document with an XML declaration; its value
                // must be a TypedMap, which toXml turns into an element named after the key.
                for (Entry<String, Object> entry : data.entrySet()) {
                    String tmpEncoding = "UTF-8";

                    if (this.headers.getString("content-type").contains("charset=\"")) {
                        // 9 is the length of charset=" and the last character is dropped as the
                        // closing quote; for text/xml; charset="ISO-8859-1" the declaration uses
                        // ISO-8859-1.
                        int e = this.headers.getString("content-type").lastIndexOf("charset=\"") + 9;
                        tmpEncoding = this.headers.getString("content-type").substring(e, this.headers.getString("content-type").length() - 1);
                    }

                    Object entryValue = entry.getValue();
                    String withDeclaration = paramContent + "<?xml version=\"1.0\" encoding=\"" + tmpEncoding + "\"?>";
                    paramContent = AppHelpers.newBuilder(withDeclaration)
                            .append(this.toXml(entry.getKey(), (TypedMap) entryValue)).toString();
                }
            }

            if (this.isLoggable(LogLevel.VERBOSE)) {
                Log.v("com.caltetia.sdk.client.Client", "Request Body: " + paramContent);
            }
        }


        // Chooses the signer: an explicit key and secret first, then one parsed from the
        // authorization header, whose key and value are stored so AsyncHttpRequest receives them,
        // then a default signer.
        if (this.url.getHost().contains("payments.example")) {
            if (this.key != null && this.secret != null) {
                this.signer = new SignedHeader(this.key, this.secret);
            } else if (this.headers.containsKey("authorization")) {
                this.signer = new SignedHeader(this.headers.get("authorization"));
                this.key = this.signer.key;
                this.secret = this.signer.value;
            } else {
                this.signer = new SignedHeader();
            }

            // Sign the body, or the query string when there is no body
            String signedContent;
            if(paramContent != null && paramContent.length() > 0) {
                signedContent = paramContent;
            } else {
                signedContent = this.url.getQuery();
            }

            // getQuery returns null for a URL without a query, so an empty body with no query adds
            // no token header.
            if (signedContent != null) {
                String token = this.signer.hash(signedContent);
                if (token != null) {
                    this.headers.put("x-cpm-sec-token", token);
                }
            }
        }


        // Without a listener the call blocks on task.get() until the request finishes, then reads
        // status and content type from the task's response.
        if (this.handler == null) {
            if (this.isLoggable(LogLevel.INFO)) {
                Log.i("com.caltetia.sdk.client.Client", "Synchronous Request");
            }

            // Key and secret go to the task only as a pair; if either is null both are passed as
            // null.
            if (this.key != null && this.secret != null) {
                this.requestTask = new AsyncHttpRequest(this, this.url, this.headers, this.timeoutSeconds, this.key, this.secret);
            } else {
                this.requestTask = new AsyncHttpRequest(this, this.url, this.headers, this.timeoutSeconds, null, null);
            }

            try {
                // The task receives the encoded body text, or an empty string when there is no
                // body map.
                if(this.body == null) {
                    AsyncHttpRequest task = (AsyncHttpRequest)this.requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                    task.get();
                    this.response = task.response;
                } else {
                    AsyncHttpRequest task = (AsyncHttpRequest)this.requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{paramContent});
                    task.get();
                    this.response = task.response;
                }
            } catch (InterruptedException e) {
                throw new CacheRuntimeException(e.getMessage());
            } catch (ExecutionException e) {
                throw new CacheRuntimeException(e.getMessage());
            }

            // A task that ended without a response leaves this.response null, and the resulting
            // NullPointerException is rethrown as CacheRuntimeException.
            try {
                this.responseMessage = this.response.contentType;
                this.statusCode = this.response.responseCode;
            } catch(NullPointerException e) {
                throw new CacheRuntimeException(e.getMessage());
            }
        } else {
            // With a listener send returns once the task is queued; this method does not set
            // response or status on this path.
            if (this.isLoggable(LogLevel.INFO)) {
                Log.i("com.caltetia.sdk.client.Client", "Asynchronous Request");
            }

            if (this.key != null && this.secret != null) {
                this.requestTask = new AsyncHttpRequest(this, this.url, this.headers, this.timeoutSeconds, this.key, this.secret);
            } else {
                this.requestTask = new AsyncHttpRequest(this, this.url, this.headers, this.timeoutSeconds, null, null);
            }

            if(this.body == null) {
                this.requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
            } else {
                this.requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{paramContent});
            }
        }

    }

    /**
     * A stream takes precedence over jsonString. The stream is read until its end. An IOException
     * yields null.
     */
    public static TypedMap<String, Object> parseBody(InputStream inputStream, String jsonString) {
        JsonParser parser = new JsonParser();
        TypedMap result = null;
        if(inputStream == null) {
            if(jsonString != null) {
                result = parser.parse(jsonString);
            }
        } else {
            try {
                // Bytes are gathered in full before decoding, so a UTF-8 character split across
                // two 4096-byte reads still decodes correctly.
                ByteArrayOutputStream collected = new ByteArrayOutputStream();
                byte[] ex = new byte[4096];
                int count;
                while ((count = inputStream.read(ex)) != -1) {
                    collected.write(ex, 0, count);
                }
                inputStream.close();
                jsonString = new String(collected.toByteArray(), "UTF-8");
                result = parser.parse(jsonString);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Parses with SAX into the handler's map tree and returns the first element of its stack cast
     * to TypedMap; the stream is used when given, otherwise xmlString.
     */
    @SuppressWarnings("unchecked")
    public static TypedMap<String, Object> parseXml(InputStream inputStream, String xmlString, String debug, HttpClient client, ResponseListener listener) throws IOException, ParserConfigurationException, SAXException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        SAXParser xmlParser = factory.newSAXParser();
        XMLReader reader = xmlParser.getXMLReader();
        try {
            // External entities are switched off so the document cannot pull in outside content; a
            // parser lacking these features keeps its defaults.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException ignored) {
            // Not every parser lets these features be switched
        }
        // A debug string selects the handler that also receives the listener and client.
        if(debug == null) {
            reader.setContentHandler(new XmlHandler());
        } else {
            reader.setContentHandler(new XmlHandler(listener, client, debug));
        }

        if(inputStream == null) {
            reader.parse(new InputSource(new StringReader(xmlString)));
        } else {
            reader.parse(new InputSource(inputStream));
        }

        XmlHandler handler = (XmlHandler)reader.getContentHandler();
        return (TypedMap) handler.stack.firstElement();
    }

    /**
     * Chooses a pattern by length: 10 characters is a date alone, parsed at midnight GMT; 19 is
     * date and time in GMT; 20 to 25 is a time followed by Z or an offset. Any other length
     * returns the current time, since the calendar is never set.
     */
    public static Calendar parseDate(String dateString) throws ParseException {
        TimeZone UTC = TimeZone.getTimeZone("GMT");
        Calendar cal = Calendar.getInstance(UTC);
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        dateFormat.setTimeZone(UTC);
        switch(dateString.length()) {
            case 10:
                dateFormat.applyPattern("yyyy-MM-dd\'T\'HH:mm:ss");
                cal.setTime(dateFormat.parse(dateString + "T00:00:00"));
                break;
            case 19:
                dateFormat.applyPattern("yyyy-MM-dd\'T\'HH:mm:ss");
                cal.setTime(dateFormat.parse(dateString));
                break;
            default:
                if(dateString.length() > 19 && dateString.length() < 26) {
                    if(dateString.endsWith("Z")) {
                        // A trailing Z means GMT, which the formatter already uses, so it is cut
                        // off before parsing.
                        String noZoneStr = dateString.subSequence(0, dateString.length() - 1).toString();
                        dateFormat.applyPattern("yyyy-MM-dd\'T\'HH:mm:ss");
                        cal.setTime(dateFormat.parse(noZoneStr));
                    } else {
                        String GMTHr = "GMT";
                        // The text after the seconds, such as +0530, is appended to GMT to name
                        // the calendar's time zone, while the Z pattern reads the same offset from
                        // the string.
                        cal.setTimeZone(TimeZone.getTimeZone(GMTHr + dateString.substring(19)));
                        dateFormat.applyPattern("yyyy-MM-dd\'T\'HH:mm:ssZ");
                        cal.setTime(dateFormat.parse(dateString));
                    }
                }
        }

        return cal;
    }

    /**
     * Each line becomes a map of its key=value pairs with values URL-decoded, so "a=1&b=2\nc=3"
     * gives [{a=1, b=2}, {c=3}]. Pairs without "=" are skipped, lines with no pairs are dropped,
     * and if nothing parsed the input string itself is returned, so callers get a String or a
     * list.
     */
    public static Object parseQueryString(String query) {
        if(query.length() == 0) {
            return "";
        } else {
            ArrayList parameters = new ArrayList();
            String[] lines = query.split("\n");
            int lineCount = lines.length;

            for(int i = 0; i < lineCount; ++i) {
                String line = lines[i];
                TypedMap params = new TypedMap();
                String[] pairs = line.split("&");
                int pairCount = pairs.length;

                for(int j = 0; j < pairCount; ++j) {
                    String pair = pairs[j];
                    // Only the first "=" splits, so a=b=c gives key a and value b=c; keys are not
                    // decoded, and a repeated key in one line keeps its last value.
                    int equalsSign = pair.indexOf(61);
                    if(equalsSign != -1) {
                        params.put(pair.substring(0, equalsSign), URLDecoder.decode(pair.substring(equalsSign + 1)));
                    }
                }

                if(params.size() > 0) {
                    parameters.add(params);
                }
            }

            if(parameters.size() == 0) {
                return query;
            } else {
                return parameters;
            }
        }
    }

    /**
     * Uses the plain handler, with no listener or client.
     */
    public static TypedMap<String, Object> parseXmlString(String xml) throws IOException, ParserConfigurationException, SAXException {
        return parseXml(null, xml, null, null, null);
    }

    /**
     * Builds one element named key: keys starting with @ become attributes, an empty key holds
     * text or a nested map spliced in without its own tag, list values repeat the child element
     * once per item, and null values become self-closing elements.
     */
    public final String toXml(String key, TypedMap<String, Object> value) {
        String xml = AppHelpers.concatThreeStrings("<", key, ">");


        for (Entry<String, Object> entry : value.entrySet()) {
            String entryName = entry.getKey();
            Object entryValue = entry.getValue();
            if (entryName.length() == 0) {
                String sb;
                if(entryValue instanceof TypedMap) {
                    sb = this.toXml(entryName, (TypedMap) entryValue);
                    // Drop the "<>" and "</>" wrapping an element without a name
                    sb = sb.substring(2, sb.length() - 3);
                    xml = AppHelpers.newBuilder(xml).append(sb).toString();
                } else {
                    sb = AppHelpers.newBuilder(xml).append(escapeXml(entryValue.toString())).toString();
                    xml = sb;
                }
            } else if (entryName.startsWith("@")) {
                // Attributes go right after the opening tag's name
                StringBuilder builder = new StringBuilder(xml);
                String attribute = AppHelpers.newBuilder(" ").append(entryName.substring(1)).append("=\"")
                        .append(escapeXml(entryValue.toString()).replace("\"", "&quot;")).append("\"").toString();
                // key.length() + 1 is just past "<" and the name, before ">", so attributes land
                // in the opening tag even after child content was appended, each new one before
                // earlier ones; for key a, {"@id": 1, "": "x"} gives <a id="1">x</a>.
                builder.insert(key.length() + 1, attribute);
                xml = builder.toString();
            } else if (entryValue instanceof ArrayList) {
                ArrayList list = (ArrayList) entryValue;

                for (int i = 0; i < list.size(); ++i) {
                    Object item = list.get(i);
                    if(item instanceof TypedMap) {
                        xml = AppHelpers.newBuilder(xml)
                                .append(this.toXml(entryName, (TypedMap) item)).toString();
                    } else {
                        xml = xml + "<" + entryName + ">" + escapeXml(item.toString()) + "</" + entryName + ">";
                    }
                }
            } else if (entryValue instanceof TypedMap) {
                xml = AppHelpers.newBuilder(xml).append(this.toXml(entryName, (TypedMap)entryValue)).toString();
            } else if (entryValue != null) {
                xml = xml + "<" + entryName + ">" + escapeXml(entryValue.toString()) + "</" + entryName + ">";
            } else {
                xml = xml + "<" + entryName + " />";
            }
        }

        xml = xml + "</" + key + ">";
        return xml;
    }

    /**
     * & is replaced first so the & in the &lt; and &gt; added afterwards is not escaped again;
     * double quotes are left here and handled by the attribute path.
     */
    public static String escapeXml(String text) {
        String escaped = text;
        escaped = escaped.replaceAll("&", "&amp;");
        escaped = escaped.replaceAll("<", "&lt;");
        escaped = escaped.replaceAll(">", "&gt;");
        return escaped;
    }

    /**
     * Copies a header map with lowercase names; entries with a null key are skipped, names
     * differing only in case keep the value iterated last, and the value lists are shared, not
     * copied.
     */
    public final TypedMap<String, List<String>> lowercaseKeys(Map<String, List<String>> map) {

        TypedMap<String, List<String>> mapp = new TypedMap<String, List<String>>();

        for (Map.Entry<String, List<String>> aMap : map.entrySet())
        {
            if (aMap != null && aMap.getKey() != null)
                mapp.put(aMap.getKey().toLowerCase(), aMap.getValue());
        }

        return mapp;
    }
}
