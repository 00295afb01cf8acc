package app.cyrazo;


import lib.payment.sdk.PaymentSession;
/**
 * Adds nothing to ProcessHelperBase beyond taking a PaymentClient.
 */
public class DefaultPaymentFlow extends ProcessHelperBase{

	

	public DefaultPaymentFlow(PaymentSession session) {
		super(session);
	}

	
}
