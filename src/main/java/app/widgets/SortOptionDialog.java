/*
 * Shows the given sort options in a modal list dialog and reports the tapped option's index to a
 * PositionCallback. The constructor only stores the options, the current selection and the
 * callback. show builds a new dialog each time it is called, so dialog, closeImage and headerView
 * point at the latest one.
 */
package app.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;

import app.callback.PositionCallback;
import app.ui.adapter.ListDialogAdapter;
import app.util.Helpers;

import java.util.List;

public class SortOptionDialog {

    public Context context;
    public List<String> options;
    public Dialog dialog;
    public ImageView closeImage;
    public PositionCallback listener;
    public TextView headerView;
    public int selectedIndex;

    public SortOptionDialog(Context _ctx, List<String> _options, int _selected, PositionCallback _listener) {

        options = _options;
        context = _ctx;
        selectedIndex = _selected;
        listener = _listener;
        // Any exception from reporting the screen name is ignored, so it cannot stop the dialog
        // from being built.
        try {
            MyApplication.setScreenName("Sort Option Screen");
        } catch (Exception e) {
        }
    }

    public void show() {

        String[] options1 = options.toArray(new String[options.size()]);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_list_view);
        // Back presses and outside taps do not close the dialog; only a chosen item or the close
        // icon does.
        dialog.setCancelable(false);
        ListView addTicketsListView = (ListView) dialog.findViewById(R.id.lstdialog);

        closeImage = (ImageView) dialog.findViewById(R.id.filter_cross);
        headerView = (TextView) dialog.findViewById(R.id.sort_details_header);


        Helpers.applySemiboldFont(context, headerView);
        // The adapter receives the options in the same order as options, along with selectedIndex.
        ListDialogAdapter adapterAddon = new ListDialogAdapter(context, options1, selectedIndex);
        addTicketsListView.setAdapter(adapterAddon);

        addTicketsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes into options, since the adapter was built from the same array.
                listener.setPosition(position);
                dialog.dismiss();

            }
        });

        dialog.show();


        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing through the icon dismisses without calling the listener.
                dialog.dismiss();

            }
        });


    }

}
