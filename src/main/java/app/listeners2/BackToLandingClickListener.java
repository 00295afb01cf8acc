/*
 * Returns from the profile screen to the landing screen. The landing screen is started with
 * NEW_TASK and CLEAR_TASK, so it becomes the root of a fresh task, and the profile activity is
 * finished as well.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import com.valrelor.od.app.activity.LandingScreenActivity;
import com.valrelor.od.app.activity.MyProfileActivity;

public class BackToLandingClickListener implements View.OnClickListener {

    public final MyProfileActivity activity;

    public BackToLandingClickListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent goLanding = new Intent(activity, LandingScreenActivity.class);
        goLanding.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(goLanding);
        activity.finish();
    }
}
