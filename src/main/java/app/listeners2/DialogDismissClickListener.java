/*
 * Closes the dialog it was built with when clicked; the adapter argument is not kept.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

public class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissClickListener(PassengerSnacksAdapter parent, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
