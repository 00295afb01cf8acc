/*
 * Searches a list of location rows, each a list of strings that getView reads as code, name,
 * country and a tag value. filter rebuilds the shown results from the allItems snapshot taken at
 * construction. It adds code prefix matches first, then name and country substring matches, with
 * each pass dropping rows whose code repeats. It then notifies the list to redraw.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrelor.od.app.R;

import java.util.ArrayList;

public class LocationSearchAdapter extends BaseAdapter {

    public ArrayList<ArrayList<String>> results, allItems;
    //allItems  - full copy of the initial list, searched by the filters

    public Context context;
    public ListView listView;

    /**
     * results is the caller's list and filter clears and refills it in place; allItems is a
     * separate list holding the same row objects.
     */
    public LocationSearchAdapter(Context context, ArrayList<ArrayList<String>> results, ListView listView){
        this.context = context;
        this.results = results;
        allItems = new ArrayList<ArrayList<String>>();
        allItems.addAll(results);
        this.listView = listView;
    }

    /**
     * Shows the rows whose code starts with the keyword, then those whose name or country contains
     * it; every row for an empty keyword.
     */
    public void filter(String keyword) {
        results.clear();
        if (keyword.length() == 0) {
            results.addAll(allItems);
        } else {
            // Order sets the ranking: code prefix matches go in first and the duplicate pass keeps
            // the earliest copy. With keyword "lon", a row [LON, London, ...] is added by the code
            // pass, added again by the name pass, and that second copy is removed because its code
            // repeats.
            filterStartsWith(keyword, 0);
            filterContains(keyword, 1);
            filterContains(keyword, 2);
        }
        notifyDataSetChanged();
    }

    public void filterContains(String keyword, int colNo) {
        //contains
        for (int i=0; i<allItems.size(); i++) {
            // Matching ignores case on both sides, and a null column never matches.
            String columnText = allItems.get(i).get(colNo);
            if (columnText != null) {
                if (columnText.toLowerCase().contains(keyword.toLowerCase())) {
                    results.add(allItems.get(i));
                }
            }
            // drop later rows whose first column repeats an earlier one
            for (int k=0; k<results.size(); k++) {
                String first = results.get(k).get(0);
                for (int j=k+1; j<results.size(); j++) {
                    String other = results.get(j).get(0);
                    // Codes are compared ignoring case, so rows coded "lon" and "LON" count as
                    // duplicates.
                    if (first.toLowerCase().equalsIgnoreCase(other.toLowerCase())) {
                        results.remove(j);
                    }
                }
            }
        }
    }

    public void filterStartsWith(String keyword, int colNo) {
        //starts with
        for (int i=0; i<allItems.size(); i++) {
            String columnText = allItems.get(i).get(colNo);
            if (columnText != null) {
                if (columnText.toLowerCase().startsWith(keyword.toLowerCase())) {
                    results.add(allItems.get(i));
                }
            }
            // drop later rows whose first column repeats an earlier one
            for (int k=0; k<results.size(); k++) {
                String first = results.get(k).get(0);
                for (int j=k+1; j<results.size(); j++) {
                    String other = results.get(j).get(0);
                    if (first.toLowerCase().equalsIgnoreCase(other.toLowerCase())) {
                        results.remove(j);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        // Returning null means row data leaves the adapter only through the view tag set in
        // getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.location_list_item, parent, false);
        TextView txtIata = (TextView) view.findViewById(R.id.txtiata);
        TextView txtName = (TextView) view.findViewById(R.id.txtname);
        TextView txtCountry = (TextView) view.findViewById(R.id.txtcountry);
        txtIata.setText(results.get(position).get(0));
        txtName.setText(results.get(position).get(1));
        // Column 2 must be non-empty because of charAt(0); its first letter is title-cased, so
        // "india" shows as "India".
        txtCountry.setText(Character.toTitleCase(results.get(position).get(2).charAt(0)) +
                results.get(position).get(2).substring(1));
        view.setTag(results.get(position).get(3));

        return view;
    }

}
