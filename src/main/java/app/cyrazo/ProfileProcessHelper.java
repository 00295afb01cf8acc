/*
 * Turns profile-related response maps into address, personal-info and traveler objects and passes
 * them to the session delegate. The delegate gets them only if it implements
 * PassengerResponseHandler; otherwise an error is logged and nothing is delivered. Each entry
 * point reads its data under the "root" key of the parsed elements. processSavedTraveler may also
 * change that map by adding passenger details before it builds the traveler.
 */
package app.cyrazo;

import sdk.mretail.core.PlannerContext;
import android.util.Log;

import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoAddressInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoPersonalInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;

import app.order.delegate.PassengerResponseHandler;
import app.order.delegate.TravelPlanCallback;
import app.http.response.HttpClient;

import java.util.ArrayList;

public class ProfileProcessHelper {

    /**
     * If root is not a map, the address list stays empty and the delegate still receives an empty
     * array. The phone number comes from the "find-address" request echoed in the response body,
     * not from the parsed elements.
     */
    public static void processFoundAddresses(TypedMap<String, Object> elements, HttpClient response, PlannerContext session) {
        ArrayList<cyraZoAddressInfo> addresses = new ArrayList<cyraZoAddressInfo>();
        if (elements.get("root") instanceof TypedMap) {
            TypedMap<String, Object>[] addressList = PlannerContext.toJsonMapArray(((TypedMap<String, Object>) elements.get("root")).get("address"));
            for (TypedMap<String, Object> address : addressList)
                addresses.add(cyraZoAddressInfo.produceInfo(address));
        }
        if (session.delegate instanceof PassengerResponseHandler) {
            TypedMap<String, Object> request = (TypedMap<String, Object>) (((TypedMap<String, Object>) response.body.get("root")).get("find-address"));
            long phoneNumber = request.getLong("phone-number");
            ((PassengerResponseHandler)session.delegate).onAddressesReceived(addresses.toArray(new cyraZoAddressInfo[addresses.size()]), phoneNumber, response, session);
        }
        else
            Log.e("com.caltetia.sdk.mProfileProcessHelper", new StringBuilder("Delegate: ").append(session.delegate).append(" must implement method: \"handleFoundAddresses\" defined by interface: \"").append("mProfileDelegate").append("\"").toString());
    }

    /**
     * Expects root.customer to be a map. Profile and addresses are handled on their own, so the
     * delegate may get either callback, both or neither. When both are present, the personal info
     * is delivered before the addresses.
     */
    public static void processDownloadedProfile(TypedMap<String, Object> elements, HttpClient response, PlannerContext session) {
        TypedMap<String, Object> customer = ((TypedMap<String, Object>) (((TypedMap<String, Object>) elements.get("root")).get("customer")));
        if (customer.get("profile") instanceof TypedMap) {
            cyraZoPersonalInfo info = cyraZoPersonalInfo.produceInfo((TypedMap<String, Object>) (customer.get("profile")));
            if (session.delegate instanceof PassengerResponseHandler)
                ((PassengerResponseHandler)session.delegate).onPersonalInfoReceived(info, response, session);
            else
                Log.e("com.caltetia.sdk.mProfileProcessHelper", new StringBuilder("Delegate: ").append(session.delegate).append(" must implement method: \"").append("handleDownloadedmRetailPersonalInfo").append("\" defined by interface: \"").append("mProfileDelegate").append("\"").toString());
        }
        if (customer.get("addresses") instanceof TypedMap) {
            ArrayList<cyraZoAddressInfo> addresses = new ArrayList<cyraZoAddressInfo>();
            TypedMap<String, Object>[] addressList = PlannerContext.toJsonMapArray(((TypedMap<String, Object>) customer.get("addresses")).get("address"));
            for (TypedMap<String, Object> address : addressList)
                addresses.add(cyraZoAddressInfo.produceInfo(address));
            if (session.delegate instanceof PassengerResponseHandler)
                ((PassengerResponseHandler)session.delegate).onAddressesUpdated(addresses.toArray(new cyraZoAddressInfo[addresses.size()]), response, session);
            else
                Log.e("com.caltetia.sdk.mProfileProcessHelper", new StringBuilder("Delegate: ").append(session.delegate).append(" must implement method: \"").append("handleDownloadedAddresses").append("\" defined by interface: \"").append("mProfileDelegate").append("\"").toString());
        }
    }

    public static void processSavedTraveler(TypedMap<String, Object> elements, HttpClient response, PlannerContext session) {
        if (((TypedMap<String, Object>) (((TypedMap<String, Object>) elements.get("root")).get("save-traveler"))) != null) {
            if (session.delegate instanceof PassengerResponseHandler && ((TypedMap<String, Object>) (((TypedMap<String, Object>) (((TypedMap<String, Object>) elements.get("root")).get("save-traveler"))).get("profile"))).containsKey("@passengerid")) {
                // The ID is used as an index into cyraZoPassengerInfo.TYPES.values(), so 0 selects
                // the first declared type. The value must lie within that array's range.
                int type = ((TypedMap<String, Object>) (((TypedMap<String, Object>) (((TypedMap<String, Object>) elements.get("root")).get("save-traveler"))).get("profile"))).getInteger("@passengerid");
                // The delegate is cast to TravelPlanCallback here, so it must implement that
                // interface as well as PassengerResponseHandler.
                cyraZoPassengerInfo passenger = ((TravelPlanCallback)session.delegate).findPassengerInfo(cyraZoPassengerInfo.TYPES.values()[type]);
                // The passenger's fields are copied into the profile under "passenger" before the
                // traveler info is built at the end. This order lets the produced traveler include
                // them.
                if (passenger != null) {
                    ((TypedMap<String, Object>) (((TypedMap<String, Object>) (((TypedMap<String, Object>) elements.get("root")).get("save-traveler"))).get("profile"))).put("passenger", new TypedMap<String, Object>());
                    ((TypedMap<String, Object>) (((TypedMap<String, Object>) (((TypedMap<String, Object>) (((TypedMap<String, Object>) elements.get("root")).get("save-traveler"))).get("profile"))).get("passenger"))).putAll((TypedMap<String, Object>) passenger.toMap().get("passenger"));
                }
                else
                    Log.e("com.caltetia.sdk.mProfileProcessHelper", new StringBuilder("Delegate: \"").append(session.delegate).append("\" should not return null in method: \"producePassenger\" defined by interface: \"").append("mPlannerDelegate").append("\"").toString());
            }
            // Built whether or not the passenger lookup ran or found a passenger.
            cyraZoTravelerInfo info = cyraZoTravelerInfo.produceInfo((TypedMap<String, Object>) (((TypedMap<String, Object>) (((TypedMap<String, Object>) elements.get("root")).get("save-traveler"))).get("profile")));
            if (session.delegate instanceof PassengerResponseHandler)
                ((PassengerResponseHandler)session.delegate).onTravelerReceived(info, response, session);
            else
                Log.e("com.caltetia.sdk.mProfileProcessHelper", new StringBuilder("Delegate: ").append(session.delegate).append(" must implement method: \"").append("handleSavedTraveler").append("\" defined by interface: \"").append("mProfileDelegate").append("\"").toString());
        }
    }
}
