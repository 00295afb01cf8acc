package app.order.delegate;

import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;

import app.http.response.HttpClient;
import app.cyrazo.TypedMap;
import lib.payment.sdk.PaymentSession;

import java.util.ArrayList;

/**
 * Provides callback methods for mPoint payment requests.
 */
public interface PointCallback {
	/**
	 * Called after card data request.
	 * @param card Card info list.
	 * @param client Payment client.
	 */
	public void onCards(ArrayList<mPointCardInfo> card, PaymentSession client); 
	
	/**
	 * Called when history request succeed.
	 * @param response History entries.
	 * @param paymentClient Payment client.
	 */
	public void onHistory(ArrayList<TypedMap<String, Object>> response, HttpClient respClient, PaymentSession paymentClient);
	
	/**
	 * Called when transaction with the card succeed.
	 * @param txn Transaction info object. 
	 * @param opCode Status for operation.
	 * @param client Payment client.
	 */
	public void onTransaction(mPointTxnInfo txn, int opCode, PaymentSession client);
	
	/**
	 * Called after balance request.
	 * @param client Payment client.
	 */
	public void onPoints(int modified, int deleted, long balance,
			HttpClient respClient, PaymentSession client);
	
	/**
	 * Called when an error(Exception) occurred during mPoint service communication.
	 * @param exception An Exception.
	 */
	public void  onError(Exception exception, HttpClient respClient, PaymentSession client);
	
}
