/*
 * Switches an activity's status bar between drawing over content with a transparent color and a
 * cached default color, and reports the status bar height. Both entry points do nothing (height 0)
 * below API 21 or on the excluded manufacturer.
 */
package com.mivaro.mobile.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * 状态栏透明模式
 */

public class TranslucentBarUtil {

    /**
     * -1000 means the default color is not yet resolved; it differs from the only values
     * resolveStatusBarColor returns (black, white and transparent).
     */
    public static int defaultStatusBarColor = -1000;

    public TranslucentBarUtil() {
    }

    public static void setTranslucentStatus(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= 21 && isTranslucentSupported()) {
            if (null == activity)
                return;
            Window window = activity.getWindow();
            // Cached from the first activity passed in, so later activities reuse that color even
            // if their own status bar color differs.
            if (TranslucentBarUtil.defaultStatusBarColor == -1000) {
                defaultStatusBarColor = resolveStatusBarColor(activity);
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lets content extend under the status bar; drawing system bar backgrounds is required
            // for setStatusBarColor to take effect.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (light) {
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.setStatusBarColor(defaultStatusBarColor);
            }

        }
    }
    public static int getStatusBarHeight(Context context){
        if (Build.VERSION.SDK_INT >= 21 && isTranslucentSupported()){
            Context contextT=context.getApplicationContext();
            int sbar =0;
            // Looks up the platform's status_bar_height dimension through the application context;
            // an id of 0 means it was not found.
            int resource_id=contextT.getResources().getIdentifier("status_bar_height","dimen","android");
            if (resource_id > 0) {
                sbar = contextT.getResources().getDimensionPixelSize(resource_id);
            }
            SuningLog.e("TranslucentBarUtil=="+sbar);
            if (sbar == 0){
                // Falls back to 72 when the lookup gives 0, so callers on supported devices never
                // receive 0.
                sbar = 72;
            }
            return sbar;
        }
        return 0;
    }
    /**
     * 获取状态栏颜色值
     *
     * @param activity
     * @return 黑色、白色或透明
     */
    public static int resolveStatusBarColor(final Activity activity) {
        final Window window = activity.getWindow();
        final int color4StatusBar;
        switch (window.getStatusBarColor()) {
            case Color.BLACK:
                color4StatusBar = Color.BLACK;
                break;
            case Color.WHITE:
                color4StatusBar = Color.WHITE;
                break;
            case Color.TRANSPARENT:
                color4StatusBar = Color.TRANSPARENT;
                break;
            // Any other color collapses to black; for example, a blue status bar resolves to
            // Color.BLACK, and that is the color restored when light is false.
            default:
                color4StatusBar = Color.BLACK;
                break;
        }
        return color4StatusBar;
    }

    // 华硕设备不作透明处理
    private static boolean isTranslucentSupported() {
        // Returns false when Build.MANUFACTURER matches the given string, ignoring case, which
        // disables both methods above.
        return !("asus".equalsIgnoreCase(Build.MANUFACTURER));
    }
}
