/*
 * Supplies case-insensitive prefix-matched suggestions to a text field's dropdown. The constructor
 * keeps a clone of the given list in allItems as the fixed search set, while the list passed to
 * ArrayAdapter is the one that gets cleared and refilled. When the widget calls getFilter,
 * performFiltering builds filteredItems from allItems on the Filter's worker thread, and
 * publishResults copies that result into the adapter's list. getView then draws each row's text
 * from sourceItems, which holds the same list reference that was handed to the superclass.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.valrelor.od.app.R;

import java.util.ArrayList;

public class AutoCompleteAdapter extends ArrayAdapter<String> {

    /**
     * Snapshot of the original suggestions that filtering always reads, so clearing the displayed
     * list never shrinks the set searched on the next keystroke.
     */
    public ArrayList<String> allItems;
    public ArrayList<String> filteredItems;
    public ArrayList<String> sourceItems;

    public AutoCompleteAdapter(
            Context context, int viewResourceId,
            ArrayList<String> items) {
        super(context,viewResourceId, items);
        this.sourceItems = items;
        filteredItems = new ArrayList<>();
        // A shallow copy, so later changes made through the passed list do not reach the search
        // set.
        allItems = (ArrayList<String>) sourceItems.clone();
    }


    /*
     * We will use a different implementation of
     * filter which will allow us to
     * not have the display list in sync with
     * the list used to for the searching
     */
    @Override
    public Filter getFilter() {
        return filter;
    }

    public Filter filter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return (String) resultValue;
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {

            if(constraint != null) {

                // We implement here the filter logic
                filteredItems = new ArrayList<>();
                for (String item : allItems) {
                    // A case-insensitive prefix test: with allItems London, Lagos and Paris and
                    // the constraint "la", only Lagos is kept and count becomes 1.
                    if (item.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        filteredItems.add(item);
                    }
                }

                // Now assign the values and count to the FilterResults
                // object
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
                return filterResults;
            } else {
                // A null constraint gives results with count 0, which publishResults treats as no
                // match, so the displayed list is cleared.
                return new FilterResults();
            }

        }

        @Override
        public void publishResults(CharSequence contraint, FilterResults results) {
            ArrayList<String> filterResultsData = (ArrayList<String>)results.values;
            // Only the count is checked, so values are used only when at least one item matched.
            if(results.count > 0) {
                clear();
                for (String item : filterResultsData) {
                    add(item);
                    notifyDataSetChanged();
                }
            } else {
                // no filter results
                clear();
                // let the adapter know about the updated list
                notifyDataSetChanged();
            }
        }


    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when none is offered, and its text is reset
        // on every call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.autocomoletedroplist, null);
        }
        TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
        String item = this.sourceItems.get(position);
        txtName.setText(item);
        return convertView;
    }



}
