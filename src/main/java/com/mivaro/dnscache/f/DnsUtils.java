package com.mivaro.dnscache.f;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.dnscache.DnsCache;

import java.util.Locale;

/**
 * Log and host helpers of the DNS cache.
 */
public class DnsUtils {

    private static final String TAG = "SNDns";

    public static void debug(String tag, String format, Object... args) {
        String msg = format;
        if (args != null && args.length > 0) {
            try {
                msg = String.format(Locale.US, format, args);
            } catch (Exception e) {
                // keep the raw format
            }
        }
        Log.d(TAG, tag + ": " + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    /**
     * The host of a URL or host name (scheme, user, port and path dropped, lower case); null
     * for null.
     */
    public static String getHost(String url) {
        if (url == null) {
            return null;
        }
        String host = url.trim();
        int scheme = host.indexOf("://");
        if (scheme >= 0) {
            host = host.substring(scheme + 3);
        }
        int end = host.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = host.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        host = host.substring(0, end);
        int at = host.lastIndexOf('@');
        if (at >= 0) {
            host = host.substring(at + 1);
        }
        if (host.startsWith("[")) {
            int close = host.indexOf(']');
            host = close > 0 ? host.substring(1, close) : host.substring(1);
        } else if (host.indexOf(':') == host.lastIndexOf(':') && host.indexOf(':') >= 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        return host.toLowerCase(Locale.US);
    }

    /**
     * Whether the app may use the network at all.
     */
    public static boolean hasInternetPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether a lookup of the host may wait for the cache's answer.
     */
    public static boolean mayWaitForCache(String host) {
        return !TextUtils.isEmpty(host) && (DnsCache.isKnownHost(host) || DnsCache.resolvesOnFirstLookup(host));
    }
}
