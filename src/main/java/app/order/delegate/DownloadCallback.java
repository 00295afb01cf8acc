package app.order.delegate;

import com.caltetia.sdk.dao.mdelivery.cyraZoPendingDownloadInfo;

import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;

/**
 * Extends API delegate callback by adding callbacks for a download requests.
 *
 */
public interface DownloadCallback extends ApiDelegate {
	public int onPendingDownload(cyraZoPendingDownloadInfo request, HttpClient response, PlannerContext client);
}
