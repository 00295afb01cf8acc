/*
 * Google API callback that SignUpFragment attaches to its sign-out call; it casts the result to
 * Status and takes no other action.
 */
package app.ancillary;

import com.google.android.gms.common.api.Status;

public class GoogleRevokeStatusCallback implements com.google.android.gms.common.api.ResultCallback {
    public GoogleRevokeStatusCallback(SignUpFragment signUpFragment) {
    }

    @Override
    public void onResult(com.google.android.gms.common.api.Result result) {
        Status status = (Status) result;
    }
}
