package com.mivaro.mobile.util;

import android.util.Log;

/**
 * The app's log. A tag may be any object: a String is used as it is, another object gives its
 * class's simple name. Several names stand for one level (d, debug, logDebug ...).
 */
public class Logger {

    protected Logger() {
    }

    private static String tag(Object tag) {
        if (tag == null) {
            return "Logger";
        }
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void verbose(Object tag, String msg) {
        Log.v(tag(tag), text(msg));
    }

    public static void trace(Object tag, String msg) {
        Log.v(tag(tag), text(msg));
    }

    public static void d(Object tag, String msg) {
        Log.d(tag(tag), text(msg));
    }

    public static void debug(Object tag, String msg) {
        Log.d(tag(tag), text(msg));
    }

    public static void logDebug(Object tag, String msg) {
        Log.d(tag(tag), text(msg));
    }

    public static void log(Object tag, String msg) {
        Log.d(tag(tag), text(msg));
    }

    public static void debugException(Object tag, Throwable tr) {
        Log.d(tag(tag), "", tr);
    }

    public static void i(Object tag, String msg) {
        Log.i(tag(tag), text(msg));
    }

    public static void info(Object tag, String msg) {
        Log.i(tag(tag), text(msg));
    }

    public static void logInfo(Object tag, String msg) {
        Log.i(tag(tag), text(msg));
    }

    public static void w(Object tag, String msg) {
        Log.w(tag(tag), text(msg));
    }

    public static void warn(Object tag, String msg) {
        Log.w(tag(tag), text(msg));
    }

    public static void e(Object tag, String msg) {
        Log.e(tag(tag), text(msg));
    }

    public static void e(Object tag, String msg, Throwable tr) {
        Log.e(tag(tag), text(msg), tr);
    }

    public static void error(Object tag, String msg) {
        Log.e(tag(tag), text(msg));
    }

    public static void error(Object tag, String msg, Throwable tr) {
        Log.e(tag(tag), text(msg), tr);
    }

    public static void error(Object tag, Throwable tr) {
        Log.e(tag(tag), "", tr);
    }

    public static void logException(Object tag, String msg, Throwable tr) {
        Log.e(tag(tag), text(msg), tr);
    }
}
