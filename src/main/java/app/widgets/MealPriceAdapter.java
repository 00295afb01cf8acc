/*
 * Backs a list of meal rows with FieldEntry items, showing each entry's label as the name and its
 * value as the price. getView reuses recycled rows through MealViewHolder, which the row view
 * keeps as its tag, so the two lookups by id run only when a row is first inflated.
 */
package app.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrelor.od.app.R;

import app.listeners2.FieldEntry;

import java.util.ArrayList;

public class MealPriceAdapter extends ArrayAdapter<FieldEntry> implements View.OnClickListener {

    public MealPriceAdapter(ArrayList<FieldEntry> data, Context context) {
        super(context, R.layout.meals_with_price_item

                , data);

    }

    public static class MealViewHolder {

        public TextView mealName;
        public TextView mealPrice;
    }


    @Override
    public void onClick(View v) {

        // Expects the clicked view's tag to be the Integer position of its item; the case for the
        // meal name view does nothing more.
        FieldEntry item = getItem((Integer) v.getTag());
        switch (v.getId()) {
            case R.id.mealName:
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FieldEntry mealInfo = getItem(position);

        final MealViewHolder viewHolder;


        // A row is inflated only when no recycled view is offered; otherwise its stored holder is
        // reused.
        if (convertView == null) {

            viewHolder = new MealViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());

            convertView = inflater.inflate(R.layout.meals_with_price_item, parent, false);


            viewHolder.mealName = (TextView) convertView.findViewById(R.id.mealName);
            viewHolder.mealPrice = (TextView) convertView.findViewById(R.id.mealPriceWithCur);

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (MealViewHolder) convertView.getTag();
        }


        // Both texts are set on every call, since a recycled row still shows the previous item's
        // values.
        viewHolder.mealPrice.setText(mealInfo.value);

        viewHolder.mealName.setText(mealInfo.label);

        return convertView;
    }


}
