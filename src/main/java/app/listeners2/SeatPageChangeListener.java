/*
 * Page listener for the seat selection pager. When a page is selected, it selects the matching
 * tab, records it as the current tab, copies that tab's seats into the shared check-in map,
 * redraws the page's seat grid and updates the confirm button. Scroll callbacks are ignored.
 */
package app.listeners2;

import androidx.viewpager.widget.ViewPager;

import app.ancillary.SeatMapFragment;
import app.cart.DataService;
import app.ui.adapter.ItemPagerAdapter;
import com.valrelor.od.app.activity.SeatSelectOLCIActivity;
import com.valrelor.od.app.utility.AppLogger;

public class SeatPageChangeListener implements ViewPager.OnPageChangeListener {
    public final SeatSelectOLCIActivity activity;
    public SeatPageChangeListener(SeatSelectOLCIActivity activity){ this.activity = activity; }
    @Override public void onPageScrollStateChanged(int state){}
    @Override public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels){}
    @Override public void onPageSelected(int position){
        AppLogger.e("PopulateUI", "onselect"+position);
        // The pager's adapter must be an ItemPagerAdapter, otherwise this cast throws
        // ClassCastException.
        SeatMapFragment fragment = ((ItemPagerAdapter)activity.viewPager.getAdapter()).getItem(position);
        SeatSelectOLCIActivity.tabLayout.getTabAt(position).select();
        activity.currentTab = position;
        // The tab's seats are copied into checkinSeatsByTab before the fragment redraws from them.
        DataService.getInstance().checkinSeatsByTab.put(position, SeatSelectOLCIActivity.seatsByTab.get(position));
        fragment.seatAdapter.notifyDataSetChanged();
        activity.updateConfirmButton(position);
    }
}
