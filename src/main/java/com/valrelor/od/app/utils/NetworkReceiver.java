/*
 * Handles connectivity broadcasts by reading the Wi-Fi and mobile network states. When either
 * network is connected, it sets DataService's addonsEnabled flag and finishes the held
 * NetworkErrorActivity instance, if there is one. When neither is connected and this app's task is
 * on top, it opens NetworkErrorActivity and clears the flag. Clearing the flag stops further loss
 * broadcasts from reopening the activity until a connection comes back.
 */
package com.valrelor.od.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valrelor.od.app.activity.NetworkErrorActivity;

import app.cart.DataService;

import java.util.List;

public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        ConnectivityManager mManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = mManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = mManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A state stays null when that network type is absent, and null compares as not CONNECTED
        // in every branch below.
        NetworkInfo.State wifiState = null, mobileState = null;
        if (wifi != null) wifiState = wifi.getState();
        if (mobile != null) mobileState = mobile.getState();
        if (NetworkInfo.State.CONNECTED != wifiState
                && NetworkInfo.State.CONNECTED == mobileState) {
            DataService.getInstance().addonsEnabled = true;
            Activity errorActivity = NetworkErrorActivity.instance;
            if (errorActivity != null)
                errorActivity.finish();
        } else if (NetworkInfo.State.CONNECTED != wifiState
                && NetworkInfo.State.CONNECTED != mobileState) {
            boolean isForeground = false;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Requests at most one task, the one currently on top.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            // An empty task list also counts as being in the foreground.
            if (taskInfo.isEmpty() || taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                isForeground = true;
            }

            if (isForeground && DataService.getInstance().addonsEnabled) {
                Intent i = new Intent(context, NetworkErrorActivity.class);
                // NEW_TASK is required because the receiver's context is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                DataService.getInstance().addonsEnabled = false;
            }
        } else if (wifiState != null
                && NetworkInfo.State.CONNECTED == wifiState) {
            DataService.getInstance().addonsEnabled = true;
            Activity errorActivity = NetworkErrorActivity.instance;
            if (errorActivity != null)
                errorActivity.finish();
        }
    }
}
