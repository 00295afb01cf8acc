/*
 * Gates movement between the three sign-up steps (personal, contact and emergency) shown as tabs.
 * Moving to an earlier tab sets exitRequested and skips validation. Moving forward, or selecting
 * the same step, needs validateStep to pass for the current step, or the current tab is selected
 * again. On success the matching layout is shown, the others are hidden and currentStep is
 * updated.
 */
package app.listeners2;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.activity.SignUpDetailsActivity;

public class SignUpTabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final SignUpDetailsActivity activity;

    public SignUpTabSelectedListener(SignUpDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (activity.currentStep > tab.getPosition()) {
            activity.exitRequested = true;
        }
        if (!activity.exitRequested) {

            if (!activity.validateStep(activity.currentStep)) {
                {
                    // Selecting the current tab fires this listener again with its own position,
                    // so validation runs once more. If it still fails, select() on the tab already
                    // selected goes to onTabReselected, which does nothing, so the loop ends.
                    activity.tabLayout.getTabAt(activity.currentStep).select();// stay on the current step
                }
                return; // not allowed moving to the next step
            }
        }

        // The flag is cleared so that the next forward move is validated again.
        activity.exitRequested = false;

        // Positions outside 0 to 2 change no layout but still update currentStep.
        switch (tab.getPosition()) {
            case 0: {

                activity.personalLayout.setVisibility(View.VISIBLE);
                activity.contactLayout.setVisibility(View.GONE);
                activity.emergencyLayout.setVisibility(View.GONE);
            }
            break;
            case 1: {
                activity.personalLayout.setVisibility(View.GONE);
                activity.contactLayout.setVisibility(View.VISIBLE);
                activity.emergencyLayout.setVisibility(View.GONE);
            }
            break;
            case 2: {
                activity.personalLayout.setVisibility(View.GONE);
                activity.contactLayout.setVisibility(View.GONE);
                activity.emergencyLayout.setVisibility(View.VISIBLE);
            }
        }

        activity.currentStep = tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
