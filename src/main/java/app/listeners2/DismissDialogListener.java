/*
 * Closes the dialog given at construction when its view is clicked; the MealsAdapter argument is
 * not stored.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

public class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(MealsAdapter owner, Dialog dialogView) {
        this.dialog = dialogView;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
