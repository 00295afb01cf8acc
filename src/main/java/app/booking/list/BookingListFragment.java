/*
 * Fragment showing one tab of booking references. It takes the reference list and journey status
 * from its constructor or, after recreation, from its arguments Bundle. Depending on the list size
 * it shows an empty message or the RecyclerView. It then hands the list, activity and status to a
 * BookingListViewModel, which the layout binds through setPnrData; that view model is scoped to
 * this fragment, so each tab holds its own.
 */
package app.booking.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.PnrListBaseBinding;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.myBooking.MyBookingListActivity;

import kotlin.NotImplementedError;

import java.util.ArrayList;

public final class BookingListFragment extends Fragment implements ItineraryListener {
    public static final int DEFAULT_POSITION = 0;

    public PnrListBaseBinding binding;
    public ArrayList<String> pnrList;
    public MyBookingListActivity activity;
    /**
     * Stays ACTIVE until the constructor or the arguments set another status.
     */
    public ItineraryManager.JourneyStatus pnrType = ItineraryManager.JourneyStatus.ACTIVE;
    public BookingListViewModel viewModel;

    /**
     * The no-argument constructor leaves pnrList and activity null; when the system recreates the
     * fragment through it, onCreate takes them back from the arguments. Without arguments it
     * fails in onCreateView at pnrList.size().
     */
    public BookingListFragment() {}

    /**
     * Stores the values directly and also writes the list and status into the arguments under the
     * keys onCreate reads, so they survive recreation; the activity is not saved there and is
     * recovered with getActivity().
     */
    public BookingListFragment(MyBookingListActivity context, ArrayList<String> pnrs, ItineraryManager.JourneyStatus type) {
        activity = context;
        pnrList = pnrs;
        pnrType = type;
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("pnrList", pnrs);
        arguments.putSerializable("pnrType", type);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are restored from the arguments only when pnrList is still null, which is the
        // case after the no-argument constructor.
        if (pnrList == null && getArguments() != null) {
            activity = (MyBookingListActivity) getActivity();
            pnrList = getArguments().getStringArrayList("pnrList");
            pnrType = (ItineraryManager.JourneyStatus) getArguments().getSerializable("pnrType");
        }

        // ViewModelProviders.of(this) scopes the model to this fragment, so the same instance is
        // returned across configuration changes.
        viewModel = ViewModelProviders.of(this).get(BookingListViewModel.class);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        binding = DataBindingUtil.inflate(inflater, R.layout.my_booking_list_fragment, container, false);
        try {
            // An empty list shows emptyAlertMsg and hides the recycler, and a non-empty list does
            // the reverse; any exception here is only printed, and the layout's own visibilities
            // remain.
            if (pnrList.size() == 0)
            {
                binding.emptyAlertMsg.setVisibility(View.VISIBLE);
                binding.pnrRecyclerView.setVisibility(View.GONE);
            } else {
                binding.emptyAlertMsg.setVisibility(View.GONE);
                binding.pnrRecyclerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The model is refreshed on every view creation so the binding sees the current list,
        // activity and status.
        BookingListViewModel model = viewModel;
        if (model != null) {
            model.pnrList = pnrList;
        }
        model.activity = activity;
        model.pnrType = pnrType;
        // getContext() is called as the context source for the layout manager.
        binding.pnrRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Binds the view model to the layout as its pnrData variable.
        binding.setPnrData(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onUpdate(String pnr) {
        throw new NotImplementedError("An operation is not implemented: " + "not implemented");
    }

}
