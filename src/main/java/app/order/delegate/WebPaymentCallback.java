package app.order.delegate;

import android.webkit.WebView;

import com.caltetia.sdk.dao.mPoint3DSecureInfo;

import lib.payment.sdk.PaymentSession;

/**
 * Provides callback method invoked when WebView has to be created if API call is handled by a WebView. 
 */
public interface WebPaymentCallback extends PointCallback {
	public void onSecureAuth(mPoint3DSecureInfo txnAuthentication, PaymentSession client);
	
	/**
	 * Called when a WebView instance should be created.
	 * 
	 * @param client Payment client that made API call.
	 * @return A newly created WebView instance.
	 */
	public WebView createWebView(PaymentSession client);
}
