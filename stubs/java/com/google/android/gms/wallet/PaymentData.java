// Stand-in for com.google.android.gms.wallet.PaymentData (Google Pay, not served): the paid result;
// the stand-in never pays, so none is made.
package com.google.android.gms.wallet;

public final class PaymentData {
}
