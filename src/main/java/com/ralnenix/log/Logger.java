/*
 * Every public method leads into the private write, which reads Switches.logEnabled on each call,
 * so the switch can be flipped at run time. The overloads only pick a priority and a tag. The
 * message becomes text through String.valueOf, so a null message prints as "null".
 */
package com.ralnenix.log;

import android.util.Log;

import com.ralnenix.karaoke.config.Switches;

/**
 * Static log helper. Writes to the Android log while {@link Switches#logEnabled} is set; the
 * one-argument forms use the default tag. a/b/c are the names some callers use for debug/info/warn.
 */
public class Logger {
    private static final String TAG = "Karaoke";

    private static void write(int priority, String tag, Object msg) {
        if (!Switches.logEnabled) {
            return;
        }
        // A null or empty tag falls back to the default tag, so even the two-argument forms never
        // log under an empty tag.
        Log.println(priority, tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(msg));
    }

    public static void verbose(String tag, Object msg) { write(Log.VERBOSE, tag, msg); }
    public static void verbose(Object msg) { write(Log.VERBOSE, TAG, msg); }

    public static void d(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void d(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void debug(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void debug(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void log(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void log(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void logWithTag(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    /**
     * This form takes no format arguments, so the message is written as it is.
     */
    public static void logFormat(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void print(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void printf(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void printTagged(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void trace(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void trace(Object msg) { write(Log.DEBUG, TAG, msg); }
    /**
     * This public write(String, Object) logs at debug level; the private three-argument write is a
     * separate overload.
     */
    public static void write(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void a(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void a(Object msg) { write(Log.DEBUG, TAG, msg); }

    public static void i(String tag, Object msg) { write(Log.INFO, tag, msg); }
    public static void i(Object msg) { write(Log.INFO, TAG, msg); }
    public static void info(String tag, Object msg) { write(Log.INFO, tag, msg); }
    public static void info(Object msg) { write(Log.INFO, TAG, msg); }
    public static void b(String tag, Object msg) { write(Log.INFO, tag, msg); }
    public static void b(Object msg) { write(Log.INFO, TAG, msg); }

    public static void warn(String tag, Object msg) { write(Log.WARN, tag, msg); }
    public static void warn(Object msg) { write(Log.WARN, TAG, msg); }
    public static void c(String tag, Object msg) { write(Log.WARN, tag, msg); }
    public static void c(Object msg) { write(Log.WARN, TAG, msg); }

    public static void e(String tag, Object msg) { write(Log.ERROR, tag, msg); }
    public static void e(Object msg) { write(Log.ERROR, TAG, msg); }
    public static void error(String tag, Object msg) { write(Log.ERROR, tag, msg); }
    public static void error(Object msg) { write(Log.ERROR, TAG, msg); }
    /**
     * The stack trace is appended after a newline inside the same message, so it is logged as one
     * entry.
     */
    public static void error(String tag, Object msg, Throwable t) { write(Log.ERROR, tag, msg + "\n" + Log.getStackTraceString(t)); }
    /**
     * String.format runs before write checks the switch, so it runs even with logging off, and a
     * malformed pattern throws an exception even then.
     */
    public static void logFormat(String format, Object... args) { write(Log.DEBUG, TAG, String.format(format, args)); }
    public static void print(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
}
