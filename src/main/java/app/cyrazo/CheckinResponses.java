/*
 * Turns parsed check-in server replies into delegate callbacks. Each static handler reads the map
 * under the "root" key and builds info objects from the relevant child nodes. It passes them as
 * arrays to the context's delegate when that delegate implements ItineraryCallback, and logs an
 * error otherwise. When the expected node is missing, the ticket and questionnaire handlers
 * instead give the reply's status entries to the context through notifyResponse. Three of the four
 * handlers catch every exception and only print it, so a malformed reply ends the handler with no
 * callback.
 */
package app.cyrazo;

import sdk.mretail.core.PlannerContext;
import android.util.Log;

import app.order.delegate.ItineraryCallback;
import app.http.response.HttpClient;
import app.util.Helpers;

import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mcheckin.cyraZoSecurityQuestionnaire;
import com.caltetia.sdk.dao.mticket.cyraZoAirlineTicketInfo;

import java.util.ArrayList;
import java.util.List;

public class CheckinResponses {
    /**
     * Sorts each ticket by the code of its first status entry into accepted and rejected lists,
     * then makes one delegate call per non-empty list. A reply with codes 100 and 40 yields one
     * onTicketsUpdated call and one onTickets call, each with a single ticket.
     */
    public static void handleTickets(TypedMap<String, Object> root, HttpClient client, PlannerContext ctx) {
        try {
            // Both the tickets node and its ticket key must be present; otherwise the reply is
            // treated as status-only and handled in the else branch.
            if (((TypedMap) root.get("root")).get("tickets") != null && ((TypedMap) ((TypedMap) root.get("root")).get("tickets")).containsKey("ticket")) {
                TypedMap<String, Object> tickets = (TypedMap) ((TypedMap) root.get("root")).get("tickets");
                List<cyraZoAirlineTicketInfo> newTickets = new ArrayList<cyraZoAirlineTicketInfo>();
                List<cyraZoAirlineTicketInfo> acceptedTickets = new ArrayList<cyraZoAirlineTicketInfo>();
                List<cyraZoAirlineTicketInfo> rejectedTickets = new ArrayList<cyraZoAirlineTicketInfo>();
                // The ticket key may exist with a null value; then neither a delegate call nor a
                // status notification happens.
                if (tickets.get("ticket") != null) {
                    for (TypedMap<String, Object> jsonMap : Helpers.toJsonObjectList(tickets.get("ticket"))) {
                        // a status code of 100 or above marks the ticket as accepted
                        if (PlannerContext.toJsonMapArray((TypedMap<String, Object>) jsonMap.get("status"))[0].getInteger("@code") >= 100) {
                            acceptedTickets.add(cyraZoAirlineTicketInfo.produceInfo(jsonMap));
                        } else {
                            rejectedTickets.add(cyraZoAirlineTicketInfo.produceInfo(jsonMap));
                        }
                    } if (acceptedTickets.size() > 0) {
                        if (ctx.delegate instanceof ItineraryCallback) {
                            ((ItineraryCallback) ctx.delegate).onTicketsUpdated(acceptedTickets.toArray(new cyraZoAirlineTicketInfo[acceptedTickets.size()]), client, ctx);
                        } else Log.e("com.caltetia.sdk.mCheckinProccessHelper", "Delegate: \"" + ctx.delegate.getClass() + "\" must implement method: \"handleAcceptedCheckinTicketResponse\" defined by protocol: \"mCheckinDelegate\"");
                    }
                    if (rejectedTickets.size() > 0) {
                        if (ctx.delegate instanceof ItineraryCallback) {
                            ((ItineraryCallback) ctx.delegate).onTickets(rejectedTickets.toArray(new cyraZoAirlineTicketInfo[rejectedTickets.size()]), client, ctx);
                        } else Log.e("com.caltetia.sdk.mCheckinProccessHelper", "Delegate: \"" + ctx.delegate.getClass() + "\" must implement method: \"handleRejectedCheckinTicketResponse\" defined by protocol: \"mCheckinDelegate\"");
                    }
                }
            } else {
                // Reached when the reply carries no tickets: root's status node is converted to a
                // map array and reported to the context together with the same client.
                TypedMap<String, Object>[] statuses = PlannerContext.toJsonMapArray(((TypedMap<String, Object>) root.get("root")).get("status"));
                ctx.notifyResponse(statuses, client);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signals success only when root, email-boarding-pass and boarding-pass all exist and
     * boarding-pass holds a ticket key; the fixed value 100 is passed to onItinerarySynced. A
     * missing node on that path raises an exception that is caught and printed, and no callback
     * happens.
     */
    public static void handleEmailBoardingPass(TypedMap<String, Object> root, HttpClient client, PlannerContext ctx) {
        try {
            if (((TypedMap) ((TypedMap) ((TypedMap) root.get("root")).get("email-boarding-pass")).get("boarding-pass")).containsKey("ticket")) {
                if (ctx.delegate instanceof ItineraryCallback) {
                    ((ItineraryCallback) ctx.delegate).onItinerarySynced(100, client, ctx);
                } else Log.e("com.caltetia.sdk.mCheckinProccessHelper", "Delegate: " + ctx.delegate + " must implement method: \"handleEmailBoardingPassResponse\" defined by interface: \"mCheckinDelegate\"");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This handler has no try block, so a reply without a get-itineraries node throws to the
     * caller instead of being swallowed.
     */
    public static void handleItineraries(TypedMap<String, Object> root, HttpClient client, PlannerContext ctx) {
        // Stays -1 when the reply has no @customer-id attribute, and the delegate receives -1 in
        // that case.
        int customerId = -1;
        if (((TypedMap) ((TypedMap) root.get("root")).get("get-itineraries")).containsKey("@customer-id")) {
            customerId = ((TypedMap) ((TypedMap) root.get("root")).get("get-itineraries")).getInteger("@customer-id");
        }
        // Without an itinerary key no callback is made; with the key but a null value, the
        // delegate gets an empty array.
        if (((TypedMap) ((TypedMap) root.get("root")).get("get-itineraries")).containsKey("itinerary")) {
            TypedMap<String, Object> itineraries = (TypedMap<String, Object>) ((TypedMap<String, Object>) root.get("root")).get("get-itineraries");
            List<cyraZoItinerarieInfo> itinerarieList = new ArrayList<cyraZoItinerarieInfo>();
            if (itineraries.get("itinerary") != null) {
                for (TypedMap<String, Object> itinerary : Helpers.toJsonObjectList(itineraries.get("itinerary"))) {
                    itinerarieList.add(cyraZoItinerarieInfo.produceInfo(itinerary, client, ctx));
                }
            }
            if (ctx.delegate instanceof ItineraryCallback) {
                ((ItineraryCallback) ctx.delegate).onItineraries(customerId, itinerarieList.toArray(new cyraZoItinerarieInfo[itinerarieList.size()]), client, ctx);
            } else Log.e("com.caltetia.sdk.mCheckinProccessHelper", "Delegate: " + ctx.delegate + " must implement method: \"handleFoundItineraries\" defined by interface: \"mCheckinDelegate\"");
        }
    }

    /**
     * Questionnaires are built from each questionnaire node and delivered in a single
     * onQuestionnaires call. That call happens even with an empty array, when the questionnaire
     * value is null.
     */
    public static void handleQuestionnaires(TypedMap<String, Object> root, HttpClient client, PlannerContext ctx) {
        try {
            if (((TypedMap) root.get("root")).get("questionnaires") != null && ((TypedMap) ((TypedMap) root.get("root")).get("questionnaires")).containsKey("questionnaire")) {
                TypedMap<String, Object> questionnaires = (TypedMap) ((TypedMap) root.get("root")).get("questionnaires");
                List<cyraZoSecurityQuestionnaire> questionnaireList = new ArrayList<cyraZoSecurityQuestionnaire>();
                if (questionnaires.get("questionnaire") != null) {
                    for (TypedMap<String, Object> questionnaire : Helpers.toJsonObjectList(questionnaires.get("questionnaire"))) {
                        questionnaireList.add(cyraZoSecurityQuestionnaire.produceInfo(questionnaire, client, ctx));
                    }
                }
                if (ctx.delegate instanceof ItineraryCallback) {
                    ((ItineraryCallback) ctx.delegate).onQuestionnaires(questionnaireList.toArray(new cyraZoSecurityQuestionnaire[questionnaireList.size()]), client, ctx);
                } else Log.e("com.caltetia.sdk.mCheckinProccessHelper", "Delegate: " + ctx.delegate + " must implement method: \"handleSecurityQuestionnaireResponse\" defined by interface: \"mCheckinDelegate\"");
            } else {
                TypedMap<String, Object>[] statuses = PlannerContext.toJsonMapArray(((TypedMap<String, Object>) root.get("root")).get("status"));
                ctx.notifyResponse(statuses, client);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
