package app.cyrazo;

import lib.payment.sdk.PaymentSession;
import android.view.View;
import android.webkit.WebView;

public class WebLoader implements Runnable {
	public final PaymentSession session;
	public final WebView webView;
	public final String url;

	public void run() {
		PaymentWebViewClient webPageLoader = new PaymentWebViewClient(this.session);
		this.webView.setWebViewClient(webPageLoader);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setVisibility(View.VISIBLE);
		// The interface name "FORMOUT" must match what loaded pages call; it is added before the
		// load, so the first page sees it.
		this.webView.addJavascriptInterface(webPageLoader.new FormDataBridge(), "FORMOUT");
		this.webView.loadUrl(this.url);
	}

	/**
	 * The helper argument is accepted but not stored.
	 */
	public WebLoader(SimpleHelper helper,PaymentSession session, WebView webView, String url) {
		super();
		this.session = session;
		this.webView = webView;
		this.url = url;
	}


}
