package com.mivaro.mobile.microshop.weex;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size helpers: width and height of the display in pixels and the height of the system
 * navigation bar.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Width of the display in pixels, from the system resources.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return getScreenWidth();
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context == null ? Resources.getSystem().getDisplayMetrics()
                : context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Height of the navigation bar in pixels, or 0 where the device has none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int showId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId > 0 && !resources.getBoolean(showId)) {
            return 0;
        }
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Lets the window of a full-screen page reach into the display cutout, so its content is laid
     * out over the whole screen.
     */
    public static void adaptScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }
}
