package app.myb.addon;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.ComfortKitMYB.SelectComfortKitMulticityActivity;
import com.valrelor.od.app.activity.MultiCityAddonsActivity;

import app.cart.SearchCriteria;
import app.ui.adapter.PassengerComfortKitAdapter;

/**
 * Tabs of the multi-city manage-booking comfort kit screen, one per journey: selecting one lists
 * that journey's trips (journey tag = tab + 1) and sets the confirm button to "next flight", or to
 * confirm on the last tab.
 */
public class MulticityTabListener implements TabLayout.OnTabSelectedListener {

    public final SelectComfortKitMulticityActivity activity;

    public MulticityTabListener(SelectComfortKitMulticityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        SelectComfortKitMulticityActivity.selectedTab = position;
        MultiCityAddonsActivity.currentTabPosition = position;
        SelectComfortKitMulticityActivity.populateTabs(activity, SearchCriteria.getInstance().getJourneyByTag(position + 1));
        activity.tabAdapter = new PassengerComfortKitAdapter(activity, activity.tabItems, (position + 1) + "");
        activity.tripsRecyclerView.setAdapter(activity.tabAdapter);
        if (position < SelectComfortKitMulticityActivity.tabLayout.getTabCount() - 1) {
            SelectComfortKitMulticityActivity.confirmButton.setText(activity.getString(R.string.lbl_next_flight));
        } else {
            SelectComfortKitMulticityActivity.confirmButton.setText(activity.getString(R.string.confirm));
        }
        SelectComfortKitMulticityActivity.confirmButton.setEnabled(true);
        SelectComfortKitMulticityActivity.confirmButton.setClickable(true);
        SelectComfortKitMulticityActivity.confirmButton.setAlpha(1);
        activity.updateTabState(position);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
