package app.order.delegate;

import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;

import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;

/**
 * Extends API delegate callback by adding callbacks for a {@link cyraZoProductInfo} requests.
 *
 */
public interface ProductCallback extends ApiDelegate {
	/**
	 * Called to return a received product.
	 * 
	 * @param id Product ID.
	 * @param product Product resource data.
	 * @param response A HTTP request result client with which the request call was performed.
	 * @param client A server interaction client instance.
	 */
	public void onProduct(int id, String name, cyraZoProductInfo product, HttpClient response, PlannerContext client);
}
