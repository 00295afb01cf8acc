package app.calendar.ui;

import java.util.Date;

/**
 * Told about long clicks on the days of a CalendarHost.
 */
public abstract class CalendarListener {
    public void onDateLongClick(Date date) {
    }
}
