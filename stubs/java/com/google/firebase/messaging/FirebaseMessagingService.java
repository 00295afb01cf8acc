// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase, not served): a
// service whose hooks receive push messages and new tokens; nothing delivers them here but a
// test's own call.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
