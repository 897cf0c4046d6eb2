package com.mivaro.mobile.yunxin.ui.utils;

import android.content.Context;

/**
 * dp 转 px
 */
public class YXDimenUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
