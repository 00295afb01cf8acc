/*
 * Renders a string list for a single-choice dialog. The row at selectedIndex gets the theme
 * background, white text and a visible check image, while every other row gets the inverse colors
 * with the check hidden.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrelor.od.app.R;

public class ListDialogAdapter extends ArrayAdapter<String> {
    public Context context;
    public String[] items;
    /**
     * Set at construction. A value outside 0 to items.length - 1 leaves no row highlighted, and a
     * change only shows once the list redraws its rows.
     */
    public int selectedIndex;

    public ListDialogAdapter(Context context, String[] items, int selectedIndex) {
        super(context, R.layout.dialog_list_item, items);
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call without reusing convertView, so each row's colors
        // and check visibility are set fresh.
        View listView = inflater.inflate(R.layout.dialog_list_item, parent, false);
        TextView nameField = (TextView) listView.findViewById(R.id.txtlistitem);
        nameField.setText(items[position]);

        if (selectedIndex == position) {
            listView.setBackgroundColor(context.getResources().getColor(R.color.colortheme));
            nameField.setTextColor(context.getResources().getColor(R.color.colorWhite));
            View checkview = listView.findViewById(R.id.imgright);
            checkview.setVisibility(View.VISIBLE);
        } else {
            listView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            nameField.setTextColor(context.getResources().getColor(R.color.colortheme));
            View checkview = listView.findViewById(R.id.imgright);
            checkview.setVisibility(View.GONE);
        }
        return listView;
    }
}
