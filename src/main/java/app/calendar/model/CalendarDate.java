package app.calendar.model;

/**
 * A day of the calendar grid without time of day; month runs 1 to 12.
 */
public class CalendarDate implements Comparable<CalendarDate> {
    public final int year;
    public final int month;
    public final int day;

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public int compareTo(CalendarDate other) {
        return Integer.compare((year * 100 + month) * 100 + day, (other.year * 100 + other.month) * 100 + other.day);
    }

    public boolean isBefore(CalendarDate other) {
        return compareTo(other) < 0;
    }

    public boolean isAfter(CalendarDate other) {
        return compareTo(other) > 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDate && compareTo((CalendarDate) o) == 0;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }
}
