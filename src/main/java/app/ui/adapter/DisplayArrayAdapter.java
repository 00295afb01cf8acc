/*
 * Shows a string array through an ArrayAdapter, using the same display_list_item layout for both
 * the closed view and the drop-down rows.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrelor.od.app.R;

public class DisplayArrayAdapter extends ArrayAdapter<String> {

    public Context context;
    public String[] items;

    public DisplayArrayAdapter(Context context, int resource, String[] adapterItems) {
        super(context, resource, adapterItems);
        this.context = context;
        this.items = adapterItems;

    }

    /**
     * Inflates a fresh row on every call without reusing convertView and fills txtName from
     * items[position], so position must lie within items.
     */
    public View getCustomView(int position, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View displayView = inflater.inflate(R.layout.display_list_item, parent, false);
        TextView nameField = (TextView)displayView.findViewById(R.id.txtName);
       nameField.setText(items[position]);
        TextView countryField = (TextView)displayView.findViewById(R.id.txtCode);

        return displayView;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows and the selected view share one layout and one binding.
        return getCustomView(position, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, parent);
    }

}
