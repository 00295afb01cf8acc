/*
 * Acts as the single target for payment-session callbacks: transactions, cards, accounts, history,
 * errors and the web view. Each result is forwarded to the ResultCallback in listener through
 * different processResponse overloads and integer codes. Card and account results are also written
 * into DataService. getClient must run first, because it stores the activity in context for
 * createWebView and creates the PaymentSession with this object as its callback. listener must be
 * set before callbacks arrive, because most handlers call it without a null check.
 */
package app.cart;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.config.AppConfig;
import app.listeners.ResultCallback;
import lib.payment.sdk.PaymentSession;
import app.cyrazo.TypedMap;
import app.order.delegate.ErrorHandler;
import app.order.delegate.PointAccountCallback;
import app.order.delegate.PointCallback;
import app.order.delegate.PointCardCallback;
import app.order.delegate.WebPaymentCallback;
import app.http.response.HttpClient;

import com.caltetia.sdk.dao.mPoint3DSecureInfo;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointAddressInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointPersonalInfo;
import com.caltetia.sdk.dao.mPointPurchaseInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTransferInfo;
import com.caltetia.sdk.dao.mPointTxnHistoryInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.mPointTxnMessageInfo;
import com.caltetia.sdk.dao.mPointTxnStatusInfo;
import com.caltetia.sdk.dao.mPointUserInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.PaymentScreenActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.utility.AppLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MPointResponseHandler implements PointCallback, WebPaymentCallback, PointCardCallback, ErrorHandler, PointAccountCallback {

    public static MPointResponseHandler instance;
    /**
     * Set on every getClient call; createWebView casts it to Activity and to
     * PaymentScreenActivity, so it must be that screen when a web payment starts.
     */
    public static Context context;
    public PaymentSession client;
    public ResultCallback listener;

    public static MPointResponseHandler getInstance() {
        if (instance == null) {
            instance = new MPointResponseHandler();
        }
        return instance;
    }

    /**
     * Returns 0 while retryCount is below maxRetries and -1 after that; with maxRetries 3, a
     * retryCount of 2 gives 0 and a retryCount of 3 gives -1.
     */
    @Override
    public int handleError(Exception exc, HttpClient client) {
        return client.retryCount < client.maxRetries ? 0 : -1;
    }

    @Override
    public void onTxn(mPointTxnInfo txn, PaymentSession client) {
        AppLogger.d("Crashlytics", "displayVerifyMobile ");
    }

    @Override
    public void onCard(mPointCardInfo ccard, PaymentSession client) {
        AppLogger.d("Crashlytics", "displayCreateAccount ");
        // New cards are forwarded with code 1 and updated cards with code 2, which is how the
        // listener tells the two apart.
        listener.processResponse(ccard, client, 1);
    }

    @Override
    public void onCardUpdate(mPointCardInfo ccard, PaymentSession client) {
        AppLogger.d("Crashlytics", "displaySaveCard ");
        listener.processResponse(ccard, client, 2);
    }

    @Override
    public void onError(Exception exc, HttpClient httpClient, PaymentSession mPoint) {
        // The session's txnInfo is recorded even when the error is not forwarded.
        DataService.getInstance().lastTxn = mPoint.txnInfo;
        try {
            // Errors from the save-card, save-account and login paths are dropped; all other
            // errors go to the listener when it is set.
            if (listener != null && (!httpClient.url.getPath().equals("/mpoint/save-card") && !httpClient.url.getPath().equals("/mpoint/save-account") &&
                    !httpClient.url.getPath().equals("/mpoint/login")))
                listener.processResponse(exc, httpClient, null);
        } catch (Exception e) {
            e.printStackTrace();
            // If reading the URL path throws, the error is forwarded whatever its path.
            listener.processResponse(exc, httpClient, null);
        }
    }

    @Override
    public void onCards(ArrayList<mPointCardInfo> ccards,
                        PaymentSession client) {
        // The cards are passed to the DataService FPX builders before the listener gets true with
        // the same list.
        DataService.getInstance().buildFpxPaymentMethods(ccards);
        DataService.getInstance().setFpxCard(ccards);
        listener.processResponse(true, ccards);
    }

    @Override
    public void onTxnStatus(mPointTxnStatusInfo txn, PaymentSession client) {
        // An overall state of authorized or captured is reported as code 0.
        if ((txn.getState().getID() == mPointTxnMessageInfo.STATES.PAYMENT_AUTHORIZED.getID()) || (txn.getState().getID() == mPointTxnMessageInfo.STATES.PAYMENT_CAPTURED.getID())) {
            listener.processResponse(null, 0);
        } else {
            if (txn.getMessages() != null) {
                boolean isPaymentAuthorized = false;
                // Otherwise each message is checked, and one authorized or captured message is
                // enough for code 0. For example, an overall state that fails but has a captured
                // message still gives 0. No matching message, or null messages, gives code 1.
                for (int i = 0; i < txn.getMessages().size(); i++) {
                    if ((txn.getMessages().valueAt(i).getState().getID() == mPointTxnMessageInfo.STATES.PAYMENT_AUTHORIZED.getID()) || (txn.getMessages().valueAt(i).getState().getID() == mPointTxnMessageInfo.STATES.PAYMENT_CAPTURED.getID())) {
                        isPaymentAuthorized = true;
                        break;
                    }
                }
                if (isPaymentAuthorized == true) {
                    listener.processResponse(null, 0);
                } else {
                    listener.processResponse(null, 1);
                }
            } else {
                listener.processResponse(null, 1);
            }
        }
    }

    @Override
    public void onTransaction(mPointTxnInfo txn, int status, PaymentSession client) {
        AppLogger.d("Crashlytics", "Transaction status: " + status);
        // Codes 2000, 2001 and 2009 are logged as success and all others as failed; this only
        // affects logging.
        if (status == 2001 || status == 2000 || status == 2009) {
            AppLogger.d("Crashlytics", "Success " + txn.getID());
        } else {
            AppLogger.d("Crashlytics", "FAILED " + txn.getID());
        }

        // For codes 2010 and 2002 the listener gets null instead of the transaction; every other
        // code is sent along with the transaction.
        if (status == 2010 || status == 2002) {
            listener.processResponse(null, status);
        } else {
            listener.processResponse(txn, status);
        }

    }

    @Override
    public void onUser(mPointUserInfo puser, PaymentSession client) {

    }

    @Override
    public WebView createWebView(final PaymentSession client) {
        WebView webview = null;
        // The view is looked up on the calling thread, but its setup is posted to the main looper,
        // so the returned WebView can reach the session before its settings are applied.
        webview = ((Activity) context).findViewById(R.id.webview);
        final WebView webView = webview;

        // ----------------------- UI START (Android RunOnUIThread)------

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The subcontainer is hidden and the web view shown, so the payment page takes its
                // place on screen.
                LinearLayout linearLayout = ((Activity) context).findViewById(R.id.subcontainer);
                linearLayout.setVisibility(View.GONE);
                ((Activity) context).findViewById(R.id.webview).setVisibility(View.VISIBLE);
                WebSettings settings = webView.getSettings();
                settings.setBuiltInZoomControls(true);
                settings.setSupportZoom(true);
                settings.setLoadWithOverviewMode(true);
                settings.setUseWideViewPort(true);
                // JavaScript and DOM storage are turned on for the payment page, while file access
                // from content and file URLs stays off.
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                settings.setPluginState(WebSettings.PluginState.ON);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);


                settings.setBlockNetworkImage(false);
                settings.setBlockNetworkLoads(false);
                settings.setSaveFormData(true);
                settings.setAllowContentAccess(true);
                settings.setAllowFileAccess(false);
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
                settings.setDatabaseEnabled(true);
                settings.setAppCacheEnabled(true);
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                // LOAD_NO_CACHE makes the page load from the network each time, not from a cached
                // copy.
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                webView.setWebChromeClient(new WebChromeClient());
                ((PaymentScreenActivity) context).hideLoading();
            }
        });

        // ----------------------- UI END  ----------------------

        return webView;
    }

    @Override
    public void onPoints(int total, int available, long activity,
                         HttpClient httpClient, PaymentSession mPoint) {

    }

    @Override
    public void onStoredCard(mPointStoredCardInfo card, PaymentSession client) {
        AppLogger.d("Crashlytics", "displayWalletConfirmation ");
    }

    @Override
    public void onHistory(ArrayList<TypedMap<String, Object>> tList, HttpClient httpClient, PaymentSession mPoint) {
        DataService.getInstance().lastTxn = mPoint.txnInfo;
        AppLogger.d("Crashlytics", "handleStatus receive" + tList + " Client " + httpClient + "  mPoint " + mPoint);
        // Stays -1 when no entry has any of the three keys, and the listener then receives -1.
        int statusCode = -1;

        // Every entry is checked and each match overwrites statusCode, so the last matching entry
        // in the list wins.
        for (int i = 0; i < tList.size(); i++) {

            if (tList.get(i).containsKey("@code")) {

                // Non-digits are stripped before parsing, so "S-2010" becomes 2010; a value with
                // no digits makes parseInt throw, and that throw is outside the try.
                statusCode = Integer.parseInt(tList.get(i).get("@code").toString().replaceAll("[\\D]", ""));

            } else if (tList.get(i).containsKey("")) {

                statusCode = Integer.parseInt(tList.get(i).get("").toString().replaceAll("[\\D]", ""));


            } else if (tList.get(i).containsKey("status")) {

                // In the nested "status" map, "@code" is parsed without stripping, so it must hold
                // only digits.
                LinkedHashMap tmap = (LinkedHashMap) tList.get(i).get("status");

                statusCode = Integer.parseInt(tmap.get("@code").toString());

            }

        }
        try {


            // Login results are never forwarded, and delete-card results always are. Other paths
            // are forwarded only when the code is not 2000 or 2001. For example, save-card with
            // 2001 is dropped, while delete-card with 2001 is sent.
            if (listener != null && !httpClient.url.getPath().equals("/mpoint/login")) {
                if ((!(statusCode == 2001) && !(statusCode == 2000)) || httpClient.url.getPath().equals("/mpoint/delete-card"))
                    listener.processResponse(null, statusCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If reading the path throws, the code is forwarded with no path filtering.
            listener.processResponse(null, statusCode);
        }
    }

    @Override
    public void onAddresses(ArrayList<mPointAddressInfo> addresses, long cardid,
                            PaymentSession client) {

    }

    @Override
    public void onAccount(mPointAccountInfo account,
                          mPointPersonalInfo personalInfo,
                          ArrayList<mPointStoredCardInfo> saveCardMapsTmp,
                          PaymentSession mPoint) {
        // clear() empties the previous list in place, so anything else still holding it sees it
        // emptied; the field then points at the new list.
        if (DataService.getInstance().paymentCards != null) {
            DataService.getInstance().paymentCards.clear();
        } else {
            DataService.getInstance().paymentCards = new ArrayList<>();
        }
        DataService.getInstance().paymentCards = saveCardMapsTmp;
        DataService.getInstance().accountInfo = account;
        // The listener hears of the account only while SearchFlightActivity reports that profile
        // setup is not done; the DataService fields are updated either way.
        if (!SearchFlightActivity.isProfileSetupDone) {
            listener.processResponse(account, saveCardMapsTmp, mPoint);
        }
    }

    @Override
    public void onAccountCards(mPointAccountInfo account,
                               ArrayList<mPointStoredCardInfo> ccards, PaymentSession mPoint) {
        if (DataService.getInstance().paymentCards != null) {
            DataService.getInstance().paymentCards.clear();
        } else {
            DataService.getInstance().paymentCards = new ArrayList<>();
        }
        DataService.getInstance().paymentCards = ccards;
        AppLogger.d("Crashlytics", "displayWallet ");
        // The FPX builders read the session's storedCards, not the ccards argument that is stored
        // and forwarded.
        DataService.getInstance().buildFpxPaymentMethods(mPoint.storedCards);
        DataService.getInstance().setFpxCard(mPoint.storedCards);
        listener.processResponse(account, ccards, mPoint);
    }

    @Override
    public void onAccountHistory(ArrayList<mPointTxnHistoryInfo> completed,
                                 ArrayList<mPointTxnHistoryInfo> pending,
                                 ArrayList<mPointPurchaseInfo> purchases,
                                 ArrayList<mPointTransferInfo> transfers, PaymentSession mPoint) {

    }

    @Override
    public void onSecureAuth(mPoint3DSecureInfo secAuth, PaymentSession client) {

    }

    /**
     * The context is replaced on every call, even when the session already exists. The session is
     * created only once, from AppConfig, and the client and account ids are parsed as ints. A bad
     * URL or a failed parse returns null and leaves client unset, so the next call tries again.
     */
    public PaymentSession getClient(Activity activityContext) {
        context = activityContext;
        try {
            if (client == null) {
                client = new PaymentSession(new URL(AppConfig.pointUrl), this, AppConfig.pointUserName, AppConfig.pointPassword, Integer.parseInt(AppConfig.pointClientId), Integer.parseInt(AppConfig.pointAccountId), null, activityContext, null, new TypedMap<String, String>(), DataService.uniqueIdTypes);
                // Session logging follows AppLogger: ALL when it is enabled, NONE otherwise.
                client.logLevel = AppLogger.isEnabled() ? PaymentSession.LogLevel.ALL : PaymentSession.LogLevel.NONE;
            }

        } catch (MalformedURLException mex) {
            mex.printStackTrace();

            AppLogger.d("Error", "Exception " + mex);
            return null;
        } catch (Exception e) {
            AppLogger.e("Error", "Exception " + e);
            return null;
        }
        return client;
    }
}
