/*
 * Adds card and stored-card results to PointCallback, so implementers also supply its card,
 * history, transaction, points and error callbacks.
 */
package app.order.delegate;

import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;

import lib.payment.sdk.PaymentSession;

import java.util.ArrayList;

/**
 * Provides callback methods for mPoint card requests.
 */
public interface PointCardCallback extends PointCallback{
	public void onCard(mPointCardInfo card, PaymentSession client);
	public void onAccountCards(mPointAccountInfo account, ArrayList<mPointStoredCardInfo> cards, PaymentSession client);
	public void onStoredCard(mPointStoredCardInfo storedCard, PaymentSession client);
	public void onCardUpdate(mPointCardInfo updateddCardInfo, PaymentSession client);
	/**
	 * Takes the same mPointTxnInfo type as onTransaction but without its status code.
	 */
	public void onTxn(mPointTxnInfo response, PaymentSession client);
}
