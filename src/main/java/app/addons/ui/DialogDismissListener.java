package app.addons.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    /**
     * Dismisses the dialog this listener was created with.
     */
    public final void onClick(View it) {
        this.dialog.dismiss();
    }

    /**
     * Instantiates a new Dialog dismiss listener.
     *
     * @param dialog the dialog
     */
    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
