package app.addons.ui;

import android.view.View;

import com.valrelor.od.app.activity.myb.SelectPrepaidBagsMYBActivity;

/**
 * Closes the prepaid bags screen as if the system back button were pressed.
 */
public final class SelectPrepaidBagsBackListener implements View.OnClickListener {
    public final SelectPrepaidBagsMYBActivity activity;

    public final void onClick(View it) {
        this.activity.onBackPressed();
    }

    /**
     * Instantiates a new Select prepaid bags back listener.
     *
     * @param activity the activity
     */
    public SelectPrepaidBagsBackListener(SelectPrepaidBagsMYBActivity activity) {
        this.activity = activity;
    }
}
