package app.listeners2;

import androidx.viewpager.widget.ViewPager;

import app.ancillary.SeatMapFragment;
import app.cart.DataService;
import app.ui.adapter.ItemPagerAdapter;
import com.valrelor.od.app.activity.SeatSelectOLCIActivity;
import com.valrelor.od.app.utility.AppLogger;

/**
 * Page change callbacks for the seat pager; only n, the page selection, does work.
 */
public class SeatPageChangeListener implements ViewPager.j_2 {
    public final SeatSelectOLCIActivity activity;
    public SeatPageChangeListener(SeatSelectOLCIActivity activity){ this.activity = activity; }
    @Override public void j(int state){}
    @Override public void f(int position,float positionOffset,int positionOffsetPixels){}
    @Override public void n(int position){
        AppLogger.e("PopulateUI", "onselect"+position);
        SeatMapFragment fragment = ((ItemPagerAdapter)activity.viewPager.getAdapter()).getItem(position);
        // Selects the matching tab so tabs stay in step with swipes.
        SeatSelectOLCIActivity.tabLayout.i(position).b();
        activity.currentTab = position;
        // The tab's seats are copied into seatDetailsAlt before the fragment redraws from them.
        DataService.getInstance().seatDetailsAlt.put(position, SeatSelectOLCIActivity.seatsByTab.get(position));
        fragment.refreshSeatCells();
        activity.updateConfirmButton(position);
    }
}
