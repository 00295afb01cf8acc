package app.order.delegate;

import com.caltetia.sdk.dao.mdelivery.cyraZoPendingDownloadInfo;

import app.http.response.HttpClient;
import app.cyrazo.CyraZoClient;

/**
 * Extends API delegate callback by adding callbacks for a download requests.
 *
 */
public interface DownloadCallback extends ApiDelegate {
	public int onPendingDownload(cyraZoPendingDownloadInfo request, HttpClient response, CyraZoClient client);
}
