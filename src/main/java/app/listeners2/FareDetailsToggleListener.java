package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.FareDetailsActivity;

/**
 * Each click shows or hides the taxes section, and flag records whether it is visible.
 */
public class FareDetailsToggleListener implements View.OnClickListener {
    public final FareDetailsActivity activity;

    public FareDetailsToggleListener(FareDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.flag) {
            activity.taxesContainer.setVisibility(View.VISIBLE);
            activity.flag = true;
        } else {
            activity.taxesContainer.setVisibility(View.GONE);
            activity.flag = false;
        }
    }
}
