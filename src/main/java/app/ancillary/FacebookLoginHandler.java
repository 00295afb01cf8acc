/*
 * Facebook login callback for the sign-up screen: on success it keeps the access token on the
 * SignUpFragment, then asks the Graph API for the user's profile fields asynchronously, and
 * GraphRequestCallback builds the sign-up data from the reply. Cancel and error do nothing.
 */
package app.ancillary;

import android.os.Bundle;

public class FacebookLoginHandler implements com.facebook.FacebookCallback {
    public final SignUpFragment fragment;

    public FacebookLoginHandler(SignUpFragment signUpFragment) {
        this.fragment = signUpFragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(com.facebook.FacebookException error) {
    }

    @Override
    public void onSuccess(Object result) {
        com.facebook.login.LoginResult loginResult = (com.facebook.login.LoginResult) result;
        SignUpFragment signUpFragment = this.fragment;
        com.facebook.AccessToken accessToken = loginResult.getAccessToken();
        // The Facebook token goes into googleIdToken because GraphRequestCallback sends that field
        // on as the accessToken extra, so it is set before the request starts.
        signUpFragment.googleIdToken = accessToken.getToken();
        GraphRequestCallback graphRequestCallback = new GraphRequestCallback(this);
        com.facebook.GraphRequest graphRequest = com.facebook.GraphRequest.newMeRequest(accessToken, graphRequestCallback);
        Bundle bundle = new Bundle();
        bundle.putString("fields", "id, first_name, last_name, email, birthday, gender, locale, timezone, updated_time, verified, location{location}");
        graphRequest.setParameters(bundle);
        graphRequest.executeAsync();
    }
}
