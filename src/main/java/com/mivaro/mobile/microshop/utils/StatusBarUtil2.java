/*
 * Switches status bar icons and text between dark and light by detecting the ROM and using the
 * matching mechanism: MIUI window extra flags, Flyme's meizuFlags field, or the standard
 * light-status-bar flag on Android M and later. Detection checks MIUI first, then Flyme, then the
 * API level. The MIUI and Flyme paths also apply the standard flag on M or later. On an
 * unrecognized ROM below M nothing is changed.
 */
package com.mivaro.mobile.microshop.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressLint("PrivateApi")
public class StatusBarUtil2 {
    /**
     * ROM codes returned by getRomType. DARK_MODE_UNKNOWN has no case in setDarkStatusBar.
     */
    public static final int DARK_MODE_MEIZU = 2;
    public static final int DARK_MODE_MIUI = 1;
    public static final int DARK_MODE_UNKNOWN = 4;
    public static final int DARK_MODE_V_M = 3;

    /**
     * The boolean results of the MIUI and Flyme setters are ignored here.
     */
    public static void setDarkStatusBar(Activity activity,boolean darkmodel){
        int romType = getRomType();
        switch (romType){
            case DARK_MODE_MIUI:
                setMiuiDarkMode(activity,darkmodel);
                break;
            case DARK_MODE_MEIZU:
                setMeizuDarkMode(activity,darkmodel);
                break;
            case DARK_MODE_V_M:
                setDefaultDarkMode(activity,darkmodel);
                break;
        }
    }

    @SuppressLint("PrivateApi")
    private static boolean setMiuiDarkMode(Activity activity,boolean darkmodel){
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The flag value is read from a static field. setExtraFlags takes the new bits and a
            // mask, so passing either the flag or 0, with the flag as mask, sets or clears only
            // that bit.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(),darkmodel ? darkModeFlag:0,darkModeFlag);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                setDefaultDarkMode(activity,darkmodel);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置魅族的黑色字体状态栏
     */
    private static boolean setMeizuDarkMode(Activity activity, boolean dark) {
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class
						.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class
						.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				// The dark-icon bit is ORed in or masked out, leaving the other meizuFlags bits as
				// they were. The params are then written back so the window applies them, and any
				// exception makes the method return false.
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (dark) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				activity.getWindow().setAttributes(lp);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    setDefaultDarkMode(activity,dark);
                }
				return true;
			} catch (Exception e) {
			}
		}
        return false;
    }


    /**
     * 设置Android M的黑色字体和图标
     * @param activity activity
     * @param dark 是否黑色
     */
    private static void setDefaultDarkMode(Activity activity,boolean dark){
        // setSystemUiVisibility replaces all current flags, so either call drops any other system
        // UI flags set earlier. Layout-fullscreen is kept in both cases.
        View decorView = activity.getWindow().getDecorView();

        if (dark) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 判断是否支持黑色状态栏
     * @return true为支持，false为不支持
     */
    public static boolean isDarkModeSupported(){
        // Uses the same checks as getRomType, so it is true exactly when getRomType would not
        // return DARK_MODE_UNKNOWN.
        return isMiui() || isFlyme() || isAndroidMOrLater();
    }

    /**
     * 获取rom
     * @return int
     */
    private static int getRomType(){
        if (isMiui()){
            return DARK_MODE_MIUI;
        }else if (isFlyme()){
            return DARK_MODE_MEIZU;
        }else if (isAndroidMOrLater()){
            return DARK_MODE_V_M;
        }
        return DARK_MODE_UNKNOWN;
    }

    /**
     * 判断是否是Flyme系统
     * @return boolean
     */
    private static boolean isFlyme() {
        String rom  = Build.DISPLAY;
        if (!TextUtils.isEmpty(rom) && rom.contains("Flyme")){
            for (String s : rom.split(" ")) {
                if (s.matches("^[4-9]\\.(\\d+\\.)+\\S*")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是MIUI
     */
    private static boolean isMiui() {
        // MIUI counts only when the version code property parses as an integer of 4 or more. A
        // missing or non-numeric value gives false.
        String versionCode = getSystemProperty("ro.miui.ui.version.code");
        if (!TextUtils.isEmpty(versionCode)) {
            try {
                return Integer.parseInt(versionCode) >= 4;
            } catch (Exception ignore) {
            }
        }
        return false;
    }

    private static boolean isAndroidMOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static String getSystemProperty(String propertyName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs the getprop shell command and returns its first output line, or null when
            // starting the process or reading its output throws an IOException.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propertyName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e){

                }
            }
        }
        return line;
    }
}
