/*
 * Decides how the splash screen continues. With an active or connecting network, it passes the
 * launch intent's data to handleDeepLink. When that returns true, it starts a session sync from
 * the last stored startup timestamp. Without a network it hides loading and goes straight to
 * LandingScreenActivity.
 */
package app.listeners2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.config.CommonHelper;
import com.valrelor.od.app.activity.LandingScreenActivity;
import com.valrelor.od.app.activity.SplashScreenActivity;

import java.sql.Timestamp;

public class SplashStartupTask implements Runnable {
    public final SplashScreenActivity activity;

    public SplashStartupTask(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, which this check treats
            // as offline.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            if (isConnected) {
                if (activity.handleDeepLink(activity.getIntent().getData())) {
                    Timestamp latest = null;
                    if (activity.startupPrefs != null) {
                        // -1 is the default for a missing STARTUPLATSUPDATED entry; it leaves
                        // latest null, so startSync gets no timestamp.
                        long sLong = activity.startupPrefs.getLong("STARTUPLATSUPDATED", -1);
                        if (sLong != -1) {
                            latest = new Timestamp(sLong);
                        }
                    }
                    activity.sessionHelper.startSync(activity.context, latest,
                            activity.responseListener, activity.fallbackListener);

                }
            } else {
                CommonHelper.getInstance().hideLoading();
                Intent intent = new Intent(activity, LandingScreenActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        } catch (Exception exception) {
            // Any failure here is printed and swallowed, which leaves the splash screen where it
            // is.
            exception.printStackTrace();
        }
    }

}
