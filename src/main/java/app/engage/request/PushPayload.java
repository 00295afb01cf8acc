/*
 * Carries a notification's title and body, with optional time-to-live and priority.
 */
package app.engage.request;

public class PushPayload {
    public String body;
    /**
     * Both stay -1 when the two-argument constructor is used.
     */
    public Long ttlMillis= -1L;
    public int priority = -1;
    public String title;

    public PushPayload(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public PushPayload(String title, String body, long ttlMillis, Integer priority) {
        this.title = title;
        this.body = body;
        this.ttlMillis = ttlMillis;
        // priority must not be null, since it is unboxed into the int field.
        this.priority = priority;
    }
}
