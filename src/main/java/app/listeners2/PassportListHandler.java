/*
 * Receives updated passport profiles, stores them in the activity's static passportList, then
 * clears the details container and calls showPassportList to redraw from that list.
 */
package app.listeners2;

import com.valrelor.od.app.activity.ManagePassportActivity;
import app.profile.ProfileSaver;

import java.util.ArrayList;

public class PassportListHandler implements ProfileSaver.ProfileUpdateCallback {
    public final ManagePassportActivity activity;

    public PassportListHandler(ManagePassportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProfilesUpdated(ArrayList<Object> profileList) {
        ManagePassportActivity.passportList = profileList;
        activity.passportDetailsContainer.removeAllViews();
        activity.showPassportList();
    }
}
