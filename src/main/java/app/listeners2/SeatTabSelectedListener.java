/*
 * Tab listener that moves the seat pager to the selected tab's position, so the pager follows the
 * tabs; unselect and reselect events are ignored.
 */
package app.listeners2;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.activity.SeatSelectOLCIActivity;

public class SeatTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final SeatSelectOLCIActivity activity;
    public SeatTabSelectedListener(SeatSelectOLCIActivity activity){ this.activity = activity; }
    @Override public void onTabSelected(TabLayout.Tab t){ activity.viewPager.setCurrentItem(t.getPosition()); }
    @Override public void onTabUnselected(TabLayout.Tab t){}
    @Override public void onTabReselected(TabLayout.Tab t){}
}
