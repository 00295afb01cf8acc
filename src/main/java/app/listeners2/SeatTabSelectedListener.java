package app.listeners2;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.activity.SeatSelectOLCIActivity;

/**
 * Moves the seat pager to the page matching the selected tab; reselect and unselect do nothing.
 */
public class SeatTabSelectedListener implements TabLayout.d_2 {
    public final SeatSelectOLCIActivity activity;
    public SeatTabSelectedListener(SeatSelectOLCIActivity activity){ this.activity = activity; }
    @Override public void A(TabLayout.g_2 t){ activity.viewPager.setCurrentItem(t.e); }
    @Override public void w(TabLayout.g_2 t){}
    @Override public void q(TabLayout.g_2 t){}
}
