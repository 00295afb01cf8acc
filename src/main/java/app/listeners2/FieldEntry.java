package app.listeners2;

/**
 * One meal row of the meal pickers: the meal name as label, currency and price as value, and the
 * product ID as position.
 */
public class FieldEntry {
    public String label;
    public String value;
    public int position;
}
