package app.order.delegate;

import android.util.SparseArray;

import com.caltetia.sdk.dao.CertificateInfo;

import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;

/**
 * Rewards delegate (mRewardsDelegate): downloaded loyalty cards.
 */
public interface RewardsDelegate extends ApiDelegate {
	public void handleDownloadedLoyaltyCards(SparseArray<CertificateInfo> loyaltyCards, HttpClient response, PlannerContext client);
}
