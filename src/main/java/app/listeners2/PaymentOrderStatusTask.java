/*
 * Runnable that asks the session store for the transaction status, using the last transaction's id
 * and the order number. In offline mode the client info comes from ItineraryHelper, and otherwise
 * from DataService. Nothing is requested when lastTxn is null.
 */
package app.listeners2;

import com.valrelor.od.app.activity.PaymentScreenActivity;
import app.boarding.ItineraryHelper;
import app.cart.DataService;

/**
 * Passes the transaction id, order number and client info to the session store.
 */
public class PaymentOrderStatusTask implements Runnable {

    public PaymentOrderStatusTask(PaymentScreenActivity activity) {
    }

    @Override
    public void run() {
        // Both branches require a non-null lastTxn, and order must also be set, because getOrderNo
        // is called on it directly.
        if (DataService.getInstance().offlineMode && DataService.getInstance().lastTxn != null) {
            DataService.getInstance().sessionStore.getTransactionStatus(
                    DataService.getInstance().lastTxn.getID(),
                    DataService.getInstance().order.getOrderNo(),
                    ItineraryHelper.INSTANCE.buildPointClientInfo());
        } else if (DataService.getInstance().lastTxn != null) {
            DataService.getInstance().sessionStore.getTransactionStatus(
                    DataService.getInstance().lastTxn.getID(),
                    DataService.getInstance().order.getOrderNo(),
                    DataService.getInstance().getPointClientInfo());
        }
    }
}
