/*
 * Formats times for display: a clock time as HH:mm, a relative label for past times, and the
 * signed gap between a formatted time and now. The relative labels compare local midnights
 * computed by isToday, isYesterday and isTwoDaysAgo, each of which zeroes the time fields through
 * clearFields.
 */
package com.mivaro.mobile.microshop.utils;

import android.net.ParseException;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static String formatTime(Long time) {
        if (time == null) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        // SimpleDateFormat accepts a Long as epoch milliseconds and uses the default time zone, so
        // a time at 09:05 local gives "09:05".
        return formatter.format(time);
    }

    public static String getRelativeTime(String time, String format) {
        if (time == null) {
            return "";
        }
        long timeMillis = 0;
        if(format==null) {
            timeMillis = Utils.getTimeMillis(time,"yyyy-MM-dd HH:mm:ss");
        }else {
            timeMillis = Utils.getTimeMillis(time,format);
        }
        // A time equal to now or in the future gives an empty string.
        if (System.currentTimeMillis() - timeMillis<=0) {
            return "";
        }

        if (isToday(timeMillis)) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            return "今天" + formatter.format(timeMillis);
        }
        if (isYesterday(timeMillis)) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            return "昨天" + formatter.format(timeMillis);
        }
        if (isTwoDaysAgo(timeMillis)) {
            return "2天前";
        }

        // Any past time earlier than the day two days ago falls through to the 3天前 label, whatever
        // its actual age.
        return "3天前";
    }

    public static String getRelativeTimeFromMillis(String time) {
        if (time == null) {
            return "";
        }
        // The string must be a decimal millisecond count; anything else makes Long.valueOf throw
        // NumberFormatException, which is not caught.
        long timeMillis = Long.valueOf(time);
        if (System.currentTimeMillis() - timeMillis<=0) {
            return "";
        }

        if (isToday(timeMillis)) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            return "今天" + formatter.format(timeMillis);
        }
        if (isYesterday(timeMillis)) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            return "昨天" + formatter.format(timeMillis);
        }
        if (isTwoDaysAgo(timeMillis)) {
            return "2天前";
        }

        return "3天前";
    }

    /**
     * 是否为今天
     *
     * @param timeMillis
     * @return
     */
    private static boolean isToday(long timeMillis) {
        // Today's local midnight is read first, and the same Calendar is then reused for the other
        // time, so todayStart must be captured before setTimeInMillis runs. For example, 23:30
        // today and 00:10 today both reduce to today's midnight and match.
        Calendar today = Calendar.getInstance();
        clearFields(today, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        today.add(Calendar.DAY_OF_MONTH, 0);
        long todayStart = today.getTimeInMillis();

        //另一个时间
        Calendar timeDate = today;
        timeDate.setTimeInMillis(timeMillis);
        clearFields(timeDate, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        long timeStart = timeDate.getTimeInMillis();

        //用另一个日期的0:00与今天0：00比较
        return todayStart == timeStart;
    }

    /**
     * 是否为昨天
     *
     * @param timeMillis
     * @return
     */
    private static boolean isYesterday(long timeMillis) {
        Calendar yesterday = Calendar.getInstance();
        clearFields(yesterday, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        // Subtracting one day from today's midnight gives yesterday's midnight, and Calendar
        // handles month and year rollover.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        long yesterdayStart = yesterday.getTimeInMillis();

        //另一个时间
        Calendar timeDate = yesterday;
        timeDate.setTimeInMillis(timeMillis);
        clearFields(timeDate, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        long timeStart = timeDate.getTimeInMillis();

        //用另一个日期的0:00与昨天0：00比较
        return yesterdayStart == timeStart;
    }

    /**
     * 时间差
     *
     * @param givenTime
     * @return
     */
    public static long getTimeDiff(String givenTime) {
        if (TextUtils.isEmpty(givenTime)) {
            return 0;
        }

        Date date;
        Date currentTime;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            date = sdf.parse(givenTime);
            currentTime = new Date(System.currentTimeMillis());

            // The result is positive when givenTime is in the future, so a time one hour ahead
            // gives about 3,600,000. Empty or unparseable input returns 0, which cannot be told
            // apart from a time equal to now.
            return date.getTime() - currentTime.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 是否为2天前
     *
     * @param timeMillis
     * @return
     */
    private static boolean isTwoDaysAgo(long timeMillis) {
        Calendar twoDaysAgo = Calendar.getInstance();
        clearFields(twoDaysAgo, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        // This steps two days back from today's midnight, then compares as in isToday.
        twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);
        long twoDaysAgoStart = twoDaysAgo.getTimeInMillis();

        //另一个时间
        Calendar timeDate = twoDaysAgo;
        timeDate.setTimeInMillis(timeMillis);
        clearFields(timeDate, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        long timeStart = timeDate.getTimeInMillis();

        //用另一个日期的0:00与两天前0：00比较
        return twoDaysAgoStart == timeStart;
    }

    /**
     * 将日历的时、分、秒、毫秒设置为0
     *
     * @param calendar
     * @param fields   Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND...
     */
    private static void clearFields(Calendar calendar, int... fields) {
        for (int field : fields) {
            // Setting HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND to 0 moves the calendar to the
            // start of its local day.
            calendar.set(field, 0);
        }
    }
}
