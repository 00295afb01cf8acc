/*
 * Callback interface through which an HTTP client reports errors, delivers response data and asks
 * whether a redirect should be followed.
 */
package app.cache.listener;

import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import app.http.response.HttpResponse;

public interface ResponseListener {
    void handleError(Exception e, HttpClient urlConnection);

    void processResponse(Object pData, HttpClient pConnection);

    boolean followRedirectForRequest(final TypedMap<String, Object> pRequestProps, final HttpClient pConnection,
            final HttpResponse pHSHttpResponse);
}
