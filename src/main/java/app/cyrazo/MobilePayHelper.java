/*
 * Drives a MobilePay payment. getAvailability reports whether the MobilePay app is installed.
 * startPayment configures the SDK singleton with the merchant account and capture mode, fills a
 * Payment from the session, logs the app switch and starts the MobilePay activity for a result.
 */
package app.cyrazo;

import lib.payment.sdk.PaymentSession;
import android.app.Activity;
import android.content.Context;

import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointTxnMessageInfo;

import dk.danskebank.mobilepay.sdk.MobilePay;
import dk.danskebank.mobilepay.sdk.model.Payment;

import java.math.BigDecimal;

public class MobilePayHelper extends ProcessHelperBase {
	public mPointCardInfo.STATES getAvailability(Context context) {
		// An installed app gives ENABLED; otherwise the result is PREREQUISITE_NOT_MET.
		return !MobilePay.getInstance().isMobilePayInstalled(context)?mPointCardInfo.STATES.PREREQUISITE_NOT_MET: mPointCardInfo.STATES.ENABLED;
	}

	public MobilePayHelper(PaymentSession aSession) {
		super(aSession);
	}

	public void startPayment(Activity act) {
		MobilePay.getInstance().init(this.session.pspInfo.getMerchantAccount());
		MobilePay.getInstance().setInstantCapture(this.session.clientConfig.isAutoCapture());
		Payment payment = new Payment();
		// Amount is taken as hundredths, computed in decimal, so 12345 becomes exactly 123.45 in
		// the BigDecimal.
		payment.setProductPrice(BigDecimal.valueOf(this.session.txnInfo.getPrice().getAmount()).movePointLeft(2));
		payment.setProductName(this.session.clientConfig.getName());
		payment.setOrderId(this.session.txnInfo.getOrderNo());
		payment.setReceiptMessage(this.session.pspInfo.getMessage());
		// The Payment's toString text is stored as the PSP_APP_SWITCH data for the transaction id.
		this.session.txnMessages.logMessage(this.session.txnInfo.getID(), mPointTxnMessageInfo.STATES.PSP_APP_SWITCH, payment.toString());
		// The result comes back in the activity's onActivityResult under request code 1701.
		act.startActivityForResult(MobilePay.getInstance().createPaymentIntent(payment), 1701);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
