package app.cyrazo;

/**
 * Adds nothing to ProcessHelperBase beyond taking a PaymentClient.
 */
public class DefaultPaymentFlow extends ProcessHelperBase{

	

	public DefaultPaymentFlow(PaymentClient session) {
		super(session);
	}

	
}
