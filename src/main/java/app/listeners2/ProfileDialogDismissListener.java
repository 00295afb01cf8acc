/*
 * Click listener that only dismisses the given dialog. The activity argument is accepted but not
 * stored.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.MyProfileActivity;

/**
 * Dismisses the dialog.
 */
public class ProfileDialogDismissListener implements View.OnClickListener {

    private final Dialog dialog;

    public ProfileDialogDismissListener(MyProfileActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
