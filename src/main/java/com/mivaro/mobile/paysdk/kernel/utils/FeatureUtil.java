package com.mivaro.mobile.paysdk.kernel.utils;

/**
 * 功能开关：收银台返回的 showResetPayPwd 决定找回支付密码页是否提供重置入口.
 */
public class FeatureUtil {

    private static boolean showResetPayPwd;

    public static void setShowResetPayPwd(boolean show) {
        showResetPayPwd = show;
    }

    public static boolean isFeatureEnabled() {
        return showResetPayPwd;
    }
}
