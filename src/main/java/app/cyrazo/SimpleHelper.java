/*
 * Provides a process helper that only passes its session to the base class.
 */
package app.cyrazo;


import lib.payment.sdk.PaymentSession;
public class SimpleHelper extends ProcessHelperBase{
		public SimpleHelper(PaymentSession aSession) {
		super(aSession);
	}
}
