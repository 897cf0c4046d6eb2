/*
 * Picks the login-method label to show from a list of shortcut labels. The password-login label is
 * the default, and the shortcut labels are tried in a fixed order, where the first one that is in
 * the list and passes its availability check wins.
 */
package com.mivaro.mobile.login.util;

import com.mivaro.mobile.login.LoginManager;

import java.util.ArrayList;

public class LoginShortcutUtil {

    public static String getLoginTypeLabel(ArrayList<String> shortcutList) {
        String label = "密码登录";
        // A null or empty list returns the default without running any availability check.
        if (shortcutList == null || shortcutList.isEmpty()) {
            return label;
        }

        if (shortcutList.contains("微信快捷登录") && isWeChatInstalled()) {
            label = "微信快捷登录";
        } else if (shortcutList.contains("支付宝快捷登录") && isAlipayQuickLoginAvailable()) {
            label = "支付宝快捷登录";
        } else if (shortcutList.contains("QQ快捷登录") && isQqQuickLoginAvailable()) {
            label = "QQ快捷登录";
        }

        return label;
    }

    public static boolean isWeChatInstalled() {
        return AmountFormatter.isPackageInstalled(LoginManager.getInstance().getApplication(), "com.tencent.mm");
    }

    public static boolean isAlipayQuickLoginAvailable() {
        return false;
    }

    public static boolean isQqQuickLoginAvailable() {
        return false;
    }
}
