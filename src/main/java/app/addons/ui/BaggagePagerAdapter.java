package app.addons.ui;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valrelor.od.app.utility.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The type Baggage pager adapter.
 */
public class BaggagePagerAdapter extends e.o.a.s_2 {
    /**
     * The Pages.
     */
    public ArrayList<PassengerGroup> pages;
    public HashMap<Integer, BaggageDetailsFragment> fragments = new HashMap<>();

    /**
     * Instantiates a new Baggage pager adapter.
     *
     * @param fm    the fm
     * @param pages the pages
     */
    public BaggagePagerAdapter(e.o.a.j_2 fm, ArrayList pages) {

        super(fm, 0);
        this.pages = pages;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        super.a(container, position, object);
    }

    @Override
    public Fragment p(int position) {
        AppLogger.e("getItem", "pos" + position);
        BaggageDetailsFragment fragment;
        if (fragments.get(position) != null) {
            fragment = fragments.get(position);
            fragment.position = position;
            pages.size();
            // Position must be within pages, or get throws.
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
    public int c() {
        return pages.size();
    }

    @Override
    public CharSequence e(int position) {
        return "";
    }
}
