/*
 * Holds the log tag that RuleFetchTask passes to its log calls.
 */
package app.inapp;

public class LogTags {
    public static final String TAG = "c";
}
