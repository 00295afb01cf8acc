/*
 * Requests the ticket list for the order held in DataService through the shared CyrazoManager
 * client, with the host activity registered to receive the result. Run from the shopping cart
 * screen, it fetches at once using client info from ItineraryHelper. From any other screen it
 * fetches only when cacheEnabled is set. In that case it first shows a non-cancelable progress
 * dialog stored on the helper, then picks offline or retail client info according to offlineMode.
 * That branch logs whether or not a fetch happened.
 */
package app.boarding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.valrelor.od.app.R;
import com.valrelor.od.app.utility.AppLogger;

import app.cart.DataService;
import app.cart.CyrazoManager;
import app.listeners.ResultCallback;
import sdk.mretail.core.PlannerContext;

import java.util.Objects;

public class TicketRetrieveTask implements Runnable {
    public final Activity activity;
    public final String className;
    public final ItineraryHelper host;

    /**
     * The activity must also implement ResultCallback, because run casts it to that type.
     */
    public TicketRetrieveTask(ItineraryHelper appHelpers, String StrClassName, Activity activity) {
        this.host = appHelpers;
        this.className = StrClassName;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.className.equalsIgnoreCase("ShoppingCartActivity")) {
            // The same activity becomes both the helper's bookingStore and the manager's listener
            // before getTickets is called.
            this.host.bookingStore = (ResultCallback) this.activity;
            PlannerContext client = CyrazoManager.getInstance().client;
            CyrazoManager.getInstance().listener = this.host.bookingStore;
            client.getTickets(DataService.getInstance().order.getID(), DataService.getInstance().order.getOrderNo(), ItineraryHelper.INSTANCE.buildClientInfo());
        } else {
            if (DataService.getInstance().cacheEnabled) {
                ItineraryHelper itineraryHelper = this.host;
                Activity activity = this.activity;
                Objects.requireNonNull(itineraryHelper);
                itineraryHelper.progressDialog = new Dialog(activity);
                itineraryHelper.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The width is the display width minus 10, or 0 if the lookup throws.
                int width = 0;
                try {
                    width = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - 10;
                } catch (Exception e) {
                    e.getMessage();
                }
                itineraryHelper.progressDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                itineraryHelper.progressDialog.setContentView(R.layout.alertbookingconf);
                // Not cancelable, so the back key cannot dismiss it.
                itineraryHelper.progressDialog.setCancelable(false);
                itineraryHelper.progressDialog.show();
                this.host.bookingStore = (ResultCallback) this.activity;
                PlannerContext context = CyrazoManager.getInstance().client;
                CyrazoManager.getInstance().listener = this.host.bookingStore;
                if (DataService.getInstance().offlineMode) {
                    context.getTickets(DataService.getInstance().order.getID(), DataService.getInstance().order.getOrderNo(), ItineraryHelper.INSTANCE.buildClientInfo());
                } else {
                    context.getTickets(DataService.getInstance().order.getID(), DataService.getInstance().order.getOrderNo(), DataService.getInstance().getRetailClientInfo());
                }
            }
            AppLogger.e("callGetTicketForPNR", "from PaymentScreenActivity");
        }
    }
}
