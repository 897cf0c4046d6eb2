/*
 * Normalizes request URLs in two steps: performModify gives protocol-relative strings an http
 * scheme, and performFiltering, only while enabled, upgrades http URLs whose host exactly matches
 * a listed host to https. The enabled flag and host list are fixed at construction, and the
 * no-argument form leaves filtering off.
 */
package com.mivaro.mobile.microshop.base.config;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class HttpUrlFilter implements SuningCaller.HttpUrlModifier, SuningHurlStack.UrlFilter {

    /**
     * Exact host names to upgrade; when null or empty, no http URL is rewritten.
     */
    private List<String> hosts;
    /**
     * ImageNetConnector in this package reads this directly to decide whether to parse the URL at
     * all.
     */
    protected boolean enabled;

    public HttpUrlFilter() {
        this(false, null);
    }

    public HttpUrlFilter(boolean enabled, List<String> hosts) {
        this.enabled = enabled;
        this.hosts = hosts;
    }

    /*
     * When enabled, rewrites http URLs whose host is in the list to https.
     */
    @Override
    public URL performFiltering(URL url) {
        if (null == url) {
            return null;
        }
        if (enabled) {
            String protocol = url.getProtocol();
            if ("https".equals(protocol)) {
                return url;
            } else if ("http".equals(protocol)) {
                if (null == hosts || hosts.isEmpty()) {
                    return url;
                } else {
                    String host = url.getHost();
                    boolean equals = false;
                    for (String equal : hosts) {
                        // Case-sensitive exact match, so subdomains of a listed host are not
                        // upgraded.
                        if (equal.equals(host)) {
                            equals = true;
                            break;
                        }
                    }
                    if (equals) {
                        String urlStr = url.toString();
                        StringBuilder sb = new StringBuilder("https");
                        sb.append(urlStr.substring(protocol.length()));
                        SuningLog.e("HttpUrlFilter", "urlStr " + sb.toString());
                        try {
                            return new URL(sb.toString());
                        } catch (MalformedURLException e) {
                            // On a malformed result, control falls through and the original url is
                            // returned.
                            SuningLog.e("HttpUrlFilter", e);
                        }
                    }
                }
            }
        }
        return url;
    }

    @Override
    public String performModify(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("//")) {
            StringBuilder sb = new StringBuilder("http:");
            sb.append(url);
            return sb.toString();
        } else {
            return url;
        }
    }

}
