/*
 * Turns the Graph API profile requested by FacebookLoginHandler into sign-up data. The names,
 * email, id and gender go onto the handler's SignUpFragment, a new traveler with one email contact
 * is stored in DataService and flagged dirty, and SignUpDetailsActivity starts with the Facebook
 * flag, the user id and the token the handler stored earlier.
 */
package app.ancillary;

import android.content.Intent;

import com.caltetia.mprofile.dao.mProfileContactInfo;
import com.caltetia.mprofile.dao.mProfileEmailInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.valrelor.od.app.activity.SignUpDetailsActivity;

import org.json.JSONObject;

import java.util.ArrayList;

import app.cart.DataService;

public class GraphRequestCallback implements com.facebook.GraphRequest.GraphJSONObjectCallback {
    public final FacebookLoginHandler handler;

    public GraphRequestCallback(FacebookLoginHandler facebookLoginHandler) {
        this.handler = facebookLoginHandler;
    }

    /**
     * Like the Google path of SignUpFragment: the Facebook profile becomes a placeholder traveler
     * and the sign-up details screen opens with it.
     */
    @Override
    public void onCompleted(JSONObject object, com.facebook.GraphResponse response) {
        // A missing profile object ends the flow silently, with no traveler stored and no screen
        // opened.
        if (object == null)
            return;
        SignUpFragment fragment = handler.fragment;
        // Only the exact string "female" gives FEMALE; optString returns an empty string for an
        // absent field, so a missing or different gender becomes MALE.
        fragment.genderType = "female".equals(object.optString("gender")) ? mProfileTravelerInfo.genderType.FEMALE : mProfileTravelerInfo.genderType.MALE;
        fragment.googleGivenName = object.optString("first_name");
        fragment.googleFamilyName = object.optString("last_name");
        fragment.googleEmail = object.optString("email");
        fragment.googleId = object.optString("id");
        ArrayList<mProfileContactInfo> contacts = new ArrayList<>();
        contacts.add(new mProfileContactInfo(new mProfileEmailInfo(fragment.googleEmail, false), null, 1, null));
        DataService.getInstance().travelerInfo = new mProfileTravelerInfo(-1, -1, fragment.googleGivenName, fragment.googleFamilyName, fragment.genderType, "", fragment.birthDate, "-1", -1, contacts, null, Boolean.FALSE, null, null, null);
        // The dirty flag makes SignUpFragment prefill its form from this traveler when its view is
        // built again.
        DataService.getInstance().dirty = true;
        Intent intent = new Intent(fragment.getActivity(), SignUpDetailsActivity.class);
        intent.putExtra("socialLoginFacebook", true);
        intent.putExtra("socialId", fragment.googleId);
        intent.putExtra("accessToken", fragment.googleIdToken);
        fragment.startActivity(intent);
    }
}
