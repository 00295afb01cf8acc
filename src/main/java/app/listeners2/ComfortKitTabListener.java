/*
 * Tab listener for the comfort kit screen. Selecting or unselecting a tab toggles its highlight by
 * position. In the booking flow, a selection also rebuilds the trip labels and then resets the
 * adapter. Reselecting a tab does nothing.
 */
package app.listeners2;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.activity.ComfortKitSelectionActivity;

/**
 * Highlights the selected tab and, in the booking flow, rebuilds the list for the chosen trip.
 */
public class ComfortKitTabListener implements TabLayout.OnTabSelectedListener {

    private final ComfortKitSelectionActivity activity;

    public ComfortKitTabListener(ComfortKitSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.highlightTab(tab.getPosition());
        if (activity.isBookingFlow) {
            // Position 0 builds the onward labels. Any other position, not only 1, builds the
            // return labels. Both branches rebuild the labels before setupAdapter.
            if (tab.getPosition() == 0) {
                activity.buildOnwardTripLabels();
                activity.setupAdapter();
            } else {
                activity.buildReturnTripLabels();
                activity.setupAdapter();
            }
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        activity.unhighlightTab(tab.getPosition());
    }
}
