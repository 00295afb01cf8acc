package app.booking.list;

/**
 * Receives a single string value whenever the listener is updated.
 */
public interface ItineraryListener {
    /**
     * Callback that receives a string value.
     * @param content the value passed to the listener
     */
    void onUpdate(String content);
}
