/*
 * Declares the callbacks for account results of the payment service, each handed the
 * PaymentSession that made the request. It extends neither ApiDelegate nor PointCallback, so these
 * methods get no HTTP result client and there is no shared error callback.
 */
package app.order.delegate;

import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointAddressInfo;
import com.caltetia.sdk.dao.mPointPersonalInfo;
import com.caltetia.sdk.dao.mPointPurchaseInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTransferInfo;
import com.caltetia.sdk.dao.mPointTxnHistoryInfo;
import com.caltetia.sdk.dao.mPointTxnStatusInfo;
import com.caltetia.sdk.dao.mPointUserInfo;

import lib.payment.sdk.PaymentSession;

import java.util.ArrayList;

/**
 * Provides callback methods for mPoint account requests.
 */
public interface PointAccountCallback {
	public void onAccount(mPointAccountInfo account, mPointPersonalInfo personal, ArrayList<mPointStoredCardInfo> cards, PaymentSession client);
	/**
	 * History arrives as four separate lists; histories and reservations share one element type.
	 */
	public void onAccountHistory(ArrayList<mPointTxnHistoryInfo> histories, ArrayList<mPointTxnHistoryInfo> reservations,
			ArrayList<mPointPurchaseInfo> purchaseTransactions, ArrayList<mPointTransferInfo> transfers, PaymentSession client);
	public void onAddresses(ArrayList<mPointAddressInfo> addresses, long hierarchyMask, PaymentSession client);
	public void onUser(mPointUserInfo userInfo, PaymentSession client);
	public void onTxnStatus(mPointTxnStatusInfo txnStatusInfo, PaymentSession client);
}
