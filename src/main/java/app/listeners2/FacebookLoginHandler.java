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

/**
 * Receives the result of a Facebook login started from the profile screen and links that Facebook
 * identity to the current customer profile.
 */
public class FacebookLoginHandler implements g.f.k_2 {
    public final MyProfileActivity activity;

    public FacebookLoginHandler(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(Object result) {
        g.f.o0.v facebookLoginResult = (g.f.o0.v) result;
        Log.e("facebook", "onSuccess");

        g.f.a accessToken = facebookLoginResult.a;

        String facebookAuthToken = accessToken.f;
        String socialProfileId = accessToken.j;

        // Called before the connectivity check, so this runs even when no link request follows.
        g.f.o0.t_2.b().d();

        // With no connection the link request is never sent; the error screen returns its result
        // under the activity's networkErrorRequestCode.
        if (NetworkUtils.getConnectivityStatus(activity) == 0) {
            Intent intent = new Intent(activity, NetworkErrorActivity.class);
            intent.putExtra("title", activity.getString(R.string.myProfile_title));
            activity.startActivityForResult(intent, activity.networkErrorRequestCode);
        } else {
            CommonHelper.getInstance().showLoading(activity);
            String customerProfileId = MyApplication.getInstance().get_CustomerProfileId(activity);

            // The outcome arrives through activity.callback, which is also expected to end the
            // loading indicator shown above.
            ProfileService.getInstance().linkSocialProfile(customerProfileId, socialProfileId,
                    mProfileSocialProfileInfo.socialProfileType.FACEBOOK, facebookAuthToken, activity.callback);
        }
    }

    @Override
    public void c() {
    }

    @Override
    public void d(g.f.m_2 exception) {
    }
}
