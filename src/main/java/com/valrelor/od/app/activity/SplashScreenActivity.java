package com.valrelor.od.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.valrelor.od.app.R;

import app.cart.StartupHelper;
import app.engage.SmartechSdk;
import app.listeners.ActionCallback;
import app.listeners.ResultCallback;
import app.listeners2.SplashStartupTask;

/**
 * The launcher: shows the splash, asks for the start-up data (SplashStartupTask) and goes on to the
 * landing screen once the start-up call has answered or failed.
 */
public class SplashScreenActivity extends AppCompatActivity implements ActionCallback {
    public Context context;
    public SharedPreferences startupPrefs;
    public StartupHelper sessionHelper = new StartupHelper();
    public ResultCallback responseListener;
    public ActionCallback fallbackListener = this;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        startupPrefs = getSharedPreferences("startup", MODE_PRIVATE);
        handler.post(new SplashStartupTask(this));
    }

    /** A link the app was opened with is kept for the push SDK's attribution; start-up goes on. */
    public boolean handleDeepLink(Uri data) {
        if (data != null) {
            SmartechSdk.saveDeepLink(this, data.toString());
        }
        return true;
    }

    public void navigateAfterDelay() {
        handler.postDelayed(() -> {
            startActivity(new Intent(this, LandingScreenActivity.class));
            finish();
        }, 1000);
    }
}
