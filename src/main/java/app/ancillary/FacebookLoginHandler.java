package app.ancillary;

import android.os.Bundle;

/**
 * This handles a Facebook login result for sign-up by storing the token and requesting the user's
 * profile fields.
 */
public class FacebookLoginHandler implements g.f.k_2 {
    public final SignUpFragment fragment;

    public FacebookLoginHandler(SignUpFragment signUpFragment) {
        this.fragment = signUpFragment;
    }

    @Override
    public void c() {
    }

    @Override
    public void d(g.f.m_2 error) {
    }

    @Override
    public void b(Object result) {
        g.f.o0.v loginResult = (g.f.o0.v) result;
        SignUpFragment signUpFragment = this.fragment;
        g.f.a accessToken = loginResult.a;
        // The Facebook token string is stored in googleIdToken, the same field the Google sign-in
        // path writes to.
        signUpFragment.googleIdToken = accessToken.f;
        GraphRequestCallback graphRequestCallback = new GraphRequestCallback(this);
        g.f.v graphRequest = new g.f.v(accessToken, "me", null, null, new g.f.u(graphRequestCallback));
        Bundle bundle = new Bundle();
        // The "fields" parameter limits which profile attributes the "me" request returns, and
        // location uses nested field syntax.
        bundle.putString("fields", "id, first_name, last_name, email, birthday, gender, locale, timezone, updated_time, verified, location{location}");
        graphRequest.f = bundle;
        // The request is sent only after the fields bundle has been attached, so this order must
        // be kept.
        graphRequest.e();
    }
}
