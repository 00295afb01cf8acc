/*
 * Tab listener for multi-city results that passes the tab's position to the activity's static
 * shiftSelectedDate, both when a tab is selected and when it is tapped again; unselecting does
 * nothing.
 */
package app.listeners2;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.activity.MultiCitySearchResultActivity;

public class MultiCityTabListener implements TabLayout.OnTabSelectedListener {
    public final MultiCitySearchResultActivity activity;
    public MultiCityTabListener(MultiCitySearchResultActivity activity){ this.activity = activity; }
    @Override public void onTabSelected(TabLayout.Tab t){ MultiCitySearchResultActivity.shiftSelectedDate(activity, t.getPosition()); }
    @Override public void onTabUnselected(TabLayout.Tab t){}
    /**
     * Reselection repeats the same call, so tapping the current tab applies its position again.
     */
    @Override public void onTabReselected(TabLayout.Tab t){ MultiCitySearchResultActivity.shiftSelectedDate(activity, t.getPosition()); }
}
