/*
 * Handles the confirm button of a search result dialog in one of two ways, chosen by the request
 * code fixed at construction.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.SearchResultActivity;

public class SearchResultDialogListener implements View.OnClickListener {
    public final  int requestCode;
    public final SearchResultActivity activity;
    public final  boolean[] checkedItems;
    public final Dialog dialog;

    public SearchResultDialogListener(SearchResultActivity activity, int requestCode, boolean[] checkedItems, Dialog dialog) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.checkedItems = checkedItems;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        // For requestCode 94 it sets the first flag and reloads flights while the screen stays
        // open; checkedItems is the caller's own array, so the caller sees the change. Any other
        // code closes the dialog and finishes SearchResultActivity.
        if(requestCode== 94) {
            checkedItems[0] = true;
            SearchResultActivity.reloadFlights(activity);
            dialog.dismiss();
        } else {
            dialog.dismiss();
            activity.finish();
        }

    }
}
