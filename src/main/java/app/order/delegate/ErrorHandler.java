package app.order.delegate;

import app.http.response.HttpClient;

/**
 * Callback for handling errors of requests.
 */
public interface ErrorHandler {
	public int handleError( Exception ex, HttpClient client );
}
