/*
 * Click handler for a meal row's select text that branches on its current text. While it still
 * reads "Select", it opens a dialog listing the adapter's filtered meals; item clicks go to a
 * TravelerSelectListener given this row's views, and the cross button dismisses the dialog.
 * Otherwise a meal is already chosen, and it opens a dialog showing the full meal name stored in
 * the text's tag.
 */
package app.listeners2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrelor.od.app.R;
import app.widgets.MealPriceAdapter;
import app.helpers.AppHelpers;

import java.util.ArrayList;

public class SelectButtonListener implements View.OnClickListener{
    public final MealsAdapter adapter;
    public final MealsAdapter.MealsViewHolder holder;

    public SelectButtonListener(MealsAdapter mealsAdapter, MealsAdapter.MealsViewHolder holder){
        this.adapter = mealsAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The match ignores case; MealRemoveClickListener restores exactly this text, which puts
        // the row back into pick mode.
        if(holder.selectText.getText().toString().equalsIgnoreCase("Select")){
            MealsAdapter adapter = this.adapter;
            Activity activity = adapter.activity;
            ArrayList meals = adapter.filteredMeals;
            TextView nameView = holder.nameView;
            ImageView cancelButton = holder.cancelButton;
            TextView selectText = holder.selectText;
            Dialog dialog = new Dialog(activity);
            // Not cancelable, so Back and taps outside do not close it; only the cross button
            // does.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.meals_dialog_view);
            ((ImageView) dialog.findViewById(R.id.filter_cross)).setOnClickListener(new DialogDismissListener(adapter, dialog));
            ListView listView = (ListView) dialog.findViewById(R.id.listview);
            listView.setAdapter(new MealPriceAdapter(meals, adapter.activity));
            listView.setOnItemClickListener(new TravelerSelectListener(adapter, meals, cancelButton, selectText, nameView, dialog));
            dialog.show();
        }else{
            MealsAdapter adapter = this.adapter;
            Activity activity = adapter.activity;
            TextView selectText = holder.selectText;
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(1);
            // Width is the display width adjusted by -20 through getDisplayWidthPlus, and
            // setupDialog returns the addonsName view that receives the name.
            TextView nameText = (TextView) AppHelpers.setupDialog(dialog,
                    AppHelpers.getDisplayWidthPlus((WindowManager) activity.getSystemService("window"), -20), -2,
                    R.layout.addons_fullname, R.id.addonsName);
            ImageView closeButton = (ImageView) dialog.findViewById(R.id.imgClose);
            // CartItemSelectedListener sets this tag to the full label; if it were unset, toString
            // would throw NullPointerException.
            nameText.setText(selectText.getTag().toString());
            closeButton.setOnClickListener(new DismissDialogListener(adapter, dialog));
            dialog.show();
        }

    }
}
