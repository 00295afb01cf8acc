package app.myb.addon;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.activity.ComfortKitMYB.SelectComfortKitActivity;

/**
 * Tabs of the manage-booking comfort kit screen: the selected tab is highlighted and its trips
 * shown, the tab left is drawn back in the plain colours.
 */
public class ComfortKitTabListener implements TabLayout.OnTabSelectedListener {

    public final SelectComfortKitActivity activity;

    public ComfortKitTabListener(SelectComfortKitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.highlightTab(tab.getPosition());
        SelectComfortKitActivity.showTab(activity, tab.getPosition());
        activity.updateConfirmButton();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        activity.resetTab(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
