/*
 * Sets the window's system UI flags so content is laid out under the status bar, with either dark
 * or light status-bar icons.
 */
package com.mivaro.mobile.microshop.address.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtil2 {

    /**
     * Acts only from API 21, and is skipped on devices whose manufacturer matches the string in
     * isNotAsus. A null activity is ignored further down.
     */
    public static void applyStatusBarStyle(Activity hostActivity, boolean darkThemeColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isNotAsus()) {
                setDecorViewFlags(hostActivity,  darkThemeColor);
            }
        }
    }

    private static boolean isNotAsus() {
        return !"asus".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Each call replaces all existing visibility flags. With darkFont true, the light-status-bar
     * flag requests dark icons, which take effect only from API 23; with darkFont false,
     * layout-stable is used instead.
     */
    public static void setDecorViewFlags(Activity hostActivity,boolean darkFont) {
        if (hostActivity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if(darkFont){
                    hostActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }else {
                    hostActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        }
    }
}
