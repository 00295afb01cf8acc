package com.valrelor.od.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.valrelor.od.app.activity.LandingScreenActivity;
import com.valrelor.od.app.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherGoesOnToTheLandingScreenAfterStartup() throws Exception {
        AppRun.startBackend();
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        activity = AppRun.run(activity, Duration.ofSeconds(5));
        assertEquals(LandingScreenActivity.class, activity.getClass());
    }
}
