/*
 * Holds the state a booking list binds to: the reference list, owning activity and journey status
 * set by BookingListFragment. It also holds pastPnrs and activePnrs, which BookingPagerAdapter
 * rebuilds from ItineraryManager each time it creates a tab.
 */
package app.booking.list;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.valrelor.od.app.activity.myBooking.MyBookingListActivity;

import java.util.ArrayList;

public final class BookingListViewModel extends AndroidViewModel {

    public ArrayList<String> pnrList;
    public MyBookingListActivity activity;
    public ItineraryManager.JourneyStatus pnrType;
    public ArrayList<String> pastPnrs = new ArrayList<>();
    public ArrayList<String> activePnrs = new ArrayList<>();

    public BookingListViewModel(Application application) {
        super(application);
    }

    public MyBookingListActivity getActivity() {
        return activity;
    }

    public ArrayList<String> getPnrList() {
        return pnrList;
    }

    public ItineraryManager.JourneyStatus getPnrType() {
        return pnrType;
    }
}
