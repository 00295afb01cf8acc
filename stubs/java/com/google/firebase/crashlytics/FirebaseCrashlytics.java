// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase, not served): no crash
// report is sent anywhere, so a log line goes to logcat only.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    public void log(String message) {
        Log.d("FirebaseCrashlytics", message);
    }
}
