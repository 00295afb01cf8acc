package app.ui.adapter;

import androidx.fragment.app.FragmentManager;

import com.valrelor.od.app.utility.AppLogger;

import app.ancillary.SeatMapFragment;

import java.util.ArrayList;

/**
 * Seat map pager that keeps one SeatMapFragment per trip index in items.
 */
public class ItemPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public int count;
    public ArrayList<SeatMapFragment> items;

    public ItemPagerAdapter(FragmentManager fm, int count) {
        super(fm, 0);
        this.count = count;
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page be recreated after notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public SeatMapFragment getItem(int i) {
        AppLogger.e("getItem", "pos"+i);
        SeatMapFragment item = null;
        // Only adds until the list holds count fragments, so it assumes the first calls arrive in
        // index order 0, 1, 2…; otherwise tripIndex and list position disagree.
        if (items.size()<count) {
            item = new SeatMapFragment();
            item.tripIndex = i;
            items.add(item);
        }else{
            item = items.get(i);
        }
        return item;
    }
}
