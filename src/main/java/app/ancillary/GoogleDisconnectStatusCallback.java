/*
 * Google API result callback that casts the delivered Result to Status and does nothing more; any
 * other Result type throws ClassCastException.
 */
package app.ancillary;

import com.google.android.gms.common.api.Status;

public class GoogleDisconnectStatusCallback implements com.google.android.gms.common.api.ResultCallback {
    public GoogleDisconnectStatusCallback(LoginFragment loginFragment) {
    }

    @Override
    public void onResult(com.google.android.gms.common.api.Result result) {
        Status status = (Status) result;
    }
}
