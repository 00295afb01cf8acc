/*
 * Background worker that fetches a push-messaging token from the Google Instance ID API for the
 * configured sender ID and reports the result over a local broadcast. On success it broadcasts
 * "RegistrationSuccess" with the token as an extra, and it starts GPSService when the token is
 * non-empty. On any exception it sets a push alert popup flag on the application singleton and
 * broadcasts "RegistrationError".
 */
package app.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.valrelor.od.app.R;
import com.valrelor.od.app.model.GPSService;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;

public class GcmRegistrationService extends IntentService
{

    public GcmRegistrationService() {
        // IntentService needs a name for its worker thread, and an empty one is given here.
        super("");
    }

    @Override
    public void onHandleIntent(Intent intent)
    {
        String token = null;
        Intent registrationComplete = null;

        try {
            com.google.android.gms.iid.InstanceID instanceID = com.google.android.gms.iid.InstanceID.getInstance(getApplicationContext());

            // getToken blocks, which fits here because onHandleIntent runs on the IntentService
            // worker thread rather than the main thread.
            token = instanceID.getToken(getString(R.string.gcm_senderId), "GCM", null);
            AppLogger.w("GCMRegIntentService", "token:" + token);

            registrationComplete = new Intent("RegistrationSuccess");
            registrationComplete.putExtra("token",token);

            if(!TextUtils.isEmpty(token)){
                startService(new Intent(this, GPSService.class));
            }
        }
        catch (Exception e) {

            MyApplication.getInstance().set_pushAlertPOPUp(this,true);
            Log.w("GCMRegIntentService", "Registration error");
            registrationComplete = new Intent("RegistrationError");
        }

        // registrationComplete is non-null on both paths, since the catch block replaces it
        // whether the failure came before or after the success intent was built.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
