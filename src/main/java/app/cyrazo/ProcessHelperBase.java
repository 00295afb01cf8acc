/*
 * Holds the PaymentSession given at construction in a public field and keeps the inherited
 * toString.
 */
package app.cyrazo;


import lib.payment.sdk.PaymentSession;
public class ProcessHelperBase {
	public PaymentSession session;
	
	public ProcessHelperBase(PaymentSession session) {
		this.session = session;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
}
