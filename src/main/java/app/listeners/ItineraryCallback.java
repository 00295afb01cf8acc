/*
 * Callback contract for itinerary loading: a success path with outbound and inbound itinerary
 * arrays plus client and planner context, a failure path with code and message, and a generic
 * response hook.
 */
package app.listeners;

import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;

import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;

public interface ItineraryCallback {
    void onItinerariesLoaded(int resultCode, cyraZoItinerarieInfo[] outbound,
                                    cyraZoItinerarieInfo[] inbound, HttpClient client,
                                    PlannerContext mPlannerContext);

    void onFailure(int resultCode, String message);

    void processResponse(final HttpClient client, final PlannerContext mPlannerContext, final int resultCode, final String message);


}
