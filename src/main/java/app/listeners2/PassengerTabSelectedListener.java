package app.listeners2;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.activity.PassengerDetailOLCIActivity;
import com.valrelor.od.app.utility.AppLogger;
import app.cart.DataService;
import app.helpers.AppHelpers;

/**
 * On tab select: refreshes that page, moves the pager, and saves the previous tab when online.
 */
public class PassengerTabSelectedListener implements TabLayout.d_2 {
    public final PassengerDetailOLCIActivity activity;
    public PassengerTabSelectedListener(PassengerDetailOLCIActivity activity){ this.activity = activity; }
    @Override public void A(TabLayout.g_2 t){
        AppLogger.e("_lastSelectedPage", AppHelpers.newBuilder("").append(PassengerDetailOLCIActivity.selectedTabIndex).toString());
        PassengerDetailOLCIActivity.pagerAdapter.getItem(t.e).refresh();
        PassengerDetailOLCIActivity.pager.setCurrentItem(PassengerDetailOLCIActivity.tabLayout.getSelectedTabPosition());
        if (!DataService.getInstance().offlineMode){
            // selectedTabIndex is the earlier tab, as the log above shows, so that page's data
            // gets saved. Offline mode skips saving.
            activity.saveAndAdvance(PassengerDetailOLCIActivity.selectedTabIndex, false);
        }
    }
    @Override public void w(TabLayout.g_2 t){}
    @Override public void q(TabLayout.g_2 t){}
}
