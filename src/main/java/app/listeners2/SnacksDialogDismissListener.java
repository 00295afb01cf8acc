/*
 * Closes the snack dialog on click. The adapter argument is accepted but not stored.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

public class SnacksDialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public SnacksDialogDismissListener(PassengerSnacksAdapter adapter, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
