/*
 * Handles a tap on a passenger's snack row. While the row still reads "Select", it opens a dialog
 * listing the adapter's matchingSnacks so a snack can be chosen. Otherwise it opens a dialog that
 * shows the text held in the row's tag. The listener keeps the adapter and the row's holder. It
 * passes them on, with the dialog, to the listeners it attaches, so choosing and closing act on
 * this same row.
 */
package app.listeners2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrelor.od.app.R;

import app.helpers.AppHelpers;
import app.widgets.MealPriceListAdapter;

import java.util.ArrayList;

public class AddonsSelectClickListener implements View.OnClickListener {

    public final PassengerSnacksAdapter adapter;
    public final PassengerSnacksAdapter.SnackViewHolder holder;

    public AddonsSelectClickListener(PassengerSnacksAdapter adapter, PassengerSnacksAdapter.SnackViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // Only the word "Select", in any letter case, opens the picker; any other label is treated
        // as a snack already chosen.
        if (holder.snackText.getText().toString().equalsIgnoreCase("Select")) {


            PassengerSnacksAdapter activity = adapter;
            final ArrayList items = activity.matchingSnacks;
            final TextView name = holder.passengerName;
            final ImageView cancel = holder.cancelButton;
            final TextView snack = holder.snackText;

            final Dialog dialog = new Dialog(activity.activity);
            // With cancelable set to false, neither back press nor an outside tap closes the
            // dialog, so closing is left to the listeners given it below.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.snacks_dialog_view);
            ImageView dismissDialog = dialog.findViewById(R.id.filter_cross);
            dismissDialog.setOnClickListener(new DialogDismissClickListener(activity, dialog));

            ListView list = dialog.findViewById(R.id.listview);
            list.setAdapter(new MealPriceListAdapter(items, activity.activity));
            // The listener gets the same items list the dialog shows, so a tapped position can be
            // looked up in it, along with this row's cancel icon, snack label and name view.
            list.setOnItemClickListener(new TravelerSnackSelectListener(activity, items, cancel, snack, name, dialog));
            dialog.show();
        } else {
            PassengerSnacksAdapter activity = adapter;
            Activity activity1 = activity.activity;
            TextView seatView = holder.snackText;

            final Dialog dialog = new Dialog(activity1);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog width is the display width adjusted by -20 and its height wraps content;
            // the view setupDialog returns is used as the text view for the stored value.
            TextView txtSeat = (TextView) AppHelpers.setupDialog(dialog, AppHelpers.getDisplayWidthPlus((WindowManager) activity1.getSystemService(Context.WINDOW_SERVICE), -20),
                    LinearLayout.LayoutParams.WRAP_CONTENT, R.layout.addons_fullname, R.id.addonsName);


            ImageView imgViewCancel = dialog.findViewById(R.id.imgClose);

            // The label's tag must be non-null here or toString() throws; the tag, not the label
            // text, supplies what the dialog shows.
            txtSeat.setText(seatView.getTag().toString());

            imgViewCancel.setOnClickListener(new SnacksDialogDismissListener(activity, dialog));

            dialog.show();
        }


    }
}
