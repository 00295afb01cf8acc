package app.order.delegate;

import com.caltetia.sdk.dao.mlookup.cyraZoCategoryInfo;

import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;

/**
 * Extends API delegate callback by adding callbacks for a {@link cyraZoCategoryInfo} requests.
 *
 */
public interface CategoryCallback extends ApiDelegate {
	/**
	 * Called to return a received category.
	 * 
	 * @param id Category ID.
	 * @param category Category resource data.
	 * @param response A HTTP request result client with which the request call was performed.
	 * @param client A server interaction client instance.
	 */
	public void onCategoryLoaded(int id, String name, cyraZoCategoryInfo category, HttpClient response, PlannerContext client);
	
	/**
	 * Called to return product count in a category.
	 * 
	 * @param id Category ID.
	 * @param count Count of products in the category.
	 * @param response A HTTP request result client with which the request call was performed.
	 * @param client A server interaction client instance.
	 */
	public void onCategoryCount(int id, String name, int count, HttpClient response, PlannerContext client);
}
