/*
 * Supplies one BaggageDetailsFragment for each PassengerGroup in pages, caching each fragment it
 * creates by position so that a repeated getItem returns the same instance with its position and
 * items set again from pages. The page count follows pages.size(), and each page title is an empty
 * string.
 */
package app.addons.ui;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valrelor.od.app.utility.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The type Baggage pager adapter.
 */
public class BaggagePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    /**
     * The Pages.
     */
    public ArrayList<PassengerGroup> pages;
    /**
     * Keyed by pager position; entries are added in getItem and not removed by this class, so
     * cached fragments stay for the adapter's lifetime.
     */
    public HashMap<Integer, BaggageDetailsFragment> fragments = new HashMap<>();

    /**
     * Instantiates a new Baggage pager adapter.
     *
     * @param fm    the fm
     * @param pages the pages
     */
    public BaggagePagerAdapter(androidx.fragment.app.FragmentManager fm, ArrayList pages) {

        // Behavior flag 0 is FragmentStatePagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT mode.
        super(fm, 0);
        // The raw list is stored as given; its elements must be PassengerGroup, or reading items
        // in getItem fails with a ClassCastException.
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        AppLogger.e("getItem", "pos" + position);
        BaggageDetailsFragment fragment;
        // A cached fragment gets its position and items assigned again, so the page shows the
        // current pages entry; a position past the end of pages throws IndexOutOfBoundsException.
        if (fragments.get(position) != null) {
            fragment = fragments.get(position);
            fragment.position = position;
            pages.size();
            fragment.items = pages.get(position).items;

        } else {
            fragment = new BaggageDetailsFragment();
            fragment.position = position;
            fragment.items = pages.get(position).items;
            pages.size();
            this.fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
