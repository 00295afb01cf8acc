/*
 * Builds nested request maps for the travel, cart, check-in and ticket endpoints, sends them
 * through HttpClient with this object as the response listener, and routes each reply back to the
 * delegate. Every request keeps the same shape: a "root" map holding one element named after the
 * endpoint, plus the client info merged in. processResponse picks a handler by matching the end of
 * the request URL path and either passes the parsed reply to a helper class or forwards its status
 * maps through notifyResponse. Orders whose downloads, confirmations or tracking calls are still
 * open are serialized into a private app file keyed by order ID. The constructor reads that file
 * back and reissues those calls, and downloadStatusStore records each order's message state along
 * the way.
 */
package sdk.mretail.core;

import app.cyrazo.TypedMap;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.caltetia.sdk.dao.ClientInfo;
import com.caltetia.sdk.dao.cyraZoClientInfo;
import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mcheckin.cyraZoSecurityQuestionnaire;
import com.caltetia.sdk.dao.mdelivery.cyraZoPendingActionInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoPendingDownloadInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.morder.cyraZoMessageInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoSearchCriteriaInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoCheckinInfo;

import app.cache.database.Database;
import app.cyrazo.*;
import app.order.delegate.ApiDelegate;
import app.order.delegate.CartResponseHandler;
import app.order.delegate.LookupCallback;
import app.order.delegate.OrderCallback;
import app.order.delegate.TravelPlanCallback;
import app.order.delegate.ProductCallback;
import app.order.delegate.RewardsDelegate;
import app.sql.error.DatabaseException;
import app.http.response.AsyncHttpRequest;
import app.http.response.HttpClient;
import app.http.response.HttpResponse;
import app.http.response.RetryTask;
import app.cache.listener.ResponseListener;

import app.util.Helpers;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sends cyraZo and mTicket requests and routes every HTTP response back to the delegate.
 * Downloads that are still pending survive restarts because they are saved in a private file,
 * keyed by order ID.
 */
public class PlannerContext implements ResponseListener {
    /**
     * buildUrl keeps this URL's protocol, host and port and appends each resource to its path;
     * getRequestHeaders also takes the host header from it.
     */
    public URL baseUrl;
    /**
     * Receives every status and error. The instanceof checks on it decide the thread that
     * callbacks run on, which callbacks apply (orders, products, rewards, cart), and whether
     * startup uses the lookup or the planner endpoint. It is also the source of the Android
     * Context used for the pending-downloads file.
     */
    public ApiDelegate delegate;
    /**
     * Passed with apiKey to every HttpClient this class creates, and compared in equals and
     * hashCode.
     */
    public String appId;
    public String apiKey;
    /**
     * Local cart mirror. addToCart stores items under their item ID, deleteFromCart stores them
     * under their cart ID, clearCart(true) empties it, and the clear-cart response handler
     * receives it.
     */
    public SparseArray<cyraZoCartItem> cartItems = new SparseArray<cyraZoCartItem>();
    /**
     * Per-order message states such as DOWNLOAD_STARTED, DOWNLOAD_NOT_READY and DOWNLOAD_FAILED.
     * The constructor, the download responses and confirmTickets write to it.
     */
    public OrderMessageStore downloadStatusStore;
    /**
     * Name of the private file that holds pending downloads. The constructor sets it before the
     * first load, and addPendingDownload, removePendingDownload and getPendingDownloads all read
     * or write this file.
     */
    public String pendingDownloadsFileName;
    /**
     * Configured verbosity. isLogEnabled checks requested levels against it, and each request
     * copies it by name into HttpClient.LogLevel, so every constant here must also exist in that
     * enum.
     */
    public LogLevel logLevel;

    public enum ProductAction {
        add, update, delete, none
    }

    public enum Region {
        unknown, us, gb, da, ar
    }

    /**
     * Combined constants switch on several categories at once. isLogEnabled decides which
     * requested level passes under which configured level.
     */
    public enum LogLevel {
        NONE, INFO, DEBUG, INFO_AND_DEBUG, VERBOSE, INFO_AND_VERBOSE, DEBUG_AND_VERBOSE, ALL;
    }

    /**
     * The fields are assigned before the pending-file load because that load needs the delegate's
     * Context and the log level. The resume loop can send requests, and their responses come back
     * through this object's listener methods.
     */
    public PlannerContext(URL baseUrl, ApiDelegate delegate, String apiKey, String appId, Database cacheDatabase, LogLevel loglevel) {
        this.baseUrl = baseUrl;
        this.delegate = delegate;
        this.apiKey = apiKey;
        this.appId = appId;
        downloadStatusStore = new OrderMessageStore(null);
        this.logLevel = loglevel;
        // Set before the loop because the resend paths (addPendingDownload, getPendingDownloads)
        // read and write through this field, while the initial load below names the file directly.
        pendingDownloadsFileName = "cyrazo.dat";
        int processedDownloads = 0;
        // An empty result, whether from a missing file, an unusable Context or a read failure,
        // skips the loop and only logs the "0 of 0" summary.
        SparseArray<cyraZoPendingDownloadInfo> pendingDownloads = loadPendingDownloads("cyrazo.dat");
        // SparseArray iteration goes by index and keyAt, so entries come in ascending order-ID
        // order.
        for (int i = 0; i < pendingDownloads.size(); i++) {
            final cyraZoPendingDownloadInfo pendingDownload = pendingDownloads.get(pendingDownloads.keyAt(i));
            if (isLogEnabled(LogLevel.DEBUG)) {
                Log.d("com.caltetia.sdk.mDeliveryProcessHelper", "pending info. Path=" + pendingDownload.getPath());
            }
            // This check is a separate if, so every entry is also tested against the following
            // path chain. Loyalty cards resume only when the delegate implements RewardsDelegate;
            // otherwise the entry stays in the file and is not counted.
            if ("/cyrazo/get-loyalty-cards".equalsIgnoreCase(pendingDownload.getPath()) && delegate instanceof RewardsDelegate) {
                if (isLogEnabled(LogLevel.VERBOSE)) {
                    Log.v("com.caltetia.sdk.mDeliveryProcessHelper", "Resumed Loyalty Card download for order: " +
                            pendingDownload.getOrderID() + " (" + pendingDownload.getOrderNo() + ")");
                }
                // Counts resumed entries for the final summary. Entries with an unknown path, or
                // whose delegate check fails, are left in the file uncounted.
                processedDownloads++;
                final int orderId = pendingDownload.getOrderID();
                final String orderNo = pendingDownload.getOrderNo();
                final ClientInfo clientInfo = pendingDownload.getClientInfo();
                // Rebuilds the same request shape that a fresh loyalty download uses:
                // root/get-loyalty-cards/order with the ID as a string under "@id", the order
                // number under the empty key, and the client info merged beside it.
                TypedMap<String, Object> request = new TypedMap<String, Object>();
                request.put("root", new TypedMap<String, Object>());
                TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
                root.put("get-loyalty-cards", new TypedMap<String, Object>());
                TypedMap<String, Object> loyaltyCards = (TypedMap<String, Object>) root.get("get-loyalty-cards");
                loyaltyCards.put("order", new TypedMap<String, Object>());
                ((TypedMap<String, Object>) loyaltyCards.get("order")).put("@id", String.valueOf(orderId));
                ((TypedMap<String, Object>) loyaltyCards.get("order")).put("", orderNo);
                loyaltyCards.putAll(clientInfo.toMap());
                // An existing entry that can still retry is kept as is, so its retry state
                // survives. A missing or exhausted entry is replaced, by order ID, with one
                // produced from this request map. Example: order 42 is stored and shouldRetry() is
                // false, so a fresh entry overwrites it and retries start again.
                cyraZoPendingDownloadInfo pInfo = getPendingDownloads().get(orderId);
                if (pInfo == null || !pInfo.shouldRetry()) {
                    addPendingDownload(cyraZoPendingDownloadInfo.produceInfo(loyaltyCards, "/cyrazo/get-loyalty-cards"));
                }
                // The state is recorded before sending, so a reply that arrives quickly always
                // finds DOWNLOAD_STARTED already stored for the order.
                downloadStatusStore.insertMessageState(orderId, cyraZoMessageInfo.STATES.DOWNLOAD_STARTED);
                TicketProcessHelper.buildRequest(request, buildUrl("/cyrazo/get-loyalty-cards"), this);
            }

            // Tickets resume only for CartResponseHandler delegates. getTickets re-registers the
            // pending entry and sets the state itself, so this branch only logs, counts and
            // delegates.
            if ("/mticket/get-tickets".equalsIgnoreCase(pendingDownload.getPath())) {
                if (delegate instanceof CartResponseHandler) {
                    if (isLogEnabled(LogLevel.VERBOSE)) {
                        Log.v("com.caltetia.sdk.mDeliveryProcessHelper", "Resumed Ticket download for Order: " +
                                pendingDownload.getOrderID() + " (" + pendingDownload.getOrderNo() + ")");
                    }
                    processedDownloads++;
                    getTickets(pendingDownload.getOrderID(), pendingDownload.getOrderNo(), pendingDownload.getClientInfo());
                }
            } else if ("/mticket/confirm".equalsIgnoreCase(pendingDownload.getPath())) {
                if (isLogEnabled(LogLevel.VERBOSE)) {
                    Log.v("com.caltetia.sdk.mDeliveryProcessHelper", "Resumed Confirmation for Order: " +
                            pendingDownload.getOrderID() + " (" + pendingDownload.getOrderNo() + ")");
                }
                // A confirmation is resent as a one-entry order map. confirmTickets stores a
                // pending action entry only when none exists for the order, so the loaded entry is
                // left as it is.
                processedDownloads++;
                int orderID = pendingDownload.getOrderID();
                String orderNo = pendingDownload.getOrderNo();
                // A confirm entry is assumed to have been saved as an cyraZoPendingActionInfo,
                // because only that subclass carries the action code.
                int action = ((cyraZoPendingActionInfo) pendingDownload).getAction();
                cyraZoClientInfo clientInfo = pendingDownload.getClientInfo();
                SparseArray<String> orders = new SparseArray<String>();
                orders.put(orderID, orderNo);
                confirmTickets(orders, action, clientInfo);
            } else if ("/mticket/track".equalsIgnoreCase(pendingDownload.getPath())) {
                if (isLogEnabled(LogLevel.VERBOSE)) {
                    Log.v("com.caltetia.sdk.mDeliveryProcessHelper", "Resumed Tracking for Order: " +
                            pendingDownload.getOrderID() + " (" + pendingDownload.getOrderNo() + ")");
                }
                // Tracking entries are cast to cyraZoPendingActionInfo because the action and
                // product ID are read from that type, so an entry of another class with this path
                // throws ClassCastException here, inside the constructor.
                processedDownloads++;
                cyraZoPendingActionInfo pendingTrackInfo = (cyraZoPendingActionInfo) pendingDownload;
                int orderID = pendingTrackInfo.getOrderID();
                String orderNo = pendingTrackInfo.getOrderNo();
                int action = pendingTrackInfo.getAction();
                int productID = pendingTrackInfo.getProductID();
                cyraZoClientInfo clientInfo = pendingTrackInfo.getClientInfo();
                // A one-element array drives the loop below, so the request holds exactly one
                // track-point.
                cyraZoPendingActionInfo[] infos = new cyraZoPendingActionInfo[]{new cyraZoPendingActionInfo(orderID, orderNo, clientInfo, "/mticket/track",
                        action, productID)};
                TypedMap<String, Object> request = new TypedMap<String, Object>();
                request.put("root", new TypedMap<String, Object>());
                for (cyraZoPendingActionInfo actionInfo : infos) {
                    // Unlike the download branches, an entry that already exists is kept
                    // regardless of its retry state; only an absent order is added.
                    cyraZoPendingDownloadInfo pInfo = getPendingDownloads().get(actionInfo.getOrderID());
                    if (pInfo == null) {
                        addPendingDownload(actionInfo); // make sure the order is stored in the pending downloads
                    }
                    TypedMap<String, Object> data = new TypedMap<String, Object>();
                    // Only the two tracked actions set an "@action" attribute. Any other code
                    // sends a track-point without one.
                    switch (actionInfo.getAction()) {
                        case cyraZoPendingActionInfo.CANCEL_PAYMENT_TRACKED:
                            data.put("@action", "cancel-payment");
                            break;
                        case cyraZoPendingActionInfo.VIEW_TRACKED:
                            data.put("@action", "view-ticket");
                            break;
                        default:
                            // no action
                    }
                    data.put("order", new TypedMap<String, Object>());
                    ((TypedMap<String, Object>) data.get("order")).put("@id", actionInfo.getOrderID());
                    ((TypedMap<String, Object>) data.get("order")).put("", actionInfo.getOrderNo());
                    data.putAll(clientInfo.toMap());
                    ((TypedMap<String, Object>) request.get("root")).put("track-point", data);
                }
                // Tracking is sent straight through a new HttpClient rather than
                // TicketProcessHelper.buildRequest. Its reply reaches processResponse, which hands
                // /mticket/track to TicketProcessHelper.handleConfirmation.
                String url = "/mticket/track";
                HttpClient httpClient = new HttpClient(buildUrl(url), this, apiKey, this.appId);
                httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
                httpClient.send(getRequestHeaders(), request);
                if (isLogEnabled(LogLevel.DEBUG)) {
                    Log.d("sdk.cyraZo", "Tracking Body: " + request);
                    Log.d("sdk.cyraZo", "Tracking URL: " + buildUrl("/mticket/track"));
                }
            } else if ("/cyrazo/get-vouchers".equalsIgnoreCase(pendingDownload.getPath())) {
                if (isLogEnabled(LogLevel.VERBOSE)) {
                    Log.v("com.caltetia.sdk.mDeliveryProcessHelper", "Resumed Voucher download for order: " +
                            pendingDownload.getOrderID() + " (" + pendingDownload.getOrderNo() + ")");
                }
                processedDownloads++;
                final int orderID = pendingDownload.getOrderID();
                final String orderNo = pendingDownload.getOrderNumber();
                final ClientInfo clientInfo = pendingDownload.getClientInfo();
                TypedMap<String, Object> request = new TypedMap<String, Object>();
                request.put("root", new TypedMap<String, Object>());
                TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
                root.put("get-vouchers", new TypedMap<String, Object>());
                TypedMap<String, Object> vouchers = (TypedMap<String, Object>) root.get("get-vouchers");
                vouchers.put("order", new TypedMap<String, Object>());
                ((TypedMap<String, Object>) vouchers.get("order")).put("@id", String.valueOf(orderID));
                ((TypedMap<String, Object>) vouchers.get("order")).put("", orderNo);
                vouchers.putAll(clientInfo.toMap());
                // Same keep-or-replace rule as for loyalty cards: an entry that can still retry
                // keeps its state, anything else is replaced by a fresh entry produced from the
                // voucher request.
                cyraZoPendingDownloadInfo pInfo = getPendingDownloads().get(orderID);
                if (pInfo == null || !pInfo.shouldRetry()) {
                    addPendingDownload(cyraZoPendingDownloadInfo.produceInfo(vouchers, "/cyrazo/get-vouchers"));
                }
                downloadStatusStore.insertMessageState(orderID, cyraZoMessageInfo.STATES.DOWNLOAD_STARTED);
                TicketProcessHelper.buildRequest(request, buildUrl("/cyrazo/get-vouchers"), this);
            }
        }
        // Example: three stored entries, of which one is a ticket download and the delegate is not
        // a CartResponseHandler, logs "Resumed: 2 of 3 Pending Downloads".
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("com.caltetia.sdk.mDeliveryProcessHelper", "Resumed: " + processedDownloads + " of " + pendingDownloads.size() + " Pending Downloads");
        }
    }

    /**
     * Called by HttpClient when a request fails. An Activity delegate gets the work posted to its
     * UI thread as a RetryOrReportTask. Any other delegate is asked first: if onRequestError
     * returns true it has handled the error; if false, the request is retried while retryCount is
     * below maxRetries, and after that an error status is reported.
     */
    @Override
    public void handleError(Exception exception, final HttpClient httpClient) {
        if (PlannerContext.this.delegate instanceof Activity) {
            ((Activity) PlannerContext.this.delegate).runOnUiThread(new RetryOrReportTask(this,
                    exception, httpClient));
        } else {
            if (!PlannerContext.this.delegate.onRequestError(exception, httpClient, this)) {
                // Example: with maxRetries 3, counts 0 to 2 schedule a RetryTask (built with the
                // client and 10), and count 3 falls through to reportError.
                if (httpClient.retryCount < httpClient.maxRetries) {
                    new RetryTask(httpClient, 10).execute("");
                } else {
                    // Reported on the calling thread with code 1429, the fixed message and the
                    // exception text.
                    reportError(1429, "SDK have done the max amount of retries", exception.toString(), httpClient);
                }
            }
        }
    }

    /**
     * Dispatches on the lowercased URL path suffix, so any base path before the endpoint is
     * ignored, and the first matching branch wins. Most branches pass a 200 reply to a helper and
     * otherwise forward root/status. Any exception thrown while handling, including casts or
     * lookups on a reply with an unexpected shape, is caught below and sent to the delegate as an
     * error.
     */
    @Override
    public void processResponse(Object tmpResponse, HttpClient httpClient) {
        try {
            // A 204 reply passes this check even with a null body. Any other status needs a
            // TypedMap with a "root" entry; anything else becomes a synthetic status with code -1
            // and the HTTP code in its text.
            if (httpClient.getStatusCode() != 204 && (tmpResponse == null || !(tmpResponse instanceof TypedMap<?, ?>) ||
                    ((TypedMap<?, ?>) tmpResponse).get("root") == null)) {
                Log.e("sdk.cyraZo", "Unknown response: " + tmpResponse + " received from server");
                TypedMap<String, Object> status = new TypedMap<String, Object>();
                status.put("@code", -1);
                status.put("", "Unknown response received from server. Http code=" + httpClient.getStatusCode());
                notifyResponse(toJsonMapArray(status), httpClient);
            } else {
                TypedMap<String, Object> response = (TypedMap<String, Object>) tmpResponse;
                // These four endpoints forward root/status whatever the HTTP code, but only when
                // root is a map. A plain-string root is dropped without notifying the delegate.
                if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/save-info") ||
                        httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/verify-mobile") ||
                        httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/save-address") ||
                        httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/import-customer")) {
                    if (!(response.get("root") instanceof String)) {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/save-traveler")) {
                    if (httpClient.getStatusCode() == 200) {
                        ProfileProcessHelper.processSavedTraveler(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/seat-select")) {
                    if (httpClient.getStatusCode() == 200) {
                        OrderProcessHelper.processSeatSelect(response, httpClient, this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/get-seat-map")) {
                    if (httpClient.getStatusCode() == 200) {
                        PlannerProcessHelper.processSeatMap(response, httpClient, this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/confirm")) {
                    // Confirmation and tracking replies share one handler, which receives only the
                    // client and this context, not the parsed reply.
                    TicketProcessHelper.handleConfirmation(httpClient, this);
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/track")) {
                    TicketProcessHelper.handleConfirmation(httpClient, this);
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/startup") || httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/startup")) {
                    if (httpClient.getStatusCode() == 200) {
                        PlannerProcessHelper.processRootResponse(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/get-preferences")) {
                    if (httpClient.getStatusCode() == 200) {
                        PlannerProcessHelper.processPreferences(response, httpClient, this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/get-customer")) {
                    if (httpClient.getStatusCode() == 200) {
                        ProfileProcessHelper.processDownloadedProfile(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/get-validity-boundaries")) {
                    if (httpClient.getStatusCode() == 200) {
                        OrderProcessHelper.processBoundaries(response, httpClient, this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/find-address")) {
                    if (httpClient.getStatusCode() == 200) {
                        ProfileProcessHelper.processFoundAddresses(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/add-to-cart")) {
                    OrderProcessHelper.processAddToCart(response, null, httpClient, this);
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/del-from-cart")) {
                    OrderProcessHelper.processDelFromCart(response, httpClient, this);
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/clear-cart")) {
                    OrderProcessHelper.processClearCart(response, null, cartItems, httpClient, this);
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/checkout")) {
                    if (httpClient.getStatusCode() == 200) {
                        if (getDelegate() instanceof OrderCallback) {
                            OrderProcessHelper.processOrder(response, httpClient, PlannerContext.this);
                        } else {
                            TypedMap<String, Object> status = new TypedMap<String, Object>();
                            status.put("@code", 100);
                            status.put("", "Checkout succeeded");
                            notifyResponse(toJsonMapArray(status), httpClient);
                        }
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").getMap("checkout").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/retrieve-booking")) {
                    if (httpClient.getStatusCode() == 200) {
                        ManageBookingProcessHelper.handleRetrieveBooking(response, httpClient, this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/update-passenger-info")) {
                    if (httpClient.getStatusCode() == 200) {
                        ManageBookingProcessHelper.handleUpdatePassengerInfo(response, httpClient, this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/get-itineraries")) {
                    if (httpClient.getStatusCode() == 200) {
                        CheckinResponses.handleItineraries(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/email-boarding-pass")) {
                    if (httpClient.getStatusCode() == 200) {
                        CheckinResponses.handleEmailBoardingPass(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/complete-booking")) {
                    if (httpClient.getStatusCode() == 200) {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/check-in-passenger")) {
                    // Check-in replies go to the handler whatever their HTTP code.
                    CheckinResponses.handleTickets(response, httpClient, this);
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/reprint-boarding-pass")) {
                    if (httpClient.getStatusCode() == 200) {
                        TicketProcessHelper2.reprintBoardingPasses(response, httpClient, this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/find-address")) {
                    if (httpClient.getStatusCode() == 200) {
                        ProfileProcessHelper.processFoundAddresses(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").getMap("find-address").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/get-boarding-pass")) {
                    cyraZoPendingDownloadInfo pInfo = null;
                    if (httpClient.getData().getMap("root").getMap("get-boarding-pass").get("order") != null) {
                        pInfo = getPendingDownloads().get(httpClient.getData().getMap("root").getMap("get-boarding-pass").getMap("order").getInteger("@id").intValue());
                    }
                    if (pInfo == null && httpClient.getData().getMap("root").getMap("get-boarding-pass").get("order") != null) {
                        pInfo = cyraZoPendingDownloadInfo.produceInfo(httpClient.getData().getMap("root").getMap("get-boarding-pass"), httpClient.getUrl().getPath());
                    }
                    // 200 clears the entry and delivers. 204 means not ready: it retries while
                    // shouldRetry() allows, otherwise marks the order failed and drops it. Any
                    // other code marks the order failed, adds a finer state for 402 or 501, drops
                    // the entry and forwards root/status.
                    switch (httpClient.getStatusCode()) {
                        case 200:
                            if (pInfo != null) {
                                // Removal is by order ID, so removing a temporary entry that was
                                // never stored only rewrites the file unchanged.
                                removePendingDownload(pInfo);
                            }
                            TicketProcessHelper2.deliverBoardingPasses(response.getMap("root").get("get-boarding-pass"),
                                    httpClient.getData().getMap("root").getMap("get-boarding-pass").getMap("client-info"), httpClient, PlannerContext.this);
                            break;
                        case 204:
                            if (pInfo != null) {
                                downloadStatusStore.insertMessageState(pInfo.getOrderID(), cyraZoMessageInfo.STATES.DOWNLOAD_NOT_READY);
                                if (pInfo.shouldRetry()) {
                                    TicketProcessHelper.retryDownload(pInfo, httpClient, this);
                                } else {
                                    downloadStatusStore.insertMessageState(pInfo.getOrderID(), cyraZoMessageInfo.STATES.DOWNLOAD_FAILED);
                                    removePendingDownload(pInfo);
                                }
                            }
                            break;
                        default:
                            if (pInfo != null) {
                                downloadStatusStore.insertMessageState(pInfo.getOrderID(), cyraZoMessageInfo.STATES.DOWNLOAD_FAILED);
                                // Example: a 402 for order 42 records DOWNLOAD_FAILED and then
                                // PAYMENT_FAILED, so the later state is the more specific one.
                                switch (httpClient.getStatusCode()) {
                                    case 402:
                                        downloadStatusStore.insertMessageState(pInfo.getOrderID(), cyraZoMessageInfo.STATES.PAYMENT_FAILED);
                                        break;
                                    case 501:
                                        downloadStatusStore.insertMessageState(pInfo.getOrderID(), cyraZoMessageInfo.STATES.EXTERNAL_DOWNLOAD_FAILED);
                                        break;
                                    default:
                                        break;
                                }
                                removePendingDownload(pInfo);
                            }
                            notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                            break;
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/get-tickets")) {
                    cyraZoPendingDownloadInfo pInfo = null;
                    if (httpClient.getData().getMap("root").getMap("get-tickets").get("order") != null) {
                        pInfo = getPendingDownloads().get(httpClient.getData().getMap("root").getMap("get-tickets").getMap("order").getInteger("@id").intValue());
                    }
                    if (pInfo == null && httpClient.getData().getMap("root").getMap("get-tickets").get("order") != null) {
                        pInfo = cyraZoPendingDownloadInfo.produceInfo(httpClient.getData().getMap("root").getMap("get-tickets"), httpClient.getUrl().getPath());
                    }
                    switch (httpClient.getStatusCode()) {
                        case 200:
                            if (pInfo != null) {
                                removePendingDownload(pInfo);
                            }
                            TicketProcessHelper2.deliverTickets(response.get("root"), httpClient.getData().getMap("root").getMap("get-tickets").getMap("client-info"),
                                    httpClient, PlannerContext.this);
                            break;
                        case 204:
                            if (pInfo != null) {
                                downloadStatusStore.insertMessageState(pInfo.getOrderID(), cyraZoMessageInfo.STATES.DOWNLOAD_NOT_READY);
                                if (pInfo.shouldRetry()) {
                                    TicketProcessHelper.retryDownload(pInfo, httpClient, this);
                                } else {
                                    downloadStatusStore.insertMessageState(pInfo.getOrderID(), cyraZoMessageInfo.STATES.DOWNLOAD_FAILED);
                                    removePendingDownload(pInfo);
                                }
                            }
                            break;
                        default:
                            if (pInfo != null) {
                                downloadStatusStore.insertMessageState(pInfo.getOrderID(), cyraZoMessageInfo.STATES.DOWNLOAD_FAILED);
                                switch (httpClient.getStatusCode()) {
                                    case 402:
                                        downloadStatusStore.insertMessageState(pInfo.getOrderID(), cyraZoMessageInfo.STATES.PAYMENT_FAILED);
                                        break;
                                    case 501:
                                        downloadStatusStore.insertMessageState(pInfo.getOrderID(), cyraZoMessageInfo.STATES.EXTERNAL_DOWNLOAD_FAILED);
                                        break;
                                    default:
                                        break;
                                }
                                removePendingDownload(pInfo);
                            }
                            notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                            break;
                    }

                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/get-loyalty-cards")) {
                    cyraZoPendingDownloadInfo pInfo = null;
                    if (httpClient.getData().getMap("root").getMap("get-loyalty-cards").get("order") != null) {
                        pInfo = getPendingDownloads().get(httpClient.getData().getMap("root").getMap("get-loyalty-cards").getMap("order").getInteger("@id").intValue());
                    }
                    if (pInfo == null && httpClient.getData().getMap("root").getMap("get-loyalty-cards").get("order") != null) {
                        pInfo = cyraZoPendingDownloadInfo.produceInfo(httpClient.getData().getMap("root").getMap("get-loyalty-cards"), httpClient.getUrl().getPath());
                    }
                    switch (httpClient.getStatusCode()) {
                        case 200:
                            if (pInfo != null) {
                                removePendingDownload(pInfo);
                            }
                            RewardsProcessHelper.processLoyaltyCards(response.get("root"),
                                    httpClient.getData().getMap("root").getMap("get-loyalty-cards").getMap("client-info"), httpClient, PlannerContext.this);
                            break;
                        case 204:
                            if (pInfo != null) {
                                downloadStatusStore.insertMessageState(pInfo.getOrderID(), cyraZoMessageInfo.STATES.DOWNLOAD_NOT_READY);
                                if (pInfo.shouldRetry()) {
                                    TicketProcessHelper.retryDownload(pInfo, httpClient, this);
                                } else {
                                    downloadStatusStore.insertMessageState(pInfo.getOrderID(), cyraZoMessageInfo.STATES.DOWNLOAD_FAILED);
                                    removePendingDownload(pInfo);
                                }
                            }
                            break;
                        default:
                            if (pInfo != null) {
                                downloadStatusStore.insertMessageState(pInfo.getOrderID(), cyraZoMessageInfo.STATES.DOWNLOAD_FAILED);
                                removePendingDownload(pInfo);
                            }
                            notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                            break;
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/find-locations")) {
                    if (httpClient.getStatusCode() == 200) {
                        PlannerProcessHelper.processLocations(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/get-addons")) {
                    if (httpClient.getStatusCode() == 200) {
                        PlannerProcessHelper.processAddons(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/search") ||
                        httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/search-itinerary")) {
                    if (httpClient.getStatusCode() == 200 || httpClient.getStatusCode() == 203) {
                        PlannerProcessHelper.processJourneys(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/find-tickets")) {
                    if (httpClient.getStatusCode() == 200) {
                        TicketProcessHelper2.processFoundTickets(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/book-ticket")) {
                    if (httpClient.getStatusCode() == 200) {
                        OrderProcessHelper.processBookTicket(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/find-insurance")) {
                    if (httpClient.getStatusCode() == 200) {
                        PlannerProcessHelper.processInsurance(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/get-locations")) {
                    if (httpClient.getStatusCode() == 200) {
                        PlannerProcessHelper.processUpdatedLocations(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/get-traffic-info")) {
                    if (httpClient.getStatusCode() == 200) {
                        PlannerProcessHelper.processTrafficInfo(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/get-maintenance-info")) {
                    if (httpClient.getStatusCode() == 200) {
                        PlannerProcessHelper.processMaintenanceInfo(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/get-version-info")) {
                    if (httpClient.getStatusCode() == 200) {
                        VersionResponses.handleVersionInfo(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/get-vouchers")) {
                    cyraZoPendingDownloadInfo pInfo = null;
                    if (httpClient.getData().getMap("root").getMap("get-vouchers").get("order") != null) {
                        pInfo = getPendingDownloads().get(httpClient.getData().getMap("root").getMap("get-vouchers").getMap("order").getInteger("@id").intValue());
                    }
                    if (pInfo == null && httpClient.getData().getMap("root").getMap("get-vouchers").get("order") != null) {
                        pInfo = cyraZoPendingDownloadInfo.produceInfo(httpClient.getData().getMap("root").getMap("get-vouchers"), httpClient.getUrl().getPath());
                    }
                    switch (httpClient.getStatusCode()) {
                        case 200:
                            if (pInfo != null) {
                                removePendingDownload(pInfo);
                            }
                            CouponResponses.handleVouchers(response.get("root"), httpClient.getData().getMap("root").getMap("get-vouchers").getMap("client-info"),
                                    httpClient, PlannerContext.this);
                            break;
                        case 204:
                            if (pInfo != null) {
                                downloadStatusStore.insertMessageState(pInfo.getOrderID(), cyraZoMessageInfo.STATES.DOWNLOAD_NOT_READY);
                                if (pInfo.shouldRetry()) {
                                    TicketProcessHelper.retryDownload(pInfo, httpClient, this);
                                } else {
                                    downloadStatusStore.insertMessageState(pInfo.getOrderID(), cyraZoMessageInfo.STATES.DOWNLOAD_FAILED);
                                    removePendingDownload(pInfo);
                                }
                            }
                            break;
                        default:
                            if (pInfo != null) {
                                downloadStatusStore.insertMessageState(pInfo.getOrderID(), cyraZoMessageInfo.STATES.DOWNLOAD_FAILED);
                                removePendingDownload(pInfo);
                            }
                            notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                            break;
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/get-coupons")) {
                    cyraZoPendingDownloadInfo pInfo = null;
                    if (httpClient.getData().getMap("root").getMap("get-coupons").get("order") != null) {
                        pInfo = getPendingDownloads().get(httpClient.getData().getMap("root").getMap("get-coupons").getMap("order").getInteger("@id").intValue());
                    }
                    if (pInfo == null && httpClient.getData().getMap("root").getMap("get-coupons").get("order") != null) {
                        pInfo = cyraZoPendingDownloadInfo.produceInfo(httpClient.getData().getMap("root").getMap("get-coupons"), httpClient.getUrl().getPath());
                    }
                    switch (httpClient.getStatusCode()) {
                        case 200:
                            if (pInfo != null) {
                                removePendingDownload(pInfo);
                            }
                            CouponResponses.handleCoupons(response, httpClient, PlannerContext.this);
                            break;
                        case 204:
                            if (pInfo != null) {
                                downloadStatusStore.insertMessageState(pInfo.getOrderID(), cyraZoMessageInfo.STATES.DOWNLOAD_NOT_READY);
                                if (pInfo.shouldRetry()) {
                                    TicketProcessHelper.retryDownload(pInfo, httpClient, this);
                                } else {
                                    downloadStatusStore.insertMessageState(pInfo.getOrderID(), cyraZoMessageInfo.STATES.DOWNLOAD_FAILED);
                                    removePendingDownload(pInfo);
                                }
                            }
                            break;
                        default:
                            if (pInfo != null) {
                                downloadStatusStore.insertMessageState(pInfo.getOrderID(), cyraZoMessageInfo.STATES.DOWNLOAD_FAILED);
                                removePendingDownload(pInfo);
                            }
                            notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                            break;
                    }

                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/order") || httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/renew")) {
                    if (httpClient.getStatusCode() == 200) {
                        OrderProcessHelper.processOrderCreated(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/seat-lookup")) {
                    if (httpClient.getStatusCode() == 200) {
                        PlannerProcessHelper.processSeatLookup(response, httpClient, this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/reserve-seats")) {
                    if (httpClient.getStatusCode() == 200) {
                        PlannerProcessHelper.processReservedSeats(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/redeem-vouchers")) {
                    CouponResponses.handleRedeemedVouchers(response, httpClient, PlannerContext.this);
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/issue-coupon")) {
                    if (httpClient.getStatusCode() == 200) {
                        CouponResponses.handleIssuedCoupons(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/get-refund-data")) {
                    if (httpClient.getStatusCode() == 200) {
                        OrderProcessHelper.processRefundData(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/refund")) {
                    if (httpClient.getStatusCode() == 200) {
                        OrderProcessHelper.processTransactions(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/save-category")) {
                    if (httpClient.getStatusCode() == 200) {
                        CouponProcessHelper.handleCategorySave(response, httpClient, this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/delete-category")) {
                    if (httpClient.getStatusCode() == 200) {
                        CouponProcessHelper.dispatchCouponStatus(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/save-product")) {
                    // Handled by saveProducts, which pairs the sent products with the returned
                    // statuses.
                    saveProducts(response, httpClient);
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/get-certificates")) {
                    // 206 is handled like 200, so partial certificate replies are parsed as well.
                    switch (httpClient.getStatusCode()) {
                        case 200:
                        case 206:
                            TicketProcessHelper.processCertificates(response, httpClient, this);
                            break;
                        default:
                            notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cyrazo/get-preferences")) {
                    if (httpClient.getStatusCode() == 200) {
                        OrderProcessHelper.processTransactions(response, httpClient, this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/email-ticket")) {
                    if (httpClient.getStatusCode() == 200) {
                        notifyResponse(toJsonMapArray(response.getMap("root").getMap("email-ticket").get("status")), httpClient);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/cms/mticket/get-questionnaire")) {
                    if (httpClient.getStatusCode() == 200) {
                        CheckinResponses.handleQuestionnaires(response, httpClient, PlannerContext.this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else if (httpClient.getUrl().getPath().toLowerCase().endsWith("/mticket/cancel-reservation")) {
                    if (httpClient.getStatusCode() == 200) {
                        OrderProcessHelper.processCancelReservation(response, httpClient, this);
                    } else {
                        notifyResponse(toJsonMapArray(response.getMap("root").get("status")), httpClient);
                    }
                } else {
                    // An unmatched path is only logged; the delegate is not notified, so its
                    // caller gets no callback for this reply.
                    Log.e("sdk.cyraZo", "Got unknown response from server. client.getURL()=" + httpClient.getUrl());
                }
            }

        } catch (Exception e) {
            // Every handling failure is wrapped in a DatabaseException and routed through
            // logException, which ends in delegate.onRequestError.
            logException(new DatabaseException(e), httpClient, PlannerContext.this);
        }
    }

    /**
     * Needs a ProductCallback delegate. On 200 it walks the statuses and pairs each one by index
     * with the product that was sent (read back from httpClient.body), then reports one onProduct
     * call per product. So the sent list must have at least as many entries as the reply has
     * statuses. Any other code forwards root/status once.
     */
    public final void saveProducts(TypedMap<String, Object> response, HttpClient httpClient) {
        if (delegate instanceof ProductCallback) {
            ProductCallback it = (ProductCallback) delegate;
            switch (httpClient.statusCode) {
                case 200:
                    ArrayList products = (ArrayList) ((TypedMap) ((TypedMap) ((TypedMap) httpClient.body.get("root")).get("save-product"))
                            .get("products")).get("product");
                    ArrayList<TypedMap<String, Object>> statuses = Helpers.toJsonObjectList(((TypedMap) response.get("root")).get("status"));
                    // The loop bound comes from the reply; with zero statuses no onProduct call is
                    // made.
                    for (int i = 0; i != statuses.size(); i++) {
                        TypedMap<String, Object> product = (TypedMap<String, Object>) products.get(i);
                        TypedMap<String, Object> status = statuses.get(i);
                        int responseCode = status.getInteger("@code");
                        String responseMessage = status.getString("");
                        // Decided before @id is overwritten. Example: two products sent, the first
                        // without @id and the second with @id 7; statuses return productIds 101
                        // and 7, so the first becomes add with @id 101 and the second update with
                        // @id 7.
                        product.put("@action", product.get("@id") == null ? ProductAction.add : ProductAction.update);
                        product.put("@id", status.get("@productId"));
                        // getInteger returns an Integer that is unboxed into int here, so a status
                        // without @imageId or @thumbnailId throws, and the exception ends in
                        // processResponse's catch.
                        int imageId = status.getInteger("@imageId");
                        int thumbnailId = status.getInteger("@thumbnailId");
                        TypedMap<String, Object> image = (TypedMap<String, Object>) product.get("image");
                        // The returned image and thumbnail IDs are written only into elements the
                        // sent product already had.
                        if (image != null) {
                            image.put("@id", imageId);
                        }
                        TypedMap<String, Object> thumbnail = (TypedMap<String, Object>) product.get("thumbnail");
                        if (thumbnail != null) {
                            thumbnail.put("@id", thumbnailId);
                        }
                        it.onProduct(responseCode, responseMessage, cyraZoProductInfo.produceInfo(product), httpClient, PlannerContext.this);
                    }
                    break;
                default:
                    notifyResponse(toJsonMapArray(((TypedMap) response.get("root")).get("status")), httpClient);
                    break;
            }
        } else {
            // Without a ProductCallback delegate the reply is only logged, and no callback is
            // made.
            Log.e("sdk.cyraZo", "Delegate: \"" + delegate.getClass().getName() + "\" must implement interface " + "mCouponDelegate\"");
        }
    }

    /**
     * Builds one status map with the code as a string and the message followed by the exception
     * text in parentheses, then calls the delegate directly on the current thread rather than
     * through notifyResponse. Example: code 1429 with "java.io.IOException: x" gives "...
     * (java.io.IOException: x)".
     */
    public final void reportError(int errorCode, String errorMessage, String exception, final HttpClient httpClient) {
        TypedMap<String, Object> status = new TypedMap<String, Object>();
        status.put("@code", String.valueOf(errorCode));
        status.put("", errorMessage + " (" + exception + ")");
        TypedMap<String, Object>[] result = new TypedMap[]{status};
        delegate.onStatusReceived(result, httpClient, PlannerContext.this);
    }

    /**
     * Read-modify-write of the whole file: it loads all entries, removes the one with this order
     * ID, then rewrites the count followed by each entry. It runs under the same monitor as the
     * load and save methods, so concurrent adds and removes do not interleave their file writes.
     * Example: three entries, remove order 42, and the file holds a count of 2 and two objects.
     */
    public void removePendingDownload(cyraZoPendingDownloadInfo download) {
        String fileName = pendingDownloadsFileName;
        synchronized (this) {
            SparseArray<cyraZoPendingDownloadInfo> downloads = loadPendingDownloads(fileName);
            downloads.remove(download.getOrderID());
            ObjectOutputStream oos = null;
            try {
                try {
                    // openFileOutput in MODE_PRIVATE replaces the file's contents, which is why
                    // every remaining entry is written back. getContext throws
                    // NullPointerException when no Context is available yet, and
                    // ClassCastException when the delegate is not a Context; both are caught
                    // below.
                    oos = new ObjectOutputStream(getContext(delegate).openFileOutput(fileName, Context.MODE_PRIVATE));
                    oos.writeInt(downloads.size());
                    for (int i = 0; i < downloads.size(); i++) {
                        oos.writeObject(downloads.get(downloads.keyAt(i)));
                    }
                } catch (NullPointerException e) {
                    Log.w("sdk.cyraZo", "Downloads cannot be resumed automatically " +
                            "when the cyraZo SDK is instantiated before \"onCreate\" has been called");
                    if (delegate != null) {
                        // attempt to log the exception
                        logException(e, null, this);
                    }
                } catch (ClassCastException e) {
                    Log.w("sdk.cyraZo", "Downloads cannot be resumed automatically unless the cyraZo SDK " +
                            "is instantiated using a \"Context\" as delegate");
                    if (delegate != null) {
                        // attempt to log the exception
                        logException(e, null, this);
                    }
                } finally {
                    // Runs even when the write failed, so the count logged is the in-memory count,
                    // not necessarily what the file now holds.
                    if (isLogEnabled(LogLevel.INFO)) {
                        Log.i("sdk.cyraZo", "Deleted: " + download.getOrderID() + " from: " + fileName + ", " + downloads.size() +
                                " downloads still pending");
                    }
                }
            } catch (FileNotFoundException e) {
                Log.e("sdk.cyraZo", "Unable to delete pending download from: " + fileName, e);
                if (delegate != null) {
                    // attempt to log the exception
                    logException(e, null, this);
                }
            } catch (IOException e) {
                Log.e("sdk.cyraZo", "Unable to delete pending download from: " + fileName, e);
                if (delegate != null) {
                    // attempt to log the exception
                    logException(e, null, this);
                }
            } finally {
                // The close is done here so the stream is released on every path; close failures
                // are ignored.
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * The file format is an int count followed by that many serialized entries, and entries are
     * keyed by order ID, so two entries for one order leave only the later one. Every call returns
     * a new array, so changing the result does not change the file. On any failure the entries
     * read before it are still returned, and with no readable file the result is empty.
     */
    public SparseArray<cyraZoPendingDownloadInfo> loadPendingDownloads(String fileName) {
        synchronized (this) {
            SparseArray<cyraZoPendingDownloadInfo> loadedDownloads = new SparseArray<cyraZoPendingDownloadInfo>();
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(getContext(delegate).openFileInput(fileName));
                int nPending = ois.readInt();
                // A count larger than the number of stored objects ends in EOFException, which the
                // catch below treats like a damaged file.
                for (int i = 0; i < nPending; i++) {
                    cyraZoPendingDownloadInfo pInfo = (cyraZoPendingDownloadInfo) ois.readObject();
                    loadedDownloads.put(pInfo.getOrderID(), pInfo);
                }
                ois.close();
            } catch (NullPointerException e) {
                Log.w("sdk.cyraZo", "Downloads cannot be resumed automatically when the cyraZo SDK " +
                        "is instantiated before \"onCreate\" has been called");
                if (delegate != null) {
                    // attempt to log the exception
                    logException(e, null, this);
                }
            } catch (ClassCastException e) {
                Log.w("sdk.cyraZo", "Downloads cannot be resumed automatically unless the cyraZo SDK " +
                        "is instantiated using a \"Context\" as delegate");
                if (delegate != null) {
                    // attempt to log the exception
                    logException(e, null, this);
                }
            } catch (ClassNotFoundException e) {
                Log.e("sdk.cyraZo", "Unable to load pending downloads from: " + fileName, e);
                if (delegate != null) {
                    // attempt to log the exception
                    logException(e, null, this);
                }
            } catch (EOFException e) {
                if (isLogEnabled(LogLevel.DEBUG)) {
                    Log.d("sdk.cyraZo", "Unable to access file: " + fileName, e);
                }
                // recreate the file with a single zero byte
                ObjectOutputStream oos = null;
                try {
                    oos = new ObjectOutputStream(getContext(delegate).openFileOutput(fileName, Context.MODE_PRIVATE));
                    oos.write(0);
                    if (isLogEnabled(LogLevel.DEBUG)) {
                        Log.d("sdk.cyraZo", "Created data file: " + fileName);
                    }
                } catch (FileNotFoundException e2) {
                    Log.e("sdk.cyraZo", "Unable to create file: " + fileName, e2);
                    if (delegate != null) {
                        // attempt to log the exception
                        logException(e2, null, this);
                    }
                } catch (IOException e2) {
                    Log.e("sdk.cyraZo", "Unable to create file: " + fileName, e2);
                    if (delegate != null) {
                        // attempt to log the exception
                        logException(e2, null, this);
                    }
                } finally {
                    if (oos != null) {
                        try {
                            oos.close();
                        } catch (IOException e2) {
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                // file does not exist
                if (isLogEnabled(LogLevel.DEBUG)) {
                    Log.d("sdk.cyraZo", "File: " + fileName + " not found", e);
                }
                // create the file with a single zero byte
                ObjectOutputStream oos = null;
                try {
                    oos = new ObjectOutputStream(getContext(delegate).openFileOutput(fileName, Context.MODE_PRIVATE));
                    oos.write(0);
                    if (isLogEnabled(LogLevel.DEBUG)) {
                        Log.d("sdk.cyraZo", "Created data file: " + fileName);
                    }
                } catch (FileNotFoundException e2) {
                    Log.e("sdk.cyraZo", "Unable to create file: " + fileName, e2);
                    if (delegate != null) {
                        // attempt to log the exception
                        logException(e2, null, this);
                    }
                } catch (IOException e2) {
                    Log.e("sdk.cyraZo", "Unable to create file: " + fileName, e2);
                    if (delegate != null) {
                        // attempt to log the exception
                        logException(e2, null, this);
                    }
                } finally {
                    if (oos != null) {
                        try {
                            oos.close();
                        } catch (IOException e2) {
                        }
                    }
                }
            } catch (IOException e) {
                Log.e("sdk.cyraZo", "Unable to load pending downloads from: " + fileName, e);
                if (delegate != null) {
                    // attempt to log the exception
                    logException(e, null, this);
                }
            } finally {
                // Closes again on every path; ois.close() inside the try may already have run, and
                // errors here are ignored.
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                    }
                }
            }
            // Logged on every call, including each getPendingDownloads lookup.
            if (isLogEnabled(LogLevel.INFO)) {
                Log.i("sdk.cyraZo", "Loaded: " + loadedDownloads.size() + " downloads from: " + fileName);
            }
            return loadedDownloads;
        }
    }

    /**
     * Adds or replaces by order ID in the configured pending file.
     */
    public synchronized void addPendingDownload(cyraZoPendingDownloadInfo download) {
        savePendingDownloads(download, pendingDownloadsFileName);
    }

    /**
     * Loads the file, puts the entry under its order ID (replacing any entry for that order), then
     * rewrites the whole file. The method and the load it calls lock the same object, so the read
     * and write happen together. Example: file with orders 7 and 42, saving a new entry for 42
     * writes a count of 2 with the new 42.
     */
    public synchronized void savePendingDownloads(cyraZoPendingDownloadInfo download, String fileName) {
        ObjectOutputStream oos = null;
        try {
            SparseArray<cyraZoPendingDownloadInfo> downloads = loadPendingDownloads(fileName);
            downloads.put(download.getOrderID(), download);
            oos = new ObjectOutputStream(getContext(delegate).openFileOutput(fileName, Context.MODE_PRIVATE));
            oos.writeInt(downloads.size());
            for (int i = 0; i < downloads.size(); i++) {
                oos.writeObject(downloads.get(downloads.keyAt(i)));
            }
            if (isLogEnabled(LogLevel.INFO)) {
                Log.i("sdk.cyraZo", "Saved: " + downloads.size() + " downloads to: " + fileName);
            }
        } catch (NullPointerException e) {
            Log.w("sdk.cyraZo", "Downloads cannot be resumed automatically " +
                    "when the cyraZo SDK is instantiated before \"onCreate\" has been called");
            if (delegate != null) {
                // attempt to log the exception
                logException(e, null, this);
            }
        } catch (ClassCastException e) {
            Log.w("sdk.cyraZo", "Downloads cannot be resumed automatically unless the cyraZo SDK " +
                    "is instantiated using a \"Context\" as delegate");
            if (delegate != null) {
                // attempt to log the exception
                logException(e, null, this);
            }
        } catch (FileNotFoundException e) {
            Log.e("sdk.cyraZo", "Unable to save pending downloads to: " + fileName, e);
            if (delegate != null) {
                // attempt to log the exception
                logException(e, null, this);
            }
        } catch (IOException e) {
            Log.e("sdk.cyraZo", "Unable to save pending downloads to: " + fileName, e);
            if (delegate != null) {
                // attempt to log the exception
                logException(e, null, this);
            }
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Re-reads the file on every call, so each lookup costs a full read, and results never reflect
     * unsaved in-memory changes.
     */
    public SparseArray<cyraZoPendingDownloadInfo> getPendingDownloads() {
        return loadPendingDownloads(pendingDownloadsFileName);
    }

    // ---- Util methods -----------------------------------------------------

    public static TypedMap<String, Object>[] toJsonMapArray(Object jsonMapsOrJsonMap) {
        // Helpers turns either one status map or a list of them into a list, so delegates always
        // receive an array, possibly with one element.
        ArrayList<TypedMap<String, Object>> result = Helpers.toJsonObjectList(jsonMapsOrJsonMap);
        return result.toArray(new TypedMap[result.size()]);
    }

    /**
     * Logs the exception, then reports it to the delegate and ignores its return value. The
     * persistence methods pass a null client.
     */
    public final void logException(Exception ex, HttpClient httpClient, PlannerContext context) {
        Log.e("sdk.cyraZo", "Exception thrown in cyraZo:", ex);
        delegate.onRequestError(ex, httpClient, context);
    }

    public final URL buildUrl(String resource) {
        try {
            return new URL(baseUrl.getProtocol(), baseUrl.getHost(), baseUrl.getPort(), baseUrl.getPath() + resource);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Activity delegates get the status on their UI thread; any other delegate is called on the
     * current thread.
     */
    public void notifyResponse(final TypedMap<String, Object>[] result, final HttpClient httpClient) {
        if (delegate instanceof Activity) {
            Activity activity = (Activity) delegate;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    delegate.onStatusReceived(result, httpClient, PlannerContext.this);
                }
            });
        } else {
            delegate.onStatusReceived(result, httpClient, PlannerContext.this);
        }
    }

    /**
     * Tries the delegate's own Context first and falls back to treating the delegate as a Context.
     * A delegate that is neither throws ClassCastException, and a null delegate throws
     * NullPointerException. The file methods catch both and log the matching warnings.
     */
    public static Context getContext(ApiDelegate delegate) {
        Context context = delegate.getContext();
        if (context == null) {
            context = ((Context) delegate).getApplicationContext();
        }
        return context;
    }

    /**
     * Builds a fresh header map per request with an XML content type, the base host, and a user
     * agent that includes the Android release.
     */
    public TypedMap<String, String> getRequestHeaders() {
        TypedMap<String, String> requestHeaders = new TypedMap<String, String>();
        requestHeaders.put("content-type", "text/xml; charset=\"UTF-8\"");
        requestHeaders.put("host", baseUrl.getHost());
        requestHeaders.put("user-agent", "cyraZo/v1.58" + " (Android " + Build.VERSION.RELEASE + ")");
        requestHeaders.put("accept", "text/xml");
        return requestHeaders;
    }

    /**
     * Checks a requested level against the configured one. NONE on either side disables logging,
     * and ALL enables every request except NONE. Example: configured INFO_AND_DEBUG allows INFO
     * and DEBUG but not VERBOSE. Configured VERBOSE rejects a DEBUG_AND_VERBOSE request, because
     * that request only passes the debug test, which needs DEBUG, INFO_AND_DEBUG or
     * DEBUG_AND_VERBOSE configured.
     */
    public boolean isLogEnabled(LogLevel logLevel) {
        if (logLevel == LogLevel.NONE || this.logLevel == LogLevel.NONE) {
            return false;
        }
        else if (this.logLevel == LogLevel.ALL) {
            return true;
        }
        else if ((logLevel == LogLevel.INFO || logLevel == LogLevel.INFO_AND_DEBUG || logLevel == LogLevel.INFO_AND_VERBOSE)
                   && (this.logLevel == LogLevel.INFO || this.logLevel == LogLevel.INFO_AND_DEBUG || this.logLevel == LogLevel.INFO_AND_VERBOSE)) {
            return true;
        }
        else if ((logLevel == LogLevel.DEBUG || logLevel == LogLevel.DEBUG_AND_VERBOSE)
                   && (this.logLevel == LogLevel.DEBUG || this.logLevel == LogLevel.INFO_AND_DEBUG || this.logLevel == LogLevel.DEBUG_AND_VERBOSE)) {
            return true;
        }
        else if (logLevel == LogLevel.VERBOSE && (this.logLevel == LogLevel.VERBOSE || this.logLevel == LogLevel.INFO_AND_VERBOSE
                                                   || this.logLevel == LogLevel.DEBUG_AND_VERBOSE)) {
            return true;
        }
        return false;
    }

    /**
     * Sends the "product" sub-map of each item under products/product and returns the pending
     * request task. customerId is sent only when positive.
     */
    public AsyncHttpRequest addToCart(cyraZoCartItem[] item, cyraZoClientInfo clientInfo, int customerId) {
        TypedMap<String, Object> request = new TypedMap<String, Object>();
        request.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
        root.put("add-to-cart", new TypedMap<String, Object>());
        TypedMap<String, Object> addToCart = (TypedMap<String, Object>) root.get("add-to-cart");
        if (customerId > 0) {
            addToCart.put("@customer-id", customerId);
        }
        addToCart.put("products", new TypedMap<String, Object>());
        ArrayList<TypedMap<String, Object>> products = new ArrayList<TypedMap<String, Object>>();
        for (cyraZoCartItem cartItem : item) {
            products.add((TypedMap<String, Object>) cartItem.toMap().get("product"));
            // Each sent item is stored again, keyed by its ID, as a new cyraZoCartItem with the
            // third argument set to 2 and two fields set to null. The rest of its fields are
            // copied from the item passed in.
            cartItem = new cyraZoCartItem(cartItem.getID(), cartItem.getCartID(), 2,
                    cartItem.getProduct(), cartItem.getQuantity(),
                    cartItem.getDate(), null, cartItem.getTime(), cartItem.getPassenger(), cartItem.getServiceLevel(),
                    cartItem.getLocation(), null, cartItem.getTraveler());
            // Stored under the item ID, so a later item with the same ID replaces the earlier one
            // in the local cart.
            cartItems.put(cartItem.getID(), cartItem);
        }
        ((TypedMap<String, Object>) addToCart.get("products")).put("product", products);
        addToCart.putAll(clientInfo.toMap());
        HttpClient httpClient = new HttpClient(buildUrl("/cyrazo/add-to-cart"), this, apiKey, appId);
        httpClient.send(getRequestHeaders(), request);
        httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("sdk.cyraZo", "Add to Cart Body: " + request);
            Log.d("sdk.cyraZo", "Add To Cart URL: " + buildUrl("/cyrazo/add-to-cart"));
        }
        return httpClient.requestTask;
    }

    /**
     * Each check-in info contributes its "itinerary" sub-map to one list; an empty array sends an
     * empty list.
     */
    public AsyncHttpRequest getItineraries(cyraZoCheckinInfo[] itinerarieInfo, cyraZoClientInfo clientInfo) {
        TypedMap<String, Object> request = new TypedMap<String, Object>();
        request.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
        root.put("get-itineraries", new TypedMap<String, Object>());
        TypedMap<String, Object> getItineraries = (TypedMap<String, Object>) root.get("get-itineraries");
        ArrayList<TypedMap<String, Object>> itineraries = new ArrayList<TypedMap<String, Object>>();
        for (cyraZoCheckinInfo info : itinerarieInfo) {
            itineraries.add((TypedMap<String, Object>) info.toMap().get("itinerary"));
        }
        getItineraries.put("itinerary", itineraries);
        getItineraries.putAll(clientInfo.toMap());
        HttpClient httpClient = new HttpClient(buildUrl("/mticket/get-itineraries"), this, apiKey, appId);
        httpClient.send(getRequestHeaders(), request);
        httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("sdk.cyraZo", "Get-Itineraries Body: " + request);
            Log.d("sdk.cyraZo", "Get-Itineraries URL: " + buildUrl("/mticket/get-itineraries"));
        }
        return httpClient.requestTask;
    }

    /**
     * orderNo, customerId, travelers and transactionType are optional: null, non-positive or null
     * values leave their element out. Travelers are sent only as profile entries holding their
     * IDs, and the product's map is merged under "product".
     */
    public AsyncHttpRequest getAddons(cyraZoTravelProductInfo product, cyraZoTravelerInfo[] travelers, cyraZoClientInfo clientInfo,
                                      int customerId, String orderNo, int transactionType) {
        TypedMap<String, Object> request = new TypedMap<String, Object>();
        request.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
        root.put("get-addons", new TypedMap<String, Object>());
        TypedMap<String, Object> getAddons = (TypedMap<String, Object>) root.get("get-addons");
        if (orderNo != null) {
            getAddons.put("@order-no", orderNo);
        }
        if (customerId > 0) {
            getAddons.put("@customer-id", customerId);
        }
        getAddons.put("product", new TypedMap<String, Object>());
        ((TypedMap<String, Object>) getAddons.get("product")).putAll(product.toMap());
        if (travelers != null) {
            getAddons.put("travelers", new TypedMap<String, Object>());
            ArrayList<TypedMap<String, Object>> travelerList = new ArrayList<TypedMap<String, Object>>();
            for (cyraZoTravelerInfo traveler : travelers) {
                TypedMap<String, Object> info = new TypedMap<String, Object>();
                info.put("", traveler.getID());
                travelerList.add(info);
            }
            ((TypedMap<String, Object>) getAddons.get("travelers")).put("profile", travelerList);
        }
        if (transactionType > 0) {
            TypedMap<String, Object> txnType = new TypedMap<String, Object>();
            txnType.put("", transactionType);
            getAddons.put("txn-type", txnType);
        }
        getAddons.putAll(clientInfo.toMap());
        HttpClient httpClient = new HttpClient(buildUrl("/cyrazo/get-addons"), this, apiKey, appId);
        httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
        httpClient.send(getRequestHeaders(), request);
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("sdk.cyraZo", "get-addons Body: " + request);
            Log.d("sdk.cyraZo", "get-addons URL: " + buildUrl("/cyrazo/get-addons"));
        }
        return httpClient.requestTask;
    }

    public AsyncHttpRequest bookTicket(cyraZoTravelProductInfo[] travelProductInfos, String orderId, cyraZoClientInfo clientInfo) {
        TypedMap<String, Object> request = new TypedMap<String, Object>();
        request.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
        root.put("book-ticket", new TypedMap<String, Object>());
        TypedMap<String, Object> bookTicket = (TypedMap<String, Object>) root.get("book-ticket");
        if (!TextUtils.isEmpty(orderId)) {
            bookTicket.put("@order-no", orderId);
        }
        bookTicket.put("products", new TypedMap<String, Object>());
        ArrayList<TypedMap<String, Object>> travelProducts = new ArrayList<TypedMap<String, Object>>();
        for (cyraZoTravelProductInfo travelProductInfo : travelProductInfos) {
            travelProducts.add(travelProductInfo.toMap());
        }
        ((TypedMap<String, Object>) bookTicket.get("products")).put("product", travelProducts);
        bookTicket.putAll(clientInfo.toMap());
        HttpClient httpClient = new HttpClient(buildUrl("/cyrazo/book-ticket"), this, apiKey, appId);
        httpClient.send(getRequestHeaders(), request);
        httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("sdk.cyraZo", "Book Ticket Body: " + request);
            Log.d("sdk.cyraZo", "Book Ticket URL: " + buildUrl("/cyrazo/book-ticket"));
        }
        return httpClient.requestTask;
    }

    public AsyncHttpRequest checkout(int orderId, String orderNo, int txnType, cyraZoClientInfo clientInfo, int customerId,
                                     ArrayList<cyraZoJourneyInfo> journeys) {
        TypedMap<String, Object> request = new TypedMap<String, Object>();
        request.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
        root.put("checkout", new TypedMap<String, Object>());
        TypedMap<String, Object> checkout = (TypedMap<String, Object>) root.get("checkout");
        if (customerId > 0) {
            checkout.put("@customer-id", customerId);
        }
        if (orderNo != null) {
            TypedMap<String, Object> orderInfo = new TypedMap<String, Object>();
            if (orderId > 0) {
                orderInfo.put("@id", String.valueOf(orderId));
            }
            orderInfo.put("", orderNo);
            checkout.put("order", orderInfo);
        }
        if (txnType > 0) {
            TypedMap<String, Object> txnTypeInfo = new TypedMap<String, Object>();
            txnTypeInfo.put("", txnType);
            checkout.put("txn-type", txnTypeInfo);
        }
        checkout.putAll(clientInfo.toMap());
        // strip seats and the isPast flag from the journeys
        try {
            ArrayList<TypedMap<String, Object>> journeyList = new ArrayList<TypedMap<String, Object>>();
            if (journeys != null && journeys.size() > 0) {
                for (cyraZoJourneyInfo cyrazoJourney : journeys) {
                    TypedMap<String, Object> journeyInfo = cyrazoJourney.toMap();
                    TypedMap<String, Object> journey = (TypedMap<String, Object>) journeyInfo.get("journey");
                    if (journey.containsKey("@isPast")) {
                        journey.remove("@isPast");
                    }
                    if (journey.containsKey("trips") && ((TypedMap<String, Object>) journey.get("trips")).containsKey("trip")) {
                        TypedMap<String, Object> tripsBunch = (TypedMap<String, Object>) journey.get("trips");
                        ArrayList<TypedMap<String, Object>> trips = (ArrayList<TypedMap<String, Object>>) tripsBunch.get("trip");

                        if (trips != null && trips.size() > 0) {
                            for (int i = 0; i < trips.size(); i++) {
                                TypedMap<String, Object> tripJson = trips.get(i);
                                if (tripJson.containsKey("seats")) {
                                    tripJson.remove("seats");
                                }
                            }
                            tripsBunch.put("trip", trips);
                        }
                    }
                    journeyList.add((TypedMap<String, Object>) journeyInfo.get("journey"));
                }

                checkout.put("journeys", new TypedMap<String, Object>());
                ((TypedMap<String, Object>) checkout.get("journeys")).put("journey", journeyList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        HttpClient httpClient = new HttpClient(buildUrl("/cyrazo/checkout"), this, apiKey, appId);
        httpClient.send(getRequestHeaders(), request);
        httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("sdk.cyraZo", "Checkout Body: " + request);
            Log.d("sdk.cyraZo", "Checkout URL: " + buildUrl("/cyrazo/checkout"));
        }
        return httpClient.requestTask;
    }

    public AsyncHttpRequest getTickets(int orderId, String orderNo, cyraZoClientInfo clientInfo) {
        TypedMap<String, Object> request = new TypedMap<String, Object>();
        request.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
        root.put("get-tickets", new TypedMap<String, Object>());
        TypedMap<String, Object> getTickets = (TypedMap<String, Object>) root.get("get-tickets");
        getTickets.put("order", new TypedMap<String, Object>());
        ((TypedMap<String, Object>) getTickets.get("order")).put("@id", String.valueOf(orderId));
        ((TypedMap<String, Object>) getTickets.get("order")).put("", orderNo);
        getTickets.putAll(clientInfo.toMap());
        cyraZoPendingDownloadInfo pInfo = getPendingDownloads().get(orderId);
        if (pInfo == null || !pInfo.shouldRetry()) {
            addPendingDownload(cyraZoPendingDownloadInfo.produceInfo(getTickets, "/mticket/get-tickets"));
        }
        downloadStatusStore.insertMessageState(orderId, cyraZoMessageInfo.STATES.DOWNLOAD_STARTED);
        return TicketProcessHelper.buildRequest(request, buildUrl("/mticket/get-tickets"), this);
    }

    /**
     * Sends the customer ID always, and the order ID string as given, with no checks on either.
     */
    public AsyncHttpRequest complete(int customerId, String orderId, String orderNo, cyraZoClientInfo clientInfo) {
        TypedMap<String, Object> request = new TypedMap<String, Object>();
        request.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
        root.put("complete-booking", new TypedMap<String, Object>());
        TypedMap<String, Object> completeBooking = (TypedMap<String, Object>) root.get("complete-booking");
        completeBooking.put("@customer-id", customerId);
        completeBooking.put("order", new TypedMap<String, Object>());
        ((TypedMap<String, Object>) completeBooking.get("order")).put("@id", orderId);
        ((TypedMap<String, Object>) completeBooking.get("order")).put("", orderNo);
        completeBooking.putAll(clientInfo.toMap());
        HttpClient httpClient = new HttpClient(buildUrl("/cyrazo/complete-booking"), this, apiKey, appId);
        httpClient.send(getRequestHeaders(), request);
        httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("sdk.cyraZo", "complete-booking Body: " + request);
            Log.d("sdk.cyraZo", "complete-booking URL: " + buildUrl("/cyrazo/complete-booking"));
        }
        return httpClient.requestTask;
    }

    /**
     * Each map passed in must hold its ticket under "ticket"; those sub-maps form the
     * boarding-pass list. type is sent only when positive.
     */
    public AsyncHttpRequest emailBoardingPass(ArrayList<TypedMap<String, Object>> tickets, int type, String orderNo,
                                              cyraZoClientInfo clientInfo) {
        TypedMap<String, Object> request = new TypedMap<String, Object>();
        request.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
        root.put("email-boarding-pass", new TypedMap<String, Object>());
        TypedMap<String, Object> emailBoardingPass = (TypedMap<String, Object>) root.get("email-boarding-pass");
        if (type > 0) {
            emailBoardingPass.put("@type", type);
        }
        emailBoardingPass.put("boarding-pass", new TypedMap<String, Object>());
        ((TypedMap<String, Object>) emailBoardingPass.get("boarding-pass")).put("@order-no", orderNo);
        ArrayList<TypedMap<String, Object>> boardingPasses = new ArrayList<TypedMap<String, Object>>();
        for (TypedMap<String, Object> ticket : tickets) {
            boardingPasses.add((TypedMap<String, Object>) ticket.get("ticket"));
        }
        ((TypedMap<String, Object>) emailBoardingPass.get("boarding-pass")).put("ticket", boardingPasses);
        emailBoardingPass.putAll(clientInfo.toMap());
        HttpClient httpClient = new HttpClient(buildUrl("/mticket/email-boarding-pass"), this, apiKey, appId);
        httpClient.send(getRequestHeaders(), request);
        httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("sdk.cyraZo", "EmailBoardingPass Body: " + request);
            Log.d("sdk.cyraZo", "EmailBoardingPass URL: " + buildUrl("/mticket/email-boarding-pass"));
        }
        return httpClient.requestTask;
    }

    public AsyncHttpRequest reprintBoardingPass(String orderNo, cyraZoClientInfo clientInfo) {
        TypedMap<String, Object> request = new TypedMap<String, Object>();
        request.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
        root.put("reprint-boarding-pass", new TypedMap<String, Object>());
        TypedMap<String, Object> reprint = (TypedMap<String, Object>) root.get("reprint-boarding-pass");
        reprint.put("boarding-pass", new TypedMap<String, Object>());
        if (orderNo != null) {
            ((TypedMap<String, Object>) reprint.get("boarding-pass")).put("@order-no", orderNo);
        }
        reprint.putAll(clientInfo.toMap());
        HttpClient httpClient = new HttpClient(buildUrl("/mticket/reprint-boarding-pass"), this, apiKey, appId);
        httpClient.send(getRequestHeaders(), request);
        httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("sdk.cyraZo", "ReprintBoardingPass Body: " + request);
            Log.d("sdk.cyraZo", "ReprintBoardingPass URL: " + buildUrl("/mticket/reprint-boarding-pass"));
        }
        return httpClient.requestTask;
    }

    public AsyncHttpRequest emailTicket(String emailAddress, int customerId, String orderNo, cyraZoClientInfo clientInfo) {
        TypedMap<String, Object> request = new TypedMap<String, Object>();
        request.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
        root.put("email-ticket", new TypedMap<String, Object>());
        TypedMap<String, Object> emailTicket = (TypedMap<String, Object>) root.get("email-ticket");
        emailTicket.put("@customer-id", customerId);
        emailTicket.put("@order-no", orderNo);
        emailTicket.put("ticket", new TypedMap<String, Object>());
        ((TypedMap<String, Object>) emailTicket.get("ticket")).put("email", emailAddress);
        emailTicket.putAll(clientInfo.toMap());
        HttpClient httpClient = new HttpClient(buildUrl("/mticket/email-ticket"), this, apiKey, appId);
        httpClient.send(getRequestHeaders(), request);
        httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("sdk.cyraZo", "Email Ticket Body: " + request);
            Log.d("sdk.cyraZo", "Email Ticket URL: " + buildUrl("/mticket/email-ticket"));
        }
        return httpClient.requestTask;
    }

    /**
     * Boxes the ints so getLocations can send them as a list.
     */
    public Object getLocationsByIds(int[] ids, cyraZoClientInfo clientInfo, boolean asynch) {
        Integer[] array = new Integer[ids.length];
        for (int x = 0; x < ids.length; x++) {
            array[x] = ids[x];
        }
        return getLocations(array, clientInfo, asynch);
    }

    /**
     * With asynch true the reply arrives later through processResponse and the request task is
     * returned. With asynch false the client is built with 90f, 30 and no listener, its parsed
     * response is read right after send, and the parsed locations are returned, or null after
     * logging when parsing fails.
     */
    public Object getLocations(Integer[] ids, cyraZoClientInfo clientInfo, boolean asynch) {
        TypedMap<String, Object> request = new TypedMap<String, Object>();
        request.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
        root.put("get-locations", new TypedMap<String, Object>());
        TypedMap<String, Object> getLocations = (TypedMap<String, Object>) root.get("get-locations");
        getLocations.put("locations", new TypedMap<String, Object>());
        // One ID is sent as a plain value and several as a list; an empty array sends an empty
        // list.
        if (ids.length == 1) {
            ((TypedMap<String, Object>) getLocations.get("locations")).put("location-id", ids[0]);
        } else {
            ((TypedMap<String, Object>) getLocations.get("locations")).put("location-id", new ArrayList<Integer>(Arrays.asList(ids)));
        }
        getLocations.putAll(clientInfo.toMap());
        HttpClient httpClient;
        if (!asynch) {
            httpClient = new HttpClient(buildUrl("/cyrazo/get-locations"), 90f, 30, null, apiKey, appId);
        } else {
            httpClient = new HttpClient(buildUrl("/cyrazo/get-locations"), this, apiKey, appId);
        }
        httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
        httpClient.send(getRequestHeaders(), request);
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("sdk.cyraZo", "Get Locations Body: " + request);
            Log.d("sdk.cyraZo", "Get Locations URL: " + buildUrl("/cyrazo/get-locations"));
        }
        if (!asynch) {
            try {
                return PlannerProcessHelper.parseLocations((TypedMap<String, Object>) httpClient.response.parsed);
            } catch (Exception e) {
                logException(e, httpClient, PlannerContext.this);
                return null;
            }
        }
        return httpClient.requestTask;
    }

    /**
     * The product map is sent without its "amount" entry, and travelers are sent only as IDs.
     * travelerInfos must be non-null, since the loop iterates it directly. orderId, customerId and
     * txnType are optional.
     */
    public AsyncHttpRequest getSeatMap(cyraZoTravelProductInfo travelProductInfo, ArrayList<cyraZoTravelerInfo> travelerInfos, int txnType,
                                       cyraZoClientInfo clientInfo, int customerId, String orderId) {
        TypedMap<String, Object> request = new TypedMap<String, Object>();
        request.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
        root.put("get-seat-map", new TypedMap<String, Object>());
        TypedMap<String, Object> getSeatMap = (TypedMap<String, Object>) root.get("get-seat-map");
        getSeatMap.put("product", new TypedMap<String, Object>());
        if (orderId != null) {
            getSeatMap.put("@order-no", orderId);
        }
        if (customerId > 0) {
            getSeatMap.put("@customer-id", customerId);
        }
        TypedMap<String, Object> productInfo = travelProductInfo.toMap();
        productInfo.remove("amount");
        ((TypedMap<String, Object>) getSeatMap.get("product")).putAll(productInfo);
        getSeatMap.put("travelers", new TypedMap<String, Object>());
        ArrayList<TypedMap<String, Object>> travelers = new ArrayList<TypedMap<String, Object>>();
        for (cyraZoTravelerInfo travelerInfo : travelerInfos) {
            TypedMap<String, Object> traveler = new TypedMap<String, Object>();
            traveler.put("", travelerInfo.getID());
            travelers.add(traveler);
        }
        ((TypedMap<String, Object>) getSeatMap.get("travelers")).put("profile", travelers);

        if (txnType > 0) {
            TypedMap<String, Object> txnTypeInfo = new TypedMap<String, Object>();
            txnTypeInfo.put("", txnType);
            getSeatMap.put("txn-type", txnTypeInfo);
        }
        getSeatMap.putAll(clientInfo.toMap());
        HttpClient httpClient = new HttpClient(buildUrl("/mticket/get-seat-map"), this, apiKey, appId);
        httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
        httpClient.send(getRequestHeaders(), request);
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("sdk.cyraZo", "Get Seat-Map Body: " + request);
            Log.d("sdk.cyraZo", "Get Seat-Map URL: " + buildUrl("/mticket/get-seat-map"));
        }
        return httpClient.requestTask;
    }

    /**
     * Sends the itinerary's "itinerary" sub-map with the client info. The questionnaire is not
     * added to the request.
     */
    public AsyncHttpRequest checkInPassenger(cyraZoItinerarieInfo itinerarieInfo, cyraZoSecurityQuestionnaire questionnaire,
                                             cyraZoClientInfo clientInfo) {
        TypedMap<String, Object> request = new TypedMap<String, Object>();
        request.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
        root.put("check-in-passenger", new TypedMap<String, Object>());
        TypedMap<String, Object> checkIn = (TypedMap<String, Object>) root.get("check-in-passenger");
        checkIn.put("itinerary", (TypedMap<String, Object>) itinerarieInfo.toMap().get("itinerary"));
        checkIn.putAll(clientInfo.toMap());
        HttpClient httpClient = new HttpClient(buildUrl("/mticket/check-in-passenger"), this, apiKey, appId);
        httpClient.send(getRequestHeaders(), request);
        httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("sdk.cyraZo", "CheckInPassenger Body: " + request);
            Log.d("sdk.cyraZo", "CheckInPassenger URL: " + buildUrl("/mticket/check-in-passenger"));
        }
        return httpClient.requestTask;
    }

    /**
     * The local mirror is emptied before the request only when clear is true; the server cart is
     * cleared either way.
     */
    public final AsyncHttpRequest clearCart(boolean clear, cyraZoClientInfo clientInfo, int customerId) {
        if (clear) {
            cartItems.clear();
        }
        TypedMap<String, Object> requestData = new TypedMap<String, Object>();
        requestData.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) requestData.get("root");
        root.put("clear-cart", new TypedMap<String, Object>());
        TypedMap<String, Object> clearCart = (TypedMap<String, Object>) root.get("clear-cart");
        if (customerId > 0) {
            clearCart.put("@customer-id", customerId);
        }
        clearCart.putAll(clientInfo.toMap());
        HttpClient httpClient = new HttpClient(buildUrl("/cyrazo/clear-cart"), this, apiKey, appId);
        httpClient.send(getRequestHeaders(), requestData);
        httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("sdk.cyraZo", "Clear Cart Body: " + requestData);
            Log.d("sdk.cyraZo", "Clear Cart URL: " + buildUrl("/cyrazo/clear-cart"));
        }
        return httpClient.requestTask;
    }

    /**
     * The parameter shadows the field. Each item is stored in the field under its cart ID, and the
     * server gets the list of cart IDs.
     */
    public AsyncHttpRequest deleteFromCart(cyraZoCartItem[] cartItems, cyraZoClientInfo clientInfo, int customerId) {
        TypedMap<String, Object> request = new TypedMap<String, Object>();
        request.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
        root.put("del-from-cart", new TypedMap<String, Object>());
        TypedMap<String, Object> delFromCart = (TypedMap<String, Object>) root.get("del-from-cart");
        if (customerId > 0) {
            delFromCart.put("@customer-id", customerId);
        }
        delFromCart.put("cart", new TypedMap<String, Object>());
        ArrayList<Integer> cart = new ArrayList<Integer>();
        for (cyraZoCartItem cartItem : cartItems) {
            cart.add(cartItem.getCartID());
            this.cartItems.put(cartItem.getCartID(), cartItem);
        }
        ((TypedMap<String, Object>) delFromCart.get("cart")).put("id", cart);
        delFromCart.putAll(clientInfo.toMap());
        HttpClient httpClient = new HttpClient(buildUrl("/cyrazo/del-from-cart"), this, apiKey, appId);
        httpClient.send(getRequestHeaders(), request);
        httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("sdk.cyraZo", "Delete From Cart Body: " + request);
            Log.d("sdk.cyraZo", "Delete From Cart URL: " + buildUrl("/cyrazo/del-from-cart"));
        }
        return httpClient.requestTask;
    }

    /**
     * The timestamp, when given, is formatted by Helpers with its first space turned into "T". The
     * endpoint depends on the delegate: TravelPlanCallback is checked first and uses the mticket
     * path, LookupCallback uses the cyrazo path. Any other delegate is logged and gets null, with
     * nothing sent.
     */
    public AsyncHttpRequest startup(Timestamp timestamp, cyraZoClientInfo clientInfo) {
        TypedMap<String, Object> request = new TypedMap<String, Object>();
        request.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
        root.put("startup", new TypedMap<String, Object>());
        TypedMap<String, Object> startup = (TypedMap<String, Object>) root.get("startup");
        if (timestamp != null) {
            startup.put("last-updated", Helpers.formatTimestamp(timestamp).replaceFirst(" ", "T"));
        }
        startup.putAll(clientInfo.toMap());
        HttpClient httpClient = null;
        if (delegate instanceof TravelPlanCallback) {
            httpClient = new HttpClient(buildUrl("/mticket/startup"), this, apiKey, appId);
        } else if (delegate instanceof LookupCallback) {
            httpClient = new HttpClient(buildUrl("/cyrazo/startup"), this, apiKey, appId);
        } else {
            Log.e("sdk.cyraZo", "Delegate: " + delegate.getClass().getName() + " must implement interface " + "\"mLookupDelegate\" or \"mPlannerDelegate\"");
            return null;
        }
        long numMaxMemory = Runtime.getRuntime().maxMemory() / (1024 * 1024);

        httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("sdk.cyraZo", "Startup Body: " + request);
            Log.d("sdk.cyraZo", "Startup URL: " + buildUrl("/mticket/startup"));
        }
        httpClient.send(getRequestHeaders(), request);
        return httpClient.requestTask;
    }

    /**
     * Two or more orders send a list under root/confirmation; one order sends a single map; an
     * empty map sends an empty root. Each order without a pending entry gets an action entry
     * first, so the confirmation can be resumed by the constructor. Example: orders {42:"A1",
     * 43:"B2"} with DOWNLOAD_CONFIRMED record DOWNLOAD_SUCCESSFUL for both and send two "download"
     * maps.
     */
    public AsyncHttpRequest confirmTickets(SparseArray<String> orders, int action, cyraZoClientInfo clientInfo) {
        TypedMap<String, Object> requestData = new TypedMap<String, Object>();
        requestData.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) requestData.get("root");
        if (orders.size() > 1) {
            root.put("confirmation", new ArrayList<Object>());
        }
        URL url = buildUrl("/mticket/confirm");
        for (int i = 0; i < orders.size(); i++) {
            int orderID = orders.keyAt(i);
            cyraZoPendingDownloadInfo pInfo = getPendingDownloads().get(orderID);
            if (pInfo == null) {
                addPendingDownload(new cyraZoPendingActionInfo(orderID, orders.get(orderID),
                        clientInfo, url.getPath(), action)); // make sure the order is stored in the pending downloads
            }
            TypedMap<String, Object> data = new TypedMap<String, Object>();
            // Only download and save confirmations update the stored message state; refund,
            // transfer and cancel only set "@action", and unknown codes set nothing.
            switch (action) {
                case cyraZoPendingActionInfo.DOWNLOAD_CONFIRMED:
                    downloadStatusStore.insertMessageState(orderID, cyraZoMessageInfo.STATES.DOWNLOAD_SUCCESSFUL);
                    data.put("@action", "download");
                    break;
                case cyraZoPendingActionInfo.SAVE_CONFIRMED:
                    downloadStatusStore.insertMessageState(orderID, cyraZoMessageInfo.STATES.DOWNLOAD_SAVED);
                    data.put("@action", "save");
                    break;
                case cyraZoPendingActionInfo.REFUND_CONFIRMED:
                    data.put("@action", "refund");
                    break;
                case cyraZoPendingActionInfo.TRANSFER_CONFIRMED:
                    data.put("@action", "transfer");
                    break;
                case cyraZoPendingActionInfo.CANCEL_CONFIRMED:
                    data.put("@action", "cancel");
                    break;
                default:
                    break;
            }
            data.put("order", new TypedMap<String, Object>());
            ((TypedMap<String, Object>) data.get("order")).put("@id", orderID);
            ((TypedMap<String, Object>) data.get("order")).put("", orders.get(orderID));
            data.putAll(clientInfo.toMap());
            if (orders.size() > 1) {
                ((ArrayList<Object>) root.get("confirmation")).add(data);
            } else {
                root.put("confirmation", data);
            }
        }

        HttpClient httpClient = new HttpClient(buildUrl("/mticket/confirm"), this, apiKey, appId);
        httpClient.send(getRequestHeaders(), requestData);
        httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("sdk.cyraZo", "Confirm Body: " + requestData);
            Log.d("sdk.cyraZo", "Confirm URL: " + buildUrl("/mticket/confirm"));
        }
        return httpClient.requestTask;
    }

    /**
     * Same itinerary extraction as getItineraries, sent to the retrieve-booking endpoint.
     */
    public AsyncHttpRequest retrieveBooking(cyraZoCheckinInfo[] itinerarieInfo, cyraZoClientInfo clientInfo) {
        TypedMap<String, Object> request = new TypedMap<String, Object>();
        request.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
        root.put("retrieve-booking", new TypedMap<String, Object>());
        TypedMap<String, Object> retrieveBooking = (TypedMap<String, Object>) root.get("retrieve-booking");
        ArrayList<TypedMap<String, Object>> itineraries = new ArrayList<TypedMap<String, Object>>();
        for (cyraZoCheckinInfo info : itinerarieInfo) {
            itineraries.add((TypedMap<String, Object>) info.toMap().get("itinerary"));
        }
        retrieveBooking.put("itinerary", itineraries);
        retrieveBooking.putAll(clientInfo.toMap());
        HttpClient httpClient = new HttpClient(buildUrl("/mticket/retrieve-booking"), this, apiKey, appId);
        httpClient.send(getRequestHeaders(), request);
        httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("sdk.cyraZo", "Retrieve-Booking Body: " + request);
            Log.d("sdk.cyraZo", "Retrieve-Booking URL: " + buildUrl("/mticket/retrieve-booking"));
        }
        return httpClient.requestTask;
    }

    /**
     * Each traveler's "profile" sub-map goes into travellers/profile; customer ID and order number
     * are sent unconditionally.
     */
    public AsyncHttpRequest updatePassengerInfo(int customerId, String orderNo, cyraZoTravelerInfo[] profiles, cyraZoClientInfo clientInfo) {
        TypedMap<String, Object> request = new TypedMap<String, Object>();
        request.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
        root.put("update-passenger-info", new TypedMap<String, Object>());
        TypedMap<String, Object> update = (TypedMap<String, Object>) root.get("update-passenger-info");
        update.put("@customer-id", customerId);
        update.put("@order-no", orderNo);
        update.put("travellers", new TypedMap<String, Object>());
        ArrayList<TypedMap<String, Object>> travellers = new ArrayList<TypedMap<String, Object>>();
        for (cyraZoTravelerInfo info : profiles) {
            travellers.add((TypedMap<String, Object>) info.toMap().get("profile"));
        }
        ((TypedMap<String, Object>) update.get("travellers")).put("profile", travellers);
        update.putAll(clientInfo.toMap());
        HttpClient httpClient = new HttpClient(buildUrl("/mticket/update-passenger-info"), this, apiKey, appId);
        httpClient.send(getRequestHeaders(), request);
        httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("sdk.cyraZo", "UpdatePassengerInfo Body: " + request);
            Log.d("sdk.cyraZo", "UpdatePassengerInfo URL: " + buildUrl("/mticket/update-passenger-info"));
        }
        return httpClient.requestTask;
    }

    /**
     * The shared fields (product type, add-on, passengers, service level, compartment, currency,
     * promo code) are copied from the first criteria only, so the array must not be empty. Each
     * criteria's search map then loses the shared keys it removes below and goes into
     * criterias/criteria.
     */
    @Deprecated
    public AsyncHttpRequest searchForFlights(cyraZoSearchCriteriaInfo[] criterias, cyraZoClientInfo clientinfo) {
        Log.w("sdk.cyraZo", "Method: searchForFlights(cyraZoSearchCriteriaInfo criterias[], cyraZoClientInfo clientinfo) is deprected. Use " +
                "searchForFlights(criterias[], customerId, clientinfo) instead.");
        TypedMap<String, Object> request = new TypedMap<String, Object>();
        request.put("root", new TypedMap<String, Object>());
        TypedMap<String, Object> root = (TypedMap<String, Object>) request.get("root");
        root.put("search", new TypedMap<String, Object>());
        TypedMap<String, Object> search = (TypedMap<String, Object>) root.get("search");
        TypedMap<String, Object> firstCriteria = criterias[0].toMap();
        TypedMap<String, Object> tempSearch = (TypedMap<String, Object>) firstCriteria.get("search");
        if (tempSearch.get("@product-type-id") != null) {
            search.put("@product-type-id", tempSearch.get("@product-type-id"));
        }
        if (tempSearch.get("@add-on") != null) {
            search.put("@add-on", tempSearch.getBoolean("@add-on"));
        }
        search.put("criterias", new TypedMap<String, Object>());
        if (tempSearch.get("passengers") != null) {
            search.put("passengers", (TypedMap<String, Object>) tempSearch.get("passengers"));
        }
        if (tempSearch.get("service-level") != null) {
            search.put("service-level", tempSearch.getInteger("service-level"));
        }
        if (tempSearch.get("compartment") != null) {
            search.put("compartment", (TypedMap<String, Object>) tempSearch.get("compartment"));
        }
        if (tempSearch.get("currency") != null) {
            search.put("currency", (TypedMap<String, Object>) tempSearch.get("currency"));
        }
        if (tempSearch.get("promo-code") != null) {
            search.put("promo-code", tempSearch.get("promo-code"));
        }

        ArrayList<TypedMap<String, Object>> criteriaList = new ArrayList<TypedMap<String, Object>>();
        for (cyraZoSearchCriteriaInfo criteria : criterias) {
            TypedMap<String, Object> criteriaSearch = (TypedMap<String, Object>) criteria.toMap().get("search");
            criteriaSearch.remove("@product-type-id");
            criteriaSearch.remove("@add-on");
            criteriaSearch.remove("passengers");
            criteriaSearch.remove("service-level");
            criteriaSearch.remove("compartment");
            criteriaSearch.remove("promo-code");
            criteriaList.add(criteriaSearch);
        }
        ((TypedMap<String, Object>) search.get("criterias")).put("criteria", criteriaList);
        search.putAll(clientinfo.toMap());
        HttpClient httpClient = new HttpClient(buildUrl("/mticket/search"), this, apiKey, appId);
        httpClient.logLevel = HttpClient.LogLevel.valueOf(logLevel.toString());
        httpClient.send(getRequestHeaders(), request);
        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("sdk.cyraZo", "Search with journeys body: " + request);
            Log.d("sdk.cyraZo", "Search for Flights URL: " + buildUrl("/mticket/search"));
        }
        return httpClient.requestTask;
    }

    /**
     * Two contexts are equal when all eight compared fields match, with null matching null.
     * URL.equals can resolve host names, so a comparison may block on the network.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof PlannerContext))
            return false;
        PlannerContext other = (PlannerContext) obj;
        if (cartItems == null) {
            if (other.cartItems != null)
                return false;
        } else if (!cartItems.equals(other.cartItems))
            return false;
        if (delegate == null) {
            if (other.delegate != null)
                return false;
        } else if (!delegate.equals(other.delegate))
            return false;
        if (pendingDownloadsFileName == null) {
            if (other.pendingDownloadsFileName != null)
                return false;
        } else if (!pendingDownloadsFileName.equals(other.pendingDownloadsFileName))
            return false;
        if (downloadStatusStore == null) {
            if (other.downloadStatusStore != null)
                return false;
        } else if (!downloadStatusStore.equals(other.downloadStatusStore))
            return false;
        if (logLevel != other.logLevel)
            return false;
        if (appId == null) {
            if (other.appId != null)
                return false;
        } else if (!appId.equals(other.appId))
            return false;
        if (baseUrl == null) {
            if (other.baseUrl != null)
                return false;
        } else if (!baseUrl.equals(other.baseUrl))
            return false;
        if (apiKey == null) {
            if (other.apiKey != null)
                return false;
        } else if (!apiKey.equals(other.apiKey))
            return false;
        return true;
    }

    /**
     * Hashes the same fields that equals compares, so equal contexts hash alike; hashing baseUrl
     * can also resolve the host.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + ((cartItems == null) ? 0 : cartItems.hashCode());
        result = prime * result + ((delegate == null) ? 0 : delegate.hashCode());
        result = prime * result + ((pendingDownloadsFileName == null) ? 0 : pendingDownloadsFileName.hashCode());
        result = prime * result + ((downloadStatusStore == null) ? 0 : downloadStatusStore.hashCode());
        result = prime * result + ((logLevel == null) ? 0 : logLevel.hashCode());
        result = prime * result + 0;
        result = prime * result + ((appId == null) ? 0 : appId.hashCode());
        result = prime * result + ((baseUrl == null) ? 0 : baseUrl.hashCode());
        result = prime * result + ((apiKey == null) ? 0 : apiKey.hashCode());
        return result;
    }

    @Override
    public boolean followRedirectForRequest(TypedMap<String, Object> data, HttpClient httpClient, HttpResponse task) {
        return true; // Always follow a redirect
    }

    public ApiDelegate getDelegate() {
        return delegate;
    }
}
