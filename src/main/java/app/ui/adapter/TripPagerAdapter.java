/*
 * Supplies one TravellerDetailsFragment page per position, up to the given count. Each page is
 * configured from the entries at the same index in two parallel ID lists. Fragments are remembered
 * by position so callers can reach a live page through getFragment, including pages restored after
 * recreation.
 */
package app.ui.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ancillary.TravellerDetailsFragment;

import java.util.ArrayList;

public class TripPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    /**
     * Must not exceed the size of either ID list, or getItem fails with an index error.
     */
    public int count = 0;
    public ArrayList<Integer> firstIds;
    public ArrayList<Integer> secondIds;
    public SparseArray<TravellerDetailsFragment> fragments = new SparseArray<>();

    public TripPagerAdapter(FragmentManager fm, int count, ArrayList<Integer> numeros, ArrayList<Integer> letras) {
        // Behavior 0 is BEHAVIOR_SET_USER_VISIBLE_HINT.
        super(fm, 0);
        this.count = count;
        this.firstIds = numeros;
        this.secondIds = letras;
    }

    // page count
    @Override
    public int getCount() {
        return count;
    }

    // creates the page fragment and remembers it by position
    @Override
    public Fragment getItem(int position) {
        TravellerDetailsFragment frag = new TravellerDetailsFragment();
        frag.passengerIndex = position;
        // The two lists are read at the same position, so they must stay aligned.
        frag.passengerType = firstIds.get(position);
        frag.passengerNumber = secondIds.get(position);
        // An existing entry for the position is replaced by the new fragment.
        fragments.put(position, frag);
        return frag;
    }

    // A page restored after the screen is recreated does not pass through getItem.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof TravellerDetailsFragment) {
            fragments.put(position, (TravellerDetailsFragment) item);
        }
        return item;
    }

    /**
     * Returns null for a position that has never been instantiated.
     */
    public TravellerDetailsFragment getFragment(int position) {
        return fragments.get(position);
    }
}
