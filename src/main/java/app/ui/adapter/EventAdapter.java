/*
 * Shows each event's name in its own RecyclerView row, with one row for each entry of the events
 * array.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.mpromotion.EventInfo;
import com.valrelor.od.app.R;

public class EventAdapter extends RecyclerView.Adapter {

    public EventInfo[] events;


    public EventAdapter(EventInfo[] events, Context context) {
        this.events = events;
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;

        public EventViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtEvent);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_event_layout, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EventViewHolder viewHolder = (EventViewHolder)holder;
        // Rows are bound by array index, so the array needs a non-null entry at every position the
        // count reports.
        viewHolder.nameText.setText(events[position].getName());
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, read again on each call.
        return events.length;
    }
}
