package app.widgets;

/**
 * Hosts of DatePickerDialogFragment receive the picked date through its callback.
 */
public interface DatePickerHost {
    interface DatePickerCallback {
        /** The month is 0-based, as in Calendar. */
        void onDateSet(int year, int month, int day);
    }
}
