// Stand-in for com.google.android.gms.wallet.PaymentDataRequest (Google Pay, not served): the
// request the app builds as JSON; no service reads it here.
package com.google.android.gms.wallet;

public final class PaymentDataRequest {
    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest();
    }
}
