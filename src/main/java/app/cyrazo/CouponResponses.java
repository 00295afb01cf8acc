/*
 * Converts coupon and voucher server replies into info objects and hands them to the context's
 * delegate. handleVouchers does the most work. It enriches type 23 vouchers with service-level and
 * passenger details supplied by the delegate, keys the results by voucher ID and reports them, and
 * then asks the context to confirm tickets for the orders involved. handleIssuedCoupons pairs each
 * offer in the reply with the coupon at the same position in the request body still held by the
 * client.
 */
package app.cyrazo;

import sdk.mretail.core.PlannerContext;
import android.util.Log;
import android.util.SparseArray;

import app.helpers.AppHelpers;
import app.order.delegate.CouponCallback;
import app.order.delegate.VoucherDelegate;
import app.http.response.HttpClient;
import app.util.Helpers;

import com.caltetia.sdk.dao.cyraZoClientInfo;
import com.caltetia.sdk.dao.mcoupon.cyraZoCouponInfo;
import com.caltetia.sdk.dao.mcoupon.cyraZoMultiTripVoucherInfo;
import com.caltetia.sdk.dao.mcoupon.cyraZoVoucherInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CouponResponses {

    /**
     * Builds one coupon per entry under root's coupon node; when root is not a map, the delegate
     * still gets an empty list. The delegate is cast without a check, so it must implement
     * CouponCallback.
     */
    public static void handleCoupons(TypedMap<String, Object> root, HttpClient client, PlannerContext ctx) {
        ArrayList<cyraZoCouponInfo> coupons = new ArrayList<cyraZoCouponInfo>();
        if (root.get("root") instanceof TypedMap) {
            for (TypedMap<String, Object> coupon : Helpers.toJsonObjectList(((TypedMap<String, Object>) root.get("root")).get("coupon"))) {
                coupons.add(cyraZoCouponInfo.produceInfo(coupon));
            }
        }
        ((CouponCallback) ctx.delegate).onCoupons(coupons, client, ctx);
    }

    /**
     * response is the voucher container; when it is not a map, the delegate receives an empty
     * array and no confirmation is requested.
     */
    public static void handleVouchers(Object response, TypedMap<String, Object> root, HttpClient client, PlannerContext ctx) {
        SparseArray<cyraZoVoucherInfo> vouchers;
        SparseArray<String> orderNumbers = new SparseArray<String>();
        if (response instanceof TypedMap) {
            TypedMap<String, Object> vouchersObj = (TypedMap<String, Object>) response;
            vouchers = new SparseArray<cyraZoVoucherInfo>();
            for (TypedMap<String, Object> voucher : PlannerContext.toJsonMapArray(vouchersObj.get("voucher"))) {
                cyraZoVoucherInfo vInfo = null;
                // Only type 23 produces an entry. Type 20 is skipped and any other type is logged
                // as unknown, both leaving vInfo null so nothing is stored.
                switch (voucher.getInteger("@type-id")) {
                    case 20:
                        // no voucher info is built for this type
                        break;
                    case 23:
                        if (voucher.get("service-level") != null) {
                            // The service-level value is used as an index into TYPES.values(), so
                            // a value of 2 selects the third constant; a value outside that range
                            // throws.
                            cyraZoServiceLevelInfo slInfo = ((VoucherDelegate) ctx.delegate).findServiceLevelInfo(cyraZoServiceLevelInfo.TYPES.values()[voucher.getInteger("service-level")]);
                            // When the delegate supplies no service level, a fallback is built
                            // from the same index and its constant's name, so the voucher still
                            // gets service-level fields merged in.
                            if (slInfo == null) {
                                String className = ctx.delegate.getClass().getName();
                                Log.w("com.caltetia.sdk.mCouponProcessHelper", "Delegate: \"" + className + "\" SHOULD implement method: \"produceServiceLevel\" defined by interface: \"mVoucherDelegate\"");
                                slInfo = new cyraZoServiceLevelInfo(voucher.getInteger("service-level"), cyraZoServiceLevelInfo.TYPES.values()[voucher.getInteger("service-level")].name(), null);
                            }
                            voucher.putAll(slInfo.toMap());
                        }
                        if (voucher.get("passengers") != null) {
                            // Each passenger is rebuilt with the name data the delegate returns
                            // for its type, keeping the ID, number and price from the reply.
                            TypedMap<String, Object>[] passengerArray = PlannerContext.toJsonMapArray(((TypedMap<String, Object>) voucher.get("passengers")).get("passenger"));
                            for (int i = 0; i < passengerArray.length; i++) {
                                cyraZoPassengerInfo passenger = cyraZoPassengerInfo.produceInfo(passengerArray[i]);
                                cyraZoPassengerInfo pInfo = ((VoucherDelegate) ctx.delegate).findPassengerInfo(passenger.getType());
                                if (pInfo != null) {
                                    passengerArray[i] = new cyraZoPassengerInfo(passenger.getID(), pInfo.getName(), pInfo.getNames(), passenger.getNumber(), passenger.getPrice()).toMap();
                                    // The passengers node may hold a list or a single entry. In a
                                    // list, slot i is replaced with the rebuilt inner passenger
                                    // map; otherwise the rebuilt map is merged into the passengers
                                    // node itself.
                                    if (((TypedMap<String, Object>) voucher.get("passengers")).get("passenger") instanceof ArrayList) {
                                        ((ArrayList<TypedMap<String, Object>>) ((TypedMap<String, Object>) voucher.get("passengers")).get("passenger")).set(i, (TypedMap<String, Object>) passengerArray[i].get("passenger"));
                                    } else {
                                        ((TypedMap<String, Object>) voucher.get("passengers")).putAll(passengerArray[i]);
                                    }
                                } else {
                                    // A passenger whose type the delegate cannot resolve keeps its
                                    // original data and only produces a log entry.
                                    StringBuilder builder = AppHelpers.newBuilder("Delegate: \"");
                                    AppHelpers.logClassName(ctx.delegate, builder, "\" MUST implement method: \"producePassenger\" defined by interface: \"mVoucherDelegate\"", "com.caltetia.sdk.mCouponProcessHelper");
                                }
                            }
                        }
                        vInfo = cyraZoMultiTripVoucherInfo.produceInfo(voucher);
                        break;
                    default:
                        Log.e("com.caltetia.sdk.mCouponProcessHelper", "Unknown Voucher type: " + voucher.getInteger("@type-id"));
                }
                if (vInfo != null) {
                    // Vouchers are keyed by ID, so a later voucher with the same ID replaces an
                    // earlier one.
                    vouchers.put(vInfo.getID(), vInfo);
                }
            }
        } else {
            vouchers = new SparseArray<cyraZoVoucherInfo>();
        }
        // Collects one order number per order ID. SparseArray walks keys in ascending order, so
        // two vouchers on the same order leave the order number of the one with the higher voucher
        // ID.
        for (int i = 0; i < vouchers.size(); i++) {
            orderNumbers.put(vouchers.valueAt(i).getOrderID(), vouchers.valueAt(i).getOrderNo());
        }
        if (ctx.delegate instanceof VoucherDelegate) {
            ((VoucherDelegate) ctx.delegate).onVouchers(vouchers, client, ctx);
            // Confirmation is requested only after the delegate has the vouchers and only when at
            // least one voucher was built, using client data taken from the whole root.
            if (orderNumbers.size() > 0) {
                ctx.confirmTickets(orderNumbers, 11, cyraZoClientInfo.produceInfo(root));
            }
        } else {
            Log.e("com.caltetia.sdk.mCouponProcessHelper", "Delegate: " + ctx.delegate + " must implement method: \"handleDownloadedVouchers\" defined by interface: \"mVoucherDelegate\"");
        }
    }

    public static void handleIssuedCoupons(TypedMap<String, Object> root, HttpClient client, PlannerContext ctx) {
        if (ctx.delegate instanceof CouponCallback) {
            CouponCallback couponDelegate = (CouponCallback) ctx.delegate;
            List<cyraZoCouponInfo> issuedCoupons = new ArrayList<cyraZoCouponInfo>();
            List<CharSequence> couponErrorCodes = new ArrayList<CharSequence>();
            TypedMap<String, Object> issueCouponRoot = (TypedMap<String, Object>) root.get("root");
            TypedMap<String, Object>[] offers = PlannerContext.toJsonMapArray(((TypedMap<String, Object>) root.get("root")).get("offer"));

            ArrayList<TypedMap<String, Object>> issueCoupons = (ArrayList<TypedMap<String, Object>>) ((TypedMap<String, Object>) client.body.get("root")).get("issue-coupon");
            ArrayList<TypedMap<String, Object>> coupons = (ArrayList<TypedMap<String, Object>>) issueCoupons.get(0).get("coupon");
            List<cyraZoCouponInfo> newCoupons = new ArrayList<cyraZoCouponInfo>();
            int couponIdx = 0;
            for (TypedMap<String, Object> offer : offers) {
                int couponId = offer.getInteger("@id");
                String couponCode = offer.getString("code");
                TypedMap<String, Object> couponStatus = (TypedMap<String, Object>) offer.get("status");
                int couponStatusCode = couponStatus.getInteger("@code");

                TypedMap<String, Object> couponMap = coupons.get(couponIdx++);
                couponMap.put("id", couponId);
                cyraZoCouponInfo newCoupon = cyraZoCouponInfo.produceInfo(couponMap);
                // A mismatch means the positional pairing failed. The exception is not caught
                // here, so offers after it are not reported, while earlier ones already were.
                if (!newCoupon.getCode().equals(couponCode)) {
                    throw new RuntimeException("Server returned coupon with code which did not match the original source coupon. newCoupon=" + newCoupon + " couponCode from server=" + couponCode);
                }
                couponDelegate.onCoupon(newCoupon, couponStatusCode, couponStatus.getString(""));
            }
        } else {
            StringBuilder builder = AppHelpers.newBuilder("Delegate: \"");
            AppHelpers.logClassName(ctx.delegate, builder, "\" must implement interface mCouponDelegate\"", "com.caltetia.sdk.mCouponProcessHelper");
        }
    }

    /**
     * For every entry of root, reads each redeemed item's order ID, its product ID, and the code
     * from the message node of the product's status. Every entry value must be a list of maps, or
     * the cast throws.
     */
    public static void handleRedeemedVouchers(TypedMap<String, Object> root, HttpClient client, PlannerContext ctx) {
        if (ctx.delegate instanceof VoucherDelegate) {
            // The check above is for VoucherDelegate, the same type as this cast, so the cast
            // cannot throw.
            VoucherDelegate voucherDelegate = (VoucherDelegate) ctx.delegate;
            Log.d("com.caltetia.sdk.mCouponProcessHelper", "Process redeem voucher");

            List<Object> successfulVouchers = new ArrayList<Object>();
            List<Object> voucherInfoList = new ArrayList<Object>();

            TypedMap<String, Object> redeemVouchers = (TypedMap<String, Object>) root.get("root");
            List<TypedMap<String, Object>> redeemRawVouchers = (List<TypedMap<String, Object>>) ((TypedMap<String, Object>) client.body.get("root")).get("voucher");

            for (Map.Entry<String, Object> rentry : redeemVouchers.entrySet()) {
                for (TypedMap<String, Object> redeem : (List<TypedMap<String, Object>>) rentry.getValue()) {
                    int orderId = redeem.getInteger("@order-id");
                    TypedMap<String, Object> product = (TypedMap<String, Object>) redeem.get("product");
                    int id = product.getInteger("@id");
                    TypedMap<String, Object>[] status = new TypedMap[]{(TypedMap<String, Object>) product.get("status"), (TypedMap<String, Object>) ((TypedMap<String, Object>) product.get("status")).get("message")};
                    int code = status[1].getInteger("@code");
                }
            }
        } else {
            StringBuilder builder = AppHelpers.newBuilder("Delegate: \"");
            AppHelpers.logClassName(ctx.delegate, builder, "\" must implement interface mCouponDelegate\"", "com.caltetia.sdk.mCouponProcessHelper");
        }
    }
}
