/*
 * Enumerates event kinds, each carrying a fixed integer code set through the constructor and
 * readable from the public field.
 */
package app.engage.request;

public enum EventType {
    REGISTER(0),
    LOGIN(1),
    LOGOUT(2),
    PROFILE_PUSH(3),
    APP_EVENT_TRACK(4),
    NGN_APP_EVENT_TRACK(5),
    NOTIFICATION_OPEN(6),
    NOTIFICATION_REPLY(7),
    NOTIFICATION_DELIVERED(9),
    UPDATE(10);

    public int code;

    EventType(int code) {
        this.code = code;
    }
}
