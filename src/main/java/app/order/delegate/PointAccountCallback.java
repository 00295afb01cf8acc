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

import app.cyrazo.PaymentClient;

import java.util.ArrayList;

/**
 * Provides callback methods for mPoint account requests.
 */
public interface PointAccountCallback {
	public void onAccount(mPointAccountInfo account, mPointPersonalInfo personal, ArrayList<mPointStoredCardInfo> cards, PaymentClient client);
	public void onAccountHistory(ArrayList<mPointTxnHistoryInfo> histories, ArrayList<mPointTxnHistoryInfo> reservations,
			ArrayList<mPointPurchaseInfo> purchaseTransactions, ArrayList<mPointTransferInfo> transfers, PaymentClient client);
	public void onAddresses(ArrayList<mPointAddressInfo> addresses, long hierarchyMask, PaymentClient client);
	public void onUser(mPointUserInfo userInfo, PaymentClient client);
	public void onTxnStatus(mPointTxnStatusInfo txnStatusInfo, PaymentClient client);
}
