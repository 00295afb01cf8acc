package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.FareDetailsActivity;

/**
 * Each click shows or hides the taxes section, and taxesVisible records whether it is visible.
 */
public class FareDetailsToggleListener implements View.OnClickListener {
    public final FareDetailsActivity activity;

    public FareDetailsToggleListener(FareDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.taxesVisible) {
            activity.taxesContainer.setVisibility(View.VISIBLE);
            activity.taxesVisible = true;
        } else {
            activity.taxesContainer.setVisibility(View.GONE);
            activity.taxesVisible = false;
        }
    }
}
