/*
 * Decides when to show in-app popups from a rule list that is downloaded for the app and cached in
 * shared preferences. checkInAppRules is the entry point: it refreshes the cache through
 * FetchRulesTask at most once an hour, then 100 ms later on the main thread scans the cached rules
 * for the current event id or event name. Each candidate rule is tested in turn for its date
 * window, audience, session time, campaign days and hours, a random control-group bucket and a
 * display-count limit, whose state is kept as JSON under "InAppHash". The first rule that passes
 * every test is handed to ShowPopupTask, and a rule turned away by its control group is reported
 * through trackRuleMatch. Most coordination state lives in static fields shared by all calls.
 */
package app.engage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.PopupWindow;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import app.inapp.RuleUtils;
import app.engage.storage.AppUtils;
import app.engage.storage.PreferenceStore;
import app.engage.storage.UrlBuilder;
import app.helpers.AppHelpers;
import com.google.gson.Gson;

public class InAppManager {
    /**
     * Created lazily by onResume and then reused, so removeCallbacks there can find and cancel the
     * copy that is already pending.
     */
    public Runnable inactivityTimeout = null;
    /**
     * getInstance fills this with the application context, which outlives any single activity.
     */
    public final Context appContext;
    /**
     * Shared main-thread handler for the inactivity timeout; the rule scans build their own
     * main-looper handlers.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so the manager does not keep a finished activity reachable; onResume sets it and
     * the inactivity timeout clears it.
     */
    public static WeakReference<Activity> currentActivity;
    /**
     * Set by the latest isInControlGroup call: true when that rule had a non-zero control
     * percentage, which lets a rejection of the rule be reported through trackRuleMatch.
     */
    public static boolean controlGroupActive = false;
    /**
     * Maps rule id to a bucket in 0..99; each fetch replaces it with an empty map, so buckets stay
     * fixed only within one fetch cycle.
     */
    public static HashMap<Integer, Integer> controlGroupBuckets;
    /**
     * 1 when the last control-group check put the user in the control group, otherwise 0.
     */
    public static int lastBucket = 0;
    public static int lastControlRuleId = 0;
    public static int lastEventCount = 0;
    public static boolean inForeground = false;
    /**
     * Weak so the singleton can be collected; getInstance rebuilds it when the referent is gone.
     */
    public static transient Reference<InAppManager> instance = null;
    /**
     * True makes checkInAppRules start FetchRulesTask; onPostExecute clears it, and
     * checkInAppRules sets it again an hour after the last fetch.
     */
    public static boolean fetchRequired = true;
    /**
     * Cleared when the fetch returns nothing or an empty array; while it is false, checkInAppRules
     * skips rule evaluation.
     */
    public static boolean serverAvailable = true;
    /**
     * Compared with each rule's eventList in processEventRules; the value 20 also clears
     * eventPending.
     */
    public static int currentEventId = 0;
    /**
     * Together with eventPending this gates evaluation: when both are false, checkInAppRules
     * returns before scheduling a scan.
     */
    public static boolean sessionActive = false;
    /**
     * Matched against each rule's eventName, ignoring case, in processExplicitListRules.
     */
    public static String currentEventName = "";
    public static boolean ready = true;
    /**
     * These three hold the results of the current rule's checks and are overwritten rule by rule
     * inside the scan loops.
     */
    public static boolean spentTimeOk = true;
    public static boolean everyoneMatched = false;
    public static boolean campaignMatched = false;
    /**
     * Makes doInBackground skip the download; it is cleared together with fetchRequired on the
     * hourly refetch.
     */
    public static boolean rulesFetched = false;
    /**
     * Fetched rules keyed by id string, each a flat map of string fields; serialized into the
     * "InAppRuleList" preference after every fetch.
     */
    public HashMap<String,HashMap> rulesById;
    /**
     * lastFetchTime drives the one-hour refetch; lastActivityTime is stamped in onResume and read
     * by the inactivity timeout.
     */
    public long lastFetchTime, lastActivityTime;
    public static List<Integer> ruleIds;
    /**
     * User-side value handed to the "new" audience filter checks.
     */
    public static String userFilterValue;
    public static boolean eventPending;
    /**
     * Session start in milliseconds; a rule's spentTime is compared with the current time minus
     * this value.
     */
    public static long sessionStartTime;

    public InAppManager(Context context) {
        this.appContext = context;
    }

    /**
     * Returns the process-wide instance. A new one is built when none exists, or when the previous
     * one was collected and a context is given. The class lock stops two threads from building
     * separate instances at once.
     */
    public static InAppManager getInstance(Context context) {
        synchronized (InAppManager.class) {
            if (instance == null || (instance.get() == null && context != null)) {
                InAppManager ctx = new InAppManager(context.getApplicationContext());
                instance = new WeakReference(ctx);
            }

            return instance.get();
        }
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity == null ? null : new WeakReference(activity);
    }

    /**
     * Builds the key that sets how long a display count lasts, by frequency type. "day" turns a
     * yyMMddHHmmss time into that day's date plus "235959", the last second of the day. "campaign"
     * rewrites the rule's dd-MM-yyyy HH:mm:ss end date into yyMMddHHmmss. "session" uses the
     * stored session id. Any other type gives "". For a time of the form yyMMdd143000, the day key
     * is yyMMdd235959.
     */
    public final String formatRuleKey(String tim, String dat, String frequencyType) {
        String result = "";
        try {
            switch (frequencyType) {
                case "day":
                    result = dayFormat.format(timeFormat.parse(tim)) + "235959";
                    break;
                case "session":
                    SharedPreferences prefs = PreferenceStore.getInstance(appContext).prefs;
                    // With no stored id the fallback is the current millisecond count, so keys
                    // made at different moments differ and never equal each other.
                    result = prefs.getString("sessionid", String.valueOf(System.currentTimeMillis()));
                    break;
                case "campaign":
                    result = timeFormat.format(dateTimeFormat.parse(dat));
                    break;
            }
        } catch (ParseException e) {
            // A parse failure is logged and the empty key is returned; for a non-session type,
            // processSavedRule's later parse of that key fails and is logged there.
            Log.e("SmartechEngage", "Netcore Error: " + e.getMessage());
        }
        return result;
    }

    /**
     * yyMMddHHmmss is the form of both the current-time stamps and the stored window keys, so the
     * two can be parsed and compared with each other.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH);
    public SimpleDateFormat dayFormat = new SimpleDateFormat("yyMMdd", Locale.ENGLISH);
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

    /**
     * Runs on each check. It marks the app as in the foreground, starts a rule download when one
     * is due, and defers the scan to the main thread. The download is asynchronous, so the scan
     * reads whatever rule list is already cached.
     */
    public void checkInAppRules(Activity activity, boolean campaign) {
        Context context = activity.getApplicationContext();
        boolean optedOut = PreferenceStore.getInstance(context).isUserOptedOut();
        try {
            // onResume clears this again; the inactivity timeout acts only while it is false.
            inForeground = true;
            long currentTime = System.currentTimeMillis();

            // 3,600,000 ms is one hour; past that, both flags are reset so the next task really
            // downloads instead of being skipped through rulesFetched.
            if (!fetchRequired && (currentTime - lastFetchTime) > 3_600_000) {
                lastFetchTime = currentTime;
                fetchRequired = true;
                rulesFetched = false;
            }

            // Opted-out users get no download here and, by the check below, no scan.
            if (fetchRequired && !optedOut) {
                FetchRulesTask rulesTask = new FetchRulesTask();
                rulesTask.execute();
            }

            // The scan runs only when the server last answered with rules and either a session is
            // active or an event is pending.
            if ((!serverAvailable || (!sessionActive && !eventPending)) || optedOut) return;

            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // campaign selects matching by event name rather than by numeric event id.
                    if (campaign) {
                        processExplicitListRules(activity);
                    } else {
                        processEventRules(activity);
                    }
                }
            }, 100);
        } catch (Exception ex) {
            AppHelpers.logErrorMessage(ex, AppHelpers.newBuilder("Netcore Error: "), "SmartechEngage");
        }
    }

    /**
     * Scans cached rules bound to currentEventId and posts the first one that passes every check.
     * Keys are sorted numerically in descending order, so if rules 12, 7 and 3 would all pass, 12
     * is shown and the loop stops.
     */
    private void processEventRules(Activity activity) {
        long now = System.currentTimeMillis();
        String eventRuleList = PreferenceStore.getInstance(appContext).prefs.getString("InAppRuleList", "");
        Calendar c = Calendar.getInstance();
        // Current HH:mm, used for the campaign hour range.
        String tim = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(c.getTime());
        SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        // Formatted here and parsed back below, so now is cut to whole seconds like the rule
        // dates.
        String currentTime = simpleDateTimeFormat.format(c.getTime());

        if (eventRuleList == null) return;
        try {
            // Gson writes "null" for a null rulesById, which is what is stored when no fetch has
            // produced rules.
            if (eventRuleList.equals("null")) {
                return;
            }
            JSONObject allRules = new JSONObject(eventRuleList);
            int i;
            Iterator<String> keys = allRules.keys();
            List<Integer> keyList = new ArrayList<>();
            while (keys.hasNext()) {
                keyList.add(Integer.parseInt(keys.next()));
            }
            Collections.sort(keyList, Collections.reverseOrder());
            for (i = 0; i < keyList.size(); i++) {
                // Each rule has its own try, so a malformed rule is logged and the scan moves on
                // to the next one.
                try {
                    int ruleId = keyList.get(i);
                    Object rule = allRules.get(String.valueOf(ruleId));
                    JSONObject jsonObjectRule = new JSONObject(rule.toString());
                    // eventList is stored as a string; a non-numeric value throws, and the rule is
                    // skipped.
                    if (currentEventId == Integer.parseInt(jsonObjectRule.getString("eventList"))) {
                        if (currentEventId == 20) {
                            eventPending = false;
                        }
                        String toDate = RuleUtils.formatDate(jsonObjectRule.getString("toDate"));
                        String fromDate = RuleUtils.formatDate(jsonObjectRule.getString("fromDate"));
                        Date tillDate = simpleDateTimeFormat.parse(toDate);
                        Date frmDate = simpleDateTimeFormat.parse(fromDate);
                        Date currDate = simpleDateTimeFormat.parse(currentTime);
                        String currentDayName = AppUtils.getCurrentDayName();
                        int fromtilldateCompare = frmDate.compareTo(currDate);
                        // The window is exclusive at both ends: the rule applies only when
                        // fromDate is before now and toDate is after now, at one-second
                        // resolution.
                        if (fromtilldateCompare < 0 && tillDate.compareTo(currDate) > 0) {
                            // "everyone" admits all users; "new" admits only users whose filter
                            // value passes the rule's filter, operator and value.
                            if (jsonObjectRule.getString("everyone").equals("everyone")) {
                                everyoneMatched = true;
                            } else if (jsonObjectRule.getString("everyone").equals("new")) {
                                everyoneMatched = RuleUtils.matchPayload(userFilterValue,
                                        jsonObjectRule.getString("filter"),
                                        jsonObjectRule.getString("operator"),
                                        jsonObjectRule.getString("value"), everyoneMatched);
                            }
                        } else {
                            everyoneMatched = false;
                        }

                        // spentTime is compared directly with the session's elapsed milliseconds;
                        // the fetch defaults it to "0", which turns the check off.
                        int spentTime = Integer.parseInt(jsonObjectRule.getString("spentTime"));
                        if (spentTime > 0) {
                            long sessionTime = now - sessionStartTime;
                            spentTimeOk = sessionTime >= spentTime;
                        } else {
                            spentTimeOk = true;
                        }
                        // Reset for every rule so a previous rule's match does not carry over.
                        campaignMatched = false;
                        if (everyoneMatched && spentTimeOk) {
                            // A campaign rule needs the current day name to appear in days and the
                            // current HH:mm to fall within its to/from range; a rule with empty
                            // days passes anyway.
                            if (jsonObjectRule.getString("campaign").equals("yes")) {
                                String campaignDays = jsonObjectRule.getString("days");
                                if (campaignDays.contains(currentDayName) && RuleUtils.isInTimeRange(tim, jsonObjectRule.getString("to"), jsonObjectRule.getString("from"))) {
                                    campaignMatched = true;
                                } else {
                                    campaignMatched = jsonObjectRule.getString("days") == null || jsonObjectRule.getString("days").equals("");
                                }
                            } else if (jsonObjectRule.getString("campaign").equals("no")) {//non campaign
                                campaignMatched = true;
                            }
                        }

                        // The control-group check runs last and can turn a full match into a
                        // rejection.
                        if (everyoneMatched && campaignMatched) {
                            everyoneMatched = isInControlGroup(ruleId, Integer.parseInt(jsonObjectRule.getString("controlGroup")));
                        }
                        // campaignMatched is only set when everyoneMatched was true, so reaching
                        // the else branch below means isInControlGroup rejected the rule.
                        if (!campaignMatched) {
                            continue;
                        }
                        if (everyoneMatched) {
                            String frequencyType = jsonObjectRule.getString("frequencyType");
                            String frequency = jsonObjectRule.getString("frequency");
                            // An empty frequency becomes "0", which checkFrequency treats as no
                            // limit.
                            if (frequency.equals("")) frequency = "0";
                            String mDate = jsonObjectRule.getString("modifiedDate");
                            // Arguments are passed as rule id, end date, frequency, frequency type
                            // and modified date; checkFrequency's parameter names do not follow
                            // these roles.
                            boolean matches = checkFrequency(String.valueOf(ruleId), toDate, frequency, frequencyType, mDate);
                            if (matches) {
                                int whereTo = Integer.parseInt(jsonObjectRule.getString("whereTo"));
                                // Posted rather than run inline; the popup task receives whereTo
                                // and the whole rule.
                                new Handler(appContext.getMainLooper()).post(new ShowPopupTask(this, activity, whereTo, jsonObjectRule));
                                allRules.remove(String.valueOf(ruleId));
                                // At most one popup per check: the first rule that passes ends the
                                // scan.
                                break;
                            } else {
                                int whereTo = Integer.parseInt(jsonObjectRule.getString("whereTo"));
                                Log.d("SmartechEngage", "Netcore: Rule " + ruleId + " not matched : " + whereTo + "   ");
                            }
                        } else {
                            if (controlGroupActive) {
                                trackRuleMatch(jsonObjectRule);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("SmartechEngage", "Netcore Error: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), "SmartechEngage");
        }
    }

    /**
     * Same scan as processEventRules, except that rules are selected when eventName equals
     * currentEventName, ignoring case, and the "new" audience test passes the whole rule to
     * RuleUtils.matchesFilter. A rule without eventName compares as "", so it is selected only
     * while currentEventName is empty.
     */
    private void processExplicitListRules(Activity activity) {
        long now = System.currentTimeMillis();
        String explicitRuleList = PreferenceStore.getInstance(appContext).prefs.getString("InAppRuleList", "");
        Calendar c = Calendar.getInstance();
        String tim = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(c.getTime());
        c.getTimeZone();
        SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        String currentTime = simpleDateTimeFormat.format(c.getTime());

        if (explicitRuleList != null) {
            try {
                if (explicitRuleList.equals("null")) {
                    return;
                }
                JSONObject allRules = new JSONObject(explicitRuleList);
                int i;
                Iterator<String> keys = allRules.keys();
                List<Integer> keyList = new ArrayList<>();
                while (keys.hasNext()) {
                    keyList.add(Integer.parseInt(keys.next()));
                }
                Collections.sort(keyList, Collections.reverseOrder());
                for (i = 0; i < keyList.size(); i++) {
                    try {
                        int ruleId = keyList.get(i);
                        Object rule = allRules.get(String.valueOf(ruleId));
                        JSONObject jsonObjectRule = new JSONObject(rule.toString());
                        if (currentEventName.equalsIgnoreCase(jsonObjectRule.optString("eventName"))) {
                            String toDate = RuleUtils.formatDate(jsonObjectRule.getString("toDate"));
                            String fromDate = RuleUtils.formatDate(jsonObjectRule.getString("fromDate"));
                            Date tillDate = simpleDateTimeFormat.parse(toDate);
                            Date frmDate = simpleDateTimeFormat.parse(fromDate);
                            Date currDate = simpleDateTimeFormat.parse(currentTime);
                            String currentDayName = AppUtils.getCurrentDayName();
                            int fromtilldateCompare = frmDate.compareTo(currDate);

                            if (fromtilldateCompare < 0 && tillDate.compareTo(currDate) > 0) {
                                if (jsonObjectRule.getString("everyone").equals("everyone")) {
                                    everyoneMatched = true;
                                } else if (jsonObjectRule.getString("everyone").equals("new")) {
                                    everyoneMatched = RuleUtils.matchesFilter(jsonObjectRule, userFilterValue);
                                }
                            } else {
                                everyoneMatched = false;
                            }

                            int spentTime = Integer.parseInt(jsonObjectRule.getString("spentTime"));
                            if (spentTime > 0) {
                                long sessionTime = now - sessionStartTime;
                                spentTimeOk = sessionTime >= spentTime;
                            } else {
                                spentTimeOk = true;
                            }
                            campaignMatched = false;
                            if (everyoneMatched && spentTimeOk) {
                                if (jsonObjectRule.getString("campaign").equals("yes")) {
                                    String campaignDays = jsonObjectRule.getString("days");
                                    if (campaignDays.contains(currentDayName) && RuleUtils.isInTimeRange(tim, jsonObjectRule.getString("to"), jsonObjectRule.getString("from"))) {
                                        campaignMatched = true;
                                    } else {
                                        campaignMatched = jsonObjectRule.getString("days") == null || jsonObjectRule.getString("days").equals("");
                                    }
                                } else if (jsonObjectRule.getString("campaign").equals("no")) {
                                    campaignMatched = true;
                                }
                            }

                            if (everyoneMatched && campaignMatched) {
                                everyoneMatched = isInControlGroup(ruleId, Integer.parseInt(jsonObjectRule.getString("controlGroup")));
                            }

                            if (!campaignMatched) {
                                continue;
                            }
                            if (everyoneMatched) {
                                String frequencyType = jsonObjectRule.getString("frequencyType");
                                String frequency = jsonObjectRule.getString("frequency");
                                if (frequency.equals("")) frequency = "0";
                                String mDate = jsonObjectRule.getString("modifiedDate");
                                boolean matches = checkFrequency(String.valueOf(ruleId), toDate, frequency, frequencyType, mDate);
                                if (matches) {
                                    Log.d("SmartechEngage", "Netcore: Rule " + keyList.get(i) + " matched ");
                                    int whereTo = Integer.parseInt(jsonObjectRule.getString("whereTo"));
                                    new Handler(appContext.getMainLooper()).post(new ShowPopupTask(this, activity, whereTo, jsonObjectRule));
                                    allRules.remove(String.valueOf(ruleId));
                                    break;
                                } else {
                                    int whereTo = Integer.parseInt(jsonObjectRule.getString("whereTo"));
                                    Log.d("SmartechEngage", "Netcore: Rule " + ruleId + " not matched : " + whereTo + "   ");
                                }
                            } else {
                                if (controlGroupActive) {
                                    trackRuleMatch(jsonObjectRule);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("SmartechEngage", "Netcore Error: " + e.getMessage());
                    }
                }

            } catch (Exception e) {
                AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), "SmartechEngage");
            }
        }
    }

    /**
     * Records one display of a rule. The stored list is [whereTo - 1 as the remaining count,
     * window key from formatRuleKey, frequency type, event name]. The whole savedHashes map is
     * then written as JSON under "InAppHash" with a synchronous commit, so savedHashes must
     * already hold the other rules' entries, which checkFrequency loads first. With a frequency of
     * "3", the stored count is "2".
     */
    public final void saveRule(String ruleId, int whereTo, String currentTime, String dat, String eventName, SharedPreferences sharedPreferences, String frequencyType) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        ArrayList<String> myListOfValues = new ArrayList<>();
        myListOfValues.add(0, String.valueOf(whereTo - 1));
        myListOfValues.add(1, formatRuleKey(currentTime, dat, frequencyType));
        myListOfValues.add(2, frequencyType);
        myListOfValues.add(3, eventName);
        savedHashes.put(Integer.parseInt(ruleId), myListOfValues);
        String jsonHash = new Gson().toJson(savedHashes);
        editor.putString("InAppHash", jsonHash);
        editor.commit();
    }

    /**
     * Reports a control-group rejection as {"payload":[{"i^mid": id}]}, dispatched with event code
     * 41; a rule whose id is not an integer throws, and the error is only logged.
     */
    public final void trackRuleMatch(JSONObject rule) {
        JSONObject event = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject payload = new JSONObject();
        try {
            event.put("i^mid", rule.getInt("id"));
            array.put(event);
            payload.put("payload", array);
            SmartechSdk.dispatchPushState(appContext, 41, payload.toString());
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), "SmartechEngage");
        }
    }

    // Assigns each rule a stable random bucket (0-99); returns false when the user falls into the control group.
    public final boolean isInControlGroup(int ruleId, int percentage) {
        boolean result = false;
        // A zero percentage means there is no control group, so the rule always passes.
        if (percentage == 0) {
            controlGroupActive = false;
            return true;
        }
        controlGroupActive = true;
        lastControlRuleId = ruleId;

        int bucket = 0;
        // A rule already bucketed in this fetch cycle reuses its bucket, so repeated checks give
        // the same answer.
        if (controlGroupBuckets.containsKey(ruleId)) {
            for (Map.Entry<Integer, Integer> val : controlGroupBuckets.entrySet()) {
                if (ruleId == val.getKey()) {
                    bucket = val.getValue();
                    break;
                }
            }
        } else {
            Random random = new Random();
            // nextInt(100) yields 0..99 with equal chance.
            bucket = random.nextInt(100);
            controlGroupBuckets.put(ruleId, bucket);
        }
        // A bucket below the percentage puts the user in the control group: with percentage 20,
        // buckets 0-19 (20 of 100) are held back, so bucket 13 returns false and bucket 57 returns
        // true.
        result = (bucket < percentage);
        lastBucket = result ? 1 : 0;
        return result != true;
    }

    /**
     * Here whereTo is the stored remaining count. Above zero, the rule is saved again with a count
     * of whereTo - 1 and true is returned, so the popup may show. At zero, false is returned and
     * savedHashes is written under "checkUpdatedFrequency", leaving "InAppHash" unchanged.
     */
    public final boolean saveFrequency(String resFrequency, String displayCount, String dat, int whereTo, String eventName, SharedPreferences sharedPreferences, boolean matched, String frequencyType) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean existingRule = false;
        if (whereTo > 0) {
            existingRule = true;
            saveRule(resFrequency, whereTo, displayCount, dat, eventName, sharedPreferences, frequencyType);
        } else {
            String jsonHash = new Gson().toJson(savedHashes);
            editor.putString("checkUpdatedFrequency", jsonHash);
            editor.apply();
        }
        return existingRule;
    }

    /**
     * Rule id to [remaining count, window key, frequency type, event name], all strings; rebuilt
     * from "InAppHash" at the start of every checkFrequency call.
     */
    public HashMap<Integer, ArrayList> savedHashes;

    /**
     * Decides whether a rule may show again under its limit and records the display. As called,
     * resFrequency is the rule id, displayCount the end date, whereTo the frequency and eventName
     * the modified date. An empty type or a frequency of 0 means no limit. With frequency 3 per
     * day, three calls store 2, 1 and 0 and each returns true. The fourth that day returns false,
     * and the next day the count restarts at 2.
     */
    public final boolean checkFrequency(String resFrequency, String displayCount, String whereTo, String frequencyType, String eventName) {

        int defaultWhereTo = Integer.parseInt(whereTo);
        savedHashes = new HashMap<>();

        if (!(frequencyType.equals("") || Integer.parseInt(whereTo) == 0)) {
            boolean matched = false;
            String currentTime = timeFormat.format(new Date());
            String allRules;

            // Default shared preferences hold the display history and are passed on to saveRule
            // and saveFrequency.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
            allRules = sharedPreferences.getString("InAppHash", null);
            // No history yet: the first display is recorded and allowed.
            if (allRules != null && !allRules.equals("")) {
                try {
                    JSONObject allRulesJson = new JSONObject(allRules);
                    Iterator<String> keys = allRulesJson.keys();

                    while (keys.hasNext()) {
                        int ruleId = Integer.parseInt(keys.next());
                        Object rule = allRulesJson.get(String.valueOf(ruleId));
                        JSONArray myArray = new JSONArray(rule.toString());

                        // The stored order is remaining count, window key, frequency type, event
                        // name, and the copy below keeps that order.
                        int whereToRule = Integer.parseInt(myArray.getString(0));
                        String frequencyTypeRule = myArray.getString(1);
                        String campaignTypeRule = myArray.getString(2);
                        String eventNameRule = myArray.getString(3);

                        ArrayList<String> myListOfValues = new ArrayList<>();
                        myListOfValues.add(0, String.valueOf(whereToRule));
                        myListOfValues.add(1, frequencyTypeRule);
                        myListOfValues.add(2, campaignTypeRule);
                        myListOfValues.add(3, eventNameRule);
                        savedHashes.put(ruleId, myListOfValues);
                    }

                    // Stays true when this rule has no stored entry, and the display is then
                    // treated as the first one.
                    boolean value = true;
                    for (Map.Entry<Integer, ArrayList> val : savedHashes.entrySet()) {
                        if (val.getKey() == Integer.parseInt(resFrequency)) {
                            ArrayList myListOfValues = val.getValue();
                            int savedWhereTo = Integer.parseInt((String) myListOfValues.get(0));
                            matched = processSavedRule(resFrequency, currentTime, displayCount, (String) myListOfValues.get(1), (String) myListOfValues.get(2), savedWhereTo, (String) myListOfValues.get(3), matched, sharedPreferences, whereTo, frequencyType, eventName);
                            value = false;
                        }
                    }
                    if (value) {
                        matched = true;
                        saveRule(resFrequency, Integer.parseInt(whereTo), currentTime, displayCount, eventName, sharedPreferences, frequencyType);
                    }
                } catch (Exception e) {
                    AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), "SmartechEngage");
                }
            } else {
                saveRule(resFrequency, defaultWhereTo, currentTime, displayCount, eventName, sharedPreferences, frequencyType);
                matched = true;
            }
            // An exception while reading the history leaves matched false, so the rule is not
            // shown.
            return matched;
        }
        return true;
    }

    /**
     * Applies a rule's stored history. If the modified date differs from the stored one, the count
     * restarts from the full frequency. For session types the count keeps running while the
     * session key is unchanged; for other types it runs while the stored key time is still after
     * now. Otherwise the window has ended and the count restarts. A restart always allows the
     * display.
     */
    public final boolean processSavedRule(String resFrequency, String currentTime, String displayCount, String savedDateString, String savedTypeString, int savedWhereTo, String savedEventString, boolean matched, SharedPreferences sharedPreferences, String whereTo, String frequencyType, String eventName) {
        if (eventName.equals(savedEventString)) {
            try {
                if (savedTypeString.equals("session")) {
                    // Session keys are ids rather than times, so they are compared as strings.
                    if (savedDateString.equals(formatRuleKey(currentTime, displayCount, frequencyType))) {
                        savedHashes.remove(resFrequency);
                        matched = saveFrequency(resFrequency, currentTime, displayCount, savedWhereTo, savedEventString, sharedPreferences, matched, frequencyType);
                    } else {
                        savedHashes.remove(resFrequency);
                        matched = true;
                        saveRule(resFrequency, Integer.parseInt(whereTo), currentTime, displayCount, eventName, sharedPreferences, frequencyType);
                    }
                } else if (timeFormat.parse(savedDateString).after(timeFormat.parse(currentTime))) {
                    savedHashes.remove(resFrequency);
                    matched = saveFrequency(resFrequency, currentTime, displayCount, savedWhereTo, savedEventString, sharedPreferences, matched, frequencyType);
                } else {
                    savedHashes.remove(resFrequency);
                    matched = true;
                    saveRule(resFrequency, Integer.parseInt(whereTo), currentTime, displayCount, eventName, sharedPreferences, frequencyType);
                }
            } catch (ParseException e) {
                Log.e("SmartechEngage", "Netcore Error: " + e.getMessage());
            }
        } else {
            savedHashes.remove(resFrequency);
            matched = true;
            saveRule(resFrequency, Integer.parseInt(whereTo), currentTime, displayCount, eventName, sharedPreferences, frequencyType);
        }
        return matched;
    }

    /**
     * Called on activity resume. It dismisses any open popup, records the activity and restarts
     * one 30-minute timer. The timer clears the current activity only when checkInAppRules has not
     * run since this resume and more than 30 minutes have passed since it.
     */
    public void onResume(Activity activity) {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        inForeground = false;
        setCurrentActivity(activity);

        lastActivityTime = System.currentTimeMillis();
        if (inactivityTimeout == null) {
            inactivityTimeout = new Runnable() {
                @Override
                public void run() {
                    long nowTime = System.currentTimeMillis();
                    if (!inForeground && nowTime - lastActivityTime > 1_800_000) { // 30 minutes in milliseconds
                        setCurrentActivity(null);
                    }
                }
            };
        }

        // Removing first leaves at most one pending timeout, so each resume pushes the deadline
        // back.
        mainHandler.removeCallbacks(inactivityTimeout);
        mainHandler.postDelayed(inactivityTimeout, 1_800_000);
    }

    /**
     * onResume dismisses this and clears it before recording the new activity.
     */
    public PopupWindow popup;

    /**
     * Downloads the rule list for the stored app id off the main thread and flattens each rule
     * into a map of strings. onPostExecute then stores the map as JSON under "InAppRuleList",
     * where both scans read it.
     */
    public class FetchRulesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // The fetch runs once per fetch cycle: rulesFetched stays true after a completion
            // until the hourly refetch in checkInAppRules clears it.
            if (!rulesFetched) {
                // Resetting here gives every rule a fresh control-group bucket after each
                // download.
                controlGroupBuckets = new HashMap<>();
                ruleIds = new ArrayList<>();
                HttpFetcher fetcher = new HttpFetcher();
                String appId = PreferenceStore.getInstance(appContext).getAppId();
                Context context = appContext;
                String url = UrlBuilder.buildUrl("https://pnrules.netcoresmartech.com/", "inappactivity/") + appId + ".json";
                String json = fetcher.fetchContent(appContext, url);

                try {
                    // A null body or "[]" counts as no server rules and blocks scanning through
                    // serverAvailable.
                    if (json != null && !json.trim().equals("[]")) {
                        serverAvailable = true;
                        JSONObject obj = new JSONObject(json);
                        JSONArray array = obj.getJSONArray("InAppRuleList");
                        // A new map is built only for a usable response, so on failure
                        // onPostExecute writes the previous map again, or "null" if none exists.
                        rulesById = new HashMap<>();
                        for (int i = 0; i < array.length(); i++) {
                            HashMap<String, String> ruleHash = new HashMap<>();
                            // Defaults are spentTime "0", campaign "no" and empty strings for the
                            // rest, so the scans can call getString on every field.
                            JSONObject jObj = array.getJSONObject(i);
                            String idr = "";
                            String whereTo = "";
                            String everyone = "";
                            String eventName = "";
                            String eventList = "";
                            String frequency = "";
                            String frequencyType = "";
                            String modifiedDate = "";
                            String spentTime = "0";
                            String campaign = "no";
                            String to = "";
                            String from = "";
                            String days = "";
                            String date = "";
                            String frDate = "";
                            String filter = "";
                            String operator = "";
                            String value = "";
                            String whatTo = "";
                            String controlGroup = "";

                            if (jObj.has("id")) idr = jObj.getString("id");
                            if (jObj.has("toDate")) date = jObj.getString("toDate");
                            if (jObj.has("fromDate")) frDate = jObj.getString("fromDate");
                            if (jObj.has("whereTo")) whereTo = jObj.getString("whereTo");

                            if (jObj.has("whomTo")) {
                                JSONObject jObj2 = jObj.getJSONObject("whomTo");
                                if (jObj2.has("everyone")) everyone = jObj2.getString("everyone");
                                if (jObj2.has("eventList")) eventList = jObj2.getString("eventList");
                                eventName = jObj2.optString("eventName");
                                // Only the first filter condition is kept.
                                if (jObj2.has("filter") && jObj2.getJSONArray("filter").length() > 0) {
                                    JSONArray conditions = jObj2.getJSONArray("filter");
                                    JSONObject conditionObj = conditions.getJSONObject(0);
                                    if (conditionObj.has("filter")) filter = conditionObj.getString("filter");
                                    if (conditionObj.has("operator")) operator = conditionObj.getString("operator");
                                    if (conditionObj.has("value")) value = conditionObj.getString("value");
                                }
                            }
                            // A missing or non-integer controlGroup becomes "0", which
                            // isInControlGroup treats as no control group.
                            controlGroup = String.valueOf(jObj.optInt("controlGroup", 0));
                            if (jObj.has("whatTo")) {
                                whatTo = jObj.getString("whatTo");
                            }
                            if (jObj.has("whenTo")) {
                                JSONObject jObj3 = jObj.getJSONObject("whenTo");
                                if (jObj3.has("spentTime")) spentTime = jObj3.getString("spentTime");
                                if (jObj3.has("campaign")) {
                                    // Any campaign object marks the rule as a campaign, even if
                                    // to, from and days are all absent.
                                    campaign = "yes";
                                    JSONObject jObj4 = jObj3.getJSONObject("campaign");
                                    if (jObj4.has("to")) to = jObj4.getString("to");
                                    if (jObj4.has("from")) from = jObj4.getString("from");
                                    if (jObj4.has("days")) days = jObj4.getString("days");
                                }
                                // The three frequency fields are taken only together; if one is
                                // missing, all stay empty and checkFrequency applies no limit.
                                if (jObj3.has("frequency") && jObj3.has("frequencyType") && jObj3.has("modifiedDate")) {
                                    frequency = jObj3.getString("frequency");
                                    frequencyType = jObj3.getString("frequencyType");
                                    modifiedDate = jObj3.getString("modifiedDate");
                                }
                            }
                            ruleHash.put("id", idr);
                            ruleHash.put("whereTo", whereTo);
                            ruleHash.put("everyone", everyone);
                            ruleHash.put("eventList", eventList);
                            ruleHash.put("eventName", eventName);
                            ruleHash.put("filter", filter);
                            ruleHash.put("operator", operator);
                            ruleHash.put("value", value);
                            ruleHash.put("whatTo", whatTo);
                            ruleHash.put("toDate", date);
                            ruleHash.put("fromDate", frDate);
                            ruleHash.put("spentTime", spentTime);
                            ruleHash.put("campaign", campaign);
                            ruleHash.put("to", to);
                            ruleHash.put("from", from);
                            ruleHash.put("days", days);
                            ruleHash.put("frequency", frequency);
                            ruleHash.put("frequencyType", frequencyType);
                            ruleHash.put("modifiedDate", modifiedDate);
                            ruleHash.put("controlGroup", controlGroup);
                            // Rules that share an id overwrite each other, so the last one in the
                            // array is kept.
                            rulesById.put(idr, ruleHash);
                        }
                    } else {
                        Log.e("SmartechEngage", "Couldn't get json from server.");
                        serverAvailable = false;
                    }
                } catch (Exception e) {
                    AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), "SmartechEngage");
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // rulesById becomes the JSON object keyed by rule id that both scans parse.
            AppHelpers.saveStringPref(PreferenceStore.getInstance(appContext).prefs, "InAppRuleList", new Gson().toJson(rulesById));
            rulesFetched = true;
            fetchRequired = false;
            // Starts the one-hour interval that checkInAppRules measures.
            lastFetchTime = System.currentTimeMillis();
        }
    }
}
