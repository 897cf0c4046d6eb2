/*
 * Converts dates between fixed text patterns held as shared static SimpleDateFormat objects, and
 * splits millisecond values into hours, minutes and seconds. SimpleDateFormat keeps mutable state,
 * so each use of a shared formatter sits inside a block synchronized on that formatter, and most
 * public methods are also static synchronized. String-to-string conversions parse with one pattern
 * and then format with another. Parse failures are logged through LogUtils and turned into an
 * empty string, null, zero or the current time, depending on the method.
 */
package com.mivaro.mobile.epa.NetworkKits.net.other;

import com.mivaro.mobile.epa.NetworkKits.net.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * <p>Description:</p>
 * <p>时间格式化工具类</p>
 *
 */

public class TimeUtil {

    private static final String TAG = "NetKitTimeU";

    /**
     * Formatters built without a Locale use the device's default locale and time zone, so fields
     * such as HH:mm show local wall-clock time.
     */
    static SimpleDateFormat dateFYMD = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static SimpleDateFormat dateFmFrac = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
    static SimpleDateFormat dateFmA = new SimpleDateFormat("HH:mm");
    static SimpleDateFormat dateFmYMDHMS = new SimpleDateFormat("yyyyMMddHHmmss");
    static SimpleDateFormat dateFmMin = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    static SimpleDateFormat dateFmName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    static SimpleDateFormat timeFm = new SimpleDateFormat("mm:ss");
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    static SimpleDateFormat dateYmd = new SimpleDateFormat("yyyyMMdd");
    static SimpleDateFormat dateyMdhms = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    static SimpleDateFormat dateMD = new SimpleDateFormat("MM-dd");

    /** for http date transform */
    static SimpleDateFormat dateGMT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);

    /**
     * cookie expiry date formats
     */
    private static SimpleDateFormat dateCookieGMT = new SimpleDateFormat("EEE, dd-MMM-yy HH:mm:ss z", Locale.US);
    /**
     * Uses a four-digit year, where dateCookieGMT uses two. Locale.US makes weekday and month
     * abbreviations such as "Thu" and "May" parse and print in English on any device.
     */
    private static SimpleDateFormat dateFtisCookieGMT = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss z", Locale.US);
    /**
     * Has the same layout as dateGMT but is a separate instance, so OkHttp cookie parsing takes
     * its own lock.
     */
    private static SimpleDateFormat dateOkHttpCookieGMT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);

    /**
     * 返回秒级时间
     *
     * @return * 2011-01-04 13:28:08
     */
    public static synchronized String currentTime() {
        // The inner lock on the formatter still matters because date2String and string2Date are
        // not class-synchronized and may be handed this same package-visible formatter.
        synchronized (dateFm) {
            return dateFm.format(new Date()).toString();
        }
    }

    /**
     * 返回秒级时间
     *
     * @return yyyyMMddHHmmss
     */
    public static synchronized String currentTimeToYMDHMS() {
        synchronized (dateFmYMDHMS) {
            return dateFmYMDHMS.format(new Date()).toString();
        }
    }

    /**
     * 返回当前系统时间
     *
     * @return
     */
    public static synchronized String currentTimeByHour() {
        synchronized (dateFmA) {
            return dateFmA.format(new Date()).toString();
        }
    }

    /**
     * Formats only the minute and second fields of millis, read as a point in time. In a zone
     * whose offset is whole hours, 90000 gives "01:30", and any span of an hour or more wraps
     * around.
     */
    public static synchronized String formatForSecond(long millis) {
        synchronized (timeFm) {
            return timeFm.format(millis);
        }
    }

    public static synchronized String formatTime(long millis) {
        synchronized (dateFm) {
            return dateFm.format(millis);
        }
    }

    /**
     * A single S prints milliseconds with as few digits as needed, so 5 ms ends in ".5" and 123 ms
     * ends in ".123".
     */
    public static synchronized String formatTimeWithFractional(long millis) {
        synchronized (dateFmFrac) {
            return dateFmFrac.format(millis);
        }
    }

    /**
     * Hyphens replace spaces and colons, so the result can be used in a file name, for example
     * "2011-06-04-13-28-08".
     */
    public static synchronized String formatTimeForFileName(long millis) {
        synchronized (dateFmName) {
            return dateFmName.format(millis);
        }
    }

    /**
     * 格式化到分钟返回 2011-06-04 13:28
     *
     * @param millis
     * @return
     */
    public static synchronized String formatTimeForMinute(long millis) {
        synchronized (dateFmMin) {
            return dateFmMin.format(millis);
        }
    }

    /**
     * 格式化到分钟返回 2011-06-04 13:28
     *
     * @param strDate
     * @return
     */
    public static synchronized String formatTimeForMinute(String strDate) {
        // Stays null when parsing fails, which makes the method return "" instead of formatting.
        Date date = null;
        synchronized (dateFm) {
            try {
                date = dateFm.parse(strDate);
            } catch (ParseException e) {
                LogUtils.i(TAG, e.getMessage());
            }
        }
        if (date == null) {
            return "";
        }
        synchronized (dateFmMin) {
            return dateFmMin.format(date);
        }
    }

    public static synchronized long getTime(String millis) {
        synchronized (dateFm) {
            long millisLong = 0;
            try {
                // DateFormat.parse(String) reads only as much as the pattern needs, so trailing
                // text after the seconds is ignored. A string that does not start in the pattern
                // gives 0.
                millisLong = dateFm.parse(millis).getTime();
            } catch (ParseException e) {
                LogUtils.i(TAG, e.getMessage());
            }
            return millisLong;
        }
    }

    /**
     * 格式化到年月日，比如转化：2011-07-19 10:19:07 -> 2011-07-19
     *
     * @param strDate
     * @return
     */
    public static synchronized String formatToYMD(String strDate) {
        Date date = null;
        synchronized (dateFm) {
            try {
                date = dateFm.parse(strDate);
            } catch (ParseException e) {
                LogUtils.i(TAG, e.getMessage());
            }
        }
        if (date == null) {
            return "";
        }
        synchronized (dateFYMD) {
            return dateFYMD.format(date);
        }
    }

    /**
     * Turns "2011-07-19 10:19:07" into "2011年07月19日", and gives "" when the input does not match
     * yyyy-MM-dd HH:mm:ss.
     */
    public static synchronized String formatDate(String strDate) {
        String null_return_value = "";
        Date date = null;
        synchronized (dateFm) {
            try {
                date = dateFm.parse(strDate);
            } catch (ParseException e) {
                LogUtils.i(TAG, e.getMessage());
            }
        }
        if (date == null) {
            return null_return_value;
        }
        synchronized (simpleDateFormat) {
            try {
                return simpleDateFormat.format(date);
            } catch (Exception e) {
                LogUtils.i(TAG, e.getMessage());
            }
        }
        return null_return_value;
    }

    /**
     * 将strDate从yyyyMMddHHmmss格式转化为yyyy-MM-dd HH:mm:ss格式
     *
     * @param strDate
     * @return
     */
    public static synchronized String formatDateToFM(String strDate) {
        // Parses with the compact pattern first, then formats with dateFm. Each step locks only
        // its own formatter, and the two locks are never held together.
        String null_return_value = "";
        Date date = null;
        synchronized (dateFmYMDHMS) {
            try {
                date = dateFmYMDHMS.parse(strDate);
            } catch (ParseException e) {
                LogUtils.i(TAG, e.getMessage());
            }
        }
        if (date == null) {
            return null_return_value;
        }
        synchronized (dateFm) {
            try {
                return dateFm.format(date);
            } catch (Exception e) {
                LogUtils.i(TAG, e.getMessage());
            }
        }
        return null_return_value;
    }

    /**
     * Turns "20110719" into "2011-07-19". Input that cannot be parsed gives "".
     */
    public static synchronized String formatYmdDate(String strDate) {
        String null_return_value = "";
        Date date = null;
        synchronized (dateYmd) {
            try {
                date = dateYmd.parse(strDate);
            } catch (ParseException e) {
                LogUtils.i(TAG, e.getMessage());
            }
        }
        if (date == null) {
            return null_return_value;
        }
        synchronized (dateFYMD) {
            try {
                return dateFYMD.format(date);
            } catch (Exception e) {
                LogUtils.i(TAG, e.getMessage());
            }
        }
        return null_return_value;
    }

    public static synchronized Date formatyMdhms(String strDate) {
        // Starts as the current time, and since every Exception is caught, unparsable or null
        // input returns "now" rather than null.
        Date date = new Date();
        synchronized (dateyMdhms) {
            try {
                date = dateyMdhms.parse(strDate);
            } catch (Exception e) {
                LogUtils.i(TAG, e.getMessage());
            }
        }
        return date;
    }

    /**
     * for http date transform (Tue, 11 Sep 2012 00:39:32 GMT)
     *
     * @param strDate
     * @return
     */
    public static synchronized Date formatGMTDate(String strDate) {
        // Parses HTTP-style dates such as "Tue, 11 Sep 2012 00:39:32 GMT". On failure it returns
        // null, and LogUtils.logException prints the error only when NetkitConfig.DEBUG is set.
        synchronized (dateGMT) {
            try {
                return dateGMT.parse(strDate);
            } catch (Exception e) {
                LogUtils.logException(e);
                return null;
            }
        }
    }

    /**
     * 用(Thu, 04-May-12 17:03:17 GMT)的格式存放
     */
    public static synchronized Date formatCookieGMTStrToDate(String strDate) {
        // The two-digit year follows SimpleDateFormat's rule of placing it within 80 years before
        // and 20 years after the time this formatter was created. Unparsable input returns null.
        synchronized (dateCookieGMT) {
            try {
                return dateCookieGMT.parse(strDate);
            } catch (Exception e) {
                LogUtils.i(TAG, e.getMessage());
                return null;
            }
        }
    }

    /**
     * 用(Thu, 04-May-2012 17:03:17 GMT)的格式存放
     */
    public static synchronized Date formatFtisCookieGMTStrToDate(String strDate) {
        // The regex must match before parsing is tried. It needs a comma, a two-digit day, a
        // hyphenated three-letter month, a four-digit year, hh:mm:ss and " GMT" at the end. "Thu,
        // 04-May-2012 17:03:17 GMT" passes and "Thu, 4-May-2012 17:03:17 GMT" returns null.
        // Because find() is used, any text may come before the comma.
        if (!Pattern.compile(", \\d{2}\\-[A-Za-z]{3}\\-\\d{4} \\d{2}:\\d{2}:\\d{2} GMT$").matcher(strDate).find()) {
            return null;
        }
        synchronized (dateFtisCookieGMT) {
            try {
                return dateFtisCookieGMT.parse(strDate);
            } catch (Exception e) {
                LogUtils.i(TAG, e.getMessage());
                return null;
            }
        }
    }

    /**
     * (Thu, 04 May 2012 17:03:17 GMT)
     */
    public static synchronized Date formatOkHttpCookieGMTStrToDate(String strDate) {
        // Uses the same guard as the hyphenated form but with spaces, so "Thu, 04 May 2012
        // 17:03:17 GMT" passes, while a hyphenated date returns null here.
        if (!Pattern.compile(", \\d{2} [A-Za-z]{3} \\d{4} \\d{2}:\\d{2}:\\d{2} GMT$").matcher(strDate).find()) {
            return null;
        }
        synchronized (dateOkHttpCookieGMT) {
            try {
                return dateOkHttpCookieGMT.parse(strDate);
            } catch (Exception e) {
                LogUtils.i(TAG, e.getMessage());
                return null;
            }
        }
    }

    /**
     * 返回Thu, 04-May-12 17:03:17 GMT格式的字符串
     */
    public static synchronized String formatCookieGMTDateToStr(Date date) {
        // A null date gives null, so a missing expiry stays absent instead of becoming text.
        if (date == null) {
            return null;
        }
        synchronized (dateCookieGMT) {
            try {
                return dateCookieGMT.format(date);
            } catch (Exception e) {
                LogUtils.i(TAG, e.getMessage());
                return null;
            }
        }
    }

    /**
     * 返回Thu, 04-May-2012 17:03:17 GMT格式的字符串
     */
    public static synchronized String formatFtisCookieGMTDateToStr(Date date) {
        // A null date gives null. Otherwise the output uses the four-digit-year cookie layout.
        if (date == null) {
            return null;
        }
        synchronized (dateFtisCookieGMT) {
            try {
                return dateFtisCookieGMT.format(date);
            } catch (Exception e) {
                LogUtils.i(TAG, e.getMessage());
                return null;
            }
        }
    }

    /**
     * 将毫秒数转为“HH时mm分ss秒”格式的倒计时，不足一天的部分
     *
     * @param totalMillis
     * @return
     */
    public static String formatTimeMillisToCountDown(long totalMillis) {
        // 设一天86400秒的全部时间
        long ss = 1000;// 1秒
        long mi = ss * 60;// 1分钟
        long hh = mi * 60;// 一小时
        long dd = hh * 24;// 一天
        // Whole days are computed only to be removed, so the result shows the part below one day.
        // For example, 90061000 ms is 1 day, 1 h, 1 min and 1 s, giving "01时01分01秒".
        long day = totalMillis / dd;// 天
        long hour = (totalMillis - day * dd) / hh;// 小时
        long minute = (totalMillis - day * dd - hour * hh) / mi;// 分
        long second = (totalMillis - day * dd - hour * hh - minute * mi) / ss;// 秒
        StringBuilder sbHour = new StringBuilder();
        StringBuilder sbMin = new StringBuilder();
        StringBuilder sbSecond = new StringBuilder();
        // Pads each field to two digits. Hours stay below 24 because whole days have already been
        // removed.
        if (hour < 10) {
            sbHour.append("0");
        }
        sbHour.append(hour);
        if (minute < 10) {
            sbMin.append("0");
        }
        sbMin.append(minute);
        if (second < 10) {
            sbSecond.append("0");
        }
        sbSecond.append(second);
        return sbHour.toString() + "时" + sbMin.toString() + "分" + sbSecond.toString() + "秒";
    }

    /**
     * 比较2个时间在同一天
     *
     * @return
     */
    public static boolean isSameDay(long time1, long time2) {
        // Both calendars use the default time zone, so two instants count as the same day when
        // their local year, month and day-of-month all match.
        Calendar calendarA = Calendar.getInstance();
        calendarA.setTimeInMillis(time1);
        Calendar calendarB = Calendar.getInstance();
        calendarB.setTimeInMillis(time2);

        boolean sameYear = calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR);
        boolean sameMonth = calendarA.get(Calendar.MONTH) == calendarB.get(Calendar.MONTH);
        boolean sameDay = calendarA.get(Calendar.DAY_OF_MONTH) == calendarB.get(Calendar.DAY_OF_MONTH);
        return sameYear && sameMonth && sameDay;
    }

    /**
     * 分离从time1到time2的时间
     *
     * @param time1
     * @param time2
     * @return 需要分别取到小时，分钟，秒
     */
    public static long[] parseTimeSpan(long time1, long time2) {
        long[] integerTimes = new long[3];
        // The span is time2 minus time1. Whole days are dropped, so 3723000 ms gives [1, 2, 3] and
        // a 25-hour span gives [1, 0, 0].
        long totalMillis = time2 - time1;
        // 设一天86400秒的全部时间
        long ss = 1000;// 1秒
        long mi = ss * 60;// 1分钟
        long hh = mi * 60;// 一小时
        long dd = hh * 24;// 一天
        long day = totalMillis / dd;// 天
        long hour = (totalMillis - day * dd) / hh;// 小时
        long minute = (totalMillis - day * dd - hour * hh) / mi;// 分
        long second = (totalMillis - day * dd - hour * hh - minute * mi) / ss;// 秒

        integerTimes[0] = hour;
        integerTimes[1] = minute;
        integerTimes[2] = second;
        return integerTimes;
    }

    /**
     * Formats an epoch-millisecond value as local "HH:mm", for example "13:28".
     */
    public static synchronized String getHourMinuteByDate(long date) {
        synchronized (dateFmA) {
            return dateFmA.format(date).toString();
        }
    }

    /**
     * 根据时间格式的字符串，生成Date实例。用于在出现异常时，返回一个当前时间
     *
     * @param strDate 时间字符串
     * @return Date实例
     */
    public static synchronized Date formatDateFromString(String strDate) {
        // Starts as the current time, so any failure, including null input, returns "now" instead
        // of null.
        Date date = new Date();
        synchronized (dateFm) {
            try {
                date = dateFm.parse(strDate);
            } catch (Exception e) {
                LogUtils.i(TAG, e.getMessage());
            }
        }
        return date;
    }

    /**
     * 格式化到月日，比如转化：2011-07-19 10:19:07 -> 07-19
     *
     * @param strDate
     * @return
     */
    public static synchronized String formatYMDtoMd(String strDate) {
        // Turns "2011-07-19 10:19:07" into "07-19". The year is parsed but then dropped.
        String null_return_value = "";
        Date date = null;
        synchronized (dateFm) {
            try {
                date = dateFm.parse(strDate);
            } catch (ParseException e) {
                LogUtils.i(TAG, e.getMessage());
            }
        }
        if (date == null) {
            return null_return_value;
        }
        synchronized (dateMD) {
            try {
                return dateMD.format(date);
            } catch (Exception e) {
                LogUtils.i(TAG, e.getMessage());
            }
        }
        return null_return_value;
    }

    public static String date2String(SimpleDateFormat dateFormat, Date date) {
        if (dateFormat == null || date == null) {
            return "";
        }

        // Locks on the caller's formatter rather than the class, so it stays consistent with this
        // class's own methods when given one of the shared formatters.
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }

    public static String date2String(SimpleDateFormat dateFormat, long time) {
        // A time of 0 or less is treated as absent and gives "", so the epoch itself can never be
        // formatted here.
        if (dateFormat == null || time <= 0) {
            return "";
        }

        synchronized (dateFormat) {
            return dateFormat.format(new Date(time));
        }
    }

    /** return a Date. On error/exception, return null. error msg is in log */
    public static Date string2Date(SimpleDateFormat dateFormat, String strDate) {
        // Null or empty input, as judged by StringUtil, returns null before the formatter is
        // touched. A parse error also returns null after logging.
        if (dateFormat == null || StringUtil.isEmptyOrNull(strDate)) {
            return null;
        }

        synchronized (dateFormat) {
            try {
                return dateFormat.parse(strDate);
            } catch (ParseException e) {
                LogUtils.i(TAG, e.getMessage());
                return null;
            }
        }
    }
}
