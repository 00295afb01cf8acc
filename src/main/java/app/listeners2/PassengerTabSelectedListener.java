/*
 * Tab listener for the passenger details pager. On selection it logs the static selectedTabIndex
 * and rebinds the traveler in the cached fragment for the new tab. It then moves the pager to the
 * tab layout's selected position and, when not offline, calls saveAndAdvance. Reselecting or
 * unselecting a tab does nothing.
 */
package app.listeners2;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.activity.PassengerDetailOLCIActivity;
import com.valrelor.od.app.utility.AppLogger;
import app.cart.DataService;
import app.helpers.AppHelpers;

public class PassengerTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final PassengerDetailOLCIActivity activity;
    public PassengerTabSelectedListener(PassengerDetailOLCIActivity activity){ this.activity = activity; }
    @Override public void onTabSelected(TabLayout.Tab t){
        // The logged and saved index is the static selectedTabIndex rather than t.getPosition(),
        // so it reflects whatever the activity last stored.
        AppLogger.e("_lastSelectedPage", AppHelpers.newBuilder("").append(PassengerDetailOLCIActivity.selectedTabIndex).toString());
        PassengerDetailOLCIActivity.pagerAdapter.getCachedFragment(t.getPosition()).bindTraveler();
        PassengerDetailOLCIActivity.pager.setCurrentItem(PassengerDetailOLCIActivity.tabLayout.getSelectedTabPosition());
        if (!DataService.getInstance().offlineMode){
            activity.saveAndAdvance(PassengerDetailOLCIActivity.selectedTabIndex, false);
        }
    }
    @Override public void onTabUnselected(TabLayout.Tab t){}
    @Override public void onTabReselected(TabLayout.Tab t){}
}
