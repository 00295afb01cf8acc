/*
 * Completes a provider session return by posting the SessionToken hidden field, URL-encoded as
 * UTF-8, to the provider's accept URL with the session's credentials and log level.
 */
package app.cyrazo;

import lib.payment.sdk.PaymentSession;
import com.caltetia.sdk.dao.mPointPSPInfo;

import app.http.response.HttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ReturnHandler extends ProcessHelperBase {
	public ReturnHandler(PaymentSession session) {
		super(session);
	}

	public void handleSessionReturn(mPointPSPInfo pspInfo) {
		TypedMap hiddenFieldData=  pspInfo.getHiddenFields();
		StringBuilder seesionRet = null;

		try {
			// The cast requires the field to hold a String; encoding keeps the token intact
			// through the query-string parse below.
			seesionRet= new StringBuilder().append("SessionToken=").append(URLEncoder.encode((String)hiddenFieldData.get("SessionToken"), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpClient hClient = new HttpClient(pspInfo.getAcceptURL(),session,this.session.username,this.session.password);
		// Maps the session's log level onto HttpClient's enum by name, so both enums need
		// constants with the same names.
		hClient.logLevel = HttpClient.LogLevel.valueOf(this.session.logLevel.name());

		// The query string is parsed back into a list of maps, and the first map is posted as the
		// form.
		hClient.postForm((TypedMap) ((ArrayList) HttpClient.parseQueryString(seesionRet.toString())).get(0));
	}
}
