package app.order.delegate;

import com.caltetia.sdk.dao.cyraZoVersionInfo;

import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;

import java.sql.Timestamp;

/**
 * Extends API delegate callback by adding callbacks for a version synchronization.
 *
 */
public interface VersionCallback extends ApiDelegate {
	public void onVersion(cyraZoVersionInfo version, Timestamp syncEnd,  HttpClient response, PlannerContext client);
}
