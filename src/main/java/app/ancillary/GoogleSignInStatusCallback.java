/*
 * Google API result callback built with a LoginFragment; it casts the result to Status, which
 * throws ClassCastException for other Result types.
 */
package app.ancillary;

import com.google.android.gms.common.api.Status;

public class GoogleSignInStatusCallback implements com.google.android.gms.common.api.ResultCallback {
    public GoogleSignInStatusCallback(LoginFragment loginFragment) {
    }

    @Override
    public void onResult(com.google.android.gms.common.api.Result result) {
        Status status = (Status) result;
    }
}
