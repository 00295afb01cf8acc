/*
 * Runnable posted to the main looper that attaches a PaymentWebViewClient and its FORMOUT
 * JavaScript bridge to a WebView, then loads a 3-D Secure challenge. For type id "15" the URL is
 * fetched with GET and the view is hidden. For any other type the form data is POSTed and the view
 * is shown.
 */
package app.cyrazo;

import lib.payment.sdk.PaymentSession;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ChallengeLoader implements Runnable {
	public final PaymentSession session;
	public final WebView webView;
	public final String challengeType;
	public final String challengeUrl;
	public final String formData;

	public ChallengeLoader(ThreeDSecureProcessHelper threeDSecureProcessHelper, PaymentSession session, WebView webView, String type, String url, String data) {
		this.session = session;
		this.webView = webView;
		this.challengeType = type;
		this.challengeUrl = url;
		this.formData = data;
	}

	@Override
	public void run() {
		PaymentWebViewClient webViewClient = new PaymentWebViewClient(session);
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(webViewClient.new FormDataBridge(), "FORMOUT");
		if (challengeType.equalsIgnoreCase("15")) {
			// Loads the challenge URL in a hidden WebView
			webView.loadUrl(challengeUrl);
			webView.setVisibility(View.GONE);
		} else {
			// formData must be non-null; the caller passes an empty string when no hidden fields
			// exist, giving an empty POST body.
			webView.postUrl(challengeUrl, formData.getBytes());
			webView.setVisibility(View.VISIBLE);
		}
		webView.setWebChromeClient(new WebChromeClient());
	}
}
