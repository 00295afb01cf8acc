/*
 * Declares the callbacks for order results, from cart items and travel products to travelers,
 * prices and the order itself. It also has four find methods that let the caller pull passenger,
 * service level, location and product data from the implementer.
 */
package app.order.delegate;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoCancelReservationInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;

import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;

import java.sql.Date;

/**
 * Provides callback method of API service that are associated with order requests.
 */
public interface OrderCallback extends ApiDelegate {
	public void onCartItems( cyraZoCartItem[] results, HttpClient respClient, PlannerContext client );
	/**
	 * Both ends of the range are java.sql.Date values, not timestamps.
	 */
	public void onDateRange(Date dateFrom, Date dateTo, HttpClient respClient, PlannerContext client);
	public void onTravelProducts(cyraZoTravelProductInfo[] results, HttpClient respClient,  PlannerContext client);
	public void onCancelReservation(cyraZoCancelReservationInfo result, HttpClient respClient,  PlannerContext client);
	public void onTravelProductsUpdated(cyraZoTravelProductInfo[] results, HttpClient respClient,  PlannerContext client);
	public void onTravelers( cyraZoTravelerInfo[] results, HttpClient respClient, PlannerContext client );
	public void onTravelersUpdated( cyraZoTravelerInfo[] travelers, HttpClient respClient, PlannerContext client );
	/**
	 * Gets both the previous and the new price, so the implementer can compare them.
	 */
	public void onPriceChanged( PriceInfo previous, PriceInfo price, HttpClient respClient, PlannerContext client );
	public void onCartUpdated(cyraZoCartItem[] cartItems, HttpClient respClient, PlannerContext client);
	public void onOrder(cyraZoOrderInfo order, HttpClient respClient, PlannerContext client);
	/**
	 * findPassengerInfo, findServiceLevelInfo and findLocation have the same signatures as in
	 * TravelPlanCallback, so a class implementing both interfaces writes each body once and it
	 * serves both.
	 */
	public cyraZoPassengerInfo findPassengerInfo(cyraZoPassengerInfo.TYPES type);
	public cyraZoServiceLevelInfo findServiceLevelInfo(cyraZoServiceLevelInfo.TYPES type);
	public cyraZoLocationInfo findLocation(int id);
	public cyraZoProductInfo findProduct(int id);
}
