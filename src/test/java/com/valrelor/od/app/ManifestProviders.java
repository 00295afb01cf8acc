package com.valrelor.od.app;

import java.lang.reflect.Field;

import javax.inject.Named;

import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import app.carousel.CarouselNotifier;
import app.cart.DataService;
import app.engage.EngageManager;
import app.engage.InAppManager;
import app.engage.SmartechSdk;
import app.engage.storage.PreferenceStore;
import app.engage.task.DatabaseManager;
import com.valrelor.od.app.activity.SearchFlightActivity;

/**
 * Robolectric 4.18.1 can install the manifest's content providers before Application.onCreate, as
 * Android does, but leaves it off (robolectric issue 8461). This environment turns it on, so
 * androidx.startup's InitializationProvider starts WorkManager before the app's Application runs.
 * Each test is a fresh app process: after a test, what a process keeps in statics (WorkManager,
 * its network trackers, androidx.startup's initializer, the push/in-app SDK's state) is emptied,
 * so the next test's providers and Application start it anew.
 * Named in META-INF/services/org.robolectric.internal.AndroidSandbox$TestEnvironmentSpec.
 */
public class ManifestProviders extends AndroidTestEnvironment {
    public ManifestProviders(@Named("runtimeSdk") Sdk runtimeSdk, @Named("compileSdk") Sdk compileSdk,
            ShadowProvider[] shadowProviders, TestEnvironmentLifecyclePlugin[] plugins) {
        super(runtimeSdk, compileSdk, shadowProviders, plugins);
        setInstallContentProviders(true);
    }

    @Override
    public void tearDownApplication() {
        super.tearDownApplication();
        PreferenceStore.instance = null;
        DatabaseManager.instance = null;
        EngageManager.instance = null;
        CarouselNotifier.instance = null;
        InAppManager.instance = null;
        InAppManager.rulesFetched = false;
        InAppManager.fetchRequired = true;
        SmartechSdk.lifecycleRegistered = false;
        SmartechSdk.sessionStarted = false;
        SearchFlightActivity.isProfileSetupDone = false; // the booking flows' switches, as a new process has them
        SearchFlightActivity.isMultiCity = false;
        SearchFlightActivity.isReturnJourney = true;
        SearchFlightActivity.adultCount = 1; // the travellers counted on the search form
        SearchFlightActivity.childCount = 0;
        SearchFlightActivity.infantCount = 0;
        if (DataService.instance != null) DataService.instance.offlineMode = false; // a retrieved booking's manage mode ends with its process
        try {
            for (String[] f : new String[][] {{"androidx.work.impl.WorkManagerImpl", "sDefaultInstance"},
                    {"androidx.work.impl.WorkManagerImpl", "sDelegatedInstance"}, {"androidx.work.impl.constraints.trackers.Trackers", "sInstance"},
                    {"androidx.startup.AppInitializer", "sInstance"}}) {
                Field field = Class.forName(f[0]).getDeclaredField(f[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Spec extends AndroidSandbox.TestEnvironmentSpec {
        public Spec() {
            super(ManifestProviders.class);
        }
    }
}
