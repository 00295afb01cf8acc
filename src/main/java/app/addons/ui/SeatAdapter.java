package app.addons.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.PassengerFareBinding;

import com.valrelor.od.app.R;

import java.util.ArrayList;

/**
 * Lists the passenger rows of one seat or baggage summary page.
 */
public class SeatAdapter extends RecyclerView.Adapter<SeatAdapter.PassengerHolder> {
    public final ArrayList<PassengerItem> items;

    public SeatAdapter(ArrayList<PassengerItem> items) {
        this.items = items;
    }

    @Override
    public PassengerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PassengerFareBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.myb_passenger_with_seat_no, parent, false);
        return new PassengerHolder(binding);
    }

    @Override
    public void onBindViewHolder(PassengerHolder holder, int position) {
        holder.binding.setModel(items.get(position));
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class PassengerHolder extends RecyclerView.ViewHolder {
        public final PassengerFareBinding binding;

        public PassengerHolder(PassengerFareBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
