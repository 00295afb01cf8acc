/*
 * Helpers for in-app messages: showing and dimming popup windows, and testing campaign filters
 * against event payloads. matchesFilter pulls values from a payload object with extractValues,
 * then tests each one with matchSimple or compareNumbers; matchPayload walks a payload array and
 * uses matchPattern or compareNumbers. A field or filter name beginning with s^ is compared as
 * text, and any other name as a number. formatDate and isInTimeRange parse time strings, returning
 * the input unchanged or false when parsing fails.
 */
package app.inapp;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.helpers.AppHelpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class RuleUtils {

    public static final String TAG = "a";

    /**
     * orientation picks the layout: 1 top strip, 2 bottom strip, 3 and 4 centred at nine tenths of
     * the width, 5 full screen, anything else a bottom strip. A strip is one fifth of height; MATCH_PARENT
     * fills the parent.
     */
    public static PopupWindow showPopup(int orientation, View contentView, int height, int width) {
        int WIDTH_CONST = 10;
        int HEIGHT_CONST = 5;
        PopupWindow popupWindow;
        switch (orientation) {
            case 1:
                // A height of 1920 gives a strip 384 tall; the final true makes the popup
                // focusable.
                popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, height / HEIGHT_CONST, true);
                // Because a background is set here, setDimAmount has to climb one extra parent
                // level to reach the window root.
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(contentView, Gravity.TOP, 0, 0);
                break;
            case 2:
                popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, height / HEIGHT_CONST, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                break;
            case 3:
                // With width 1080 and height 1920 this is 972x1728, since case 3 also trims a
                // tenth of the height.
                popupWindow = new PopupWindow(contentView, width - (width / WIDTH_CONST), height - (height / WIDTH_CONST), true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                break;
            case 4:
                // Same width as case 3 but half the height: 972x960 for 1080x1920.
                popupWindow = new PopupWindow(contentView, width - (width / WIDTH_CONST), height / 2, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                break;
            case 5:
                popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                break;
            default:
                popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, height / HEIGHT_CONST, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                break;
        }
        return popupWindow;
    }

    public static Boolean matchPayload(String payload, String fieldName, String operator, String value, Boolean matchFound) {
        try {
            // Here the payload must hold a JSON array named payload; on a parse failure the error
            // is logged and matchFound is returned as it stood at that point.
            JSONArray jsonArray = new JSONObject(payload).getJSONArray("payload");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                // Each element holding the field overwrites matchFound, so the last such element
                // decides, and if none holds it the passed-in value is returned. Example: if two
                // elements give true and then false, the result is false.
                if (json.has(fieldName)) {
                    String jsonValue = json.getString(fieldName);
                    // Field names starting with s^, such as s^city, are compared as text, and all
                    // others as numbers.
                    String type = Pattern.matches("^s\\^.*$", fieldName) ? "String" : "Integer";
                    if (type.equals("String")) {
                        matchFound = RuleUtils.matchPattern(operator, jsonValue, value);
                    } else {
                        matchFound = RuleUtils.compareNumbers(operator, jsonValue, value);
                    }
                }
            }
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Acme Error: "), TAG);
        }
        return matchFound;
    }

    public static String formatDate(String inputDate) {
        // Reads a UTC timestamp of the form yyyy-MM-ddTHH:mm:ss and rewrites it as dd-MM-yyyy
        // HH:mm:ss in the device's zone; text that fails to parse is returned unchanged.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = inputFormat.parse(inputDate);
        } catch (ParseException e) {
            Log.e(TAG, "Acme Error: " + e.getMessage());
            return inputDate;
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        outputFormat.setTimeZone(TimeZone.getDefault());
        return outputFormat.format(date);
    }

    public static void setDimAmount(PopupWindow popupWindow, float dimAmount) {
        View container;
        // Picks the view that carries the popup window's layout params: the content view, its
        // parent or its grandparent. A set background adds one level, and API 23 or later adds
        // another.
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent();
            } else {
                container = popupWindow.getContentView();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            container = (View) popupWindow.getContentView().getParent().getParent();
        } else {
            container = (View) popupWindow.getContentView().getParent();
        }
        // The popup is expected to be showing already, as showPopup leaves it, so that container
        // holds WindowManager.LayoutParams for updateViewLayout.
        WindowManager wm = (WindowManager) popupWindow.getContentView().getContext().getSystemService("window");
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // Flag value 2 is FLAG_DIM_BEHIND, which makes dimAmount take effect, from 0 for no
        // dimming to 1 for fully dark.
        p.flags |= 2;
        p.dimAmount = dimAmount;
        wm.updateViewLayout(container, p);
    }

    public static boolean isInTimeRange(String currentTime, String startTime, String endTime) {
        boolean result = false;
        try {
            Date start = new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(startTime);
            Date end = new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(endTime);
            Date current = new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(currentTime);
            // True only when current lies strictly before startTime and strictly after endTime,
            // all parsed as HH:mm. Start 22:00, end 06:00 and current 05:00 gives false; start
            // 06:00, end 01:00 and current 03:00 gives true. Equal times and parse failures give
            // false.
            if (start.after(current) && end.before(current)) {
                result = true;
            }
        } catch (ParseException e) {
            Log.e(TAG, "Acme Error: " + e.getMessage());
        }
        return result;
    }

    public static boolean matchesFilter(JSONObject whereto, String payload) {
        try {
            String operator = whereto.optString("operator");
            String value = whereto.optString("value");
            String filter = whereto.optString("filter");
            // The compared field is the part after the first ^, so s^city gives city; a filter
            // without ^ is used whole.
            String type = filter.substring(filter.indexOf("^") + 1);
            // Unlike in matchPayload, the payload here is a single JSON object.
            JSONObject jsonObject = new JSONObject(payload).getJSONObject("payload");
            List<String> fieldValuesList = RuleUtils.extractValues(jsonObject, type);
            Iterator it;
            String fieldValue;
            // Text filters test each value with the literal matchSimple rules, and numeric ones
            // use compareNumbers; one matching value is enough, and an empty list gives false.
            if (Pattern.matches("^s\\^.*$", filter)) {
                it = fieldValuesList.iterator();
                while (it.hasNext()) {
                    fieldValue = (String) it.next();
                    if (RuleUtils.matchSimple(operator, fieldValue, value)) {
                        return true;
                    }
                }
                return false;
            } else {
                it = fieldValuesList.iterator();
                while (it.hasNext()) {
                    fieldValue = (String) it.next();
                    if (RuleUtils.compareNumbers(operator, fieldValue, value)) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            }
        } catch (Exception e) {
            // A malformed payload, or a non-numeric value under a numeric filter, lands here and
            // counts as no match.
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Acme Error: "), TAG);
            return false;
        }
    }

    public static List<String> extractValues(JSONObject jsonObject, String fieldPath) {
        List<String> values = new ArrayList();
        try {
            // Four path forms are handled: tags[] takes every element of an array, items[].name
            // takes name from each object in items, user.city reads one nested field, and a plain
            // name reads a top-level field. Blank values are dropped in every form except the
            // first.
            if (fieldPath.endsWith("[]")) {
                JSONArray jsonArray = jsonObject.optJSONArray(fieldPath.substring(0, fieldPath.indexOf("[")));
                for (int i = 0; i < jsonArray.length(); i++) {
                    values.add(jsonArray.optString(i));
                }
            } else if (fieldPath.contains("[]")) {
                String arrayField = fieldPath.substring(0, fieldPath.indexOf("["));
                // The child name is everything after the first dot, so items[].a.b looks up the
                // key a.b literally.
                String childField = fieldPath.substring(fieldPath.indexOf(".") + 1);
                JSONArray jsonArray = jsonObject.optJSONArray(arrayField);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String value = jsonArray.getJSONObject(i).optString(childField);
                    if (!value.trim().isEmpty()) {
                        values.add(value);
                    }
                }
            } else if (fieldPath.contains(".")) {
                int index = fieldPath.indexOf(".");
                String simpleObjectField = fieldPath.substring(0, index);
                String simpleChild = fieldPath.substring(index + 1);
                String value = jsonObject.optJSONObject(simpleObjectField).optString(simpleChild);
                if (!value.trim().isEmpty()) {
                    values.add(value);
                }
            } else {
                String simpleValue = jsonObject.optString(fieldPath);
                if (!simpleValue.trim().isEmpty()) {
                    values.add(simpleValue);
                }
            }
        } catch (Exception e) {
            // Reached when an array or object on the path is missing, since the opt lookups then
            // return null; the values gathered so far are still returned.
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Acme Error: "), TAG);
        }
        return values;
    }

    public static boolean matchPattern(String operator, String fieldValue, String value) {
        boolean result;
        // Case-insensitive, because both sides are lowercased; value is treated as a regular
        // expression.
        String fieldValue2 = fieldValue.toLowerCase();
        String value2 = value.toLowerCase();
        if (operator.equals("!")) {
            result = !fieldValue2.contains(value2);
        } else {
            // Both anchors need at least one character between them, as in ^abc$. A value like
            // ^abc becomes a prefix match through abc.*$, abc$ becomes a suffix match, and a value
            // with neither anchor is a plain substring test.
            boolean anchoredBoth = Pattern.matches("^\\^.*.\\$$", value2);
            // Computed before any branch is chosen, so a value that is not a valid pattern throws
            // even when only the substring test would apply; matchPayload catches the exception.
            boolean fullMatch = Pattern.matches(value2, fieldValue2);
            if (anchoredBoth) {
                result = fullMatch;
            } else if (Pattern.matches("^\\^.*$", value2)) {
                result = Pattern.matches(value2 + ".*$", fieldValue2);
            } else if (Pattern.matches("^.*\\$$", value2)) {
                result = Pattern.matches("^.*" + value2, fieldValue2);
            } else {
                result = fieldValue2.contains(value2);
            }
        }
        return result;
    }

    public static boolean compareNumbers(String operator, String fieldValue, String value) {
        boolean result = true;
        // Both sides are parsed as floats, so non-numeric text throws NumberFormatException to the
        // caller, and an unknown operator returns false. Example: >= with 5 and 5.0 is true.
        switch (operator.trim()) {
            case ">":
                if (!(Float.parseFloat(fieldValue) > Float.parseFloat(value))) {
                    result = false;
                }
                return result;
            case "<":
                if (!(Float.parseFloat(fieldValue) < Float.parseFloat(value))) {
                    result = false;
                }
                return result;
            case "<=":
                if (!(Float.parseFloat(fieldValue) <= Float.parseFloat(value))) {
                    result = false;
                }
                return result;
            case ">=":
                if (!(Float.parseFloat(fieldValue) >= Float.parseFloat(value))) {
                    result = false;
                }
                return result;
            case "==":
                if (Float.parseFloat(fieldValue) != Float.parseFloat(value)) {
                    result = false;
                }
                return result;
            case "!=":
                if (Float.parseFloat(fieldValue) == Float.parseFloat(value)) {
                    result = false;
                }
                return result;
            default:
                return false;
        }
    }

    /**
     * Literal counterpart of matchPattern: ^x$ means equals x, ^x means starts with x, x$ means
     * ends with x, and anything else means contains x, while ! negates contains. Example: ^new
     * york$ matches New York but not New York City.
     */
    public static boolean matchSimple(String operator, String fieldValue, String value) {
        String fieldValue2 = fieldValue.toLowerCase();
        String value2 = value.toLowerCase();
        if (operator.equals("!")) {
            return !fieldValue2.contains(value2);
        } else if (value2.startsWith("^")) {
            if (value2.endsWith("$")) {
                return fieldValue2.equals(value2.substring(1, value2.length() - 1));
            }
            return fieldValue2.startsWith(value2.substring(1));
        } else if (value2.endsWith("$")) {
            return fieldValue2.endsWith(value2.substring(0, value2.length() - 1));
        } else {
            return fieldValue2.contains(value2);
        }
    }
}
