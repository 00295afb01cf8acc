/*
 * Performs blocking HTTP calls with HttpURLConnection and wraps the results in HttpResponse.
 * postData sends a form-encoded POST with the cached user agent from AppUtils and returns the
 * status and body. fetchUrl issues a plain request and returns the body only for status 200.
 * Failures are logged and returned as status -1 with an empty body instead of being thrown, so
 * callers must check the status code.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import app.engage.storage.AppUtils;
import app.engage.storage.HttpResponse;

public class HttpClient {
    public static final String logTag = "b";


    /**
     * Posts data as a form field named data; the value is URL-encoded as UTF-8.
     */
    public static HttpResponse postData(Context context, String url, String data) {
        try {
            // For example, data {"a":1} becomes data=%7B%22a%22%3A1%7D.
            String body = "data=" + URLEncoder.encode(data, "UTF-8");
            URL requestUrl = new URL(url);
            // Reads the cached user agent, or computes it on first use, which may create a WebView
            // on this thread.
            String userAgent = AppUtils.getUserAgent(context);
            HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("User-Agent", userAgent);
            // Uses the platform default charset, which does not change the body because the
            // encoded text is plain ASCII.
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
            writer.write(body);
            writer.flush();
            writer.close();
            // getInputStream throws IOException for error statuses such as 404 or 500, so those
            // responses reach the catch and come back as -1 rather than as their real code.
            InputStream inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder responseBuilder = new StringBuilder();
            String lineSeparator = System.getProperty("line.separator");
            String line = null;
            boolean appendSeparator = false;

            // Lines after the first are joined with the system line separator
            while ((line = reader.readLine()) != null) {
                responseBuilder.append(appendSeparator ? lineSeparator : "").append(line);
                appendSeparator = true;
            }

            // The posted data is parsed only to label the log line. If it is not JSON this throws,
            // and the response already read is returned as -1 with an empty body.
            JSONObject payload = new JSONObject(data);
            String eventName = "";
            // eventid takes precedence over eventname; with neither key the label is empty.
            if (payload.has("eventid")) {
                eventName =payload.optString("eventid");
            } else if (payload.has("eventname")) {
                eventName = payload.optString("eventname");
            }
            Log.d(logTag, "Netcore: API Status: " + connection.getResponseCode() + " Event: " + eventName);
            return new HttpResponse(connection.getResponseCode(), responseBuilder.toString());
        } catch (Exception e) {
            Log.e(logTag, "Netcore Error: " + e.getMessage());
            return new HttpResponse(-1, "");
        }
    }

    /**
     * Uses the connection's default GET method with no extra headers. Any status other than 200,
     * including other 2xx codes, gives -1 and an empty body.
     */
    public static HttpResponse fetchUrl(String urlString) {

        try {
            URL url = new URL(urlString);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                String body = readStream(inputStream);
                return new HttpResponse(responseCode, body);
            }
        } catch (MalformedURLException e) {
            Log.e(logTag, "Netcore Error: " + e.getMessage());
        } catch (IOException e) {
            Log.e(logTag, "Netcore Error: " + e.getMessage());
        }

        return new HttpResponse(-1, "");

    }

    /**
     * Joins lines with no separator, so lines a and b give ab. An IOException partway through
     * returns whatever was read before it.
     */
    public static String readStream(InputStream is) {
        StringBuilder builder = new StringBuilder();

        String line = null;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            Log.e(logTag, "Netcore Error: " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(logTag, "Netcore Error: " + e.getMessage());
                }
            }
        }
        return builder.toString();
    }

}
