package com.mivaro.mobile.base.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.mivaro.mobile.base.BaseApplication;

/**
 * Reads the app's resources through the application, for code that holds no context. Several
 * names stand for one read (getDimenPixelSize and getDimensionPixelSize ...).
 */
public class ResourceUtils {

    protected ResourceUtils() {
    }

    private static Resources resources() {
        return BaseApplication.getInstance().getResources();
    }

    public static String getString(int resId) {
        return resources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return resources().getString(resId, formatArgs);
    }

    public static String formatString(int resId, Object... formatArgs) {
        return resources().getString(resId, formatArgs);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return resources().getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return resources().getColor(resId);
    }

    public static int getColorValue(int resId) {
        return resources().getColor(resId);
    }

    public static float getDimension(int resId) {
        return resources().getDimension(resId);
    }

    public static float getDimen(int resId) {
        return resources().getDimension(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return resources().getDimensionPixelSize(resId);
    }

    public static int getDimenPixelSize(int resId) {
        return resources().getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(int resId) {
        return resources().getDrawable(resId);
    }
}
