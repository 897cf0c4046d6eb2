package com.mivaro.mobile.login.util;

import com.mivaro.mobile.login.LoginManager;

/**
 * 登录模块按应用取字符串资源
 */
public class ResourceUtil {

    private ResourceUtil() {
    }

    public static String getString(int resId) {
        return LoginManager.getApplication().getString(resId);
    }
}
