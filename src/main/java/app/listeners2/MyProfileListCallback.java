/*
 * Callback from ProfileSaver. It stores the updated list in the static
 * MyProfileActivity.profileEntries by reference and then asks the activity to refresh the passport
 * list.
 */
package app.listeners2;

import com.valrelor.od.app.activity.MyProfileActivity;
import app.profile.ProfileSaver;

import java.util.ArrayList;

/**
 * Applies freshly loaded profile entries and rebuilds the passport list UI.
 */
public class MyProfileListCallback implements ProfileSaver.ProfileUpdateCallback {

    private final MyProfileActivity activity;

    public MyProfileListCallback(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProfilesUpdated(ArrayList<Object> updatedList) {
        // The list is assigned before the refresh is requested.
        MyProfileActivity.profileEntries = updatedList;
        activity.refreshPassportList();
    }
}
