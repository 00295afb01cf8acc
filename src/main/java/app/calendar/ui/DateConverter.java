package app.calendar.ui;

import app.calendar.model.CalendarDate;

import java.util.Calendar;
import java.util.Date;

/**
 * Converts between Date and the calendar's CalendarDate (start of that day, local time).
 */
public class DateConverter {
    public static Date toDate(CalendarDate date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(date.year, date.month - 1, date.day);
        return calendar.getTime();
    }

    public static CalendarDate toCalendarDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }
}
