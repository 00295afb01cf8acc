package app.cyrazo;

/**
 * Carries only the shared session; used where no provider-specific logic is needed.
 */
public class SimpleHelper extends BasePaymentHelper{
		public SimpleHelper(PaymentSession aSession) {
		super(aSession);
	}
}
