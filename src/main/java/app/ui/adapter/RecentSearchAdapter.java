/*
 * Shows recent location searches from a list of string rows, read in getView as code, name and
 * country, with a fourth column kept as the view's tag. It does no filtering and inflates a new
 * row view on every call.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrelor.od.app.R;

import java.util.ArrayList;

public class RecentSearchAdapter extends BaseAdapter {

    public ArrayList<ArrayList<String>> items;

    public Context context;

    public RecentSearchAdapter(Context context, ArrayList<ArrayList<String>> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("static-access")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater infalInflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);

        View view = infalInflater.inflate(R.layout.location_list_item_recentsearch, parent, false);
        TextView txtIata = (TextView) view.findViewById(R.id.txtiata);
        TextView txtName = (TextView) view.findViewById(R.id.txtname);
        TextView txtCountry = (TextView) view.findViewById(R.id.txtcountry);
        txtIata.setText(items.get(position).get(0));
        txtName.setText(items.get(position).get(1));
        // Column 2 must be non-empty because of charAt(0); its first letter is title-cased, so
        // "spain" shows as "Spain".
        txtCountry.setText(Character.toTitleCase(items.get(position).get(2).charAt(0)) +
                items.get(position).get(2).substring(1));
        // Because getItem returns null, this tag is the only row data the view carries beyond its
        // text.
        view.setTag(items.get(position).get(3));

        return view;
    }
}
