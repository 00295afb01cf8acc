/*
 * Shows one passenger's page of baggage add-ons, binding a list to a BaggageViewModel and choosing
 * which notice and error views are visible. The pager adapter writes items and position into the
 * public fields before the view is built. onCreateView copies items into the view model, or reads
 * them back from it after recreation, while position survives through the saved-state bundle.
 * Visibility depends on two shared singletons: DataService's syncing flag picks which product
 * collection must be non-empty, and ItineraryHelper's seatSelected map decides for this position
 * whether the error layout replaces the list.
 */
package app.addons.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.boarding.ItineraryHelper;
import app.cart.DataService;
import app.databinding.BaggageBaseBinding;
import app.helpers.AppHelpers;

import com.valrelor.od.app.R;

import java.util.ArrayList;

public class BaggageDetailsFragment extends Fragment {
    public BaggageBaseBinding binding;
    public BaggageViewModel viewModel;
    public int position;
    public ArrayList<PassengerItem> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it outlives a
        // configuration change and still holds items when the adapter has not set them again.
        viewModel = ViewModelProviders.of(this).get(BaggageViewModel.class);
        // A null items field means the adapter has not set this instance, which is the recreation
        // case, so only then is position taken from the bundle.
        if (savedInstanceState != null && items == null) {
            // The current field is the default, so a bundle without the key leaves position
            // unchanged.
            position = savedInstanceState.getInt("position", position);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written here so onCreate can restore it after the fragment is recreated.
        outState.putInt("position", position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.baggage_details_layout, container, false);

        // Items and position are set by the pager adapter; after recreation they come from the
        // retained view model and the saved state.
        if (items != null) {
            viewModel.items = items;
        } else {
            items = viewModel.items;
        }

        binding.baggageList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.setBaggageModel(viewModel);
        // When not syncing, firstJourneyProducts decides whether there are products; while
        // syncing, addonProductsByTag is checked instead, with the same seat checks as this
        // branch.
        if (!DataService.getInstance().syncing) {
            // A null or empty product list only hides the label; the list, header and container
            // keep their inflated visibility.
            if (DataService.getInstance().firstJourneyProducts == null || DataService.getInstance().firstJourneyProducts.size() <= 0) {
                binding.labelText.setVisibility(View.GONE);
            } else if ((ItineraryHelper.INSTANCE).seatSelected == null || ItineraryHelper.INSTANCE.seatSelected.size() <= position || AppHelpers.getMapByIntSum(position, 1, ItineraryHelper.INSTANCE.seatSelected) == null || (Boolean) AppHelpers.getMapByIntSum(position, 1, ItineraryHelper.INSTANCE.seatSelected)) {
                binding.labelText.setVisibility(View.VISIBLE);
            } else {
                // Error state: the list container and header are hidden and the ancillary layout
                // shows the select-baggage error text instead.
                binding.labelText.setVisibility(View.GONE);
                binding.ancillaryLayout.setVisibility(View.VISIBLE);
                binding.containerLayout.setVisibility(View.GONE);
                binding.headerLayout.setVisibility(View.GONE);
                binding.titleText.setText(getResources().getString(R.string.lbl_select_baggage_error));
            }

        } else if (DataService.getInstance().addonProductsByTag == null || DataService.getInstance().addonProductsByTag.size() <= 0) {
            binding.labelText.setVisibility(View.GONE);
        } else if ((ItineraryHelper.INSTANCE).seatSelected == null || ItineraryHelper.INSTANCE.seatSelected.size() <= position || AppHelpers.getMapByIntSum(position, 1, ItineraryHelper.INSTANCE.seatSelected) == null || (Boolean) AppHelpers.getMapByIntSum(position, 1, ItineraryHelper.INSTANCE.seatSelected)) {
            binding.labelText.setVisibility(View.VISIBLE);
        } else {
            binding.labelText.setVisibility(View.GONE);
            binding.ancillaryLayout.setVisibility(View.VISIBLE);
            binding.containerLayout.setVisibility(View.GONE);
            binding.headerLayout.setVisibility(View.GONE);
            binding.titleText.setText(getResources().getString(R.string.lbl_select_baggage_error));
        }

        return binding.getRoot();

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
