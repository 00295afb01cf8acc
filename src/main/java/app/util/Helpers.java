package app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import app.cyrazo.TypedMap;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared helpers of the SDK data classes: one-or-many JSON children as lists, SQL/server dates,
 * argument checks and the app's fonts.
 */
public class Helpers {

    /** A missing child gives an empty list, a single map a one-item list, a list itself. */
    public static ArrayList<TypedMap<String, Object>> toJsonObjectList(Object node) {
        ArrayList<TypedMap<String, Object>> list = new ArrayList<TypedMap<String, Object>>();
        if (node instanceof List) {
            for (Object o : (List) node) {
                list.add((TypedMap<String, Object>) o);
            }
        } else if (node instanceof Map) {
            list.add((TypedMap<String, Object>) node);
        }
        return list;
    }

    public static ArrayList<TypedMap<String, Object>> toMapList(Object node) {
        return toJsonObjectList(node);
    }

    public static ArrayList<String> toStringList(Object node) {
        ArrayList<String> list = new ArrayList<String>();
        if (node instanceof List) {
            for (Object o : (List) node) {
                list.add(String.valueOf(o));
            }
        } else if (node != null) {
            list.add(String.valueOf(node));
        }
        return list;
    }

    /** Server time "yyyy-MM-dd[T| ]HH:mm:ss[.fff][zone]" or a date; null when it can't be read. */
    public static Timestamp parseTimestampSafe(String value) {
        try {
            String s = value.trim().replace('T', ' ');
            if (s.length() == 10) {
                s += " 00:00:00";
            }
            Matcher m = Pattern.compile("^(\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{2}(:\\d{2}(\\.\\d+)?)?)").matcher(s);
            if (!m.find()) {
                return null;
            }
            s = m.group(1);
            return Timestamp.valueOf(m.group(2) == null ? s + ":00" : s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Date parseTimestamp(String value, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.US).parse(value);
    }

    public static java.sql.Date parseSqlDate(String value) {
        return java.sql.Date.valueOf(value.trim().substring(0, 10));
    }

    public static String formatTimestamp(Date value) {
        return formatDate(value, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatSqlDate(Date value, boolean withTime) {
        return formatDate(value, withTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd");
    }

    public static String formatDate(Date value, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(value);
    }

    /** The hidden inputs of an HTML form, name to value. */
    public static TypedMap<String, Object> parseHiddenInputs(String html) {
        TypedMap<String, Object> form = new TypedMap<String, Object>();
        Matcher input = Pattern.compile("<input[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
        while (input.find()) {
            String tag = input.group();
            if (attribute(tag, "type").equalsIgnoreCase("hidden")) {
                form.put(attribute(tag, "name"), attribute(tag, "value"));
            }
        }
        return form;
    }

    private static String attribute(String tag, String name) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", Pattern.CASE_INSENSITIVE).matcher(tag);
        if (!m.find()) {
            return "";
        }
        return m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static <T> T checkNotNullWithMessage(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static String checkNotEmpty(String value) {
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static void applySemiboldFont(Context context, TextView view) {
        view.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }

    public static void applyCreditCardFont(Context context, TextView view) {
        view.setTypeface(Typeface.MONOSPACE);
    }
}
