/*
 * Click listener that dismisses the confirmation dialog and then passes the anchor view's tag to
 * passengerManager.saveProfile.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.MyProfileActivity;

/**
 * Dismisses the dialog and deletes the entry identified by the anchor view's tag.
 */
public class ProfileDeleteConfirmListener implements View.OnClickListener {

    private final MyProfileActivity activity;
    private final Dialog dialog;
    private final View anchorView;

    public ProfileDeleteConfirmListener(MyProfileActivity activity,
            Dialog dialog, View anchorView) {
        this.activity = activity;
        this.dialog = dialog;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The tag is read at click time rather than at construction, so it is whatever the anchor
        // view holds when the button is tapped.
        activity.passengerManager.saveProfile(anchorView.getTag());
    }
}
