/*
 * Classifies the device by the screen-size bits of its configuration: large or bigger counts as
 * pad, anything smaller as phone, and getPlatform returns the result as a string.
 */
package com.mivaro.mobile.mp.snview.svideo;

import android.content.Context;
import android.content.res.Configuration;

public class DisplayUtil {
    /**
     * 判断设备是否是平板
     * @param context
     * @return true:平板,false:手机
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getPlatform(Context context) {
        return isPad(context) ? "pad" : "phone";
    }
}
