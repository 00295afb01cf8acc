package app.order.delegate;

import com.caltetia.sdk.dao.mplanner.cyraZoPreferenceType;

import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;

import java.sql.Timestamp;

/**
 * Extends API delegate callback by adding callbacks for a {@link cyraZoPreferenceType} requests.
 *
 */
public interface PreferenceCallback extends ApiDelegate {
	/**
	 * Called to return a received preference types.
	 * 
	 * @param preferences Preference type list.
	 * @param syncEnd Synchronization end timestamp.
	 * @param response A HTTP request result client with which the request call was performed.
	 * @param client A server interaction client instance.
	 */
	public void onPreferences(cyraZoPreferenceType[] preferences, Timestamp syncEnd, HttpClient response, PlannerContext client);
}
