package app.ancillary;

import com.caltetia.mprofile.mProfile;

import app.cart.ProfileManager;
import app.cart.ProfileService;
import app.config.CommonHelper;
import app.listeners.ResultCallback;

import java.util.Objects;

public class LoginResultHandler implements g.f.k_2 {
    public final LoginFragment fragment;

    public LoginResultHandler(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public void c() {
    }

    @Override
    public void d(g.f.m_2 error) {
    }

    @Override
    public void b(Object result) {
        // The result is cast to g.f.o0.v without a check, so any other result type throws
        // ClassCastException here.
        g.f.o0.v loginResult = (g.f.o0.v) result;
        g.f.o0.t_2.b().d();
        // The loading indicator shown here is not dismissed anywhere in this method.
        CommonHelper.getInstance().showLoading(this.fragment.k());
        // This flag is set before the profile is fetched, so it stays set even if the lookup below
        // fails.
        this.fragment.fromSocialLogin = true;
        ProfileService instance = ProfileService.getInstance();
        String accessToken = loginResult.a.f;
        mProfile.LoginType loginType = mProfile.LoginType.INSPIRENETZ;
        ResultCallback loginCallback = this.fragment.loginListener;
        // This throws NullPointerException if no ProfileService instance exists, and that happens
        // before any state on the instance is changed.
        Objects.requireNonNull(instance);
        instance.profile = ProfileManager.getInstance().getProfile();
        // The fragment's callback is handed to ProfileManager, which replaces any callback it was
        // holding before.
        ProfileManager.getInstance().loginCallback = loginCallback;
    }
}
