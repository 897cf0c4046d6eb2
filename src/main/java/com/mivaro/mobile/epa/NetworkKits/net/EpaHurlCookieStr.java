package com.mivaro.mobile.epa.NetworkKits.net;

import android.text.TextUtils;

import java.net.HttpCookie;

/**
 * A cookie in its Set-Cookie text form ("name=value; Domain=d; Path=/; Max-Age=n; Secure;
 * HttpOnly"), read from that text or from an HttpCookie. The first pair is the name and value,
 * split at the first '='.
 */
public class EpaHurlCookieStr {

    public String name;
    public String value;
    public String domain;
    public String path;
    /** Seconds; -1 for a session cookie. */
    public long maxAge = -1;
    public boolean secure;
    public boolean httpOnly;

    public EpaHurlCookieStr(String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        String[] parts = cookie.split(";");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq).trim();
            String val = eq < 0 ? "" : part.substring(eq + 1).trim();
            if (i == 0) {
                name = key;
                value = val;
            } else if ("domain".equalsIgnoreCase(key)) {
                domain = val;
            } else if ("path".equalsIgnoreCase(key)) {
                path = val;
            } else if ("max-age".equalsIgnoreCase(key)) {
                try {
                    maxAge = Long.parseLong(val);
                } catch (NumberFormatException e) {
                    maxAge = -1;
                }
            } else if ("secure".equalsIgnoreCase(key)) {
                secure = true;
            } else if ("httponly".equalsIgnoreCase(key)) {
                httpOnly = true;
            }
        }
    }

    public EpaHurlCookieStr(HttpCookie cookie) {
        name = cookie.getName();
        value = cookie.getValue();
        domain = cookie.getDomain();
        path = cookie.getPath();
        maxAge = cookie.getMaxAge();
        secure = cookie.getSecure();
        httpOnly = cookie.isHttpOnly();
    }

    /** The Set-Cookie text, "" without a name. */
    public String toCookieStr() {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(name).append('=').append(value == null ? "" : value);
        if (!TextUtils.isEmpty(domain)) {
            sb.append("; Domain=").append(domain);
        }
        if (!TextUtils.isEmpty(path)) {
            sb.append("; Path=").append(path);
        }
        if (maxAge >= 0) {
            sb.append("; Max-Age=").append(maxAge);
        }
        if (secure) {
            sb.append("; Secure");
        }
        if (httpOnly) {
            sb.append("; HttpOnly");
        }
        return sb.toString();
    }

    /** The cookie as an HttpCookie, null without a valid name. */
    public HttpCookie toHttpCookie() {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            HttpCookie cookie = new HttpCookie(name, value == null ? "" : value);
            cookie.setDomain(domain);
            cookie.setPath(path);
            cookie.setMaxAge(maxAge);
            cookie.setSecure(secure);
            cookie.setHttpOnly(httpOnly);
            cookie.setVersion(0);
            return cookie;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
