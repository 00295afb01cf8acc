/*
 * Supplies a fixed number of seat map pages, one SeatMapFragment per trip index, and reuses each
 * fragment from items once it has been created.
 */
package app.ui.adapter;

import androidx.fragment.app.FragmentManager;

import com.valrelor.od.app.utility.AppLogger;

import app.ancillary.SeatMapFragment;

import java.util.ArrayList;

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
        // Returning POSITION_NONE makes the pager drop and rebuild every page on each
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public SeatMapFragment getItem(int i) {
        AppLogger.e("getItem", "pos"+i);
        SeatMapFragment item = null;
        // Keeps each fragment at its trip index in items, creating it on the first request for that index.
        if (i >= items.size() || items.get(i) == null) {
            item = new SeatMapFragment();
            item.tripIndex = i;
            // Pads items with nulls so set(i) is valid beyond the current end; for example, size 1
            // and i 3 adds three nulls.
            while (items.size() <= i) {
                items.add(null);
            }
            items.set(i, item);
        }else{
            item = items.get(i);
        }
        return item;
    }
}
