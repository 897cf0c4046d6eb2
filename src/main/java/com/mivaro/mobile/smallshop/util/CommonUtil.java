package com.mivaro.mobile.smallshop.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.smallshop.SmallShopApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the small-shop screens.
 */
public class CommonUtil {

    /** The entry screen hands its Application to the module's holder. */
    public static void initActivity(Activity activity) {
        if (SmallShopApplication.getInstance().getApplication() == null) {
            SmallShopApplication.setApplication(activity.getApplication());
        }
    }

    /** A click code: the page code and the 3-digit index, e.g. ("130026", 4) gives "130026004". */
    public static String buildStatisticsCode(String pageCode, int index) {
        return pageCode + String.format(Locale.US, "%03d", index);
    }

    /** Counts from 10000 on are shown in units of ten thousand with one decimal: "12345" gives "1.2万". */
    public static String formatCount(String count, Context context) {
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        try {
            long value = Long.parseLong(count.trim());
            if (value < 10000) {
                return String.valueOf(value);
            }
            return String.format(Locale.US, "%.1f", value / 10000.0) + "万";
        } catch (NumberFormatException e) {
            return count;
        }
    }

    /** Rewrites a time from one pattern into another; a time that does not fit gives "". */
    public static String formatDate(String time, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(time);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /** How far the list has scrolled, in px, assuming the rows above are as high as the first one shown. */
    public static int getScrollDistance(LinearLayoutManager layoutManager) {
        int position = layoutManager.findFirstVisibleItemPosition();
        View first = layoutManager.findViewByPosition(position);
        if (first == null) {
            return 0;
        }
        return position * first.getHeight() - first.getTop();
    }
}
