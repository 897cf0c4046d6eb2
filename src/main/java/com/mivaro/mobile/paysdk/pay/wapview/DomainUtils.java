package com.mivaro.mobile.paysdk.pay.wapview;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * cookie 域名的整理：由地址取主机名，非 IP 的域名加前导点以覆盖子域名.
 */
public class DomainUtils {

    private static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})(\\.\\d{1,3}){3}$");

    /**
     * "https://a.example:8443/x" 得 "a.example"；没有协议时按主机名处理.
     */
    public static String resolveDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String value = url.trim();
        if (!value.contains("://")) {
            value = "https://" + value;
        }
        String host = Uri.parse(value).getHost();
        return TextUtils.isEmpty(host) ? url : host;
    }

    public static boolean isIpAddress(String domain) {
        return domain != null && IPV4.matcher(domain).matches();
    }

    public static String addLeadingDot(String domain) {
        if (TextUtils.isEmpty(domain) || domain.startsWith(".")) {
            return domain;
        }
        return "." + domain;
    }
}
