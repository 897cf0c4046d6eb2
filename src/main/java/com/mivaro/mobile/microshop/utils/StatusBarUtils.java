package com.mivaro.mobile.microshop.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets a page draw under a transparent status bar (the page then pads its top by
 * getStatusBarHeight), or gives it back the normal status bar. The text colour of the status bar is
 * set by StatusBarUtil2. The set... methods with a boolean all do the same: true makes the status
 * bar transparent with the content under it, false restores the normal bar.
 */
public class StatusBarUtils {

    private static final int LAYOUT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    public static void setTranslucent(Activity activity, boolean translucent) {
        if (activity == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (translucent) {
            decorView.setSystemUiVisibility(flags | LAYOUT_FLAGS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            decorView.setSystemUiVisibility(flags & ~LAYOUT_FLAGS);
        }
    }

    public static void setTranslucent(Activity activity) {
        setTranslucent(activity, true);
    }

    public static void setColor(Activity activity, int color) {
        if (activity != null && Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static int getStatusBarHeight(Context context) {
        return DensityUtils.getStatusBarHeight(context);
    }

    public static int statusBarHeight(Context context) {
        return getStatusBarHeight(context);
    }

    public static void setStatusBarMode(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    public static void setImmersive(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    public static void setDarkStatusBar(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    public static void setTranslucentStatus(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    public static void setTransparentStatusBar(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    public static void setStatusBarStyle(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    public static void setStatusBarLightMode(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    public static void setStatusBarDark(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    public static void setStatusBarTransparent(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    public static void setImmersiveStatusBar(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    public static void setupStatusBar(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    public static void setTranslucentStatusBar(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    public static void setStatusBarTint(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    public static void setStatusBarBackground(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    public static void setLightStatusBar(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    public static void initStatusBar(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    public static void applyStatusBar(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    public static void setStatusBar(Activity activity) {
        setTranslucent(activity, true);
    }

    public static void setTransparent(Activity activity) {
        setTranslucent(activity, true);
    }

    public static void initStatusBar(Activity activity) {
        setTranslucent(activity, true);
    }

    public static void init(Activity activity) {
        setTranslucent(activity, true);
    }

    public static void adaptStatusBar(Activity activity) {
        setTranslucent(activity, true);
    }
}
