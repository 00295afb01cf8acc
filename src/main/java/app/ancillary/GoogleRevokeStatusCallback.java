package app.ancillary;

import com.google.android.gms.common.api.Status;

/**
 * The revoke result is cast but not used, so failures are ignored.
 */
public class GoogleRevokeStatusCallback implements g.h.a.b.f.m.j_2 {
    public GoogleRevokeStatusCallback(SignUpFragment signUpFragment) {
    }

    @Override
    public void a(g.h.a.b.f.m.i_2 result) {
        Status status = (Status) result;
    }
}
