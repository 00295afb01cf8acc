/*
 * Confirms a cart dialog. It dismisses the dialog, then either brings SearchFlightActivity forward
 * or sets static flags asking AddOnsActivity to refresh and recording that the cart was exited. It
 * finishes the current activity on both paths.
 */
package app.listeners2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.config.CommonHelper;
import com.valrelor.od.app.activity.AddOnsActivity;
import com.valrelor.od.app.activity.CartActvity;
import com.valrelor.od.app.activity.SearchFlightActivity;

public class CartDialogConfirmListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;
    public final boolean openSearchFlight;

    public CartDialogConfirmListener(Activity activity, Dialog dialog, boolean openSearchFlight) {
        this.activity = activity;
        this.dialog = dialog;
        this.openSearchFlight = openSearchFlight;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.dismiss();
            if (openSearchFlight) {
                Intent intent = new Intent(activity, SearchFlightActivity.class);
                // REORDER_TO_FRONT moves an existing SearchFlightActivity in the task to the top
                // instead of creating another instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
            } else {
                CommonHelper.getInstance().hideLoading();
                AddOnsActivity.addOnsNeedRefresh = true;
                CartActvity.exitedFromCart = true;
            }
            // finish() runs on both branches, after the new activity has been started.
            activity.finish();
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the click never crashes, but the activity
            // stays open if the failure came before finish().
            e.printStackTrace();
        }
    }
}
