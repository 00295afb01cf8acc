package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.MyProfileActivity;

/**
 * Closes the profile dialog; the activity argument is not kept.
 */
public class MyProfileDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public MyProfileDismissListener(MyProfileActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
