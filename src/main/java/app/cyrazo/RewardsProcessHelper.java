/*
 * Reads loyalty cards from a response, gives them to a RewardsDelegate and then asks the session
 * to confirm the orders linked to those cards. Each recognised card is stored by its ID, and its
 * order ID is mapped to its order number.
 */
package app.cyrazo;

import sdk.mretail.core.PlannerContext;
import android.util.Log;
import android.util.SparseArray;

import com.caltetia.sdk.dao.CertificateInfo;
import com.caltetia.sdk.dao.cyraZoClientInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.mrewards.cyraZoLoyaltyCardInfo;

import app.order.delegate.RewardsDelegate;
import app.http.response.HttpClient;

public class RewardsProcessHelper {

	public static void processLoyaltyCards(Object loyaltyCards, TypedMap<String, Object> elements, HttpClient response, PlannerContext session) {
		SparseArray<String> confirmIncorrectOrders = new SparseArray<String>();
		SparseArray<CertificateInfo> loyaltyCardsSparse = new SparseArray<CertificateInfo>();
		CertificateInfo cert;
		if (loyaltyCards instanceof TypedMap) {
			TypedMap<String, Object>[] loyaltyCardsList = PlannerContext.toJsonMapArray(((TypedMap<String, Object>) loyaltyCards).get("loyalty-card"));
			for (TypedMap<String, Object> loyaltyCard : loyaltyCardsList) {
				cert = null;
				// Only type-id 50 is recognised; cards of any other type are logged and skipped.
				if (loyaltyCard.getInteger("@type-id") == 50)
					cert = cyraZoLoyaltyCardInfo.produceInfo(loyaltyCard);
				else
					Log.e("com.caltetia.sdk.mRewardsProcessHelper", new StringBuilder("Unknown Loyalty Card type: ").append(loyaltyCard.getInteger("@type-id")).toString());
				if (cert != null)
					loyaltyCardsSparse.put(cert.getID(), cert);
			}
			for (int i = 0; i < loyaltyCardsSparse.size(); i++) {
				// Every stored card is cast to cyraZoCertificateInfo, and its order ID is mapped
				// to its order number. Cards that share an order ID leave a single entry.
				confirmIncorrectOrders.put(((cyraZoCertificateInfo)loyaltyCardsSparse.valueAt(i)).getOrderID(), ((cyraZoCertificateInfo)loyaltyCardsSparse.valueAt(i)).getOrderNo());
			}
		}
		if (session.delegate instanceof RewardsDelegate) {
			((RewardsDelegate)session.delegate).handleDownloadedLoyaltyCards(loyaltyCardsSparse, response, session);
			// Confirmation runs only after the delegate has received the cards, and only when at
			// least one order was collected. It is never reached when the delegate is not a
			// RewardsDelegate.
			if (confirmIncorrectOrders.size() > 0)
				session.confirmTickets(confirmIncorrectOrders, 11, cyraZoClientInfo.produceInfo(elements));
		}
		else
			Log.e("com.caltetia.sdk.mRewardsProcessHelper", new StringBuilder("Delegate: ").append(session.delegate).append(" must implement method: \"").append("handleDownloadedLoyaltyCards").append("\" defined by interface: \"").append("mRewardsDelegate").append("\"").toString());
	}
}
