package app.ancillary;

import com.google.android.gms.common.api.Status;

/**
 * The status is cast but not used, so the outcome is ignored.
 */
public class GoogleSignInStatusCallback implements g.h.a.b.f.m.j_2 {
    public GoogleSignInStatusCallback(LoginFragment loginFragment) {
    }

    @Override
    public void a(g.h.a.b.f.m.i_2 result) {
        Status status = (Status) result;
    }
}
