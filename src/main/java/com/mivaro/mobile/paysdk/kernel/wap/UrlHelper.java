package com.mivaro.mobile.paysdk.kernel.wap;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

/**
 * 同步 cookie 时所用地址的整理：补全协议、取站点根地址.
 */
public class UrlHelper {

    /**
     * 取站点根地址，如 "https://a.example/x/y.do?z=1" 得 "https://a.example/"；没有协议时按 https 补全.
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String value = url.trim();
        if (!value.contains("://")) {
            value = "https://" + value;
        }
        Uri uri = Uri.parse(value);
        if (TextUtils.isEmpty(uri.getHost())) {
            return value;
        }
        return uri.getScheme() + "://" + uri.getHost() + "/";
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url) && !TextUtils.isEmpty(Uri.parse(url).getHost());
    }

    public static String fixUrl(String url) {
        return URLUtil.guessUrl(url);
    }
}
