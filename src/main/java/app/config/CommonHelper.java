/*
 * Gathers shared UI and data helpers: a registry of activities so that all but one can be finished
 * together, loading and alert dialogs, a login header binder, list and screen measuring, and
 * screenshot capture and saving. It also formats timestamps in other time zones and looks up
 * airports among the location records held by DataService. Static state (activityMap, instance) is
 * shared across the app, while dialog state lives on the object returned by getInstance. So
 * showLoading and hideLoading only pair up when both are called on that same object. The three
 * airport lookups apply the same filter to the airport records and differ only in what they
 * compare and what they return.
 */
package app.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltetia.sdk.dao.CountryConfig;
import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.FeatureDisabledActivity;
import com.valrelor.od.app.activity.MyProfileActivity;
import com.valrelor.od.app.activity.NewSignUpActivity;
import com.valrelor.od.app.activity.myBooking.MyBookingListActivity;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;
import com.valrelor.od.app.utility.MalindoFeatureClass;
import com.valrelor.od.app.utility.Constants;

import app.cart.DataService;
import app.helpers.AppHelpers;
import sdk.mretail.core.PlannerContext.Region;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class CommonHelper {

    /**
     * Created on the first getInstance call and returned unchanged afterwards, so loadingDialog
     * and exitListener persist between callers.
     */
    public static CommonHelper instance;

    public boolean enabled = false;
    /**
     * Keyed by a caller-chosen string. Registering a second activity under an existing key
     * replaces the first, which finishOtherActivities then no longer reaches.
     */
    public static HashMap<String, Activity> activityMap;
    /**
     * Uses an English locale so month abbreviations do not follow the device language. A
     * SimpleDateFormat keeps mutable state, so this shared instance must be used from one thread
     * at a time.
     */
    public final static SimpleDateFormat timeFormat = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);
    static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM,EEE", Locale.ENGLISH);
    public ConfirmListener exitListener;
    /**
     * Holds only the dialog most recently created by showLoading or showLoadingText; hideLoading
     * can dismiss no other.
     */
    public LoadingDialog loadingDialog;

    /**
     * The map is created lazily on the first registration, so it stays null until some activity
     * registers.
     */
    public static void registerActivity(String key, Activity activity) {
        if (activityMap == null) {
            activityMap = new HashMap<String, Activity>();
        }
        activityMap.put(key, activity);
    }

    /**
     * Returns everything before the first "T". For example, "2000-01-01T10:00:00" gives
     * "2000-01-01", and a string with no "T" comes back whole. A null argument throws inside the
     * try and yields "".
     */
    public static String getDatePart(String json) {
        try {
            String[] parts = json.split("T");
            return parts[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static CommonHelper getInstance() {
        if (instance == null) {
            instance = new CommonHelper();
        }
        return instance;
    }

    /**
     * Walks the keys from the last index to the first, rebuilding the key array each pass. HashMap
     * order is unspecified, so the order in which activities finish is not defined. Every key
     * except eActivity is finished, and a null eActivity finishes all of them. Entries are not
     * removed, so finished activities stay in the map.
     */
    public static void finishOtherActivities(String eActivity) {
        if (activityMap != null && activityMap.size() > 0) {
            for (int i = activityMap.size(); i > 0; i--) {
                String key = activityMap.keySet().toArray()[i - 1].toString();
                if (key != null && !key.equals(eActivity)) {
                    Activity activity = activityMap.get(activityMap.keySet().toArray()[i - 1]);
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * Inflates a fresh view for every row, measures it with an unspecified height and sums the
     * results. It then adds one divider between each pair of rows and fixes the list at that
     * height. Example: 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Reads the timestamp as wall time in the device zone, then formats it in the zone given by
     * the part of zone from its first sign, e.g. "UTC+08:00" becomes GMT+08:00.
     */
    public String formatInTimeZone(Timestamp timestamp, String zone) {
        String formatted = null;
        SimpleDateFormat sfd;

        sfd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Parsing in the device's default zone maps the timestamp's local wall time back to its
        // own instant.
        sfd.setTimeZone(Calendar.getInstance().getTimeZone());

        try {
            // Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.fffffffff". Replacing the space lets
            // it match the pattern, and parse(String) ignores the trailing fraction it does not
            // consume.
            Date d = sfd.parse(timestamp.toString().replace(" ", "T"));
            // The zone must contain a sign. With neither sign, indexOf gives -1 and substring
            // throws, which the ParseException handler does not catch. Example: "UTC-05:00" keeps
            // "-05:00" and becomes GMT-05:00.
            if (zone.contains("+")) {
                zone = zone.substring(zone.indexOf("+"), zone.length());
            } else {
                zone = zone.substring(zone.indexOf("-"), zone.length());

            }
            // The same format object is reused, so the output has the same pattern as the input,
            // only shifted to the new zone.
            sfd.setTimeZone(java.util.TimeZone.getTimeZone("GMT" + zone));
            formatted = sfd.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatted;
    }

    public void setTextFromResource(TextView component, int resID, Context context) {
        AppHelpers.setTextResource(context, resID, component);
    }

    /**
     * Receives the two button outcomes of showExitConfirmDialog.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }


    /**
     * Each call dismisses any dialog already showing and replaces loadingDialog with a new dialog.
     */
    public void showLoading(final Context context) {
        try {
            // Dismisses the previous dialog before its reference is overwritten; without this it
            // would stay on screen with no way to hide it.
            hideLoading();
            loadingDialog = new LoadingDialog(context);
            // A newly built dialog is never showing yet, so show is always reached. Failures from
            // show, such as a context whose window is gone, are printed and ignored.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Like showLoading, but it also reveals the dialog's message text. Nothing here is wrapped in
     * a try, so a failure from show reaches the caller.
     */
    public void showLoadingText(final Context context) {
        hideLoading();
        loadingDialog = new LoadingDialog(context);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            loadingDialog.messageText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only dismisses; the reference is kept, so a later showLoading replaces it.
     */
    public void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lowercases the whole text first, then passes each space-separated piece to
     * AppHelpers.appendUpperSubstring. A space is added only before non-empty pieces after the
     * first, so repeated spaces do not produce repeated separators.
     */
    public String toTitleCase(String text) {
        text = text.toLowerCase();
        String[] words = text.split(" ");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            if (i > 0 && word.length() > 0) {
                builder.append(" ");
            }
            builder.append(AppHelpers.appendUpperSubstring(word, 0, 1, new StringBuilder(), 1));
        }
        return builder.toString();
    }

    /**
     * Note the order: height comes before width here, but createBitmap takes width first. Both
     * must be positive or createBitmap throws. The view's background is drawn first, or plain
     * white when it has none, and then the view itself.
     */
    public Bitmap captureView(View view, int height, int width) {
        Bitmap bitmap = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable backgroundDrawable = view.getBackground();
        if (backgroundDrawable != null)
            backgroundDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Reads the city's time-zone property from the location database. It falls back to "+08:00"
     * when the property is absent or when any lookup step throws, for example for an unknown city
     * id.
     */
    public String getTimeZoneOffset(int cityId) {
        try {

            if (cyraZoLocationInfo.produceInfo(cityId, DataService.getInstance().database.database).getProperties().get(Constants.TIMEZONEPROPERTYCODE) != null) {
                // The lookup is repeated here; the value returned is this second read.
                return cyraZoLocationInfo.produceInfo(cityId, DataService.getInstance().database.database).getProperties().get(Constants.TIMEZONEPROPERTYCODE);
            } else {
                return "+08:00";
            }

        } catch (Exception e) {

            return "+08:00";
        }
    }

    /**
     * Scans every airport record and returns the full name of the one whose US-region short name
     * equals airportCode, ignoring case. The loop never breaks, so if several records match, the
     * last in ascending key order wins; with no match it returns null.
     */
    public String findAirportName(String airportCode) {
        SparseArray<cyraZoLocationInfo> list = cyraZoLocationInfo.produceAll(
                DataService.getInstance().database.database,
                cyraZoLocationInfo.TYPES.AIRPORT, false);

        ArrayList<Object> tempArray;
        String sname = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(list.keyAt(i)).getProperties() != null) {
                String flightFlag = list.get(list.keyAt(i)).getProperties().get(1);
                // A record is considered only when its property 1 is exactly "true"; anything
                // else, including a missing value, is logged and skipped.
                if (flightFlag == null || !flightFlag.equals("true")) {
                    //skip these from selection
                    AppLogger.e("city to be skip", list.get(list.keyAt(i)).getName());
                } else {
                    // Records stored under key 0 are excluded.
                    if (Integer.parseInt(list.keyAt(i) + "") != 0) {

                        CountryConfig countryConfig = cyraZoCountryConfig
                                .produceConfig(list.get(list.keyAt(i)).getCountryID(), DataService.getInstance().database.database);
                        // Records whose country has no configuration are excluded as well.
                        if (countryConfig != null) {


                            tempArray = new ArrayList<>();
                            // airportCode must not be null, since equalsIgnoreCase is called on
                            // it.
                            if (airportCode.equalsIgnoreCase(list.get(list.keyAt(i))
                                    .getShortName(Region.us))
                            ) {
                                sname = list.get(list.keyAt(i)).getName();
                            }
                        }
                    }
                }
            }
        }
        return sname;
    }

    /**
     * Formats the instant in the zone "GMT" plus zone, so zone must already be an offset
     * such as "+08:00". The caller's format object is changed by this call and keeps the new zone.
     */
    public String formatTimestampWithOffset(Timestamp timestamp, String zone,
                                            SimpleDateFormat sdf) {
        Date myDate;
        String formatted = null;

        myDate = new Date(timestamp.getTime());
        Calendar ecal = Calendar.getInstance(Locale.ENGLISH);
        ecal.setTime(myDate);


        // An id that TimeZone cannot parse falls back to GMT, so a malformed offset formats in UTC
        // instead of failing.
        sdf.setTimeZone(java.util.TimeZone.getTimeZone("GMT" + zone));

        formatted = sdf.format(timestamp);
        return formatted;
    }

    /**
     * Despite the parameter name, the input is compared with the short name, not the full name.
     * The stored short name is returned, so the result takes the stored spelling: "abc" returns
     * "ABC" if that is how it is stored. Filtering and the last-match-wins rule are the same as in
     * findAirportName.
     */
    public String findAirportCode(String airportName) {
        SparseArray<cyraZoLocationInfo> list = cyraZoLocationInfo.produceAll(
                DataService.getInstance().database.database,
                cyraZoLocationInfo.TYPES.AIRPORT, false);

        ArrayList<Object> tempArray;
        String sname = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(list.keyAt(i)).getProperties() != null) {
                String flightFlag = list.get(list.keyAt(i)).getProperties().get(1);
                if (flightFlag == null || !flightFlag.equals("true")) {
                    //skip these from selection
                    AppLogger.e("city to be skip", list.get(list.keyAt(i)).getName());
                } else {
                    if (Integer.parseInt(list.keyAt(i) + "") != 0) {

                        CountryConfig countryConfig = cyraZoCountryConfig
                                .produceConfig(list.get(list.keyAt(i)).getCountryID(), DataService.getInstance().database.database);
                        if (countryConfig != null) {


                            tempArray = new ArrayList<>();
                            if (airportName.equalsIgnoreCase(list.get(list.keyAt(i))
                                    .getShortName(Region.us))
                            ) {
                                sname = list.get(list.keyAt(i)).getShortName(Region.us);
                            }
                        }
                    }
                }
            }
        }
        return sname;
    }

    /**
     * Same filter and matching as findAirportCode, but returns the matching record's id.
     */
    public int findAirportId(String airportName) {
        SparseArray<cyraZoLocationInfo> list = cyraZoLocationInfo.produceAll(
                DataService.getInstance().database.database,
                cyraZoLocationInfo.TYPES.AIRPORT, false);

        ArrayList<Object> tempArray;
        // 0 is the result when nothing matches, since records under key 0 are already filtered
        // out.
        int cityId = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(list.keyAt(i)).getProperties() != null) {
                String flightFlag = list.get(list.keyAt(i)).getProperties().get(1);
                if (flightFlag == null || !flightFlag.equals("true")) {
                    //skip these from selection
                    AppLogger.e("city to be skip", list.get(list.keyAt(i)).getName());
                } else {
                    if (Integer.parseInt(list.keyAt(i) + "") != 0) {

                        CountryConfig countryConfig = cyraZoCountryConfig
                                .produceConfig(list.get(list.keyAt(i)).getCountryID(), DataService.getInstance().database.database);
                        if (countryConfig != null) {


                            tempArray = new ArrayList<>();
                            if (airportName.equalsIgnoreCase(list.get(list.keyAt(i))
                                    .getShortName(Region.us))
                            ) {
                                cityId = list.get(list.keyAt(i)).getID();
                            }
                        }
                    }
                }
            }
        }
        return cityId;
    }

    public int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the metrics of the activity's default display into a new DisplayMetrics and
        // returns its width in pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Does nothing when mainView has no loginLayout. A logged-in user with a non-null full name
     * sees their name and miles. Everyone else, including a logged-in user without a name, sees
     * sign_out_container with login_layout hidden.
     */
    public void bindLoginLayout(View mainView, final Context context) {
        View loginView = mainView.findViewById(R.id.loginLayout);
        if (loginView != null) {
            TextView namePax = loginView.findViewById(R.id.paxName);
            TextView myMiles = loginView.findViewById(R.id.txtMalindoMiles);
            ImageView milesIcon = loginView.findViewById(R.id.imageView2);
            milesIcon.setImageResource(R.mipmap.mmiles_icon);
            milesIcon.setVisibility(View.VISIBLE);
            if (MyApplication.getInstance().get_profileIsLogin(context) &&
                    MyApplication.getInstance().get_profileFullName(context) != null) {
                namePax.setText(MyApplication.getInstance().get_profileFullName(context));
                myMiles.setText(MyApplication.getInstance().get_profileMalindoMiles(context));
            } else {
                loginView.findViewById(R.id.sign_out_container).setVisibility(View.VISIBLE);
                loginView.findViewById(R.id.login_layout).setVisibility(View.GONE);
            }
            loginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, not at bind time. When the profile feature is off,
                    // the disabled-feature screen opens with that feature's value as an extra.
                    if (!MalindoFeatureClass.INSTANT.MY_PROFILE) {
                        Intent intent = new Intent(context, FeatureDisabledActivity.class);
                        intent.putExtra("FEATURE", MalindoFeatureClass.FEATURE.MY_PROFILE.value());
                        context.startActivity(intent);
                    } else {
                        Intent intent = null;
                        // Login state is read again on each click, so signing in after binding
                        // still leads to the profile screen.
                        if (MyApplication.getInstance().get_profileIsLogin(context)) {
                            intent = new Intent(context, MyProfileActivity.class);
                        } else {
                            intent = new Intent(context, NewSignUpActivity.class);
                        }
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a "Folder" directory under the public
     * Pictures directory. On platform versions that enforce it, this relies on the write-storage
     * permission listed in AppConfig.storagePermissions.
     */
    public boolean saveScreenshot(Bitmap bitmap) {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File dir = new File(path + "/Folder");
        // The result of mkdirs is ignored. If the directory cannot be made, opening the stream
        // throws FileNotFoundException and the method returns false.
        dir.mkdirs();
        // The name carries a random number from 0 to 9999, so a new shot can land on an older
        // file's name; that file is deleted and replaced.
        String fileName = "Photo-" + new Random().nextInt(10000) + ".jpg";
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            AppLogger.e("Screen Shot Saved in folder:", ("Folder/'" + fileName));
            return true;
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
            return false;
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
            return false;
        }
    }

    /**
     * The title and message come from the caller, and the button text comes from resources. The
     * dialog closes only through its two buttons, which call the listener passed in here.
     */
    public void showExitConfirmDialog(String title, String msg,
                                      Context context, final ConfirmListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int width = AppHelpers.getDisplayWidthPlus((WindowManager) context.
                getSystemService(Context.WINDOW_SERVICE), -20);
        AppHelpers.configureDialog(dialog, width, ViewGroup.LayoutParams.WRAP_CONTENT,
                R.layout.exit_booking_flow, false);
        final Button yesButton = (Button) dialog.findViewById(R.id.btnYes);
        final TextView cancelButton = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView txtView = (TextView) dialog.findViewById(R.id.txtMsg);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.alertTitle);
        txtTitle.setText(title);
        txtView.setText(msg);
        yesButton.setText(context.getResources().getString(R.string.lb_yes));
        cancelButton.setVisibility(View.VISIBLE);
        this.exitListener = listener;

        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // onConfirm runs before dismiss. If it throws, the error is printed and the
                    // dialog stays open.
                    listener.onConfirm();
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the yes button, nothing is caught here, so an exception from onCancel
                // propagates and the dialog is not dismissed.
                listener.onCancel();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a single-button alert with a fixed title; the cancel text is hidden.
     */
    public void showAlertToBookings(String msg, final Activity activity) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int width = AppHelpers.getDisplayWidthPlus((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE), -20);
        AppHelpers.configureDialog(dialog, width, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.alertdialoglayout, true);
        Button yesButton = dialog.findViewById(R.id.btnYes);
        TextView txtView = dialog.findViewById(R.id.txtMsg);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtCancel = dialog.findViewById(R.id.txtCancel);
        txtCancel.setVisibility(View.GONE);
        txtView.setText(msg);
        txtTitle.setText("Alert!!");
        yesButton.setText(activity.getString(R.string.btn_ok));
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, MyBookingListActivity.class);
                // NEW_TASK together with CLEAR_TASK replaces the whole current task, so the
                // booking list becomes the only screen and back does not return to the activity
                // that showed the alert.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(i);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same layout and title as showAlertToBookings, but OK only closes the dialog.
     */
    public void showAlert(String msg, Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int width = AppHelpers.getDisplayWidthPlus((WindowManager) context.getSystemService(Context.WINDOW_SERVICE), -20);
        AppHelpers.configureDialog(dialog, width, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.alertdialoglayout, true);
        Button yesButton = dialog.findViewById(R.id.btnYes);
        TextView txtView = dialog.findViewById(R.id.txtMsg);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtCancel = dialog.findViewById(R.id.txtCancel);
        txtCancel.setVisibility(View.GONE);
        txtView.setText(msg);
        txtTitle.setText("Alert!!");
        yesButton.setText(context.getString(R.string.btn_ok));
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Parses the timestamp in the device zone and formats it with the given format in the offset's zone.
    public String formatTimestampInZone(Timestamp timestamp, SimpleDateFormat format, String timeZone) {
        String dateInTime = null;
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sfd.setTimeZone(Calendar.getInstance().getTimeZone());

        try {
            // The device zone is used for parsing so the timestamp's wall time maps to its
            // instant. Example: 12:00 on a UTC+08:00 device is 04:00 UTC, which formats as 09:30
            // for "UTC+05:30".
            Date d = sfd.parse(timestamp.toString().replace(" ", "T"));
            int offsetStart;
            // The timeZone string must contain a sign; without one, offsetStart is -1 and
            // substring throws an exception that is not caught.
            if (timeZone.contains("+")) {
                offsetStart = timeZone.indexOf("+");
            } else {
                offsetStart = timeZone.indexOf("-");
            }
            sfd.setTimeZone(TimeZone.getTimeZone("GMT" + timeZone.substring(offsetStart, timeZone.length())));
            // The caller's format object is changed and keeps this zone after the call; only it
            // produces the result.
            format.setTimeZone(TimeZone.getTimeZone("GMT" + timeZone.substring(offsetStart, timeZone.length())));
            dateInTime = format.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateInTime;
    }
}
