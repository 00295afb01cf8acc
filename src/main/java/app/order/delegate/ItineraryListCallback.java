package app.order.delegate;

import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;

import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;

/**
 * Extends API delegate callback by adding callbacks for a {@link cyraZoItinerarieInfo} requests.
 *
 */
public interface ItineraryListCallback extends ApiDelegate {
	/**
	 * Called to return received itinerary order code.
	 * 
	 * @param page Page of itineraries list.
	 * @param orderCode Itinerary order code.
	 * @param response A HTTP request result client with which the request call was performed.
	 * @param client A server interaction client instance.
	 */
	public void onOrderCode(int page, String orderCode, HttpClient response, PlannerContext client);
	
	/**
	 * Called with old and new itineraries.
	 * 
	 * @param page Page number.
	 * @param oldItineraries Old itineraries.
	 * @param newItineraries New itineraries.
	 * @param response A HTTP request result client with which the request call was performed.
	 * @param client A server interaction client instance.
	 */
	public void onItineraryChanged(int page, cyraZoItinerarieInfo[] oldItineraries, cyraZoItinerarieInfo[] newItineraries, HttpClient response, PlannerContext client);
}
