/*
 * Opens a payment provider URL in a browser through a VIEW intent that carries custom-tab extras.
 * Before opening it, the app switch is logged against the current transaction. When the
 * constructor flag is set, the risk component is first paired with the provider's session id. The
 * session comes from the base class.
 */
package app.cyrazo;

import lib.payment.sdk.PaymentSession;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.caltetia.sdk.dao.mPointTxnMessageInfo;
import com.paypal.android.lib.riskcomponent.RiskComponent;

import java.net.URL;

public class CustomTabsHelper extends ProcessHelperBase {
	public boolean useRiskComponent;

	public CustomTabsHelper(PaymentSession aSession, boolean useRiskComponent) {
		super(aSession);
		this.useRiskComponent = useRiskComponent;
	}

	/**
	 * Opens the given URL in a custom tab.
	 */
	public void openCustomTab(Activity activity, URL url) {
		this.session.txnMessages.logMessage(this.session.txnInfo.getID(), mPointTxnMessageInfo.STATES.PSP_APP_SWITCH, url.toString());
		PaymentSession s = this.session;
		if(this.useRiskComponent) {
			// Runs only when useRiskComponent is true, and reads the session.id hidden field from
			// the provider info.
			RiskComponent.getInstance().generatePairingId(s.pspInfo.getHiddenFields().getString("session.id"));
		}

		Intent builder = new Intent("android.intent.action.VIEW");
		Bundle extras = new Bundle();
		// A SESSION extra with a null binder marks the intent as a custom-tab request without
		// binding it to a browser service session.
		extras.putBinder("android.support.customtabs.extra.SESSION", null);

		builder.putExtras(extras);
		builder.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS",true);
		builder.setData(Uri.parse(url.toString()));
		activity.startActivity(builder, null);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
