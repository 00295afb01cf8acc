/*
 * Adapts a country-code spinner. The ArrayAdapter is backed by codes, so the item count is
 * codes.length. Each view shows that code prefixed with "+", and only the open drop-down also
 * shows the matching entry of names.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrelor.od.app.R;

public class CodeSpinnerAdapter extends ArrayAdapter<String> {

    public String[] names, codes;
    public Context context;

    public CodeSpinnerAdapter(Context ctx, int txtViewResourceId, String[] names, String[] codes) {
        // codes is the backing array, so names must have at least as many entries or getCustomView
        // fails on a high position.
        super(ctx, txtViewResourceId, codes);
        context = ctx;
        this.names = names;
        this.codes = codes;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, parent, true);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        return getCustomView(pos, parent, false);
    }

    /**
     * A new row is inflated on every call and convertView is not reused. For code "44" the closed
     * spinner shows "+44", while a drop-down row shows the name and "+44".
     */
    public View getCustomView(int position, ViewGroup parent, boolean isDropView) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mySpinner = inflater.inflate(R.layout.display_list_item, parent, false);

        TextView name = mySpinner.findViewById(R.id.txtName);
        name.setText(names[position]);
        if(isDropView) {
            name.setVisibility(View.VISIBLE);
        }
        else{
            name.setVisibility(View.GONE);
        }
        TextView value = mySpinner.findViewById(R.id.txtCode);
        value.setText("+"+codes[position]);
        value.setVisibility(View.VISIBLE);
        return mySpinner;
    }

}
