package com.mivaro.mobile.epa.NetworkKits.net.other;

import android.util.Log;

/**
 *<p>Description:</p>
 *<p>log工具类</p>
 *
 */

public final class LogUtils {

    private static final String LOG_PREFIX = "EPA_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    private static final int MAX_LOG_TAG_LENGTH = 23;

    /**
     * Copied once when the class loads, so later changes to NetkitConfig.DEBUG do not reach the
     * methods that test this field. logException reads NetkitConfig.DEBUG directly instead.
     */
    private static boolean DEBUG = NetkitConfig.DEBUG;

    /**
     * 在Console输出DEBUG级别日志
     *
     * @param msg
     *            日志内容
     */
    public static void d(String msg) {
        if (DEBUG) {
            Log.d(LOG_PREFIX, msg);
        }
    }

    /**
     * 自定义Tag,在Console输出DEBUG级别日志
     *
     * @param tag
     *            日志Tag
     * @param msg
     *            日志内容
     */
    public static void d(String tag, String msg) {
        // Unlike the other methods, this one drops a null message instead of passing it to Log.
        if (DEBUG && msg != null) {
            Log.d(tag, msg);
        }
    }

    /**
     * 自定义Tag,在Console输出DEBUG日志及错误信息
     *
     * @param tag
     *            日志Tag
     * @param msg
     *            日志内容
     * @param throwable
     *            异常内容
     */
    public static void d(String tag, String msg, Throwable throwable) {
        if (DEBUG) {
            Log.d(tag, msg, throwable);
        }
    }

    /**
     * 在Console中输出当前的堆栈信息
     *
     * @param cls
     *            类(Class object)
     * @param throwable
     *            异常内容
     */
    public static void e(Class<?> cls, Throwable throwable) {
        if (DEBUG) {
            Log.e(makeLogTag(cls), "", throwable);
        }
    }

    /**
     * 在Console输出Error级别日志
     *
     * @param msg
     *            日志内容
     */
    public static void e(String msg) {
        if (DEBUG) {
            Log.e(LOG_PREFIX, msg);
        }
    }

    /**
     * 在Console中输Error级别的信息
     *
     * @param tag
     *            日志Tag
     * @param msg
     *            日志内容
     */
    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    /**
     * 在Console中输出Error级别的信息及错误信息
     *
     * @param tag
     *            日志Tag
     * @param msg
     *            日志内容
     * @param throwable
     *            异常内容
     */
    public static void e(String tag, String msg, Throwable throwable) {
        if (DEBUG) {
            Log.e(tag, msg, throwable);
        }
    }

    /**
     * 在Console中输出异常的堆栈信息
     *
     * @param throwable
     *            异常信息
     */
    public static void e(Throwable throwable) {
        if (DEBUG) {
            Log.e(LOG_PREFIX, "", throwable);
        }
    }

    /**
     * 在Console中输出Info级别的信息
     *
     * @param msg
     *            日志内容
     */
    public static void i(String msg) {
        if (DEBUG) {
            Log.i(LOG_PREFIX, msg);
        }
    }

    /**
     * 在Console中输出Info级别的信息
     *
     * @param tag
     *            日志Tag
     * @param msg
     *            日志内容
     */
    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    /**
     * 在Console中输出异常的堆栈信息(Warn级别)
     *
     * @param object
     *            对象
     * @param throwable
     *            异常信息
     */
    public static void jw(Object object, Throwable throwable) {
        if (DEBUG) {
            // The tag comes from the object's class name, or from the object itself when it is a
            // String. The throwable is trimmed to one frame before logging.
            Log.w(getPureClassName(object), "", filterThrowable(throwable));
        }
    }


    /**
     * Send a {@link NetkitConfig#DEBUG} log message and log the exception.
     *
     * @param tr
     *            An exception to log
     */
    public static void logException(Throwable tr) {
        if (NetkitConfig.DEBUG) {
            Log.e("", "", tr);
        }
    }

    /**
     * Don't use this when obfuscating class names! <br>
     *  <br>
     * Obtains the log tag of a class from its simple name
     *
     * @param cls
     * @return
     */
    public static String makeLogTag(Class<?> cls) {
        return makeLogTag(cls.getSimpleName());
    }

    /**
     * log标签设置
     *
     * @param str
     * @return
     */
    public static String makeLogTag(String str) {
        // Keeps the tag within 23 characters, counting the 4-character prefix. Names of up to 19
        // characters are kept whole and longer ones are cut to 18, so a 30-character name gives a
        // 22-character tag.
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + str;
    }

    /**
     * 在Console中输出Warn级别的信息
     *
     * @param msg
     *            日志内容
     */
    public static void w(String msg) {
        if (DEBUG) {
            Log.w(LOG_PREFIX, msg);
        }
    }

    /**
     * 在Console中输出Warn级别的信息
     *
     * @param tag
     *            日志Tag
     * @param msg
     *            日志内容
     */
    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    /**
     * 在Console中输出异常的堆栈信息(Warn级别)
     *
     * @param tag
     *            日志Tag
     * @param throwable
     *            异常信息
     */
    public static void w(String tag, Throwable throwable) {
        if (DEBUG) {
            Log.w(tag, throwable);
        }
    }

    /**
     * 在Console中输出Warn级别的信息及错误信息
     *
     * @param tag
     *            日志Tag
     * @param msg
     *            日志内容
     * @param throwable
     *            异常信息
     */
    public static void w(String tag, String msg, Throwable throwable) {
        if (DEBUG) {
            Log.w(tag, msg, throwable);
        }
    }

    /**
     * 自定义Tag,在Console输出日志(以Warn级别输出)
     *
     * @param tag
     *            日志tag
     * @param msg
     *            日志内容
     */
    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    /**
     * Replaces the stack trace of the passed throwable itself and keeps only the top frame, so any
     * later logging of the same object also shows one frame. The trace must hold at least one
     * element.
     */
    private static Throwable filterThrowable(Throwable t) {
        t.setStackTrace(new StackTraceElement[] { t.getStackTrace()[0] });
        return t;
    }

    private static String getPureClassName(Object clazz) {
        // A null object gives a null tag.
        if (clazz == null) {
            return null;
        }

        final String clsName = clazz.getClass().getName();
        // A String argument is used as the tag text as it is, so callers can pass a tag where an
        // object is expected.
        if ("java.lang.String".equals(clsName)) {
            return clazz.toString();
        } else {
            // Drops the package, so "com.a.Foo" gives "Foo". A nested class keeps its
            // "Outer$Inner" form, and a name without a dot is returned whole.
            int lastDotIndex = clsName.lastIndexOf('.');
            if (lastDotIndex > 0) {
                return clsName.substring(lastDotIndex + 1);
            } else {
                return clsName;
            }
        }
    }
}
