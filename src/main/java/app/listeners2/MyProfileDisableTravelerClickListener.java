/*
 * Asks the profile service to disable the traveler carried in the clicked view's tag, reporting
 * the outcome through the profile activity's callback.
 */
package app.listeners2;

import android.view.View;

import app.cart.ProfileService;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.valrelor.od.app.activity.MyProfileActivity;

public class MyProfileDisableTravelerClickListener implements View.OnClickListener {
    public final MyProfileActivity activity;

    public MyProfileDisableTravelerClickListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Views without an mProfileTravelerInfo tag are ignored.
        if ((v.getTag() != null) && (v.getTag() instanceof mProfileTravelerInfo)) {

            mProfileTravelerInfo traveler = (mProfileTravelerInfo) v.getTag();
            // Both the traveler id and its profile id are sent; the callback is read from the
            // activity when clicked.
            ProfileService.getInstance().disableTravelers(traveler.getId(), traveler.getProfileId(), activity.callback);
        }
    }
}
