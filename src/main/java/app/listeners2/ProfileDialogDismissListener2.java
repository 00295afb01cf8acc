/*
 * Dismisses the given profile-screen dialog when clicked; it keeps only the dialog, drops the
 * activity passed in, and does nothing else.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.MyProfileActivity;

public class ProfileDialogDismissListener2 implements View.OnClickListener {
    public final Dialog dialog;

    public ProfileDialogDismissListener2(MyProfileActivity myProfileActivity, Dialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
