package com.valrelor.od.app.utility;

import timber.log.Timber;

/**
 * Static logger switch: all calls do nothing until enable() is called, and the flag is shared
 * across the whole process.
 */
public class AppLogger {
    /**
     * Starts disabled, so nothing is logged unless enable() runs first.
     */
    private static boolean m_Enabled = false;

    public static void enable() {
        m_Enabled = true;
    }

    public static void disable() {
        m_Enabled = false;
    }

    public static boolean isEnabled() {
        return m_Enabled;
    }

    // The tag is not used; the message is passed to every planted logging tree
    public static void d(String tag, String msg) {
        if (m_Enabled) {
            Timber.d(msg);
        }
    }

    /**
     * Same fan-out as d(), at verbose level.
     */
    public static void v(String tag, String msg) {
        if (m_Enabled) {
            Timber.v(msg);
        }
    }

    /**
     * Errors and warnings go through Timber's static methods as well.
     */
    public static void e(String tag, String msg) {
        if (m_Enabled) {
            Timber.e(msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (m_Enabled) {
            Timber.e(t, msg);
        }
    }

    /**
     * Same fan-out as d(), at info level.
     */
    public static void i(String tag, String msg) {
        if (m_Enabled) {
            Timber.i(msg);
        }
    }

    public static void w(String tag, String msg) {
        if (m_Enabled) {
            Timber.w(msg);
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (m_Enabled) {
            Timber.w(t, msg);
        }
    }
}
