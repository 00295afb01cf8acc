package app.ancillary;

import com.google.android.gms.common.api.Status;

/**
 * The disconnect result is cast but not used, so failures are ignored.
 */
public class GoogleDisconnectStatusCallback implements g.h.a.b.f.m.j_2 {
    public GoogleDisconnectStatusCallback(LoginFragment loginFragment) {
    }

    @Override
    public void a(g.h.a.b.f.m.i_2 result) {
        Status status = (Status) result;
    }
}
