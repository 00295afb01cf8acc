// Stand-in for com.visa.checkout.ManualCheckoutSession (Visa Checkout SDK, not served): the
// caller's handle on a checkout.
package com.visa.checkout;

public abstract class ManualCheckoutSession {
}
