package app.addons.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One seat summary page per journey.
 */
public class SeatPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<PassengerGroup> pages;

    public SeatPagerAdapter(FragmentManager fm, ArrayList<PassengerGroup> pages) {
        super(fm, 0);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        SeatFragment fragment = new SeatFragment();
        fragment.position = position;
        fragment.items = pages.get(position).items;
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
