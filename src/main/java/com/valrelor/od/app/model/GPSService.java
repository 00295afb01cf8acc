package com.valrelor.od.app.model;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by GcmRegistrationService once a push token has come back; it has no work of its own
 * left in the app, so it ends as soon as it starts.
 */
public class GPSService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
