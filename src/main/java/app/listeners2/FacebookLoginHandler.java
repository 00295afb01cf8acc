/*
 * Links a Facebook account to the signed-in customer's profile after a successful Facebook login.
 * It copies the access token and user ID out of the result and logs out of the SDK session. With
 * no connection it opens the network error screen for a result. Otherwise it shows a loading
 * indicator and asks ProfileService to link the profile as type FACEBOOK, with the result going to
 * the activity's callback. Cancel and error do nothing.
 */
package app.listeners2;

import android.content.Intent;
import android.util.Log;

import com.caltetia.mprofile.dao.mProfileSocialProfileInfo;
import app.cart.ProfileService;
import app.config.CommonHelper;
import app.config.NetworkUtils;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.MyProfileActivity;
import com.valrelor.od.app.activity.NetworkErrorActivity;
import com.valrelor.od.app.model.MyApplication;

public class FacebookLoginHandler implements com.facebook.FacebookCallback {
    public final MyProfileActivity activity;

    public FacebookLoginHandler(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The SDK callback here is untyped, so the result is cast to LoginResult.
        com.facebook.login.LoginResult facebookLoginResult = (com.facebook.login.LoginResult) result;
        Log.e("facebook", "onSuccess");

        com.facebook.AccessToken accessToken = facebookLoginResult.getAccessToken();

        String facebookAuthToken = accessToken.getToken();
        String socialProfileId = accessToken.getUserId();

        // The token and user ID are already held in locals, so the link request below still has
        // them after this logout.
        com.facebook.login.LoginManager.getInstance().logOut();

        // A status of 0 sends the user to the error screen, which reports back under the
        // activity's networkErrorRequestCode.
        if (NetworkUtils.getConnectivityStatus(activity) == 0) {
            Intent intent = new Intent(activity, NetworkErrorActivity.class);
            intent.putExtra("title", activity.getString(R.string.myProfile_title));
            activity.startActivityForResult(intent, activity.networkErrorRequestCode);
        } else {
            CommonHelper.getInstance().showLoading(activity);
            int customerProfileId = MyApplication.getInstance().get_CustomerProfileId(activity);

            ProfileService.getInstance().linkSocialProfile(customerProfileId, socialProfileId,
                    mProfileSocialProfileInfo.socialProfileType.FACEBOOK, facebookAuthToken, activity.callback);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(com.facebook.FacebookException exception) {
    }
}
