/*
 * Click handler whose behaviour is fixed by an int code. Code 94 records a result flag, may run a
 * callback, and closes the dialog. Any other code closes the dialog and ends the host activity.
 */
package app.boarding;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.cart.DataService;

public final class DialogActionListener implements View.OnClickListener {
    public final int actionCode;
    /**
     * The caller holds this array and only index 0 is written, so it must have at least one
     * element.
     */
    public final boolean[] resultFlags;
    public final ActionCallback checker;
    public final Dialog dialog;
    public final Activity activity;

    public DialogActionListener(int code, boolean[] flags,
                                ActionCallback checker,
                                Dialog dialog, Activity activity) {
        this.actionCode = code;
        this.resultFlags = flags;
        this.checker = checker;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if(actionCode == 94) {
            resultFlags[0] = true;

            // The callback is skipped while DataService reports offlineMode. The flag is still set
            // and the dialog is still dismissed.
            if (!DataService.getInstance().offlineMode) {
                checker.execute();
            }
            dialog.dismiss();
        } else {
            dialog.dismiss();
            activity.finish();
        }
    }
}
