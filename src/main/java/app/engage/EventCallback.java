/*
 * Pairs a queued PushPayload with its EventType so the callback attached to a queue item knows
 * which request it belongs to.
 */
package app.engage;

import app.engage.request.EventType;
import app.engage.request.PushPayload;
import app.engage.task.Callback;

public class EventCallback implements Callback {

    public final EventType eventType;
    public final PushPayload request;

    public EventCallback(EngageManager manager, PushPayload request, EventType eventType) {
        this.request = request;
        this.eventType = eventType;
    }
}
