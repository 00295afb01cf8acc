package app.listeners2;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.activity.ReturnFlightActvity;

/**
 * Moves the search date to match the tab position, both on select and on reselect.
 */
public class ReturnFlightTabListener implements TabLayout.d_2 {
    public final ReturnFlightActvity activity;

    public ReturnFlightTabListener(ReturnFlightActvity activity) {
        this.activity = activity;
    }

    @Override
    public void A(TabLayout.g_2 tab) {
        ReturnFlightActvity.shiftDate(this.activity, tab.e);
    }

    @Override
    public void q(TabLayout.g_2 tab) {
        // Reselecting the tab shifts the date again, with the same tab position.
        ReturnFlightActvity.shiftDate(this.activity, tab.e);
    }

    @Override
    public void w(TabLayout.g_2 tab) { }
}
