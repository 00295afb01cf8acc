package app.addons.ui;

import android.view.View;

import com.valrelor.od.app.activity.myb.SelectSeatMYBActivity;

public final class SelectSeatContinueListener implements View.OnClickListener {
    public final SelectSeatMYBActivity activity;

    /**
     * Continue on the seat screen only refreshes the tab colours.
     */
    public final void onClick(View it) {
        this.activity.updateTabColors();
    }

    /**
     * Instantiates a new Select seat continue listener.
     *
     * @param activity the activity
     */
    public SelectSeatContinueListener(SelectSeatMYBActivity activity) {
        this.activity = activity;
    }
}
