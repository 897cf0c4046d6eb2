package com.mivaro.mobile.microshop.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Converts dp and design sizes into pixels and reads the screen and status bar sizes.
 */
public class DensityUtils {

    /** Width of the design drafts in design pixels. */
    private static final float DESIGN_WIDTH = 750.0f;

    /** Height of the title bar under the status bar, in dp. */
    private static final float HEAD_BAR_DP = 44.0f;

    public static int dpToPx(Context context, float dp) {
        return toPx(context.getResources().getDisplayMetrics(), dp);
    }

    public static int dpToPx(float dp) {
        return toPx(Resources.getSystem().getDisplayMetrics(), dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    private static int toPx(DisplayMetrics metrics, float dp) {
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * A size from the design draft (DESIGN_WIDTH wide) scaled to the screen width.
     */
    public static int designWidthPx(Context context, float designPx) {
        return (int) (designPx * getScreenSize(context)[0] / DESIGN_WIDTH + 0.5f);
    }

    public static int designToPx(Context context, float designPx) {
        return designWidthPx(context, designPx);
    }

    /**
     * The screen's width and height in pixels, in that order.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusHeight(Context context) {
        return getStatusBarHeight(context);
    }

    /**
     * How far content starts below the top: the status bar height where the window draws under a
     * translucent status bar (API 21+), else 0.
     */
    public static int getTopOffset(Context context) {
        return Build.VERSION.SDK_INT >= 21 ? getStatusBarHeight(context) : 0;
    }

    /**
     * Height of a title bar drawn under a translucent status bar: the status bar plus the bar.
     */
    public static int getHeadBarHeight(Context context) {
        return getTopOffset(context) + dpToPx(context, HEAD_BAR_DP);
    }
}
