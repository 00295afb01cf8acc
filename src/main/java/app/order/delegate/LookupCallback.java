/*
 * Declares the callbacks through which lookup results arrive, each with the HTTP result client and
 * the server interaction client behind it. Titles, labels, descriptions and names come as
 * int-keyed SparseArray maps, the rest as arrays of data objects. Because it extends
 * VersionCallback, implementers also receive onVersion.
 */
package app.order.delegate;

import android.util.SparseArray;

import com.caltetia.sdk.dao.mlookup.cyraZoCategoryInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;

import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;

/**
 * Extends API delegate callback by adding callbacks for a lookup requests.
 *
 */
public interface LookupCallback extends VersionCallback {
	public void onTitles(SparseArray<String> titles, HttpClient response, PlannerContext client);
	public void onCategories(cyraZoCategoryInfo[] categories, HttpClient response, PlannerContext client);
	public void onLocations(cyraZoLocationInfo[] locations, HttpClient response, PlannerContext client);
	public void onProducts(cyraZoProductInfo[] products, HttpClient response, PlannerContext client);
	public void onLabels(SparseArray<String> labels, HttpClient response, PlannerContext client);
	public void onDescriptions(SparseArray<String> descriptions, HttpClient response, PlannerContext client);
	public void onNames(SparseArray<String> names, HttpClient response, PlannerContext client);
}
