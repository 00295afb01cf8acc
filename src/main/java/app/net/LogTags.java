/*
 * Holds the one-letter log tag shared by callers in other packages.
 */
package app.net;

public class LogTags {
  public static final String logTag = "a";
}
