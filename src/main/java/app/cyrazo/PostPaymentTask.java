/*
 * Posts form data to a URL in a web view and checks each navigation the page then makes. A URL
 * containing mporeturn, or one the session's provider info recognizes, is handed to the
 * ReturnHandler with this task's provider info, and that navigation is cancelled. Other URLs load
 * normally. If checking throws, for example on a malformed URL, the exception is printed and the
 * navigation goes ahead.
 */
package app.cyrazo;

import lib.payment.sdk.PaymentSession;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltetia.sdk.dao.mPointPSPInfo;

import java.net.URL;

public class PostPaymentTask implements Runnable {
	public final PaymentSession session;
	public final WebView webView;
	public final mPointPSPInfo pspInfo;
	public final String postUrl;
	public final String postData;
public final ReturnHandler handler;
	public void run() {
		new PaymentWebViewClient(this.session);
		this.webView.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				return handleUrl((url));
			}
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

				return handleUrl((request.getUrl().toString()));
			}
			public final boolean handleUrl(String url){
				Log.i("", "shouldOverrideUrlLoading() URL : " + url);
				boolean var2 = false;
				try {
					// The contains test runs first, so a URL with mporeturn matches even when new
					// URL would reject it.
					if(url.contains("mporeturn") || session.pspInfo.urlFound(new URL(url))) {
						handler.handleSessionReturn(pspInfo);
						var2 = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return var2;
			}
		});
		// The body is postData encoded with the platform default charset, sent as the POST
		// payload.
		this.webView.postUrl(this.postUrl, this.postData.getBytes());
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setVisibility(View.VISIBLE);
	}

	public PostPaymentTask(ReturnHandler handler, PaymentSession session, WebView webView, mPointPSPInfo pspInfo, String postUrl, String postData) {
		super();
		this.handler = handler;
		this.session = session;
		this.webView = webView;
		this.pspInfo = pspInfo;
		this.postUrl = postUrl;
		this.postData = postData;
	}

}
