// Stand-in for com.visa.checkout.VisaCheckoutSdk (Visa Checkout SDK, not served): no Visa Checkout
// service is reachable, so a checkout never opens and nothing is paid.
package com.visa.checkout;

import android.app.Activity;

public class VisaCheckoutSdk {
    public static void initManualCheckoutSession(Activity activity, Profile profile, PurchaseInfo purchaseInfo,
            ManualCheckoutSession session) {
    }
}
