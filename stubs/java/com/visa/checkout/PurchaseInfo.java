// Stand-in for com.visa.checkout.PurchaseInfo (Visa Checkout SDK, not served): the purchase a
// checkout is started for.
package com.visa.checkout;

import java.math.BigDecimal;

public class PurchaseInfo {
    public static class PurchaseInfoBuilder {
        public PurchaseInfoBuilder(BigDecimal total, String currency) {
        }

        public PurchaseInfoBuilder setShippingHandling(BigDecimal shippingHandling) {
            return this;
        }

        public PurchaseInfoBuilder setDescription(String description) {
            return this;
        }

        public PurchaseInfoBuilder setOrderId(String orderId) {
            return this;
        }

        public PurchaseInfoBuilder setMerchantRequestId(String merchantRequestId) {
            return this;
        }

        public PurchaseInfoBuilder setShippingAddressRequired(boolean required) {
            return this;
        }

        public PurchaseInfoBuilder setUserReviewAction(String action) {
            return this;
        }

        public PurchaseInfoBuilder setThreeDSSetup(boolean threeDSActive, boolean threeDSSuppressChallenge) {
            return this;
        }

        public PurchaseInfo build() {
            return new PurchaseInfo();
        }
    }
}
