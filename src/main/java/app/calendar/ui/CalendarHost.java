package app.calendar.ui;

import app.calendar.model.CalendarDate;

import java.util.ArrayList;

/**
 * The state of a month grid that CellClickListener and CellLongClickListener read: the dates of
 * its cells in adapter order, the shown month (1 to 12), the selectable range and the listener.
 */
public class CalendarHost {
    public ArrayList<CalendarDate> datesInMonth = new ArrayList<>();
    public int month;
    public CalendarListener listener;
    public boolean enableClickOnDisabledDates;
    public CalendarDate minDate;
    public CalendarDate maxDate;
    public ArrayList<CalendarDate> disabledDates;
}
