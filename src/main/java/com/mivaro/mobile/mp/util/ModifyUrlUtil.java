package com.mivaro.mobile.mp.util;

import com.mivaro.mobile.mp.SMPConfig;
import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.mp.snmodule.network.UrlModify;

/**
 * Lets the host's UrlModify (SMPConfig) rewrite the urls of requests and images; without one a url
 * stays as it is.
 */
public class ModifyUrlUtil {

    private static UrlModify urlModify() {
        SMPConfig config = SMPManager.getInstance().getConfig();
        return config == null ? null : config.getUrlModify();
    }

    public static String modifyRequestUrl(String url) {
        UrlModify modify = urlModify();
        return modify == null ? url : modify.modifyRequestUrl(url);
    }

    public static String modifyImageUrl(String url) {
        UrlModify modify = urlModify();
        return modify == null ? url : modify.modifyImageUrl(url);
    }
}
