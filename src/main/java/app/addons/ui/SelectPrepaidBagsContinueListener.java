package app.addons.ui;

import android.view.View;

import com.valrelor.od.app.activity.myb.SelectPrepaidBagsMYBActivity;

/**
 * The type Select prepaid bags continue listener.
 */
public final class SelectPrepaidBagsContinueListener implements View.OnClickListener {
    public final SelectPrepaidBagsMYBActivity activity;

    /**
     * Continue only refreshes the tab colours; moving to the next page is handled elsewhere.
     */
    public final void onClick(View it) {
        this.activity.updateTabColors();
    }

    /**
     * Instantiates a new Select prepaid bags continue listener.
     *
     * @param activity the activity
     */
    public SelectPrepaidBagsContinueListener(SelectPrepaidBagsMYBActivity activity) {
        this.activity = activity;
    }
}
