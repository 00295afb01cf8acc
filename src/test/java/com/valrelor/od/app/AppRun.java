package com.valrelor.od.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import app.config.CommonHelper;
import app.config.LoadingDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;

/** Runs the app as a user would: the backend replacement, then screen after screen as the app starts them. */
public final class AppRun {
    private AppRun() {
    }

    public static void startBackend() throws Exception {
        System.setProperty("valrelor.backend", "http://127.0.0.1:" + BackendServer.start(0));
        BackendServer.reset();
    }

    /** Starts the backend again on the port the app is pointed at, after a test stopped it. */
    public static void restartBackend() throws Exception {
        BackendServer.start(Integer.parseInt(System.getProperty("valrelor.backend").replaceAll(".*:", "")));
    }

    /** The loader's endless rotation would keep Robolectric's frame loop busy; a test stops it. */
    public static void stopSpinner() {
        LoadingDialog d = CommonHelper.getInstance().loadingDialog;
        if (d != null) d.loadingView.findViewById(R.id.loading_plane).clearAnimation();
    }

    /**
     * After a request failed with the backend out of reach, the client sends it again 10 s later (RetryTask, on
     * AsyncTask's serial executor). A task queued behind that retry runs once it was sent and answered; waiting for
     * it, then settling, keeps the answer in this test rather than in the next test's flow.
     */
    public static void awaitRetries() throws Exception {
        java.util.concurrent.CountDownLatch retried = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(retried::countDown);
        assertTrue(retried.await(120, java.util.concurrent.TimeUnit.SECONDS));
        settle();
    }

    /** Lets the backend answer (AsyncTask threads) and the main looper run what they post. */
    public static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            stopSpinner();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static <T extends Activity> T start(Class<T> c, Intent i) throws Exception {
        org.robolectric.android.controller.ActivityController<T> ac = (i == null ? Robolectric.buildActivity(c) : Robolectric.buildActivity(c, i)).create();
        stopSpinner();
        ac.start().resume();
        stopSpinner(); // a loader shown on resume would keep the frames turning once the window shows
        ac.visible();
        settle();
        return ac.get();
    }

    /** Lets the app run for up to the given time, following each activity it starts; returns the one on screen. */
    public static Activity run(Activity activity, Duration time) throws InterruptedException {
        long end = System.currentTimeMillis() + time.toMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = start(next);
            } else {
                Thread.sleep(50);
            }
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next screen the app starts, once the backend has answered. */
    public static Activity next(Activity a) throws Exception {
        settle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started from " + a, i);
        return start(i);
    }

    /** The texts of the visible text views, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the visible text views under a view (a screen's, a pop-up's). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The text view under v showing exactly this text, or null. */
    public static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
