/*
 * Static entry points that wire an Android app into the engagement and in-app messaging services.
 * initialize stores the app id and registers activity lifecycle callbacks once. The first resumed
 * activity then runs registerApp and handleFirstRun, and handleFirstRun either starts a rule fetch
 * or calls dispatchPushState. dispatchPushState sets shared InAppManager state, checks in-app
 * rules against the visible activity and, when push is allowed, tracks the event and schedules a
 * periodic database sync. Each method that touches the static PreferenceStore.prefs calls
 * PreferenceStore.getInstance first.
 */
package app.engage;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import in.netcore.smartechfcm.workmanager.SlaveDBSyncWorker;

import app.inapp.RuleFetchTask;
import app.engage.request.EventType;
import app.engage.request.PushPayload;
import app.engage.storage.AppUtils;
import app.engage.storage.PreferenceStore;
import app.engage.dispatch.Dispatcher;
import app.engage.task.DatabaseManager;
import app.helpers.AppHelpers;
import app.util.LocaleUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class SmartechSdk {

  /**
   * Set once initialize has registered the callbacks; later initialize calls only rewrite the app
   * id and return.
   */
  public static boolean lifecycleRegistered;
  public static final String logTag = "a";
  /**
   * Guarded by lock; stays false until the first onActivityResumed has run registerApp and
   * handleFirstRun.
   */
  public static boolean sessionStarted;
  public static Object lock = new Object();
  /**
   * Set by onActivityCreated; nothing in this class clears it.
   */
  public static boolean activityCreated;
  /**
   * Started minus stopped activities: a change from 0 to 1 means the app became visible, and from
   * 1 to 0 that it was hidden.
   */
  public static int startedActivityCount = 0;
  /**
   * True while a stopped activity is being recreated for a configuration change, so the stop and
   * restart do not count as the app hiding and showing.
   */
  public static boolean changingConfigurations = false;

  /**
   * A null link is stored as an empty attribution string; either way the launch is marked as
   * opened and the active time is recorded.
   */
  public static void saveDeepLink(Context context, String deepLink) {
    try {
      PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
      if (deepLink != null) {
        Uri uri = Uri.parse(deepLink);
        String attributionParam = uri.toString();
        preferenceStore.setAttributionParams(attributionParam);
      } else {
        preferenceStore.setAttributionParams("");
      }
      preferenceStore.setAppLaunchOnOpen(true);
      long currentTimeMillis = System.currentTimeMillis();
      PreferenceStore.prefs
          .edit()
          .putLong("last_app_active_time_stamp", currentTimeMillis)
          .apply();
    } catch (Exception e) {
      AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), logTag);
    }
  }

  /**
   * The flag defaults to true, so with nothing stored yet the rule-fetch path runs; otherwise a
   * later launch is dispatched as event 21 with an empty filter.
   */
  public static void handleFirstRun(final Context context) {
    synchronized (SmartechSdk.class) {
      PreferenceStore.getInstance(context);
      boolean isFirstRun = PreferenceStore.prefs.getBoolean("firstrun", true);
      if (isFirstRun) {
        new RuleFetchTask().execute(context);
      } else {
        dispatchPushState(context, 21, "");
      }
    }
  }

  /**
   * Unique work named PERIODIC_DBSYNC with REPLACE, so each call swaps out the existing schedule
   * rather than adding another one; 15 minutes is the shortest period WorkManager allows, and each
   * run waits for a connected network.
   */
  public static void schedulePeriodicDbSync() {
    try {
      androidx.work.Constraints.Builder myConstraints = new androidx.work.Constraints.Builder();
      myConstraints.setRequiredNetworkType(androidx.work.NetworkType.CONNECTED);
      androidx.work.Constraints constraints = myConstraints.build();
      WorkRequest.Builder uploadWorkRequest =
          new androidx.work.PeriodicWorkRequest.Builder(
              SlaveDBSyncWorker.class,
              15L,
              TimeUnit.MINUTES);
      uploadWorkRequest.setConstraints(constraints);
      WorkManager.getInstance()
          .enqueueUniquePeriodicWork(
              "PERIODIC_DBSYNC",
              ExistingPeriodicWorkPolicy.REPLACE,
              (androidx.work.PeriodicWorkRequest) uploadWorkRequest.build());
    } catch (Exception e) {
      AppHelpers.logErrorMessage(
          e, AppHelpers.newBuilder("Netcore Error: "), Dispatcher.logTag);
    }
  }

  /**
   * Shares the class monitor with handleFirstRun and the other static synchronized methods.
   * Failures are only logged.
   */
  public static synchronized void registerApp(Context context) {
    try {
      PreferenceStore.getInstance(context);
      String pkg = context.getPackageName();
      PreferenceStore.prefs.edit().putString("registeredapppkg", pkg).apply();
      String registeredClass = context.getClass().toString();
      PreferenceStore.prefs.edit().putString("registeredappclass", registeredClass).apply();
      LocaleUtil.init(context);
      EngageManager.getInstance(context).register(context);
    } catch (Exception e) {
      Log.e(logTag, "Netcore Error: " + e.getMessage());
    }
  }

  public static int getPushIconColor(final Context context) {
    PreferenceStore.getInstance(context);
    // Falls back to Color.GRAY when no color is stored.
    return PreferenceStore.prefs.getInt("push_icon_color", Color.GRAY);
  }

  public static synchronized void sendLoginEvent(final Context context) {
    // Does nothing unless push is allowed; a failed build or send is only logged.
    if (AppUtils.isPushAllowed(context)) {
      EngageManager engageManager = EngageManager.getInstance(context);
      try {
        PushPayload payload = engageManager.requestFactory.buildLoginRequest(context);
        engageManager.sendRequest(EventType.LOGIN, payload);
      } catch (Exception e) {
        Log.e(EngageManager.TAG, "Netcore Error: " + e.getMessage());
      }
    }
  }

  /**
   * id1 is used as the notification id and id2 as the deep link.
   */
  public static void handleNotificationOpen(Context context, String id1, String id2) {

    // storing the deeplink uri
    try {
      // The deep link is saved even when the notification is already read.
      SmartechSdk.saveDeepLink(context, id2);

      // fetching notification status from database
      String notificationStatus =
          DatabaseManager.getInstance(context).getNotificationStatus(id1);

      // checking if notification status is "unread"
      if (notificationStatus.equals("unread")) {

        // updating notification status to "read"
        // as notification has been opened
        DatabaseManager.getInstance(context)
            .updateNotificationStatus(new PayloadList(id1), "read");

        LocaleUtil.recordEvent(
            context,
            EventType.NOTIFICATION_OPEN,
            id1,
            id2,
            null,
            0);
      }
    } catch (Exception e) {
      AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), logTag);
    }
  }

  /**
   * The app id is written before the registration check, so repeat calls still update it.
   */
  public static synchronized void initialize(Application application, String appId) {
    PreferenceStore.getInstance(application);
    PreferenceStore.prefs.edit().putString("app_id", appId).apply();
    if (lifecycleRegistered) {
      return;
    }
    InAppManager inAppManager;
    try {
      inAppManager = InAppManager.getInstance(application.getApplicationContext());
    } catch (Exception e) {
      Log.e(logTag, "Netcore Error: " + e.getMessage());
      // Returning before the flag is set lets a later initialize call try again.
      return;
    }
    lifecycleRegistered = true;
    application.registerActivityLifecycleCallbacks(
        new Application.ActivityLifecycleCallbacks() {

          @Override
          public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            try {
              if (!activityCreated) {
                activityCreated = true;
              }
              inAppManager.lastActivityTime = System.currentTimeMillis();
              InAppManager.sessionStartTime = System.currentTimeMillis();
            } catch (Throwable e) {
              Log.e(logTag, "Netcore Error: " + e.getMessage());
            }
          }

          @Override
          public void onActivityStarted(Activity activity) {
            try {
              startedActivityCount++;
              // Example: A starts, count 0→1, visible. On rotation A stops with a config change,
              // so the flag is set and no hidden event fires. The recreated A starts at count 1,
              // but the flag suppresses a second visible event, then it is cleared.
              if (startedActivityCount == 1) {
                if (!changingConfigurations) {
                  LocaleUtil.onAppVisibilityChanged(application.getApplicationContext(), true);
                }
              }
              changingConfigurations = false;
              InAppManager.setCurrentActivity(activity);
              InAppManager.inForeground = true;
            } catch (Throwable e) {
              Log.e(logTag, "Netcore Error: " + e.getMessage());
            }
          }

          @Override
          public void onActivityResumed(Activity activity) {
            try {
              boolean localSessionStarted;
              synchronized (lock) {
                // Only the flag is read under the lock; registration runs outside it.
                localSessionStarted = sessionStarted;
              }
              if (!localSessionStarted) {
                registerApp(application.getApplicationContext());
                handleFirstRun(application.getApplicationContext());
                synchronized (lock) {
                  sessionStarted = true;
                }
              } else {
                // Resumes after the first one mark the launch as not coming from an open.
                PreferenceStore store = PreferenceStore.getInstance(activity);
                store.setAppLaunchOnOpen(false);
              }
              InAppManager.lastEventCount++;
            } catch (Throwable e) {
              Log.e(logTag, "Netcore Error: " + e.getMessage());
            }
          }

          @Override
          public void onActivityPaused(Activity activity) {
            try {
              inAppManager.onResume(activity);
            } catch (Throwable e) {
              Log.e(logTag, "Netcore Error: " + e.getMessage());
            }
          }

          @Override
          public void onActivityStopped(Activity activity) {
            if (activity.isChangingConfigurations()) {
              changingConfigurations = true;
            }
            // The clamp keeps the count from going below zero.
            if (startedActivityCount > 0) {
              startedActivityCount--;
            }
            if (startedActivityCount == 0 && !changingConfigurations) {
              LocaleUtil.onAppVisibilityChanged(application.getApplicationContext(), false);
            }
          }

          @Override
          public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

          @Override
          public void onActivityDestroyed(Activity activity) {
            try {
              InAppManager.lastEventCount = 0;
            } catch (Throwable e) {
              Log.e(logTag, "Netcore Error: " + e.getMessage());
            }
          }
        });
    // These steps run only on the call that registers the callbacks.
    AppUtils.fetchAdvertisingId(application.getApplicationContext());
    Context applicationContext = application.getApplicationContext();
    try {
      String listenerEnabled =
          AppUtils.getMetaDataString(applicationContext, "SMT_IS_NOTIFICATION_LISTENER_ENABLED");
      if (listenerEnabled != null) {
        PreferenceStore.getInstance(applicationContext);
        // Boolean.valueOf is true only for "true" in any letter case; any other value stores
        // false.
        boolean isEnabled = Boolean.valueOf(listenerEnabled);
        PreferenceStore.prefs
            .edit()
            .putBoolean("SMT_IS_NOTIFICATION_LISTENER_ENABLED", isEnabled)
            .apply();
      }
    } catch (Exception e) {
      // the flag is optional; a failed read leaves it unset
    }
    Dispatcher.dispatch(application.getApplicationContext());
  }

  /**
   * id must be non-null; equals would throw before anything is stored. A changed identity sets
   * both reprocessing flags.
   */
  public static void setIdentity(Context context, String id) {
    PreferenceStore store = PreferenceStore.getInstance(context);
    String oldIdentity = store.getIdentity();
    if (!id.equals(oldIdentity)) {
      store.setShouldProcess(1);
      PreferenceStore.prefs.edit().putBoolean("shouldProcessProfilePush", true).apply();
    }
    PreferenceStore.prefs.edit().putString("identity", id).apply();
    EngageManager.getInstance(context).refresh(context);
    DatabaseManager databaseManager = DatabaseManager.getInstance(context);
    // Locks the shared manager while its database is open and always closes it in finally.
    synchronized (databaseManager) {
      try {
        SQLiteDatabase database = databaseManager.openDatabase();
        ContentValues values = new ContentValues();
        String[] whereArgs = {""};
        values.put("identity", id);
        // notifications stored without an identity get the new one
        database.update("smt_notification", values, "identity = ?", whereArgs);
      } catch (SQLiteException e) {
        Log.e(DatabaseManager.TAG, "Netcore Error: " + e.getMessage());
      } catch (Exception e) {
        Log.e(DatabaseManager.TAG, "Netcore Error: " + e.getMessage());
      } finally {
        databaseManager.close();
      }
    }
  }

  public static void saveRegistrationId(Context context, String regId) {
    PreferenceStore.getInstance(context);
    PreferenceStore.prefs.edit().putString("regId", regId).apply();
    // Also sets the reprocessing flag and registers again through the application context.
    PreferenceStore.getInstance(context).setShouldProcess(1);
    registerApp(context.getApplicationContext());
  }

  public static synchronized void dispatchPushState(
      Context context, int currentEventId, String userFilterValue) {

    PreferenceStore store = PreferenceStore.getInstance(context);
    // 20 marks the first run, 21 a later launch (see handleFirstRun)
    if (currentEventId == 20) {
      InAppManager.eventPending = true;
      store.setFirstRun(Boolean.FALSE);
    }

    if (currentEventId == 21) {
      InAppManager.sessionActive = true;
    }
    // Every event marks the manager ready and stores its id and filter for the rule check below.
    InAppManager.ready = true;
    InAppManager.currentEventId = currentEventId;
    InAppManager.userFilterValue = userFilterValue;
    WeakReference<Activity> activityRef = InAppManager.currentActivity;
    Activity currentActivity = null;
    // The activity is held by a weak reference, so it may already be gone; then no rules are
    // checked.
    if (activityRef != null) {
      currentActivity = activityRef.get();
    }
    try {
      InAppManager inAppManager = InAppManager.getInstance(context);
      if (currentActivity != null) {
        inAppManager.checkInAppRules(currentActivity, false);
      }
    } catch (Exception e) {
      Log.e(logTag, "Netcore Error: " + e.getMessage());
    }
    // Tracking and the periodic sync happen only when push is allowed, and a failed in-app check
    // above does not stop them.
    if (AppUtils.isPushAllowed(context)) {
      EngageManager.getInstance(context).update(context);
      EngageManager.getInstance(context)
          .trackEvent(context, currentEventId, userFilterValue);
      schedulePeriodicDbSync();
    }
  }
}
