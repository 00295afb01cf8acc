// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (Firebase, not served): the old
// token-refresh service; it receives nothing here.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
