package app.cyrazo;

import lib.payment.sdk.PaymentSession;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltetia.sdk.dao.mPointTxnMessageInfo;

import app.http.response.HttpClient;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Drives the payment page: reports load errors to the server and takes over requests whose URL the
 * PSP recognises.
 */
public class PaymentWebViewClient extends WebViewClient {
    
    public static final int DEFAULT_ERROR_CODE = 0;
    public PaymentSession session;

    public PaymentWebViewClient(PaymentSession session) {
        this.session = session;
    }

    /**
     * Records a declined message for the transaction, then posts status 20109 with the error to
     * "/mpoint/post-status".
     */
    public final void reportPaymentError(int statusCode, String message, int errorCode) {
        TypedMap<String, Object> errorInfo = new TypedMap<>();
        errorInfo.put("@code", String.valueOf(statusCode));
        errorInfo.put("", message + " (" + errorCode + ")");
        ArrayList<TypedMap<String, Object>> errorInfoList = new ArrayList<TypedMap<String, Object>>();
        errorInfoList.add(errorInfo);
        session.txnMessages.logMessage(session.txnInfo.getID(), mPointTxnMessageInfo.STATES.PAYMENT_DECLINED,
                statusCode + ": " + errorInfo.getString(""));
        try {
            new URL(session.baseUrl.getProtocol(), session.baseUrl.getHost(), session.baseUrl.getPort(),
                    "/mpoint/authorize-payment");
            // Stops the HTTP stack resending POSTs after a failure; the URL built above is only
            // used to throw early when malformed.
            System.setProperty("sun.net.http.retryPost", "false");
        } catch (MalformedURLException ex) {
        }
        TypedMap<String, Object> statusBody = new TypedMap<>();
        statusBody.put("transaction-id", session.txnInfo.getID());
        statusBody.put("psp-id", session.pspInfo.getID());
        statusBody.put("order-no", session.txnInfo.getOrderNo());
        statusBody.put("country-id", session.txnInfo.getCountryID());
        statusBody.put("currency", session.txnInfo.getPrice().getCurrencyId());
        statusBody.put("card-id", session.authInfo.getCard().getType().getID());
        statusBody.put("status", 20109);
        statusBody.put("error-code", statusCode);
        statusBody.put("error-msg", message);
        if (session.isLogEnabled(PaymentSession.LogLevel.DEBUG)) {
            Log.d("com.caltetia.sdk.mPoint", "Get Status Status Body: " + statusBody);
            Log.d("com.caltetia.sdk.mPoint", "Post Status Status URL: /mpoint/post-status");
        }
        TypedMap<String, String> headers = session.buildHeaders();
        headers.put("content-type", "application/x-www-form-urlencoded");
        headers.put("host", session.baseUrl.getHost());
        session.sendRequest("/mpoint/post-status", headers, statusBody, session.username, session.password);
    }

    /**
     * Only timeouts and unparsable unsupported-scheme URLs are reported; a parsable URL returns
     * early, skipping the log line.
     */
    public final void handleWebError(final int errorCode, final String description, String failingUrl) {
        switch (errorCode) {
            case WebViewClient.ERROR_TIMEOUT: {
                reportPaymentError(errorCode, description, 0);
                break;
            }
            case WebViewClient.ERROR_UNSUPPORTED_SCHEME: {
                boolean retryUri = false;
                try {
                    new URI(failingUrl);
                    retryUri = true;
                } catch (URISyntaxException ex) {
                    if (session.isLogEnabled(PaymentSession.LogLevel.DEBUG)) {
                        Log.d("com.caltetia.sdk.mPointWebViewClient", "Error occured while parsing uri", ex);
                    }
                    retryUri = false;
                }
                if (retryUri) {
                    return;
                }
                reportPaymentError(errorCode, description, 0);
                break;
            }
            default:
                break;
        }
        Log.d("com.caltetia.sdk.mPointWebViewClient", "Web view error occured code " + errorCode
                + " Description " + description);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (!request.isForMainFrame()) {
            handleWebError(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        handleWebError(errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        URL parsedUrl = null;
        try {
            parsedUrl = new URL(url);
            if (session.pspInfo.urlFound(parsedUrl)) {
                HttpClient httpClient = new HttpClient(new URL(url), session, session.username, session.password);
                httpClient.logLevel = HttpClient.LogLevel.valueOf(session.logLevel.name());
                httpClient.send(null, null);
                return true;
            }
        } catch (MalformedURLException ex) {
        }
        return false;
    }

    // re-encodes every key=value pair of a query string
    public String encodeFormFields(String queryString) {
        Map<String, String> params = new HashMap<>();
        String encodedParams = "";
        String[] splitParams = queryString.split("&");
        String key = "";
        for (String param : splitParams) {
            key = param.split("=")[0];
            String value = "";
            int firstEqualSignIndex = param.indexOf("=");
            value = param.substring(firstEqualSignIndex + 1);
            params.put(key, value);
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            encodedParams = new StringBuilder(encodedParams) //
                    .append(entry.getKey().trim()) //
                    .append("=") //
                    .append(URLEncoder.encode(value.toString())) //
                    .append("&").toString();
        }
        // Drops the trailing "&"; an empty input gives one pair, so this never sees an empty
        // string.
        return encodedParams.substring(0, encodedParams.length() - 1);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = null;
        try {
            // For PSP URLs the page gets an empty HTML body while form fields are read on the main
            // thread, which evaluateJavascript requires.
            if (session.pspInfo.urlFound(new URL(url))) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new FormDataExtractor(this, view, url));
                response = new WebResourceResponse("text/html", "UTF-8",
                        new ByteArrayInputStream("<html><body></body></html>".getBytes("UTF-8")));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        }
        return response;
    }

    public class FormDataBridge {
        @JavascriptInterface
        public void processFormData(String url, String formData) {
            try {
                URL parsedUrl = new URL(url);
                if (!session.pspInfo.urlFound(parsedUrl)) {
                    return;
                }
                HttpClient httpClient = new HttpClient(parsedUrl, session, session.username, session.password);
                httpClient.logLevel = HttpClient.LogLevel.valueOf(session.logLevel.name());
                // Only the first parsed map is posted.
                httpClient.postForm((TypedMap) ((ArrayList) HttpClient.parseQueryString(encodeFormFields(formData))).get(0));
            } catch (MalformedURLException ex) {
            }
        }
    }
}
