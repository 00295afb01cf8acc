package app.widgets;

/**
 * Listeners of WheelDatePicker that take its date changes.
 */
public interface WheelDateListener {
}
