/*
 * Sets up the owner's web view for a Klarna flow and loads the given URL. It stores a fresh
 * PaymentWebViewClient on the owner, then gives the view an anonymous client that intercepts every
 * navigation. When a URL contains the start-token marker, the text after the first '=' becomes the
 * owner's token. That token is set on the card info and used to authorize the session with type id
 * 1009. Pages reach the owner's client through the FORMOUT JavaScript bridge.
 */
package app.cyrazo;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltetia.sdk.dao.mPointAuthorizeInfo;
import com.caltetia.sdk.dao.mPointCardInfo;

public class KlarnaLoader  implements Runnable {
	public final WebPaymentHelper owner;
	public final mPointCardInfo cardInfo;
	public final String url;

	public void run() {
		// This client backs only the JavaScript bridge added below; the anonymous client set next
		// is the one that handles navigation.
		this.owner.webClient = new PaymentWebViewClient(this.owner.paymentSession);
		this.owner.webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView webview, WebResourceRequest request) {
				return this.handleUrl(request.getUrl().toString());
			}
			// Older Android versions call the String overload, so both overloads route to
			// handleUrl.
			public  boolean shouldOverrideUrlLoading(WebView webview, String url){
				return this.handleUrl(url);
			}

			// Picks the Klarna token out of the redirect URL and authorizes with it.
			public final boolean handleUrl(String url) {
				Log.i("com.caltetia.sdk.mPointKlarnaProcessHelper", "shouldOverrideUrlLoading() URL : " + url);
				// For a URL ending in ios:Start?token=abc, the substring after the first '=' gives
				// abc; an earlier '=' anywhere in the URL would move the cut.
				if (url.contains("ios:Start?token")) {
					KlarnaLoader.this.owner.token = url.substring(url.indexOf("=") + 1, url.length());
					Log.e("com.caltetia.sdk.mPointKlarnaProcessHelper", "token" + KlarnaLoader.this.owner.token);
					KlarnaLoader.this.cardInfo.setToken(KlarnaLoader.this.owner.token);
					KlarnaLoader.this.owner.paymentSession
					.authorize((new mPointAuthorizeInfo(cardInfo)).setTypeId(1009)
						.setToken(KlarnaLoader.this.owner.token));
				}
				// Returns true for every URL, so the view follows no link or redirect that the
				// page starts; only the initial loadUrl reaches the page.
				return true;
			}
		});
		this.owner.webView.getSettings().setJavaScriptEnabled(true);
		this.owner.webView.setVisibility(View.VISIBLE);
		// Pages call into the client through the "FORMOUT" name; it is added before the load, so
		// the page sees it.
		this.owner.webView.addJavascriptInterface(this.owner.webClient.new FormDataBridge(), "FORMOUT");
		this.owner.webView.loadUrl(this.url);
	}

	public KlarnaLoader(WebPaymentHelper owner, mPointCardInfo cardInfo, String url) {
		super();
		this.owner = owner;
		this.cardInfo = cardInfo;
		this.url = url;
	}
}
