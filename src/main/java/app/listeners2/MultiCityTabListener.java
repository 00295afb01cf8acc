package app.listeners2;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.activity.MultiCitySearchResultActivity;

/**
 * Tab callbacks for the multi-city results tabs; A and q both shift the selected date to the tab's
 * index, w does nothing.
 */
public class MultiCityTabListener implements TabLayout.d_2 {
    public final MultiCitySearchResultActivity activity;
    public MultiCityTabListener(MultiCitySearchResultActivity activity){ this.activity = activity; }
    @Override public void A(TabLayout.g_2 t){ MultiCitySearchResultActivity.shiftSelectedDate(activity, t.e); }
    @Override public void w(TabLayout.g_2 t){}
    /**
     * Re-tapping the tab already selected takes the same path as a fresh selection.
     */
    @Override public void q(TabLayout.g_2 t){ MultiCitySearchResultActivity.shiftSelectedDate(activity, t.e); }
}
