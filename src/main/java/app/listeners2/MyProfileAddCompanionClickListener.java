/*
 * Opens the add-companion screen for the traveler stored in the clicked view's tag, passing it as
 * an intent extra.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.valrelor.od.app.activity.AddCompanionActivity;
import com.valrelor.od.app.activity.MyProfileActivity;

public class MyProfileAddCompanionClickListener implements View.OnClickListener {
    public final MyProfileActivity activity;

    public MyProfileAddCompanionClickListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The instanceof test already rejects null; any other tag type makes the click a no-op.
        if ((v.getTag() != null) && (v.getTag() instanceof mProfileTravelerInfo)) {

            mProfileTravelerInfo traveler = (mProfileTravelerInfo) v.getTag();

            Intent i = new Intent(activity, AddCompanionActivity.class);
            // The key "mProfileTravelerInfo" must match what AddCompanionActivity reads back.
            i.putExtra("mProfileTravelerInfo", traveler);
            // My profile stays on the stack, so finishing the companion screen returns here.
            activity.startActivity(i);
        }
    }
}
