/*
 * Opens the cart screen from the prepaid bags activity, always as an add-on view, and allows
 * payment only when the shared cart list holds at least one entry.
 */
package app.addons.ui;

import android.content.Intent;
import android.view.View;

import app.cart.DataService;

import com.valrelor.od.app.activity.addonsSearchBook.CartActivityNew;
import com.valrelor.od.app.activity.myb.SelectPrepaidBagsMYBActivity;

public final class SelectPrepaidBagsCartListener implements View.OnClickListener {
    public final SelectPrepaidBagsMYBActivity activity;

    /**
     * Instantiates a new Select prepaid bags cart listener.
     *
     * @param activity the activity
     */
    public SelectPrepaidBagsCartListener(SelectPrepaidBagsMYBActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View it) {
        Intent intent = new Intent(this.activity, CartActivityNew.class);
        // A null or empty cart sends showpay false; a cart list of size 1 sends true. isaddonview
        // is true in both branches.
        if (DataService.getInstance().cartList == null || DataService.getInstance().cartList.size() <= 0) {
            intent.putExtra("showpay", false);
            intent.putExtra("isaddonview", true);
        } else {
            intent.putExtra("showpay", true);
            intent.putExtra("isaddonview", true);
        }
        this.activity.startActivity(intent);
    }
}
