package com.mivaro.mobile.yunxin.ui.utils.common;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息时间的生成、解析与展示
 */
public class DataUtils {

    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_DAY = 24 * 60 * ONE_MINUTE;
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static long lastStepTime;

    /**
     * 本地消息时间：当前时间，且比上一次取到的值大，保证同一毫秒内的消息也按先后排序
     */
    public static synchronized long getStepMessageTime() {
        long time = System.currentTimeMillis();
        if (time <= lastStepTime) {
            time = lastStepTime + 1;
        }
        lastStepTime = time;
        return time;
    }

    public static long getDateMillis() {
        return System.currentTimeMillis();
    }

    /**
     * @return 今天的日期 yyyy-MM-dd
     */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 按格式解析时间，失败为 0
     */
    public static long getDate(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            return date == null ? 0 : date.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 按格式输出时间，无效时间为 ""
     */
    public static String formatDate(long time, String pattern) {
        if (time <= 0) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 毫秒数或 yyyy-MM-dd HH:mm:ss 字符串转时间，失败为 0
     */
    public static long parseTimeToLong(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return getDate(time, DATE_TIME_PATTERN);
        }
    }

    /**
     * 服务端消息时间，无法解析时取当前时间
     */
    public static long getMessageTime(String time) {
        long msgTime = parseTimeToLong(time);
        return msgTime > 0 ? msgTime : System.currentTimeMillis();
    }

    /**
     * 超时时间加 5 秒
     */
    public static long delay5SecLater(long timeoutMs) {
        return timeoutMs + 5000L;
    }

    /**
     * 距消息时间是否已超过 24 小时
     */
    public static boolean isMsgTime24HoursLater(Context context, long msgTime) {
        return System.currentTimeMillis() - msgTime > ONE_DAY;
    }

    /**
     * 距给定时间是否已超过 days 天
     */
    public static boolean isMsgTime24HoursLater(Context context, long time, int days) {
        return System.currentTimeMillis() - time > days * ONE_DAY;
    }

    public static boolean isInHalfHour(long time) {
        return Math.abs(System.currentTimeMillis() - time) < 30 * ONE_MINUTE;
    }

    public static boolean isInFiveMinute(long time) {
        return Math.abs(System.currentTimeMillis() - time) < 5 * ONE_MINUTE;
    }

    /**
     * 给定时间（毫秒数或 yyyy-MM-dd HH:mm:ss）是否是今天
     */
    public static boolean isInOneDay(String time) {
        long millis = parseTimeToLong(time);
        if (millis <= 0) {
            return false;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 当前时间是否在 [startTime, endTime) 内（毫秒数或 yyyy-MM-dd HH:mm:ss）
     */
    public static boolean isTimeInNow(String startTime, String endTime) {
        long now = System.currentTimeMillis();
        return now >= parseTimeToLong(startTime) && now < parseTimeToLong(endTime);
    }

    /**
     * 与上一条消息相隔 5 分钟以上才显示时间
     */
    public static boolean msgTimeIsShow(long msgTime, long lastMsgTime) {
        return lastMsgTime <= 0 || Math.abs(msgTime - lastMsgTime) > 5 * ONE_MINUTE;
    }

    /**
     * 聊天时间标签：今天 HH:mm，昨天 昨天 HH:mm，今年 MM月dd日 HH:mm，更早 yyyy年MM月dd日 HH:mm
     *
     * @param showTime 是否带上时分
     */
    public static String getMsgShowDate(long msgTime, boolean showTime) {
        if (msgTime <= 0) {
            return "";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(msgTime);
        Calendar now = Calendar.getInstance();
        String hm = showTime ? " HH:mm" : "";
        String pattern;
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy年MM月dd日" + hm;
        } else if (then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            pattern = showTime ? "HH:mm" : "今天";
        } else if (then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) - 1) {
            pattern = "昨天" + hm;
        } else {
            pattern = "MM月dd日" + hm;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(msgTime));
    }
}
