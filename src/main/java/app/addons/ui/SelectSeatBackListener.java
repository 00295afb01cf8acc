package app.addons.ui;

import android.view.View;

import com.valrelor.od.app.activity.myb.SelectSeatMYBActivity;

public final class SelectSeatBackListener implements View.OnClickListener {
    public final SelectSeatMYBActivity activity;

    /**
     * Closes the seat screen as if the system back button were pressed.
     */
    public final void onClick(View it) {
        this.activity.onBackPressed();
    }

    /**
     * Instantiates a new Select seat back listener.
     *
     * @param activity the activity
     */
    public SelectSeatBackListener(SelectSeatMYBActivity activity) {
        this.activity = activity;
    }
}
