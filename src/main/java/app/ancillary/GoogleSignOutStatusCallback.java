/*
 * Google API callback that SignUpFragment attaches to its revoke-access call; it casts the result
 * to Status and takes no other action.
 */
package app.ancillary;

import com.google.android.gms.common.api.Status;

public class GoogleSignOutStatusCallback implements com.google.android.gms.common.api.ResultCallback {
    public GoogleSignOutStatusCallback(SignUpFragment signUpFragment) {
    }

    @Override
    public void onResult(com.google.android.gms.common.api.Result result) {
        Status status = (Status) result;
    }
}
