/*
 * Downloads a URL's body as text with an HTTP GET, or returns null when AppUtils reports no
 * network or the request throws. fetchContent opens the connection and passes its buffered
 * response stream to readStream, which rebuilds the text line by line and closes the stream when
 * done.
 */
package app.engage;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import app.engage.storage.AppUtils;
import app.helpers.AppHelpers;

public class HttpFetcher {
    public static final String LOG_TAG = "g";

    /**
     * HttpURLConnection.getInputStream throws for statuses of 400 and up, so error responses also
     * end in the logged null.
     */
    public String fetchContent(Context context, String endpoint) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                URL url = new URL(endpoint);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                InputStream in = new BufferedInputStream(httpURLConnection.getInputStream());
                return readStream(in);
            } catch (Exception e) {
                AppHelpers.logErrorMessage(e, new StringBuilder("Nimbus Error: "), LOG_TAG);
            }
        }

        return null;
    }

    public final String readStream(InputStream in) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder result = new StringBuilder();
        String line;
        try {
            // Each line gets '\n' appended, so "a\r\nb" comes back as "a\nb\n" and an empty body
            // as "". After a read error the partial text read so far is returned, not null.
            while ((line = reader.readLine()) != null) {
                result.append(line).append('\n');
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "Nimbus Error: " + e.getMessage());
        } finally {
            try {
                in.close();
            } catch (IOException ioe) {
                Log.e(LOG_TAG, "Nimbus Error: " + ioe.getMessage());
            }
        }
        return result.toString();
    }
}
