/*
 * Loads a payment provider page into a WebView, either by GET or by posting the provider's hidden
 * fields as a URL-encoded form body, and then makes the view visible.
 */
package app.cyrazo;

import lib.payment.sdk.PaymentSession;
import android.view.View;
import android.webkit.WebView;

import com.caltetia.sdk.dao.mPointPSPInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebFormSubmitter implements Runnable {

        public final mPointPSPInfo pspInfo;
        public final String url;
        public final WebView webView;
        public final PaymentSession context;

        /**
         * htmlPage is stored as the address to load or post to.
         */
        public WebFormSubmitter(DefaultPaymentFlow defaultPaymentFlow, PaymentSession context, WebView webView, mPointPSPInfo pspInfo, String htmlPage) {
            this.context = context;
            this.webView = webView;
            this.pspInfo = pspInfo;
            this.url = htmlPage;
        }

        @Override
        public void run() {
            PaymentWebViewClient webClient = new PaymentWebViewClient(context);
            webView.setWebViewClient(webClient);
            // JavaScript and the FORMOUT bridge are set before the load, so the page finds both.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(webClient.new FormDataBridge(), "FORMOUT");
            // Any method other than "get", compared without regard to case, takes the post path.
            if (pspInfo.getMethod().equalsIgnoreCase("get")) {
                webView.loadUrl(url);
            } else {
                TypedMap<String, String> hiddenFields = pspInfo.getHiddenFields();
                // A null or empty field map posts an empty body.
                String postData = "";
                if (hiddenFields != null && hiddenFields.size() > 0) {
                    String divider = "";
                    // Values are URL-encoded and joined with "&" in the map's key order, so fields
                    // a="x y" and b="1" give "a=x+y&b=1"; keys are written as they are.
                    for (String key : hiddenFields.keySet()) {
                        try {
                            postData += divider + key + "=" + URLEncoder.encode(pspInfo.getHiddenFields().get(key), "utf-8");
                            divider = "&";
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                webView.postUrl(url, postData.getBytes());
            }
            webView.setVisibility(View.VISIBLE);
        }
    }
