package com.mivaro.mobile.login.util;

/**
 * 注册页输入框获得焦点时的埋点防抖：两次间隔小于500毫秒视为连续点击
 */
public class ClickFilter {

    private static final int INTERVAL = 500;

    private static long lastClickTime;

    private ClickFilter() {
    }

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
