/*
 * Click handler for a cart dialog's proceed button. It sets DataService's offline-mode flag and
 * then checks connectivity. A status of 0 from NetworkUtils opens the network error screen.
 * Otherwise the cart activity is wired up as CyrazoManager's response listener and the add-ons
 * cart screen is opened through AddonsCartManager.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valrelor.od.app.activity.CartActvity;
import com.valrelor.od.app.activity.NetworkErrorActivity;

import app.addons.home.AddonsCartManager;
import app.cart.DataService;
import app.cart.CyrazoManager;
import app.config.NetworkUtils;

public class CartProceedListener implements View.OnClickListener {

    public final CartActvity cartActivity;
    public final Dialog dialog;

    public CartProceedListener(final CartActvity actvity, final Dialog dialog)
    {
        cartActivity = actvity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View arg0)
    {
        try
        {
            // The flag is set before the connectivity check, so it stays true even when the
            // network error screen is shown instead of the cart.
            DataService.getInstance().offlineMode = true;
            if (NetworkUtils.getConnectivityStatus(cartActivity) == 0)
            {
                final Intent networkIntent = new Intent(cartActivity, NetworkErrorActivity.class);
                cartActivity.startActivity(networkIntent);
            }
            else
            {
                // The activity becomes the response listener for CyrazoManager before the cart
                // screen opens, so replies go back to it.
                cartActivity.responseListener = cartActivity;
                CyrazoManager.getInstance().listener = cartActivity.responseListener;
                AddonsCartManager.INSTANCE.openCartScreen(cartActivity, CyrazoManager.getInstance().listener, true, false);
            }
            // The dialog is dismissed after either branch. An exception thrown earlier skips this
            // line, is printed, and leaves the dialog open.
            this.dialog.dismiss();
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }
    }
}
