package app.cyrazo;

import app.helpers.AppHelpers;
import sdk.mretail.core.PlannerContext;
import android.util.SparseArray;

import app.util.Helpers;
import app.order.delegate.DownloadCallback;
import app.http.response.AsyncHttpRequest;
import app.http.response.HttpClient;
import app.http.response.RetryTask;

import com.caltetia.sdk.dao.mdelivery.cyraZoPendingActionInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoPendingDownloadInfo;
import com.caltetia.sdk.dao.morder.cyraZoMessageInfo.STATES;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Post-processing for ticket-service responses: applies confirmation results, schedules download
 * retries and fans a certificates response out to tickets, loyalty cards and vouchers.
 */
public class TicketProcessHelper {
	/**
	 * Collects the pending actions named by the request body, then, for status 200, removes them
	 * from the session and, on the confirm path, records the payment outcome.
	 */
	public static void handleConfirmation(HttpClient parent, PlannerContext session) {
		List<cyraZoPendingActionInfo> confirmActions = new ArrayList<cyraZoPendingActionInfo>();

		if(((TypedMap<String,Object>) parent.body.get("root")).containsKey("confirmation")){
			// A repeated "confirmation" element arrives as an ArrayList and a single one as a map,
			// so both shapes must be handled.
			if(((TypedMap<String,Object>) parent.body.get("root")).get("confirmation") instanceof ArrayList){
				for(TypedMap<String,Object> item : ((ArrayList<TypedMap<String,Object>>) ((TypedMap<String,Object>) parent.body.get("root")).get("confirmation"))){
					SparseArray<cyraZoPendingDownloadInfo> downloads = session.getPendingDownloads();
					// The order "@id" is looked up among pending downloads; the result is cast to
					// the action subtype and may be null when no match exists.
					confirmActions.add((cyraZoPendingActionInfo) AppHelpers.getSparseByKey((TypedMap<String,Object>) item.get("order"), "@id", downloads));
				}
			}else{
				SparseArray<cyraZoPendingDownloadInfo> downloads = session.getPendingDownloads();
				confirmActions.add((cyraZoPendingActionInfo) AppHelpers.getSparseByKey((TypedMap<String,Object>) ((TypedMap<String,Object>) ((TypedMap<String,Object>) parent.body.get("root")).get("confirmation")).get("order"), "@id", downloads));
			}
		}else if(((TypedMap<String, Object>) parent.body.get("root")).containsKey("track-point")){
			SparseArray<cyraZoPendingDownloadInfo> downloads = session.getPendingDownloads();
			confirmActions.add((cyraZoPendingActionInfo) AppHelpers.getSparseByKey((TypedMap<String,Object>) ((TypedMap<String,Object>) ((TypedMap<String,Object>) parent.body.get("root")).get("track-point")).get("order"), "@id", downloads));
		}


		// Stays null for any status other than 200 or 402, which skips the status update below.
		STATES orderStatus = null;

		switch(parent.statusCode){
			case 200: orderStatus = STATES.PAYMENT_CAPTURED; break;
			case 402: orderStatus = STATES.PAYMENT_FAILED; break;
		}


		for(cyraZoPendingActionInfo action : confirmActions){
			if(action != null){

				// Only a 200 clears the pending entry; a 402 keeps it so the order stays pending.
				if(parent.statusCode == 200){
					session.removePendingDownload(action);

				}

				// notify order status callback
				if(orderStatus != null && parent.url.getPath().equalsIgnoreCase("/mticket/confirm")){
					session.downloadStatusStore.insertMessageState(action.getOrderID(), orderStatus);

				}


			}

		}
	}


	/**
	 * Builds a client with the session's credentials and log level, sends at once and returns its
	 * asynchronous handle.
	 */
	public static AsyncHttpRequest buildRequest(TypedMap<String,Object> body, URL baseUrl, PlannerContext session){

		HttpClient httpClient = new HttpClient(baseUrl, 90.0F, 30, session, session.apiKey, session.appId);
		// The session level is mapped by enum name, so both enums must share constant names or
		// valueOf throws.
		httpClient.logLevel = HttpClient.LogLevel.valueOf(session.logLevel.name());
		httpClient.send(session.getRequestHeaders(), body);
		return httpClient.requestTask;
	}

	/**
	 * With a DownloadCallback delegate the delegate decides: 0 resends now, a positive value
	 * delays by that many seconds, a negative one fails and drops the download.
	 */
	public static void retryDownload(cyraZoPendingDownloadInfo download, HttpClient request, PlannerContext session) {
		if(session.delegate instanceof DownloadCallback){
			int autoRetryIntervalSec = ((DownloadCallback) session.delegate).onPendingDownload(download, request, session);
			if (autoRetryIntervalSec == 0) {
				session.downloadStatusStore.insertMessageState(download.getOrderID(), STATES.DOWNLOAD_RETRY);
				request.send(request.headers, request.body);
			}else if (autoRetryIntervalSec > 0) {
				session.downloadStatusStore.insertMessageState(download.getOrderID(), STATES.DOWNLOAD_RETRY);
				new RetryTask(request, autoRetryIntervalSec).execute("");
			}else {
				// could not retry download
				session.downloadStatusStore.insertMessageState(download.getOrderID(), STATES.DOWNLOAD_FAILED);
				session.removePendingDownload(download);
			}
		}else{
			// retry download for the current session
			if (request.retryCount < request.maxRetries) {
				new RetryTask(request, 10).execute("");
			}else if (download.shouldRetry()){
				// leave the download for the next session
				if(download instanceof cyraZoPendingActionInfo){
					session.addPendingDownload(new cyraZoPendingActionInfo(
							download.getOrderID(),
							download.getOrderNo(),
							download.getClientInfo(),
							download.getPath(),
							false,
							download.getTimestamp(),
							((cyraZoPendingActionInfo)download).getAction()));
				}else{
					session.addPendingDownload(new cyraZoPendingDownloadInfo(
							download.getOrderID(),
							download.getOrderNo(),
							download.getClientInfo(),
							download.getPath(),
							false,
							download.getTimestamp()));
				}
			}else{
				// could not retry download
				session.downloadStatusStore.insertMessageState(download.getOrderID(), STATES.DOWNLOAD_FAILED);
				session.removePendingDownload(download);
			}
		}
	}

	/**
	 * Tickets, loyalty cards and vouchers all receive the "client-info" from the request's
	 * "get-certificates" element, not from the response.
	 */
	public static void processCertificates(TypedMap<String, Object> json, HttpClient parent, PlannerContext session) {
		TicketProcessHelper2.deliverTickets(((TypedMap<String, Object>) ((TypedMap<String, Object>) json.get("root")).get("certificates")).get("tickets"), (TypedMap<String, Object>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) parent.body.get("root")).get("get-certificates")).get("client-info"), parent, session);
		RewardsProcessHelper.processLoyaltyCards(((TypedMap<String, Object>) ((TypedMap<String, Object>) json.get("root")).get("certificates")).get("loyalty-cards"), (TypedMap<String, Object>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) parent.body.get("root")).get("get-certificates")).get("client-info"), parent, session);
		
		CouponResponses.handleVouchers(((TypedMap<String, Object>) ((TypedMap<String, Object>) json.get("root")).get("certificates")).get("vouchers"), (TypedMap<String, Object>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) parent.body.get("root")).get("get-certificates")).get("client-info"), parent, session);

		
	}
}
