/*
 * Turns app events, registrations, version changes and settings refreshes into request payloads
 * through one shared RequestFactory. Tracked events go through sendRequest, which wraps the
 * payload in a queue item with an EventCallback and the token database, appends it to the
 * StoreForwardQueue and hands the queue to its executor. register and update skip the queue and
 * pass their payloads to Dispatcher.dispatch with a leading 0. getInstance creates the shared
 * instance on first use. Every public method catches any exception and logs it instead of
 * throwing.
 */
package app.engage;

import android.content.Context;
import android.util.Log;

import app.engage.dispatch.Dispatcher;
import app.engage.request.EventType;
import app.engage.request.PushPayload;
import app.engage.storage.PreferenceStore;
import app.engage.task.DatabaseManager;
import app.engage.task.StoreForwardQueue;
import app.helpers.AppHelpers;

import org.json.JSONObject;

public class EngageManager {

    public static final String TAG = "m$e";

    public RequestFactory requestFactory;
    public static EngageManager instance;
    public DatabaseManager tokenStore;
    public StoreForwardQueue taskQueue;

    public EngageManager(Context context) {
        requestFactory = new RequestFactory(context);
        taskQueue = new StoreForwardQueue();
        tokenStore = DatabaseManager.getInstance(context);
    }

    /**
     * The first caller's context builds the shared instance; contexts passed on later calls are
     * ignored here.
     */
    public static EngageManager getInstance(Context context) {
        if (instance == null) {
            instance = new EngageManager(context);
        }
        return instance;
    }

    public void trackEvent(Context context, int eventId, String payload) {
        try {
            EventType eventType = EventType.APP_EVENT_TRACK;
            PushPayload push;
            // An empty string becomes {}, which buildEventRequest treats as no payload; text that
            // is not a JSON object throws, is logged below, and nothing is queued.
            JSONObject data = payload.isEmpty() ? new JSONObject() : new JSONObject(payload);
            // The int id becomes a decimal string, e.g. 41 becomes "41", the form
            // buildEventRequest stores and parses.
            String extid = eventId + "";
            push = requestFactory.buildEventRequest(context, extid, data);
            sendRequest(eventType, push);
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), TAG);
        }
    }

    public final void sendRequest(EventType type, PushPayload push) {
        // Builders return null when they fail, so a null payload is dropped without queuing.
        if (push != null) {
            try {
                EventCallback callback = new EventCallback(this, push, type);
                StoreForwardQueue q = taskQueue;
                StoreForwardQueue.QueueItem item = q.new QueueItem(push);
                item.callback = callback;
                item.database = tokenStore;
                // The item is added before the queue is handed to its executor, so the run that
                // execute starts can find it.
                q.queue.add(item);
                q.executor.execute(q);
            } catch (Exception e) {
                AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), TAG);
            }
        }
    }

    public void register(Context context) {
        try {
            String token = PreferenceStore.getInstance(context).getRegId();
            // Without a stored registration token, nothing is saved or sent.
            if (token == null) {
                Log.w(TAG, "Netcore: Token is Null");
                return;
            }
            DatabaseManager tokenStore = DatabaseManager.getInstance(context);
            tokenStore.saveToken(token);
            // Reloads identity, attribution and old token into the factory, so the register body
            // built next carries current values.
            requestFactory.refreshSettings(context);
            PushPayload push = requestFactory.buildRegisterRequest(context, token);
            Dispatcher.dispatch(0, EventType.REGISTER, push);
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), TAG);
        }
    }

    public void update(Context context) {
        try {
            // hasVersionChanged also stores the new versions, so one change yields one update
            // event, with id 26 and no payload.
            if (requestFactory.hasVersionChanged(context)) {
                PushPayload payload = requestFactory.buildEventRequest(context, "26", new JSONObject());
                Dispatcher.dispatch(0, EventType.UPDATE, payload);
            }
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), TAG);
        }
    }

    public void refresh(Context context) {
        try {
            requestFactory.refreshSettings(context);
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), TAG);
        }
    }
}
