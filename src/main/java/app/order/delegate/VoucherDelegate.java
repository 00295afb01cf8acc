package app.order.delegate;

import android.util.SparseArray;

import java.util.ArrayList;

import com.caltetia.sdk.dao.mcoupon.cyraZoUpdatedVoucherInfo;
import com.caltetia.sdk.dao.mcoupon.cyraZoVoucherInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;

import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;

/**
 * Voucher delegate (mVoucherDelegate): vouchers, with the passenger and service-level lookups
 * they need.
 */
public interface VoucherDelegate extends ApiDelegate {
	public cyraZoServiceLevelInfo findServiceLevelInfo(cyraZoServiceLevelInfo.TYPES type);
	public cyraZoPassengerInfo findPassengerInfo(cyraZoPassengerInfo.TYPES type);
	public void onVouchers(SparseArray<cyraZoVoucherInfo> vouchers, HttpClient response, PlannerContext client);
	public void onVouchers(ArrayList<cyraZoUpdatedVoucherInfo> vouchers, HttpClient response, PlannerContext client);
}
