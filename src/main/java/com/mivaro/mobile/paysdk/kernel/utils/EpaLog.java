package com.mivaro.mobile.paysdk.kernel.utils;

import android.util.Log;

import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

public final class EpaLog {

    private static final int MAX_TAG_LEN = 23;

    private static final int TAG_X_LEN = 4;

    private static final int tagOffset = TAG_X_LEN;


    /**
     * Send a {@link Log#DEBUG} log message.
     *
     * @param msg The message you would like logged.
     */
    public static void debug(String msg) {

        debug("EPA_", msg);
    }

    /**
     * Send a {@link Log#DEBUG} log message.
     *
     * @param tag Used to identify the source of a log message. It usually
     *            identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void debug(String tag, String msg) {
        if (KernelConfig.isTestMode()) {
            if (msg.length() <= 3072) {
                Log.d(tag, msg);
            } else {
                String s = "";
                while (3072 < msg.length()) {
                    s = msg.substring(0, 3072);
                    msg = msg.replace(s, "");
                    Log.d(tag, s);
                }
                Log.d(tag, msg);
            }
        }
    }

    /**
     * Send an error log message.
     *
     * @param cls The object of class which casues the error.
     * @param tr  Throwable object with stack trace info.
     */
    public static void error(Class<?> cls, Throwable tr) {
        if (KernelConfig.isTestMode()) {
            Log.e(buildTag(cls), "", tr);
        }
    }

    /**
     * Send an {@link Log#ERROR} log message.
     *
     * @param msg The message you would like logged.
     */
    public static void error(String msg) {
        error("EPA_", msg);
    }

    /**
     * Send an {@link Log#ERROR} log message.
     *
     * @param tag Used to identify the source of a log message. It usually
     *            identifies the class or activity where the log call occurs.
     * @param msg The message to log.
     */
    public static void error(String tag, String msg) {
        if (KernelConfig.isTestMode()) {
            if (msg.length() <= 3072) {
                Log.e(tag, msg);
            } else {
                String s = "";
                while (3072 < msg.length()) {
                    s = msg.substring(0, 3072);
                    msg = msg.replace(s, "");
                    Log.e(tag, s);
                }
                Log.e(tag, msg);
            }
        }
    }

    /**
     * Send an {@link Log#ERROR} log message and log the exception.
     *
     * @param tr An exception to log.
     */
    public static void error(Throwable tr) {
        if (KernelConfig.isTestMode()) {
            Log.e("EPA_", "", tr);
        }
    }

    /**
     * 信息提示
     *
     * @param msg
     */
    public static void info(String msg) {
        info("EPA_", msg);
    }

    /**
     * 信息提示
     *
     * @param tag
     * @param msg
     */
    public static void info(String tag, String msg) {
        if (KernelConfig.isTestMode()) {
            if (msg.length() <= 3072) {
                Log.i(tag, msg);
            } else {
                String s = "";
                while (3072 < msg.length()) {
                    s = msg.substring(0, 3072);
                    msg = msg.replace(s, "");
                    Log.i(tag, s);
                }
                Log.i(tag, msg);
            }
        }
    }

    /**
     * error
     *
     * @param tr
     */
    public static void error2(Throwable tr) {
        if (KernelConfig.isTestMode()) {
            Log.e("", "", tr);
        }
    }

    public static String buildTag(Class<?> cls) {
        final String xName = cls.getSimpleName();
        return buildTagFromName(xName);
    }

    public static String buildTagFromName(String xName) {
        if (xName.length() > MAX_TAG_LEN - tagOffset) {
            return "EPA_" + xName.substring(0, MAX_TAG_LEN - tagOffset - 1);
        } else {
            return "EPA_" + xName;
        }
    }

    /**
     * warning
     *
     * @param msg
     */
    public static void warn(String msg) {
        if (KernelConfig.isTestMode()) {
            Log.w("EPA_", msg);
        }
    }
}
