package app.order.delegate;

import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;

import app.cyrazo.PaymentClient;

import java.util.ArrayList;

/**
 * Provides callback methods for mPoint card requests.
 */
public interface PointCardCallback extends PointCallback{
	public void onCard(mPointCardInfo card, PaymentClient client);
	public void onAccountCards(mPointAccountInfo account, ArrayList<mPointStoredCardInfo> cards, PaymentClient client);
	public void onStoredCard(mPointStoredCardInfo storedCard, PaymentClient client);
	public void onCardUpdate(mPointCardInfo updateddCardInfo, PaymentClient client);
	public void onTxn(mPointTxnInfo response, PaymentClient client);
}
