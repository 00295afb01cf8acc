/*
 * Turns ticket entries from server responses into certificate objects keyed by certificate ID and
 * hands them to the planner context's delegate. parseTickets walks each ticket and attaches the
 * first journey parsed for it. For type ids 10 to 12 it also merges service level, compartment and
 * passenger details from the delegate into the ticket map, falling back to the response's own
 * values. Each type id is then routed to its own info producer. The process, deliver and reprint
 * methods call parseTickets on different parts of a response and notify a CartResponseHandler
 * delegate, or only log an error for any other delegate. The two deliver methods then confirm the
 * collected order ids.
 */
package app.cyrazo;

import sdk.mretail.core.PlannerContext;
import android.util.Log;
import android.util.SparseArray;

import app.helpers.AppHelpers;
import app.order.delegate.CartResponseHandler;
import app.http.response.HttpClient;

import com.caltetia.sdk.dao.CertificateInfo;
import com.caltetia.sdk.dao.cyraZoClientInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoCompartmentInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoImportInfo;
import com.caltetia.sdk.dao.mticket.cyraZoAdmissionTicketInfo;
import com.caltetia.sdk.dao.mticket.cyraZoPublicTransportationTicketInfo;
import com.caltetia.sdk.dao.mticket.cyraZoTravelCardInfo;
import com.caltetia.sdk.dao.mticket.cyraZoZoneTicketInfo;

import java.net.MalformedURLException;
import java.util.ArrayList;

public class TicketProcessHelper2  {

	private static final String TAG = "com.caltetia.sdk.mTicketProcessHelper";

	/**
	 * Because SparseArray.put replaces existing entries, tickets that share a certificate ID keep
	 * only the last one parsed.
	 */
	public static SparseArray<cyraZoCertificateInfo> parseTickets(TypedMap<String, Object> tickets, HttpClient responseHttpClient, PlannerContext plannerContext) {
		SparseArray result = new SparseArray<cyraZoCertificateInfo>();
		TypedMap<String, Object>[] ticketArrayList = PlannerContext.toJsonMapArray(tickets.get("ticket"));
		for (TypedMap<String, Object> ticket : ticketArrayList) {
			cyraZoJourneyInfo rawJourney = null;
			if (ticket.containsKey("journey")) {
				try {
					// Client info comes from root/get-tickets/client-info of the HTTP body, not
					// from the tickets map passed in. Only the first parsed journey is kept.
					TypedMap<String, Object> planArrivalsParams = (TypedMap<String, Object>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) responseHttpClient.body.get("root")).get("get-tickets")).get("client-info");
					cyraZoJourneyInfo[] convertedJourneys = PlannerProcessHelper.parseJourneys(ticket, responseHttpClient, plannerContext, planArrivalsParams);
					rawJourney = convertedJourneys[0];
				} catch (ArrayIndexOutOfBoundsException e) {
					Log.w(TAG, "Error while enriching journey", e);
				} catch (NullPointerException e) {
					Log.w(TAG, "Error while enriching journey", e);
				} catch (Exception e) {
					Log.w(TAG, AppHelpers.newBuilder("Unexpected exception: ").append(e.getClass()).append(" caught during unmarshalling of the downloaded ticket").toString(), e);
				}
			}
			CertificateInfo certificate = null;
			// Ids 10, 11 and 12 are enriched and become public transportation tickets. Id 14
			// becomes an admission ticket. Ids 15, 17 and 24 to 27 become travel cards, and id 16
			// becomes a zone ticket.
			switch (ticket.getInteger("@type-id")) {
				case 10:
				case 11:
				case 12:
					if (ticket.get("service-level") != null) {
						// service-level is an ordinal into cyraZoServiceLevelInfo.TYPES, so 2
						// looks up TYPES.values()[2]. A value outside the enum's range throws
						// ArrayIndexOutOfBoundsException.
						cyraZoServiceLevelInfo serviceLevelInfo = ((CartResponseHandler)plannerContext.delegate).findServiceLevelInfo(cyraZoServiceLevelInfo.TYPES.values()[ticket.getInteger("service-level")]);
						if (serviceLevelInfo != null) {
							// putAll merges the delegate's fields into the ticket map, overwriting
							// keys with the same name.
							ticket.putAll(serviceLevelInfo.toMap());
						} else {
							Log.w(TAG, AppHelpers.newBuilder("Delegate: \"").append(plannerContext.delegate.getClass().getName()).append("\" SHOULD implement method: \"produceServiceLevel\" defined by interface: \"mTicketDelegate\"").toString());
							// The fallback builds the service level from the ordinal and the enum
							// constant's name.
							ticket.putAll(new cyraZoServiceLevelInfo(ticket.getInteger("service-level"), cyraZoServiceLevelInfo.TYPES.values()[ticket.getInteger("service-level")].name(), null).toMap());
						}
					}
					if (ticket.get("compartment") != null) {
						TypedMap<String, Object> compartmentTypedMap = (TypedMap<String, Object>) ticket.get("compartment");
						// The compartment keeps its id and seats from the response. Its name,
						// names, service level and position come from the delegate when the
						// delegate knows the compartment type.
						cyraZoCompartmentInfo compartmentInfoValuesFromApi = cyraZoCompartmentInfo.produceInfo(compartmentTypedMap);
						cyraZoCompartmentInfo compartmentInfoValuesFromDelegate = ((CartResponseHandler)plannerContext.delegate).findCompartment(compartmentInfoValuesFromApi.getType());
						if (compartmentInfoValuesFromDelegate != null) {
							ticket.putAll(new cyraZoCompartmentInfo(compartmentInfoValuesFromApi.getID(), compartmentInfoValuesFromDelegate.getName(), compartmentInfoValuesFromDelegate.getNames(), compartmentInfoValuesFromDelegate.getServiceLevel(), compartmentInfoValuesFromDelegate.getPosition(), compartmentInfoValuesFromApi.getSeats()).toMap());
						} else {
							Log.w(TAG, AppHelpers.newBuilder("Delegate: \"").append(plannerContext.delegate.getClass().getName()).append("\" MUST implement method: \"produceCompartment\" defined by interface: \"mTicketDelegate\"").toString());
							// Without a delegate match, every field comes from the response.
							ticket.putAll(new cyraZoCompartmentInfo(compartmentInfoValuesFromApi.getID(), compartmentInfoValuesFromApi.getName(), compartmentInfoValuesFromApi.getNames(), compartmentInfoValuesFromApi.getServiceLevel(), compartmentInfoValuesFromApi.getPosition(), compartmentInfoValuesFromApi.getSeats()).toMap());
						}
					}
					if (ticket.get("passengers") != null) {
						TypedMap<String, Object> passengersTypedMap = (TypedMap<String, Object>) ticket.get("passengers");
						// Each passenger keeps its id, number and price from the response, while
						// its name and names come from the delegate.
						TypedMap<String, Object>[] passengerArrayList = PlannerContext.toJsonMapArray(passengersTypedMap.get("passenger"));
						for (int i = 0; i < passengerArrayList.length; i++) {
							cyraZoPassengerInfo passengerInfoValuesFromApi = cyraZoPassengerInfo.produceInfo(passengerArrayList[i]);
							cyraZoPassengerInfo passengerInfoValuesFromDelegate = ((CartResponseHandler)plannerContext.delegate).findPassengerInfo(passengerInfoValuesFromApi.getType());
							if (passengerInfoValuesFromDelegate != null) {
								// toMap wraps the rebuilt passenger under a "passenger" key. For a
								// list, that inner map replaces slot i. For a single map, the
								// wrapped map is merged into the passengers map.
								passengerArrayList[i] = new cyraZoPassengerInfo(passengerInfoValuesFromApi.getID(), passengerInfoValuesFromDelegate.getName(), passengerInfoValuesFromDelegate.getNames(), passengerInfoValuesFromApi.getNumber(), passengerInfoValuesFromApi.getPrice()).toMap();
								if (((TypedMap<String, Object>) ticket.get("passengers")).get("passenger") instanceof ArrayList) {
									((ArrayList<TypedMap<String, Object>>) ((TypedMap<String, Object>) ticket.get("passengers")).get("passenger")).set(i, (TypedMap<String, Object>) passengerArrayList[i].get("passenger"));
								} else {
									((TypedMap<String, Object>) ticket.get("passengers")).putAll(passengerArrayList[i]);
								}
							} else {
								// A passenger of an unknown type keeps its original values from
								// the response.
								AppHelpers.logClassName(plannerContext.delegate, AppHelpers.newBuilder("Delegate: \""), "\" MUST implement method: \"producePassenger\" defined by interface: \"mTicketDelegate\"", TAG);
							}
						}
					}
					// rawJourney is null when the ticket has no journey or when parsing the
					// journey failed.
					certificate = cyraZoPublicTransportationTicketInfo.produceInfo(ticket, rawJourney);
					break;
				case 14:
					certificate = cyraZoAdmissionTicketInfo.produceInfo(ticket, rawJourney);
					break;
				case 15:
				case 17:
				case 24:
				case 25:
				case 26:
				case 27:
					certificate = cyraZoTravelCardInfo.produceInfo(ticket);
					break;
				case 16:
					certificate = cyraZoZoneTicketInfo.produceInfo(ticket);
					break;
				default:
					Log.e(TAG, AppHelpers.newBuilder("Unknown Ticket type: ").append(ticket.getInteger("@type-id")).toString());
					break;
			}
			// Unknown types leave certificate null, so they are not added to the result.
			if (certificate != null) {
				result.put(certificate.getID(), certificate);
			}
		}
		return result;
	}

/**
 * import-info is optional and becomes null when absent. Tickets are read directly under root, and
 * both results go to onImportReceived.
 */
public static void processFoundTickets(TypedMap<String, Object> successResponse, HttpClient responseHttpClient, PlannerContext plannerContext) {
	cyraZoImportInfo importInfo = ((TypedMap<String, Object>) successResponse.get("root")).containsKey("import-info") ? cyraZoImportInfo.produceInfo((TypedMap<String, Object>) ((TypedMap<String, Object>) successResponse.get("root")).get("import-info")) : null;
	SparseArray<cyraZoCertificateInfo> ticketInfoArray = parseTickets((TypedMap<String, Object>) successResponse.get("root"), responseHttpClient, plannerContext);
	if (plannerContext.delegate instanceof CartResponseHandler) {
		((CartResponseHandler) plannerContext.delegate).onImportReceived(importInfo, ticketInfoArray, responseHttpClient, plannerContext);
	} else {
		Log.e(TAG, AppHelpers.newBuilder("Delegate: ").append(plannerContext.delegate).append(" must implement method: \"handleFoundTickets\" defined by interface: \"mTicketDelegate\"").toString());
	}
}

/**
 * A non-map response gives an empty array, so the delegate is still notified but nothing is
 * confirmed. Each order id maps to its order number, and a repeated order id keeps the last
 * number.
 */
public static void deliverBoardingPasses(Object successResponse, TypedMap<String, Object> requestParameters, HttpClient responseHttpClient, PlannerContext plannerContext) {
	SparseArray<String> orderIdList = new SparseArray<String>();
	SparseArray<cyraZoCertificateInfo> ticketInfoArray = null;
	if (successResponse instanceof TypedMap) {
		ticketInfoArray = parseTickets((TypedMap<String, Object>) successResponse, responseHttpClient, plannerContext);
		for (int i = 0; i < ticketInfoArray.size(); i++) {
			orderIdList.put(ticketInfoArray.valueAt(i).getOrderID(),ticketInfoArray.valueAt(i).getOrderNo());
		}
	} else {
		ticketInfoArray = new SparseArray<cyraZoCertificateInfo>();
	}
	if (plannerContext.delegate instanceof CartResponseHandler) {
		((CartResponseHandler) plannerContext.delegate).onCertificatesUpdated(ticketInfoArray, responseHttpClient, plannerContext);
		if (orderIdList.size() > 0) {
			// Confirmation happens only after the delegate has received the certificates, and only
			// when at least one order id was collected.
			plannerContext.confirmTickets(orderIdList, 11, cyraZoClientInfo.produceInfo(requestParameters));
		}
	} else {
		Log.e(TAG, AppHelpers.newBuilder("Delegate: ").append(plannerContext.delegate).append(" must implement method: \"handleDownloadedBoardingPasses\" defined by interface: \"mTicketDelegate\"").toString());
	}
}

	/**
	 * Follows the same steps as deliverBoardingPasses but notifies onCertificatesReceived.
	 */
	public static void deliverTickets(Object successResponse, TypedMap<String, Object> requestParameters, HttpClient responseHttpClient, PlannerContext plannerContext) {
		SparseArray<String> orderIdList = new SparseArray<String>();
		SparseArray<cyraZoCertificateInfo> ticketInfoArray = null;
		if (successResponse instanceof TypedMap) {
			ticketInfoArray = parseTickets((TypedMap<String, Object>) successResponse, responseHttpClient, plannerContext);
			for (int i = 0; i < ticketInfoArray.size(); i++) {
				orderIdList.put(ticketInfoArray.valueAt(i).getOrderID(),ticketInfoArray.valueAt(i).getOrderNo());
			}
		} else {
			ticketInfoArray = new SparseArray<cyraZoCertificateInfo>();
		}
		if (plannerContext.delegate instanceof CartResponseHandler) {
			((CartResponseHandler) plannerContext.delegate).onCertificatesReceived(ticketInfoArray, responseHttpClient, plannerContext);
			if (orderIdList.size() > 0) {
				plannerContext.confirmTickets(orderIdList, 11, cyraZoClientInfo.produceInfo(requestParameters));
			}
		} else {
			Log.e(TAG, AppHelpers.newBuilder("Delegate: ").append(plannerContext.delegate).append(" must implement method: \"handleDownloadedTickets\" defined by interface: \"mTicketDelegate\"").toString());
		}
	}

/**
 * Parses tickets under root/reprint-boarding-pass and passes them to onCertificateRefresh. This
 * path sends no confirmation. Any exception, such as a missing root, is caught and printed.
 */
public static void reprintBoardingPasses(TypedMap<String, Object> successResponse, HttpClient responseHttpClient, PlannerContext plannerContext) {
	try {
		SparseArray<String> orderIdList = new SparseArray<String>();
		SparseArray<cyraZoCertificateInfo> ticketInfoArray = null;
		// successResponse is declared as a TypedMap, so this test fails only for null, which then
		// gives an empty array.
		if (successResponse instanceof TypedMap) {
			ticketInfoArray = parseTickets((TypedMap<String, Object>) ((TypedMap<String, Object>) successResponse.get("root")).get("reprint-boarding-pass"), responseHttpClient, plannerContext);
			for (int i = 0; i < ticketInfoArray.size(); i++) {
				orderIdList.put(ticketInfoArray.valueAt(i).getOrderID(),ticketInfoArray.valueAt(i).getOrderNo());
			}
		} else {
			ticketInfoArray = new SparseArray<cyraZoCertificateInfo>();
		}
		if (plannerContext.delegate instanceof CartResponseHandler) {
			((CartResponseHandler) plannerContext.delegate).onCertificateRefresh(ticketInfoArray, responseHttpClient, plannerContext);
		} else {
			Log.e(TAG, "Delegate: " + plannerContext.delegate + " must implement method: \"handleDownloadedBoardingPasses\" defined by interface: \"mTicketDelegate\"");
		}
	} catch (Exception e){
		e.printStackTrace();
	}
}
}
