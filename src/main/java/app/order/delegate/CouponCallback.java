package app.order.delegate;

import com.caltetia.sdk.dao.mcoupon.cyraZoCouponInfo;

import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;

import java.util.List;

/**
 * Extends API delegate callback by adding callbacks for a {@link cyraZoCouponInfo} requests.
 *
 */
public interface CouponCallback extends ApiDelegate {
	/**
	 * Called to return a received coupon.
	 * 
	 * @param coupon Coupon resource data.
	 * @param httpCode Client response code.
	 * @param message Additional service message.
	 */
	public void onCoupon(cyraZoCouponInfo coupon, int httpCode, String message);
	
	/**
	 * Called to return a received coupons resource data.
	 * 
	 * @param coupons Coupons resource data.
	 * @param response A HTTP request result client with which the request call was performed.
	 * @param client A server interaction client instance.
	 */
	public void onCoupons(List<cyraZoCouponInfo> coupons, HttpClient response, PlannerContext client);
}
