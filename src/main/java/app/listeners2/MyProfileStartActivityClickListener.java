/*
 * Starts a prepared intent from my profile, but only when the shared DataService already holds at
 * least one payment card.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import app.cart.DataService;
import com.valrelor.od.app.activity.MyProfileActivity;

public class MyProfileStartActivityClickListener implements View.OnClickListener {
    public final MyProfileActivity activity;
    /**
     * Built by the caller; it is reused on every click.
     */
    public final Intent intent;

    public MyProfileStartActivityClickListener(MyProfileActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        // Null and empty lists both make the click do nothing, without any message.
        if (DataService.getInstance().paymentCards != null && DataService.getInstance().paymentCards.size() > 0) {
            activity.startActivity(intent);
        }
    }
}
