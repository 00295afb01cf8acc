/*
 * Tab listener for the search result screen that passes the tab position to
 * SearchResultActivity.changeDate on both selection and reselection. Tapping the current tab
 * therefore runs the date change again. Unselection does nothing.
 */
package app.listeners2;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.activity.SearchResultActivity;

public class SearchResultTabListener implements TabLayout.OnTabSelectedListener {

    public final SearchResultActivity activity;

    public SearchResultTabListener(SearchResultActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        SearchResultActivity.changeDate(activity, tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {
        SearchResultActivity.changeDate(activity, tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {

    }
}
