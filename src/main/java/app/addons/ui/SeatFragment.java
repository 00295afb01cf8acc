package app.addons.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.ListBinding;

import com.valrelor.od.app.R;

import java.util.ArrayList;

/**
 * One journey's page of the seat summary: the passengers and the seats they hold.
 */
public class SeatFragment extends Fragment {
    /** The position of the page shown last. */
    public static int lastPosition;
    public ListBinding binding;
    public PassengerViewModel viewModel;
    public int position;
    public ArrayList<PassengerItem> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(PassengerViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.seat_myb_item, container, false);
        // Items and position are set by the pager adapter before the view is created.
        lastPosition = position;
        viewModel.passengers = items;
        binding.recyclerList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.setListHandler(viewModel);
        return binding.getRoot();
    }
}
