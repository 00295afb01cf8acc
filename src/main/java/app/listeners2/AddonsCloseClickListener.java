/*
 * Click listener that finishes the AddonsMBActivity given at construction, so any click on the
 * attached view closes that screen.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.AddonsMBActivity;

/**
 * Closes the add-ons screen.
 */
public class AddonsCloseClickListener implements View.OnClickListener {

    private final AddonsMBActivity activity;

    public AddonsCloseClickListener(AddonsMBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
