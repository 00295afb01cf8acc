/*
 * Holds two shared date formatters, an English year-month-day one and a default-locale abbreviated
 * month one, plus a zero index constant.
 */
package app.util2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormats {

    private static SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private static SimpleDateFormat DEFAULT_DATE_FORMAT_MONTH = new SimpleDateFormat("MMM", Locale.getDefault());
    public static final int DEFAULT_INDEX = 0;
}
