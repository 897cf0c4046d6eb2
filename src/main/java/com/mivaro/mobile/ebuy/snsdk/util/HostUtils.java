package com.mivaro.mobile.ebuy.snsdk.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Host name helpers for cookies: the main domain of a host (its last two labels) with or without the leading dot.
 */
public class HostUtils {
    private static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})(\\.\\d{1,3}){3}$");

    public static boolean isIpAddress(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return IPV4.matcher(host).matches() || host.indexOf(':') >= 0;
    }

    /** "m.shop.example.com" gives "example.com"; a host of two labels or fewer, or an IP address, is returned as is. */
    public static String getRegexDomain(String host) {
        if (TextUtils.isEmpty(host) || isIpAddress(host)) {
            return host;
        }
        int last = host.lastIndexOf('.');
        if (last <= 0) {
            return host;
        }
        int secondLast = host.lastIndexOf('.', last - 1);
        return secondLast < 0 ? host : host.substring(secondLast + 1);
    }

    /** The domain a cookie of this host is set on: ".example.com" for "m.shop.example.com". */
    public static String getCookieDomain(String host) {
        String domain = getRegexDomain(host);
        if (TextUtils.isEmpty(domain) || isIpAddress(domain) || domain.indexOf('.') < 0) {
            return domain;
        }
        return "." + domain;
    }
}
