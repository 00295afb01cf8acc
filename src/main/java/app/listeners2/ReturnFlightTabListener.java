/*
 * Changes the return flight date to the tab's position through the activity's static changeDate.
 */
package app.listeners2;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.activity.ReturnFlightActvity;

public class ReturnFlightTabListener implements TabLayout.OnTabSelectedListener {
    public final ReturnFlightActvity activity;

    public ReturnFlightTabListener(ReturnFlightActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ReturnFlightActvity.changeDate(this.activity, tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting the current tab calls changeDate again with the same position, so the change
        // is repeated rather than skipped.
        ReturnFlightActvity.changeDate(this.activity, tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) { }
}
