/*
 * Builds the browser-style User-Agent string for SDK requests and makes independent copies of
 * Apache HttpClient cookie stores. Both helpers are static and read only platform, locale and SDK
 * version values.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.os.Build;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

public class HttpUtil {
    static SimpleDateFormat cookieDateFormat = new SimpleDateFormat("EEE, dd-MMM-yy HH:mm:ss z", Locale.US);

    /**
     * Reads the Android release, default language and device model on each call; when
     * PayKernelApplication.sdkVersion is non-empty, it appends "; exSDKVersion/" and that version
     * after the SDKBuildVersion part.
     */
    public static String buildUserAgent() {
        if (TextUtils.isEmpty(PayKernelApplication.sdkVersion)) {
            return "Mozilla/5.0(Linux; U; Android " + Build.VERSION.RELEASE + "; " + Locale.getDefault().getLanguage() + "; " + Build.MODEL + ") AppleWebKit/533.0 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1; " + " SDKBuildVersion/" + KernelConfig.platformId;
        } else {
            return "Mozilla/5.0(Linux; U; Android " + Build.VERSION.RELEASE + "; " + Locale.getDefault().getLanguage() + "; " + Build.MODEL + ") AppleWebKit/533.0 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1; " + " SDKBuildVersion/" + KernelConfig.platformId + "; " + " exSDKVersion/" + PayKernelApplication.sdkVersion;
        }
    }


    /**
     * Returns a new BasicCookieStore even for a null or empty source, so callers never get null;
     * each copy carries over only name, value, path, expiry, version and domain.
     */
    public static CookieStore copyCookieStore(CookieStore src) {
        BasicCookieStore dst = new BasicCookieStore();
        if (src == null) return dst;
        List<Cookie> lst = src.getCookies();
        if (lst == null || lst.isEmpty()) return dst;
        // Holds the list's monitor while iterating, so code that synchronizes on the same list
        // cannot change it during the copy.
        synchronized (lst) {
            for (Cookie org : lst) {
                BasicClientCookie cookie = new BasicClientCookie(org.getName(), org.getValue());
                cookie.setPath(org.getPath());
                cookie.setExpiryDate(org.getExpiryDate());
                cookie.setVersion(org.getVersion());
                cookie.setDomain(org.getDomain());
                dst.addCookie(cookie);
            }
        }
        return dst;
    }

}
