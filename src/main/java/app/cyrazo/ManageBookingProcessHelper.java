package app.cyrazo;

import app.helpers.AppHelpers;
import sdk.mretail.core.PlannerContext;
import android.util.Log;

import app.util.Helpers;
import app.order.delegate.ItineraryListCallback;
import app.http.response.HttpClient;

import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;


import java.util.ArrayList;

public class ManageBookingProcessHelper {

	public static void handleRetrieveBooking(TypedMap<String, Object> response, HttpClient httpClient, PlannerContext session) {
		int collectionId = -1;

		// collectionId stays -1 when the booking carries no "@customer-id".
		if(((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("root")).get("retrieve-booking")).containsKey("@customer-id") ){
	        collectionId = ((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("root")).get("retrieve-booking")).getInteger("@customer-id");
	    }

	    // The delegate is notified only when "itinerary" is present; otherwise nothing is
	    // reported.
	    if(((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("root")).get("retrieve-booking")).containsKey("itinerary") ){
	        TypedMap<String, Object> retrieveBookings = (TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("root")).get("retrieve-booking");
	        ArrayList<cyraZoItinerarieInfo> itinerariesList = new ArrayList<>();
	        ArrayList<cyraZoItinerarieInfo> addons = new ArrayList<>();

	        if(retrieveBookings.get("itinerary") != null){
	            // JsonLists accepts either a single itinerary or a list.
	            for(TypedMap<String, Object> itinerary : Helpers.toJsonObjectList(retrieveBookings.get("itinerary"))){
	                itinerariesList.add(cyraZoItinerarieInfo.produceInfo(itinerary, httpClient, session));
	            }
	        }

	        // Add-ons are optional; without them an empty array is passed.
	        if(((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("root")).get("retrieve-booking")).containsKey("addons") ){
	            TypedMap<String, Object> addOns = (TypedMap<String, Object>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("root")).get("retrieve-booking")).get("addons");
	            if(addOns.get("itinerary") != null){
	                for(TypedMap<String, Object> addOn : Helpers.toJsonObjectList(addOns.get("itinerary"))){
	                	addons.add(cyraZoItinerarieInfo.produceInfo(addOn, httpClient, session));
	                }
	            }
	        }

			if (session.delegate instanceof ItineraryListCallback) {
				((ItineraryListCallback) session.delegate).onItineraryChanged(collectionId, itinerariesList.toArray(new cyraZoItinerarieInfo[itinerariesList.size()]), addons.toArray(new cyraZoItinerarieInfo[addons.size()]), httpClient, session);
	       }else{
				Log.e("com.caltetia.sdk.mManageBookingProcessHelper", AppHelpers.newBuilder("Delegate: ")
				.append(session.delegate)
				.append(" must implement method: \"handleRetrieveBooking\" defined by interface: \"mManageBookingDelegate\"")
				.toString());
	       }


	    }
	}

	/**
	 * Forwards the status code and text to an ItineraryListCallback delegate; parse failures are
	 * caught and only printed.
	 */
	public static void handleUpdatePassengerInfo(TypedMap<String, Object> response, HttpClient httpClient, PlannerContext session) {
		try{
			if(((TypedMap<String, Object>) response.get("root")).containsKey("status")){

				if (session.delegate instanceof ItineraryListCallback) {
					((ItineraryListCallback) session.delegate).onOrderCode(((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("root")).get("status")).getInteger("@code"), ((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("root")).get("status")).getString(""), httpClient, session);
		       }else{
		    	   Log.e("com.caltetia.sdk.mManageBookingProcessHelper", "Delegate: " + session.delegate + " must implement method: \"handleUpdatePassengerInfoResponse\" defined by interface: \"mManageBookingDelegate\"");
		       }

				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
