/*
 * Click handler that closes its dialog and then finishes the given activity, so the dialog is gone
 * before its host activity ends.
 */
package app.boarding;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class DismissAndFinishListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Activity activity;

    public DismissAndFinishListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
