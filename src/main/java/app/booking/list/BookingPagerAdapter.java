/*
 * Two-page pager adapter that builds one BookingListFragment per page: position 0 lists past
 * journeys, and any other position lists active ones. On the first request for a position, it
 * refills the matching list on the activity-scoped BookingListViewModel from the keys of
 * ItineraryManager's map. It passes a copy of that list to a new fragment and caches the fragment
 * by position, so later requests return the same instance.
 */
package app.booking.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.valrelor.od.app.activity.myBooking.MyBookingListActivity;
import com.valrelor.od.app.utility.AppLogger;

import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class BookingPagerAdapter extends FragmentStatePagerAdapter {

    public BookingListViewModel viewModel;
    public MyBookingListActivity activity;
    /**
     * Fragments already created, keyed by page position; a cached entry is returned as is, so its
     * list does not follow later changes to the journey maps.
     */
    public HashMap<Integer, BookingListFragment> fragments;
    /**
     * Overwritten in getItem with the status of the page being built, so it holds the status of
     * the page built most recently.
     */
    public ItineraryManager.JourneyStatus pnrType;

    public BookingPagerAdapter(
        MyBookingListActivity activity,
        FragmentManager fm,
        ArrayList<String> pnrs,
        ItineraryManager.JourneyStatus pnrType
    ) {
        // 1: only the current fragment is resumed
        super(fm, 1);
        this.activity = activity;
        fragments = new HashMap<>();
        this.pnrType = pnrType;
    }

    @Override
    public Fragment getItem(int position) {
        // Taken from the activity scope, so every page shares this model, unlike the
        // fragment-scoped model each BookingListFragment creates for itself.
        viewModel = ViewModelProviders.of(activity).get(BookingListViewModel.class);
        ArrayList<String> pnr = new ArrayList<>();
        AppLogger.e("getItem", "pos" + position);
        BookingListFragment listFrag;
        if (fragments.get(position) != null) {
            listFrag = fragments.get(position);
        } else {
            if (position == 0) {
                // Clearing before refilling stops references from an earlier call from appearing
                // twice.
                if (viewModel.pastPnrs.size() > 0)
                    viewModel.pastPnrs.clear();
                for (Map.Entry<String, ?> item : ItineraryManager.INSTANCE.pastJourneys.entrySet()) {
                    viewModel.pastPnrs.add(item.getKey());
                }
                pnrType = ItineraryManager.JourneyStatus.PAST;
                // The fragment receives a copy, so later refills of the shared model list do not
                // change what an already created fragment shows.
                pnr.addAll(viewModel.pastPnrs);
            } else {
                if (viewModel.activePnrs.size() > 0)
                    viewModel.activePnrs.clear();
                for (Map.Entry<String, ?> item : ItineraryManager.INSTANCE.activeJourneys.entrySet()) {
                    viewModel.activePnrs.add(item.getKey());
                }
                pnrType = ItineraryManager.JourneyStatus.ACTIVE;
                pnr.addAll(viewModel.activePnrs);
            }

            listFrag = new BookingListFragment(this.activity, pnr, pnrType);
            fragments.put(position, listFrag);
        }
        return listFrag;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
