/*
 * Callback contract for ticket flows. Implementers receive loaded airline tickets, itinerary
 * results with a result code, a bare result code, a message-bearing response, an exception, and a
 * no-argument completion, each with the HTTP client and planner context where given.
 */
package app.listeners;

import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mticket.cyraZoAirlineTicketInfo;

import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;

public interface TicketCallback {
    void onTicketsLoaded(cyraZoAirlineTicketInfo[] tickets, HttpClient mHttpClient,
                         PlannerContext mPlannerContext);

    void onItineraryResult(int resultCode, cyraZoItinerarieInfo[] itineraries, HttpClient httpClient,
                            PlannerContext mPlannerContext);

    void onResultCode(int resultCode, HttpClient mHttpClient, PlannerContext mPlannerContext);

    void processResponse(HttpClient client, PlannerContext mPlannerContext, int resultCode, String message);

    void processResponse();

    void processResponse(Exception e, HttpClient httpClient, PlannerContext mPlannerContext);

}
