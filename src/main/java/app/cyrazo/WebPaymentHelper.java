/*
 * Holds the state a web payment flow shares: the web view, its payment client, the callback and
 * the token that KlarnaLoader stores after the redirect.
 */
package app.cyrazo;

import lib.payment.sdk.PaymentSession;
import android.webkit.WebView;

import app.order.delegate.WebPaymentCallback;

public class WebPaymentHelper extends ProcessHelperBase {
	public PaymentSession paymentSession;
	public WebPaymentCallback callback;
	public WebView webView;

	public PaymentWebViewClient webClient;
	public String token;

	public WebPaymentHelper(PaymentSession aSession) {
		super(aSession);
		this.paymentSession = null;
		this.callback = null;
		this.webView = null;
	}

}
