/*
 * Confirms payment for the cart's stored order when the dialog's button is tapped. It points the
 * shared CyrazoManager listener at the shopping cart screen. It then calls complete on the shared
 * planner context with the customer profile id, the order's ID as a string, its order number and a
 * client info object. Finally it dismisses the dialog and shows a loading indicator on the screen.
 */
package app.booking.itinerary.ui;

import android.app.Dialog;
import android.view.View;

import com.caltetia.sdk.dao.ClientInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.valrelor.od.app.activity.changeItinerary.ShoppingCartActivity;

import app.cart.CyrazoManager;
import app.cart.DataService;
import sdk.mretail.core.PlannerContext;
import app.boarding.ItineraryHelper;
import com.valrelor.od.app.model.MyApplication;
import app.config.CommonHelper;

public final class ConfirmPaymentClickListener implements View.OnClickListener {
    public final ShoppingCartActivity activity;
    public final Dialog dialog;

    public ConfirmPaymentClickListener(ShoppingCartActivity shoppingCartActivity, Dialog dialog) {
        this.activity = shoppingCartActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PlannerContext plannerContext = CyrazoManager.getInstance().client;
        // The screen receives the shared client's responses from here on.
        CyrazoManager.getInstance().listener = activity;
        ClientInfo clientInfo = DataService.getInstance().getRetailClientInfo();
        // The guest path needs both tests to pass; a null e-mail with any mobile other than -1L,
        // for example 0, falls through to the stored client info below.
        if (clientInfo.getEmail() == null) {
            ClientInfo clientInfo1 = DataService.getInstance().getRetailClientInfo();
            // No e-mail and no mobile number: pay with the guest client info
            if (clientInfo1.getMobile() == -1L) {
                int clientId = MyApplication.getInstance().get_CustomerProfileId(activity);
                cyraZoOrderInfo orderInfo = DataService.getInstance().order;
                String orderId = String.valueOf(orderInfo.getID());
                cyraZoOrderInfo orderInfo1 = DataService.getInstance().order;
                plannerContext.complete(clientId, orderId, orderInfo1.getOrderNo(), ItineraryHelper.INSTANCE.buildClientInfo());
                dialog.dismiss();
                CommonHelper.getInstance().showLoading(activity);
                return;
            }
        }
        // Reached when the stored client has an e-mail, or has a mobile number; the same three
        // order values are sent as on the guest path, and only the client info differs.
        int clientId = MyApplication.getInstance().get_CustomerProfileId(activity);
        cyraZoOrderInfo orderInfo = DataService.getInstance().order;
        String orderId = String.valueOf(orderInfo.getID());
        cyraZoOrderInfo orderInfo1 = DataService.getInstance().order;
        plannerContext.complete(clientId, orderId, orderInfo1.getOrderNo(), DataService.getInstance().getRetailClientInfo());
        dialog.dismiss();
        CommonHelper.getInstance().showLoading(activity);
    }
}
