/*
 * Closes a dialog if it is still showing, then calls startMenuActivityClearTop on the
 * NavigationMenu with the stored action code.
 */
package app.boarding;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class DialogButtonListener implements View.OnClickListener {

    public final NavigationMenu navigator;
    public final Dialog dialog;
    public final Context context;
    public final int action;

    public DialogButtonListener(NavigationMenu navigator, Dialog dialog, Context context, int action) {
        this.navigator = navigator;
        this.dialog = dialog;
        this.context = context;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        Dialog tmpDlg = dialog;
        // Dismissing only while showing avoids dismissing a closed dialog. Navigation below
        // happens either way.
        if (tmpDlg.isShowing() && tmpDlg != null) {
            tmpDlg.dismiss();
        }
        navigator.startMenuActivityClearTop(action);
    }
}
