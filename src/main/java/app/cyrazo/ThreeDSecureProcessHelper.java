/*
 * Turns the server's reply to a 3-D Secure request into the next step, chosen by the response's
 * HTTP status code. Statuses 200 and 206 build new challenge info and hand it to a
 * WebPaymentCallback delegate. Status 303 either opens the action URL in a WebView or re-sends the
 * hidden fields over HTTP. Statuses 400, 202 and 406 report through onHistory, and any other
 * status shows raw challenge HTML. session.secure3dInfo is read and replaced here, so it must
 * already be set, and all WebView work is posted to the main thread.
 */
package app.cyrazo;

import lib.payment.sdk.PaymentSession;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.caltetia.sdk.dao.mPoint3DSecureInfo;

import app.order.delegate.WebPaymentCallback;
import app.http.response.HttpClient;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

public class ThreeDSecureProcessHelper extends ProcessHelperBase {

	public ThreeDSecureProcessHelper(PaymentSession session) {
		super(session);
	}
	
	/**
	 * elements is the parsed body whose root holds a parsed-challenge map; new info is returned
	 * for 200, 206, 202 and 406, and null for every other status.
	 */
	public mPoint3DSecureInfo processChallenge(TypedMap<String, Object> elements, HttpClient response) {
		mPoint3DSecureInfo secure3dInfo = null;
		switch (response.statusCode) {
			case 200: // OK: WebView w/ parsed challenge
			case 206: // Partial Content: WebView w/ parsed challenge
				// The new info reuses the cookies and headers of the previous session.secure3dInfo
				// before replacing it.
				secure3dInfo = mPoint3DSecureInfo.produceInfo((TypedMap<String, Object>) (((TypedMap<String, Object>) elements.get("root")).get("parsed-challenge")), session.selectedCard, session.secure3dInfo.getCookies(), session.secure3dInfo.getHeaders());
				session.secure3dInfo = secure3dInfo;
				if (session.delegate instanceof WebPaymentCallback) {
					WebPaymentCallback webPaymentCallback = (WebPaymentCallback)session.delegate;
					webPaymentCallback.onSecureAuth(secure3dInfo, session);
				}
				else
					Log.e("com.caltetia.mpoint.sdk.mPoint3DSecureProcessHelper", "Delegate must implement \"display3DSecureChallenge\" defined by protocol \"mPoint3DSecureDelegate\"");
				break;

			case 303: // See Other
				// The action's @type-id picks the path: ids 11 and 15 render in a WebView, and any
				// other id is followed with a direct HTTP request.
				String type = ((TypedMap<String, Object>) (((TypedMap<String, Object>) (((TypedMap<String, Object>) elements.get("root")).get("parsed-challenge"))).get("action"))).getString("@type-id");
				if (type.equalsIgnoreCase("11") || type.equalsIgnoreCase("15")) {
					String challengeUrl = null;
					StringBuilder challengeData = null;
					if (((TypedMap<String, Object>) (((TypedMap<String, Object>) (((TypedMap<String, Object>) elements.get("root")).get("parsed-challenge"))).get("action"))).get("hidden-fields") instanceof TypedMap) {
						challengeData = new StringBuilder();
						for (Map.Entry<String, Object> field : ((TypedMap<String, Object>) (((TypedMap<String, Object>) (((TypedMap<String, Object>) (((TypedMap<String, Object>) elements.get("root")).get("parsed-challenge"))).get("action"))).get("hidden-fields"))).entrySet())
							challengeData.append(field.getKey().trim()).append("=").append(URLEncoder.encode(field.getValue().toString())).append("&");
						challengeData.delete(challengeData.length() - 1, challengeData.length());
					}
					challengeUrl = ((TypedMap<String, Object>) (((TypedMap<String, Object>) (((TypedMap<String, Object>) (((TypedMap<String, Object>) elements.get("root")).get("parsed-challenge"))).get("action"))).get("url"))).getUrl("").toString();
					
					if (session.delegate instanceof WebPaymentCallback) {
						WebPaymentCallback webPaymentCallback = (WebPaymentCallback)session.delegate;
						// The WebView is set up in ChallengeLoader on the main looper, since
						// WebView methods must run on the UI thread.
						WebView webView = webPaymentCallback.createWebView(session);
						new Handler(Looper.getMainLooper()).post(new ChallengeLoader(this, session, webView, type, challengeUrl, (challengeData==null?"":challengeData.toString())));
					}
					else
						Log.e("com.caltetia.mpoint.sdk.mPoint3DSecureProcessHelper",
								"Delegate must implement \"displayRaw3DSecureChallenge\" defined by protocol \"mPoint3DSecureDelegate\"");
					// Cleared whether or not a delegate took the challenge.
					session.pendingHtml = null;
				}
				else {
					URL url = ((TypedMap<String, Object>) (((TypedMap<String, Object>) (((TypedMap<String, Object>) (((TypedMap<String, Object>) elements.get("root")).get("parsed-challenge"))).get("action"))).get("url"))).getUrl("");
					HttpClient client = new HttpClient(url, session);
					TypedMap<String, String> headers;
					// Stored headers and cookies are reused only when the target host equals the
					// host saved with the previous request; otherwise fresh session headers are
					// built.
					if (url.getHost().equalsIgnoreCase(session.secure3dInfo.getHeaders().getString("host"))) {
						headers = session.secure3dInfo.getHeaders();
						headers.put("cookies", session.secure3dInfo.getCookies());
					}
					else
						headers = session.buildHeaders();
					headers.put("content-type", ((TypedMap<String, Object>) (((TypedMap<String, Object>) (((TypedMap<String, Object>) (((TypedMap<String, Object>) elements.get("root")).get("parsed-challenge"))).get("action"))).get("url"))).getString("@content-type"));
					// host is overwritten with the target host even when the stored headers were
					// reused.
					headers.put("host", client.url.getHost());
					client.logLevel = HttpClient.LogLevel.valueOf(session.logLevel.name());
					client.send(headers, ((TypedMap<String, Object>) (((TypedMap<String, Object>) (((TypedMap<String, Object>) (((TypedMap<String, Object>) elements.get("root")).get("parsed-challenge"))).get("action"))).get("hidden-fields"))));
					if (session.isLogEnabled(PaymentSession.LogLevel.DEBUG))
						Log.d("com.caltetia.mpoint.sdk.mPoint3DSecureProcessHelper",
								new StringBuilder("3D Secure on URL: ").append(client.url).toString());
				}
				break;

			case 400: // Bad Request
				session.delegate.onHistory(session.toResultList(elements), response, session);
				break;

			case 202: // Accepted
			case 406: // Not Acceptable
				// Like 200, the new info replaces the stored one, but results are then reported
				// through onHistory.
				mPoint3DSecureInfo info = secure3dInfo = mPoint3DSecureInfo.produceInfo((TypedMap<String, Object>) (((TypedMap<String, Object>) elements.get("root")).get("parsed-challenge")), session.selectedCard, session.secure3dInfo.getCookies(), session.secure3dInfo.getHeaders());
				session.secure3dInfo = info;
				session.delegate.onHistory(session.toResultList(elements), response, session);
				break;

			default:
				// Reads raw HTML from response.body under root, request-3dsecure and challenge,
				// not from elements.
				displayRawChallenge(((TypedMap<String, Object>) (((TypedMap<String, Object>) (((TypedMap<String, Object>) response.body.get("root")).get("request-3dsecure"))).get("challenge"))).getString(""));
		}
		return secure3dInfo;
	}
	
	/**
	 * html is Base64-encoded before loadData so characters such as # or % in the markup are not
	 * read as URL syntax.
	 */
	public void displayRawChallenge(final String html) {
		if (session.delegate instanceof WebPaymentCallback) {
			WebPaymentCallback webPaymentCallback = (WebPaymentCallback)session.delegate;
			final WebView webView = webPaymentCallback.createWebView(session);
			final PaymentSession paymentSession = session;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					PaymentWebViewClient webViewClient = new PaymentWebViewClient(paymentSession);
					webView.setWebViewClient(webViewClient);
					webView.getSettings().setJavaScriptEnabled(true);
					webView.setVisibility(View.VISIBLE);
					webView.addJavascriptInterface(webViewClient.new FormDataBridge(), "FORMOUT");
					webView.loadData(Base64.encodeToString(html.getBytes(Charset.forName("UTF-8")), android.util.Base64.DEFAULT), "text/html", "base64");
				}
			});
		} else {
			Log.e("com.caltetia.mpoint.sdk.mPoint3DSecureProcessHelper",
					"Delegate must implement \"displayRaw3DSecureChallenge\" defined by protocol \"mPoint3DSecureDelegate\"");
		}
	}
}
