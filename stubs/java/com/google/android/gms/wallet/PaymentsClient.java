// Stand-in for com.google.android.gms.wallet.PaymentsClient (Google Pay, not served): no Google Pay
// service is reachable, so loading payment data ends as cancelled and nothing is paid.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return Tasks.forCanceled();
    }
}
