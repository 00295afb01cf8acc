/*
 * Wraps a VisaCheckoutTask so its startCheckout can be posted and run as a Runnable.
 */
package app.cyrazo;

public class CheckoutRunnable implements Runnable {

    public final VisaCheckoutTask task;

    public CheckoutRunnable(VisaCheckoutTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.startCheckout();
    }
}
