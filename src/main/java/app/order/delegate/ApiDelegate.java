package app.order.delegate;

import android.content.Context;

import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;

/**
 * Base of every cyraZo delegate: status replies, request errors and the context for saved state.
 */
public interface ApiDelegate {
	public void onStatusReceived(TypedMap<String, Object>[] statuses, HttpClient response, PlannerContext client);

	/** Returns true when the delegate handled the error, so the client neither retries nor reports it. */
	public boolean onRequestError(Exception exception, HttpClient response, PlannerContext client);

	public Context getContext();
}
