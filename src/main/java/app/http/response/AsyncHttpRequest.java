/*
 * Sends one HTTP or HTTPS request on an AsyncTask worker thread, taking the first execute argument
 * as the request body, and reports the outcome to the listener, which every method casts to
 * HttpClient for logging checks, redirect decisions, success delivery and failure handling. The
 * constructor rebuilds the URL and copies the headers under lowercase keys. doInBackground then
 * opens the connection, writes the body, wraps the status, headers and stream in an HttpResponse,
 * and either calls itself again with an empty body for an accepted 302/303 or hands the result to
 * the listener. The url, headers, credentials and the two flags are instance state shared by these
 * re-entered calls, and onPostExecute reads the flags afterwards on the UI thread.
 */
package app.http.response;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import app.cyrazo.TypedMap;
import app.cache.exception.CacheException;
import app.cache.exception.CacheRuntimeException;
import app.net.url.handler.HttpStreamHandler;
import app.net.url.handler.HttpsStreamHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Http request into a thread of the thread pool
 */
public class AsyncHttpRequest extends AsyncTask<String, Void, Exception> {
    /**
     * Set by doInBackground on the non-redirect response path and on both caught exception paths;
     * it is never reset there, so it stays set across re-entered redirect calls.
     */
    public boolean failed;
    /**
     * Reset at the start of each doInBackground call and set only when a redirect is followed, so
     * onPostExecute can tell that the task re-entered itself.
     */
    public boolean redirected;

    /**
     * Replaced by the redirect target when a redirect is followed, so the timeout log and later
     * calls see the latest URL.
     */
    public URL url;

    /**
     * Declared as ClientMarker but used only through casts to HttpClient, so the object passed in
     * must be an HttpClient.
     */
    public ClientMarker listener = null;

    public HttpResponse response;

    /**
     * Keys are stored in lowercase, which is why doInBackground looks up "content-type",
     * "authorization" and "host" in that form.
     */
    public TypedMap<String, String> headers = new TypedMap<String, String>();

    public float timeoutSeconds;

    public String username;

    public String password;

    /**
     * constructor for async request
     */
    public AsyncHttpRequest(final ClientMarker listener, final URL url,
            final TypedMap<String, String> headers, final float timeoutSeconds,
            final String username, final String password) {

        this.listener = listener;
        this.timeoutSeconds = timeoutSeconds;
        try {
            // HTTP and HTTPS URLs are rebuilt with the custom stream handlers, so openConnection
            // goes through them; any other protocol, or a rebuild that throws
            // MalformedURLException, keeps the caller's URL unchanged.
            if (url.getProtocol().equalsIgnoreCase("http")) {
                this.url = new URL(url.getProtocol(), url.getHost(), url.getPort(), url.getFile(),
                        new HttpStreamHandler());
            } else if (url.getProtocol().equalsIgnoreCase("https")) {
                this.url = new URL(url.getProtocol(), url.getHost(), url.getPort(), url.getFile(),
                        new HttpsStreamHandler());
            } else {
                this.url = url;
            }
        } catch (MalformedURLException e) {
            this.url = url;
        }
        // Keys that differ only in case collapse into one entry, and the value read last wins.
        for (String key : headers.keySet()) {
            this.headers.put(key.toLowerCase(), headers.get(key));
        }
        this.username = username;
        this.password = password;
        failed = false;
    }

   @Override
    public Exception doInBackground(String... strings) {
        HttpClient.LogLevel DEBUG  = HttpClient.LogLevel.DEBUG;
        HttpClient.LogLevel INFO = HttpClient.LogLevel.INFO;
        final String LOG_TAG = "com.acmepay.sdk.client.AsyncHttpRequest";

        redirected = false;

        HttpURLConnection connection = null;
        // set once the request has been sent; selects the failure messages
        boolean readingResponse = false;
        try {
            // The protocol comparison is case-sensitive, so only a lowercase "https" takes this
            // branch.
            if (this.url.getProtocol().equals("https")) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
                connection = httpsConnection;
                // The cast applies before the multiply, so the seconds value is truncated first;
                // HTTPS connects get 500 ms per whole second, so 4.7 seconds gives 2000 ms, while
                // the read timeout below gives 4000 ms.
                connection.setConnectTimeout((int) timeoutSeconds * 500);
            } else {
                connection = (HttpURLConnection) this.url.openConnection();
                connection.setConnectTimeout((int) timeoutSeconds * 1000);
            }

            connection.setInstanceFollowRedirects(false);
            connection.setReadTimeout((int) timeoutSeconds * 1000);
            // Asks the server to close the connection after the exchange, matching the disconnect
            // in the finally block.
            connection.setRequestProperty("Connection", "close");

            final String postContent = strings[0];
            byte[] postContentBytes = new byte[0];
            if (headers != null) {
                if (headers.containsKey("content-type")) {
                    final String type = headers.get("content-type").toLowerCase();
                    // The charset is read from between charset=" and the last character, so
                    // text/plain; charset="utf-8" gives utf-8; the header value itself is
                    // unchanged, while the extracted name comes from the lowercased copy.
                    if (type.contains("charset=\"")) {
                        postContentBytes = postContent.getBytes(type.substring(
                                type.lastIndexOf("charset=\"") + 9, type.length() - 1));
                    } else {
                        // A content-type without a quoted charset gets charset="UTF-8" appended,
                        // and the body is encoded to match.
                        headers.put("content-type",
                                headers.get("content-type") + "; charset=\"UTF-8\"");
                        postContentBytes = postContent.getBytes("UTF-8");
                    }
                } else {
                    // With no content-type, a body starting with <?xml is labelled as XML and
                    // anything else as form data, both UTF-8.
                    if (postContent.startsWith("<?xml")) {
                        headers.put("content-type", "text/xml; charset=\"UTF-8\"");
                    } else {
                        headers.put("content-type",
                                "application/x-www-form-urlencoded; charset=\"UTF-8\"");
                    }
                    postContentBytes = postContent.getBytes("UTF-8");
                }

                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // Headers with null values are skipped, which is how an authorization header
                    // cleared by a cross-host redirect is kept off the next request.
                    if (header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            // Basic credentials are added only when no authorization key exists; a key kept with a
            // null value still blocks them. Base64 flag 2 is NO_WRAP, so the encoded value has no
            // line breaks.
            if (!headers.containsKey("authorization") && username != null && password != null) {
                connection.setRequestProperty("Authorization",
                                              "Basic " +
                                              Base64.encodeToString((username + ":" + password).getBytes(), 2)
                                              );
            }
            if (((HttpClient) listener).isLoggable(DEBUG)) {
                // credentials are left out of the log
                Map<String, List<String>> loggedHeaders =
                        new LinkedHashMap<String, List<String>>(connection.getRequestProperties());
                Iterator<String> keys = loggedHeaders.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (key != null && key.equalsIgnoreCase("Authorization")) {
                        keys.remove();
                    }
                }
                Log.d(LOG_TAG,
                        "Request Headers: " + loggedHeaders);
            }
            // An empty body sends no output at all, which is the case for every re-entered
            // redirect call because strings[0] is cleared first.
            if (postContent.length() > 0) {
                connection.setDoOutput(true);
                // The fixed length is the encoded byte count, not the string length; "é" is one
                // char but two UTF-8 bytes.
                connection.setFixedLengthStreamingMode(postContentBytes.length);
                BufferedOutputStream out = null;
                try {
                    out = new BufferedOutputStream(
                            connection.getOutputStream(), 32768);
                    out.write(postContentBytes);
                } finally {
                    if (out != null) {
                        try {
                            // A failure while closing the stream goes to the client's handler and
                            // is not rethrown, so the response is still read.
                            out.close();
                        } catch (IOException e) {
                            ((HttpClient) listener).getHandler().handleError(e, (HttpClient) listener);
                        }
                    }
                }
            }

            // From here on a timeout or IO error is reported as happening while reading the
            // response.
            readingResponse = true;
            int responseCode = 0;
            responseCode = connection.getResponseCode();

            String responseContentType = connection.getContentType();
            String responseEncoding = connection.getContentEncoding();
            String cookie = "";
            Map<String, List<String>> headers = connection.getHeaderFields();
            // All Set-Cookie values are joined with ", ", so values a=1 and b=2 become "a=1, b=2"
            // once the trailing separator is cut below.
            for (String key : headers.keySet()) {
                if (key != null && key.equalsIgnoreCase("Set-Cookie")) {
                    for (String value : headers.get("Set-Cookie")) {
                        cookie += value + ", ";
                    }
                }
            }
            // Removes ", " from the end of the string
            if (cookie.length() > 0) {
                cookie = cookie.substring(0, cookie.length() - 2);
            }

            // Without a content type from either lookup, the response is treated as UTF-8 HTML.
            if (responseContentType == null) {
                responseContentType = connection.getHeaderField("Content-Type");
                if (responseContentType == null) {
                    responseContentType = "text/html; charset=UTF-8";
                }
            }
            // The encoding is taken from the content type only for a quoted charset, using the
            // same cut as the request side; an unquoted charset=UTF-8 leaves it null.
            if (responseEncoding == null && responseContentType.contains("charset=\"")) {
                responseEncoding = responseContentType.substring(
                        responseContentType.lastIndexOf("charset=\"") + 9, responseContentType
                                .length() - 1);
            }
            // Parameters are stripped and the rest lowercased, so Text/HTML; charset=UTF-8 becomes
            // text/html.
            int mime_end = responseContentType.indexOf(";");
            if (mime_end != -1) {
                responseContentType = responseContentType.substring(0, mime_end);
            }
            responseContentType = responseContentType.toLowerCase();

            BufferedInputStream responseInputStream;
            // Status codes of 400 and above, and an unreadable status of -1, read from the error
            // stream instead of the normal input stream.
            if (connection.getResponseCode() != -1 && connection.getResponseCode() < 400) {
                responseInputStream = new BufferedInputStream(connection.getInputStream(), 32768);
            } else {
                responseInputStream = new BufferedInputStream(connection.getErrorStream(), 32768);
            }

            Map<String, List<String>> responseHeaders = connection.getHeaderFields();
            int responseLength = connection.getContentLength();
            this.response = new HttpResponse(responseInputStream, responseHeaders, responseCode,
                    responseContentType, responseLength, responseEncoding, cookie, null,
                    (HttpClient) listener, ((HttpClient) listener).getHandler());
            // A redirect is followed only for 302 or 303, when the client accepts the response and
            // a location header exists.
            if (((responseCode == 302) || (responseCode == 303))
                    && ((HttpClient) listener).followRedirect(this.response)
                    && connection.getHeaderField("location") != null) {
                if (((HttpClient) listener).isLoggable(INFO)) {
                    Log.i(LOG_TAG, "Accepting redirect to: "
                            + connection.getHeaderField("location"));
                }
                redirected = true;
                String newUrlString = connection.getHeaderField("location");
                if (!newUrlString.contains("://")) {
                    newUrlString = url.getProtocol() + "://" + url.getHost()
                            + newUrlString;
                }
                URL oldUrl = url;
                url = null;
                // The new URL is built without the custom stream handlers that the constructor
                // uses.
                url = new URL(newUrlString);
                this.headers.put("host",url.getHost());
                // On a host change the authorization header and the stored credentials are
                // dropped, so they are not sent to the new host.
                if (!url.getHost().equalsIgnoreCase(oldUrl.getHost())) {
                    this.headers.put("authorization", null);
                    username = null;
                    password = null;
                }
                if (((HttpClient) listener).isLoggable(DEBUG)) {
                    Log.d(LOG_TAG, "Transferred headers: " +
                                                this.headers.toString() + " from: " +
                                                oldUrl.toString());
                }
                connection.disconnect();
                // Nulling the connection after disconnecting stops the finally block from
                // disconnecting it again.
                connection = null;
                strings[0] = "";
                // The redirect is followed by re-entering this method on the same task and thread
                // with an empty body, and its return value is passed up.
                return doInBackground(strings);
            } else if ((responseCode == 302 || responseCode == 303)
                    && connection.getHeaderField("location") != null) {
                if (((HttpClient) listener).isLoggable(DEBUG)) {
                    Log.d(LOG_TAG, "Denying redirect to: " +
                                  connection.getHeaderField("location"));
                }
                ((HttpClient) listener)
                        .handleFailure(new CacheRuntimeException("Denying redirect to: "
                                                                 + connection
                                .getHeaderField("location")));
            } else {
                // Only a response reporting success is handed to the client's onResponse; other
                // statuses produce no callback here.
                failed = true;
                if (response.isSuccess()) {
                    ((HttpClient) listener).onResponse(response);
                }
            }
        } catch (SocketTimeoutException e) {
            failed = true;
            if (((HttpClient) listener).isLoggable(INFO)) {
                // The message names the phase from readingResponse, for example "after: 10.0
                // seconds while connecting to: " followed by the URL.
                Log.w(LOG_TAG, e.getMessage() + " after: " + timeoutSeconds
                          + (readingResponse ? " seconds while retrieving data from: "
                                  : " seconds while connecting to: ") + url.toString(), e);
            }
            ((HttpClient) listener).handleFailure(e);
        } catch (IOException e) {
            failed = true;
            if (((HttpClient) listener).isLoggable(INFO)) {
                Log.e(LOG_TAG, "IO Error", e);
                if (readingResponse) {
                    // After the request has been sent, the request body is logged as well.
                    Log.e(LOG_TAG, strings[0]);
                }
            }
            // The IO error is wrapped in a CacheException that keeps the original message and
            // stack trace before going to the client.
            Exception ex = new CacheException(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            ((HttpClient) listener).handleFailure(ex);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * After thread finishes, send the command to the listener to handle
     * response if needed.
     */
    @Override
    public void onPostExecute(final Exception ex) {
        // A non-null result is forwarded only when the task neither followed a redirect nor set
        // failed, since those paths have already reported to the client.
        if (!redirected && !failed && ex != null) {
            ((HttpClient) listener).handleFailure(ex);
        }
    }
}
