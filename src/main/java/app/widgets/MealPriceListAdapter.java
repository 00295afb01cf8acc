/*
 * Backs a list of meal rows with SnackItem items, showing each item's label as the name and its
 * priceLabel as the price. getView keeps a MealPriceViewHolder as the row's tag, so a recycled row
 * skips the id lookups and only has its two texts replaced.
 */
package app.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrelor.od.app.R;

import app.listeners2.SnackItem;

import java.util.ArrayList;

public class MealPriceListAdapter extends ArrayAdapter<SnackItem> implements View.OnClickListener {

    public MealPriceListAdapter(ArrayList<SnackItem> data, Context context) {
        super(context, R.layout.meals_with_price_item

                , data);

    }

    public static class MealPriceViewHolder {

        public TextView mealName;
        public TextView mealPrice;
    }


    @Override
    public void onClick(View v) {

        // Expects the clicked view's tag to be an Integer position; a click on the meal name view
        // reaches an empty case.
        SnackItem item = getItem((Integer) v.getTag());
        switch (v.getId()) {
            case R.id.mealName:
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SnackItem mealInfo = getItem(position);

        final MealPriceViewHolder viewHolder;


        // A row is inflated only when no recycled view is given; otherwise its stored holder is
        // read back from the tag.
        if (convertView == null) {

            viewHolder = new MealPriceViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());

            convertView = inflater.inflate(R.layout.meals_with_price_item, parent, false);


            viewHolder.mealName = (TextView) convertView.findViewById(R.id.mealName);
            viewHolder.mealPrice = (TextView) convertView.findViewById(R.id.mealPriceWithCur);

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (MealPriceViewHolder) convertView.getTag();
        }


        // Both texts are rewritten each time, so a reused row does not keep the previous item's
        // text.
        viewHolder.mealPrice.setText(mealInfo.priceLabel);

        viewHolder.mealName.setText(mealInfo.label);

        return convertView;
    }


}
