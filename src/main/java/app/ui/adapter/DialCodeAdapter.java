/*
 * Backs a spinner-style list of dial codes. ArrayAdapter holds the codes array as its items, so
 * the row count comes from codes. The closed view and each drop-down row are built the same way,
 * from the parallel names and codes arrays, as a single label. The separate code text view is
 * hidden, so that label is the only text shown.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrelor.od.app.R;

public class DialCodeAdapter extends ArrayAdapter<String> {

    public Context context;
    public String[] names;
    public String[] codes;

    /**
     * names and codes are read at the same index, so names must be at least as long as codes. The
     * resource id goes to super, but buildView inflates display_list_item instead.
     */
    public DialCodeAdapter(Context context, int resource, String[]names, String[] codes) {
        super(context, resource, codes);
        this.context = context;
        this.names = names;
        this.codes = codes;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(position, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return buildView(position, parent);
    }

    public View buildView(int position, ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.display_list_item, parent, false);

        TextView name = (TextView) view.findViewById(R.id.txtName);
        // For name "India" and code "91" the label reads "India (+91)".
        name.setText(names[position] + " (+" + codes[position] + ")");

        TextView code = (TextView) view.findViewById(R.id.txtCode);
        code.setVisibility(View.GONE);

        return view;
    }
}
