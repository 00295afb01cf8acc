package app.order.delegate;

import com.caltetia.sdk.dao.mprofile.cyraZoAddressInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoPersonalInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;

import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;

/**
 * Profile delegate (mProfileDelegate of cyraZo): addresses, personal info and saved travelers.
 */
public interface PassengerResponseHandler extends ApiDelegate {
	public void onAddressesReceived(cyraZoAddressInfo[] addresses, long phoneNumber, HttpClient response, PlannerContext client);
	public void onPersonalInfoReceived(cyraZoPersonalInfo personalInfo, HttpClient response, PlannerContext client);
	public void onAddressesUpdated(cyraZoAddressInfo[] addresses, HttpClient response, PlannerContext client);
	public void onTravelerReceived(cyraZoTravelerInfo traveler, HttpClient response, PlannerContext client);
}
