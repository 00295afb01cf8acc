/*
 * Handles a successful Facebook login on the login screen. It signs out of the Facebook session,
 * shows the loading indicator, marks the fragment as coming from a social login, and passes the
 * Facebook access token with a fixed login type to ProfileService.Sociallogin, whose result goes
 * to the fragment's loginListener. Cancel and error do nothing.
 */
package app.ancillary;

import com.caltetia.mprofile.mProfile;

import app.cart.ProfileManager;
import app.cart.ProfileService;
import app.config.CommonHelper;
import app.listeners.ResultCallback;

import java.util.Objects;

public class LoginResultHandler implements com.facebook.FacebookCallback {
    public final LoginFragment fragment;

    public LoginResultHandler(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(com.facebook.FacebookException error) {
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to com.facebook.login.LoginResult without a check, so any other result type throws
        // ClassCastException here.
        com.facebook.login.LoginResult loginResult = (com.facebook.login.LoginResult) result;
        com.facebook.login.LoginManager.getInstance().logOut();
        CommonHelper.getInstance().showLoading(this.fragment.getActivity());
        this.fragment.fromSocialLogin = true;
        ProfileService instance = ProfileService.getInstance();
        // The token is read from loginResult, which still holds it after logOut has cleared the
        // current Facebook session.
        String accessToken = loginResult.getAccessToken().getToken();
        mProfile.LoginType loginType = mProfile.LoginType.INSPIRENETZ;
        ResultCallback loginCallback = this.fragment.loginListener;
        instance.Sociallogin(accessToken, loginType, loginCallback);
    }
}
