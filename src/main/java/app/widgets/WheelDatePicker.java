/*
 * Drives year, month and, when enabled, day NumberPicker wheels found in a given view, keeping
 * selectedDate between minDate and maxDate. Every wheel change goes through one shared listener.
 * It rebuilds the date in tempCalendar and clamps it with applyDate. It then refreshes each
 * wheel's range and value with updatePickers and reports year and month to the listener.
 * tempCalendar is scratch space shared by that listener, setMinDate and setMaxDate. The
 * constructor starts the range at January 1 of the current year, ends it at a fixed last day and
 * selects the current time.
 */
package app.widgets;

import android.view.View;
import android.widget.NumberPicker;

import com.valrelor.od.app.R;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class WheelDatePicker {

    /**
     * Read once when the class loads, so it does not change if the app keeps running into a new
     * year.
     */
    public static final int currentYear = Calendar.getInstance().get(
            Calendar.YEAR);


    /**
     * The callback used to indicate the user changes the date.
     */
    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear);
    }

    public Locale locale;
    public Calendar selectedDate;
    public Calendar minDate;
    public Calendar maxDate;
    /**
     * Scratch calendar reused by the change listener and the min and max setters; its value
     * matters only during each call.
     */
    public Calendar tempCalendar;

    public final NumberPicker yearPicker;
    public final NumberPicker monthPicker;
    public NumberPicker dayPicker = null;
    public int maxDayOfMonth; // inclusive
    public int monthCount; // inclusive
    public String[] weekdayNames;
    /**
     * -1 turns off the day wheel handling in the constructor and updatePickers; the field starts
     * at 0, and applyDate overwrites it with each day it applies.
     */
    public int dayValue;
    public String[] monthNames;

    /**
     * Set by setDate and cleared when setDate is given null, as the constructor does.
     */
    public OnDateSetListener listener;

    public WheelDatePicker(View view) {

        Locale currentLocale = Locale.getDefault();
        if (!currentLocale.equals(locale)) {
            locale = currentLocale;
        }

        // copyCalendar with a null argument gives a fresh calendar at the current time, so all
        // four calendars start at now.
        tempCalendar = copyCalendar(tempCalendar, currentLocale);
        minDate = copyCalendar(minDate, currentLocale);
        maxDate = copyCalendar(maxDate, currentLocale);
        selectedDate = copyCalendar(selectedDate, currentLocale);
        // Day
        maxDayOfMonth = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        weekdayNames = new DateFormatSymbols().getShortWeekdays();

        // Month
        monthCount = tempCalendar.getActualMaximum(Calendar.MONTH) + 1;
        monthNames = new DateFormatSymbols().getShortMonths();
        // Some locales give numeric short month names; those are replaced by "1" to "12" for a
        // 12-month calendar.
        if (Character.isDigit(monthNames[0].charAt(0))) {
            monthNames = new String[monthCount];
            for (int i = 0; i < monthCount; i++) {
                monthNames[i] = String.format("%d", i + 1);
            }
        }

        // dayValue is still 0 here, so this branch always runs; these labels are cleared again
        // when updatePickers runs later in the constructor.
        if (dayValue != -1) {
            weekdayNames = new String[maxDayOfMonth];
            for (int i = 0; i < maxDayOfMonth; i++) {
                weekdayNames[i] = String.format("%d", i);
            }
        }


        NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // Each change starts from the current selection, so only the touched field
                // differs.
                tempCalendar.setTimeInMillis(selectedDate.getTimeInMillis());

                // take care of wrapping of days and months to update greater
                // fields
                if (picker == dayPicker) {
                    // Calendar is lenient by default, so a day past the month's end rolls over:
                    // day 31 in a 30-day month gives the 1st of the next month.
                    tempCalendar.set(Calendar.DAY_OF_MONTH, newVal);

                } else if (picker == monthPicker) {
                    // A wheel wrapping from December to January, or back, moves one month and so
                    // also moves the year: December becomes January of the next year. Calendar.add
                    // keeps the day inside the new month, so January 31 plus one month gives the
                    // last day of February.
                    if (oldVal == 11 && newVal == 0) {
                        tempCalendar.add(Calendar.MONTH, 1);
                    } else if (oldVal == 0 && newVal == 11) {
                        tempCalendar.add(Calendar.MONTH, -1);
                    } else {
                        tempCalendar.add(Calendar.MONTH, newVal - oldVal);
                    }

                } else if (picker == yearPicker) {
                    // Setting the year on February 29 rolls to March 1 when the new year is not a
                    // leap year.
                    tempCalendar.set(Calendar.YEAR, newVal);

                } else {
                    throw new IllegalArgumentException();
                }


                // applyDate clamps the result to minDate and maxDate before the wheels are
                // refreshed.
                applyDate(tempCalendar.get(Calendar.YEAR),
                        tempCalendar.get(Calendar.MONTH),
                        tempCalendar.get(Calendar.DAY_OF_MONTH));

                updatePickers();
                if (listener != null) {
                    // Only year and month are reported; the day has to be read from selectedDate.
                    listener.onDateSet(getYear(), getMonth());
                }


            }


        };

        if (dayValue != -1) {
            dayPicker = (NumberPicker) (view.findViewById(R.id.numDate));
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(maxDayOfMonth);
            dayPicker.setDisplayedValues(weekdayNames);


            dayPicker.setOnLongPressUpdateInterval(200);
            dayPicker.setOnValueChangedListener(onChangeListener);

        } else {
            dayPicker.setVisibility(View.GONE);
        }

        monthPicker = (NumberPicker) (view.findViewById(R.id.numMonth));
        monthPicker.setMinValue(0);
        // Months are 0-based, matching Calendar.MONTH, so 12 months give values 0 to 11.
        monthPicker.setMaxValue(monthCount - 1);
        monthPicker.setDisplayedValues(monthNames);

        monthPicker.setOnLongPressUpdateInterval(200);
        monthPicker.setOnValueChangedListener(onChangeListener);
        yearPicker = (NumberPicker) (view.findViewById(R.id.numYear));

        yearPicker.setOnLongPressUpdateInterval(100);
        yearPicker.setOnValueChangedListener(onChangeListener);

        // initialize to current date
        tempCalendar.clear();
        // clear() before set() drops the time of day, so the range starts at midnight.
        tempCalendar.set(currentYear, Calendar.JANUARY, 1);
        setMinDate(tempCalendar.getTimeInMillis());
        tempCalendar.clear();
        tempCalendar.set(2100, Calendar.DECEMBER, 31);
        setMaxDate(tempCalendar.getTimeInMillis());

        // setDate with a null callback also clears listener, so notifications start only after a
        // later setDate call that passes one.
        selectedDate.setTimeInMillis(System.currentTimeMillis());
        setDate(selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH), null);


    }

    /**
     * Copies only the instant: the result uses the default time zone and the given locale, and a
     * null input gives the current time.
     */
    public final Calendar copyCalendar(Calendar calendar, Locale locale) {
        if (calendar == null) {
            return Calendar.getInstance(locale);
        }
        final long currentTimeMillis = calendar.getTimeInMillis();
        Calendar newCalendar = Calendar.getInstance(locale);
        newCalendar.setTimeInMillis(currentTimeMillis);
        return newCalendar;
    }

    /**
     * 0-based, as in Calendar.MONTH.
     */
    public int getMonth() {
        return selectedDate.get(Calendar.MONTH);
    }

    public int getYear() {
        return selectedDate.get(Calendar.YEAR);
    }

    /**
     * listener is replaced after the wheels are updated, and setDate itself never calls it.
     */
    public void setDate(int year, int monthOfYear, int dayOfMonth,
                        OnDateSetListener callBack) {
        applyDate(year, monthOfYear, dayOfMonth);
        updatePickers();
        listener = callBack;
    }

    public final void applyDate(int year, int monthOfYear, int dayOfMonth) {

        selectedDate.set(Calendar.YEAR, year);
        selectedDate.set(Calendar.MONTH, monthOfYear);

        // A day of -1 keeps the current day, so a kept day of 31 in a month too short for it rolls
        // into the next month.
        if (dayOfMonth != -1) {
            dayValue = dayOfMonth;
            selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        }

        // A selection outside the range takes the bound's exact instant, which updatePickers then
        // detects through equals.
        if (selectedDate.before(minDate)) {
            selectedDate.setTimeInMillis(minDate.getTimeInMillis());
        } else if (selectedDate.after(maxDate)) {
            selectedDate.setTimeInMillis(maxDate.getTimeInMillis());
        }
    }

    public void setMaxDate(long maxDate) {
        tempCalendar.setTimeInMillis(maxDate);
        // Setting the same bound again returns early without refreshing the wheels.
        if (tempCalendar.getTimeInMillis() == this.maxDate.getTimeInMillis()) {
            return;
        }
        this.maxDate.setTimeInMillis(maxDate);
        if (selectedDate.after(this.maxDate)) {
            selectedDate.setTimeInMillis(this.maxDate.getTimeInMillis());
        }
        updatePickers();
    }

    public void setMinDate(long minDate) {
        tempCalendar.setTimeInMillis(minDate);
        // Setting the same bound again returns early without refreshing the wheels.
        if (tempCalendar.getTimeInMillis() == this.minDate.getTimeInMillis()) {
            return;
        }
        this.minDate.setTimeInMillis(minDate);
        if (selectedDate.before(this.minDate)) {
            selectedDate.setTimeInMillis(this.minDate.getTimeInMillis());
        }
        updatePickers();
    }

    public final void updatePickers() {

        if (dayValue != -1) {

            // Calendar.equals compares the instant and calendar settings, so these branches apply
            // only when selectedDate sits exactly on a bound, as after clamping.
            if (selectedDate.equals(minDate)) {
                dayPicker.setDisplayedValues(null);
                // At the minimum, earlier days are hidden: the wheel runs from the selected day to
                // the month's last day, without wrapping.
                dayPicker.setMinValue(selectedDate.get(Calendar.DAY_OF_MONTH));
                dayPicker.setMaxValue(selectedDate
                        .getActualMaximum(Calendar.DAY_OF_MONTH));
                dayPicker.setWrapSelectorWheel(false);
            } else if (selectedDate.equals(maxDate)) {
                dayPicker.setDisplayedValues(null);
                // At the maximum, the wheel runs from the month's first day to the selected day.
                dayPicker.setMinValue(selectedDate
                        .getActualMinimum(Calendar.DAY_OF_MONTH));
                dayPicker.setMaxValue(selectedDate
                        .get(Calendar.DAY_OF_MONTH));
                dayPicker.setWrapSelectorWheel(false);
            } else {
                // Clearing the labels before changing the range keeps NumberPicker from indexing a
                // label array shorter than the new range.
                dayPicker.setDisplayedValues(null);
                dayPicker.setMinValue(1);
                // Between the bounds every month offers 31 days; a day past the month's end rolls
                // over in the change listener.
                dayPicker.setMaxValue(31);
                dayPicker.setWrapSelectorWheel(true);
            }


        }


        // Same bound logic for months: at the minimum the months run from the selected month to
        // the last month, and at the maximum from the first month to the selected one.
        if (selectedDate.equals(minDate)) {
            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(selectedDate.get(Calendar.MONTH));
            monthPicker.setMaxValue(selectedDate
                    .getActualMaximum(Calendar.MONTH));
            monthPicker.setWrapSelectorWheel(false);
        } else if (selectedDate.equals(maxDate)) {
            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(selectedDate
                    .getActualMinimum(Calendar.MONTH));
            monthPicker.setMaxValue(selectedDate
                    .get(Calendar.MONTH));
            monthPicker.setWrapSelectorWheel(false);
        } else {
            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(0);
            monthPicker.setMaxValue(11);
            monthPicker.setWrapSelectorWheel(true);
        }

        // Labels are sliced to the current range, so a range of 3 to 11 shows the names at indexes
        // 3 to 11.
        String[] displayedMonths = Arrays.copyOfRange(monthNames,
                monthPicker.getMinValue(), monthPicker.getMaxValue() + 1);
        monthPicker.setDisplayedValues(displayedMonths);


        // year
        yearPicker.setMinValue(minDate.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
        // Years never wrap, so the wheel stops at the years of both bounds.
        yearPicker.setWrapSelectorWheel(false);


        // Values are set after the ranges so that they fall inside them.
        yearPicker.setValue(selectedDate.get(Calendar.YEAR));
        monthPicker.setValue(selectedDate.get(Calendar.MONTH));

        if (dayValue != -1) {
            dayPicker.setValue(selectedDate.get(Calendar.DAY_OF_MONTH));
        }
    }


}
