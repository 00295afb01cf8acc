package app.order.delegate;

import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mcheckin.cyraZoSecurityQuestionnaire;
import com.caltetia.sdk.dao.mticket.cyraZoAirlineTicketInfo;

import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;

/**
 * Extends API delegate callback by adding callbacks for a {@link cyraZoAirlineTicketInfo} requests.
 *
 */
public interface ItineraryCallback extends ApiDelegate {
	/**
	 * Called when itineraries were synchronized.
	 * 
	 * @param itinerariesCount Received itineraries count.
	 * @param response A HTTP request result client with which the request call was performed.
	 * @param client A server interaction client instance.
	 */
	public void onItinerarySynced(int itinerariesCount, HttpClient response, PlannerContext client);
	
	/**
	 * Called with updated tickets.
	 * 
	 * @param tickets Updated tickets of the itineraries.
	 * @param response A HTTP request result client with which the request call was performed.
	 * @param client A server interaction client instance.
	 */
	public void onTicketsUpdated(cyraZoAirlineTicketInfo[] tickets, HttpClient response, PlannerContext client);
	
	/**
	 * Called in response to {@link cyraZoItinerarieInfo} receiving.
	 * 
	 * @param page Page number.
	 * @param itineraries Received itineraries list.
	 * @param response A HTTP request result client with which the request call was performed.
	 * @param client A server interaction client instance.
	 */
	public void onItineraries(int page, cyraZoItinerarieInfo[] itineraries, HttpClient response, PlannerContext client);
	
	/**
	 * Called in response to {@link cyraZoSecurityQuestionnaire} receiving.
	 * 
	 * @param questionnaires Received questionnaire list.
	 * @param response A HTTP request result client with which the request call was performed.
	 * @param client A server interaction client instance.
	 */
	public void onQuestionnaires(cyraZoSecurityQuestionnaire[] questionnaires, HttpClient response, PlannerContext client);
	
	/**
	 * Called when a tickets were received.
	 * 
	 * @param tickets Received tickets list.
	 * @param response A HTTP request result client with which the request call was performed.
	 * @param client A server interaction client instance.
	 */
	public void onTickets(cyraZoAirlineTicketInfo[] tickets, HttpClient response, PlannerContext client);
}
