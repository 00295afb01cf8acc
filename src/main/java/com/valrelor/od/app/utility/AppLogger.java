package com.valrelor.od.app.utility;

import java.util.Objects;

import t.a.a;
import t.a.a$a;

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
            // Empty argument array, so the message is passed on without any format arguments.
            Object[] args = new Object[0];
            Objects.requireNonNull((a$a) a.c);
            // The array is read once per call; every tree planted at that moment gets the message.
            a.b[] trees = a.b;
            for (a.b tree : trees) {
                tree.a(msg, args);
            }
        }
    }

    /**
     * Same fan-out as d(), but calls each tree's d method.
     */
    public static void v(String tag, String msg) {
        if (m_Enabled) {
            Object[] args = new Object[0];
            Objects.requireNonNull((a$a) a.c);
            a.b[] trees = a.b;
            for (a.b tree : trees) {
                tree.d(msg, args);
            }
        }
    }

    /**
     * Errors and warnings go through the static methods on a rather than looping over the trees
     * here.
     */
    public static void e(String tag, String msg) {
        if (m_Enabled) {
            a.a(msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (m_Enabled) {
            a.a(msg, t);
        }
    }

    /**
     * Same fan-out as d(), but calls each tree's c method.
     */
    public static void i(String tag, String msg) {
        if (m_Enabled) {
            Object[] args = new Object[0];
            Objects.requireNonNull((a$a) a.c);
            a.b[] trees = a.b;
            for (a.b tree : trees) {
                tree.c(msg, args);
            }
        }
    }

    public static void w(String tag, String msg) {
        if (m_Enabled) {
            a.b(msg);
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (m_Enabled) {
            a.b(msg, t);
        }
    }
}
