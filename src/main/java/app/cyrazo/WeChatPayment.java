/*
 * Holds the session and the activity that WeChatPayRunnable uses for its install check and dialog.
 */
package app.cyrazo;

import lib.payment.sdk.PaymentSession;
import android.app.Activity;

public class WeChatPayment extends ProcessHelperBase {

    public Activity activity;

    public WeChatPayment(PaymentSession session) {
        super(session);
    }
}
