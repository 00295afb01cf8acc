/*
 * Declares the callbacks for travel planning results, such as traffic, journeys, seat lookups and
 * maps, maintenance, insurance and passengers, each with the HTTP result client and server
 * interaction client behind it. It extends LookupCallback, itself a VersionCallback, so an
 * implementer also receives lookup and version results. The four find methods let the caller pull
 * reference data back from the implementer.
 */
package app.order.delegate;

import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoCompartmentInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoCoordinateInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoInsuranceTravelerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoMaintenanceInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatMapInfo;

import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;

import java.util.ArrayList;

/**
 * Provides callback method of API service that are associated with the 
 * travel planning requests.
 */
public interface TravelPlanCallback extends LookupCallback {
	/**
	 * The location comes alongside the traffic results; onMaintenance pairs its results with a
	 * location the same way.
	 */
	public void onTrafficLocation(cyraZoTrafficInfo[] results, cyraZoLocationInfo location, HttpClient respClient, PlannerContext client);
	public void onServiceLevels(cyraZoServiceLevelInfo[] results, HttpClient respClient, PlannerContext client);
	/**
	 * The transfer flags are boxed Booleans, so null can be passed as well as true and false.
	 */
	public void onJourneys( cyraZoJourneyInfo[] results, Boolean plannedTransfer, Boolean unplannedTransfer, HttpClient respClient, PlannerContext client);
	public void onCoordinates(cyraZoLocationInfo[] locations,
			cyraZoCoordinateInfo coordinate, HttpClient respClient, PlannerContext client);
	public void onJourney(cyraZoJourneyInfo result, HttpClient respClient, PlannerContext client);
	public void onSeatLookup(cyraZoJourneyInfo result, HttpClient respClient, PlannerContext client);
	/**
	 * The update date arrives as a String rather than a Timestamp, unlike syncEnd in onVersion.
	 */
	public void onLocationsUpdated(cyraZoLocationInfo[] updatedLocations, String updateDate, HttpClient respClient, PlannerContext client);
	public void onMaintenance(cyraZoMaintenanceInfo[] results, cyraZoLocationInfo location, HttpClient respClient, PlannerContext client);
	public void onInsurance(cyraZoTravelProductInfo[] travelProducts,
			cyraZoInsuranceTravelerInfo[] travelers, HttpClient respClient, PlannerContext client);
	public void onPassengers(cyraZoPassengerInfo[] results, HttpClient respClient, PlannerContext client);
	public void onCompartments(cyraZoCompartmentInfo[] results, HttpClient respClient, PlannerContext client);
	public void onTraffic(cyraZoTrafficInfo[] results, HttpClient respClient, PlannerContext client);
	public void onSeatMap(cyraZoSeatMapInfo seatMap, HttpClient respClient, PlannerContext client);
	/**
	 * Takes an ArrayList, where onTravelProducts in OrderCallback takes an array.
	 */
	public void onTravelProductList(ArrayList<cyraZoTravelProductInfo> travelProducts,  HttpClient respClient, PlannerContext client);
	public cyraZoPassengerInfo findPassengerInfo(cyraZoPassengerInfo.TYPES type);
	public cyraZoServiceLevelInfo findServiceLevelInfo(cyraZoServiceLevelInfo.TYPES type);
	/**
	 * findCompartment exists only here; the other three find methods match OrderCallback's
	 * signatures.
	 */
	public cyraZoCompartmentInfo findCompartment(cyraZoCompartmentInfo.TYPES type);
	public cyraZoLocationInfo findLocation(int id);
}
