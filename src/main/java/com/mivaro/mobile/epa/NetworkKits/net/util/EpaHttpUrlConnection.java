package com.mivaro.mobile.epa.NetworkKits.net.util;

import android.net.Uri;
import android.text.TextUtils;

import com.mivaro.mobile.epa.NetworkKits.net.EpaHurlCookieStr;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.Date;
import java.util.List;

/**
 * What every connection of the net kit carries: the cookies (an Apache cookie store, shared with
 * hosts that hand in their own), the app token given by the risk service and the user agent.
 */
public class EpaHttpUrlConnection {

    private static CookieStore sCookieStore = new BasicCookieStore();
    private static volatile String sAppToken;

    public static synchronized CookieStore getCookieStore() {
        return sCookieStore;
    }

    public static synchronized void setCookieStore(CookieStore cookieStore) {
        if (cookieStore != null) {
            sCookieStore = cookieStore;
        }
    }

    public static synchronized void clearCookieStore() {
        sCookieStore.clear();
    }

    /**
     * Adds the cookies given in their Set-Cookie text form, replacing those of the same name,
     * domain and path. A cookie without a domain takes the host of url.
     */
    public static synchronized void createOrUpdateCookieStore(List<String> cookieStrList, String url) {
        if (cookieStrList == null) {
            return;
        }
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        for (String cookieStr : cookieStrList) {
            EpaHurlCookieStr eCookie = new EpaHurlCookieStr(cookieStr);
            if (TextUtils.isEmpty(eCookie.name)) {
                continue;
            }
            BasicClientCookie cookie = new BasicClientCookie(eCookie.name, eCookie.value);
            cookie.setDomain(TextUtils.isEmpty(eCookie.domain) ? host : eCookie.domain);
            cookie.setPath(TextUtils.isEmpty(eCookie.path) ? "/" : eCookie.path);
            cookie.setSecure(eCookie.secure);
            if (eCookie.maxAge >= 0) {
                cookie.setExpiryDate(new Date(System.currentTimeMillis() + eCookie.maxAge * 1000L));
            }
            sCookieStore.addCookie(cookie);
        }
    }

    public static String getAppToken() {
        return sAppToken;
    }

    public static void setAppToken(String appToken) {
        sAppToken = appToken;
    }

    /** The platform's HTTP user agent, "" where it has none. */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }
}
