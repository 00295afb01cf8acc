package app.widgets;

/**
 * Receives a picked date that is taken without the caller's own checks.
 */
public interface DatePickerCallback {
    void onDateSelectedNoCheck(int year, int month, int day);
}
