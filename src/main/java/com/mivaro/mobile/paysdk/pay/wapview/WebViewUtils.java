/*
 * Copies cookies from the application's Apache HTTP CookieStore into the platform WebView
 * CookieManager, so WebView requests carry cookies set by the app's HTTP layer. Both public
 * methods are static and synchronized, so concurrent calls run one after another. A domain is
 * resolved first, falling back to EnvironmentConfig's baseUrl when none is given, and it is
 * applied to every cookie that has no domain of its own.
 */
package com.mivaro.mobile.paysdk.pay.wapview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class WebViewUtils {

	/**
	 * Blank input falls back to baseUrl; the result of DomainUtils.resolveDomain gets
	 * addLeadingDot applied unless DomainUtils.isIpAddress accepts it.
	 */
	private static String resolveDomain(String domain) {
        String domainTrimIP = DomainUtils.resolveDomain(TextUtils.isEmpty(domain) ? EnvironmentConfig.getInstance2().baseUrl
                : domain);
        if (!DomainUtils.isIpAddress(domainTrimIP)) {
            domainTrimIP = DomainUtils.addLeadingDot(domainTrimIP);
        }
        return domainTrimIP;
    }


    /**
     * Sync cookies between CookieStore and webView Cookies Manager.
     */
    public static synchronized void syncCookies(Context context) {
        syncCookiesForDomain(context, null);
    }

    public static synchronized void syncCookiesForDomain(Context context, String domain) {
        String resolvedDomain = resolveDomain(domain);
        // targetDomain is used only in the log line at the end.
        String targetDomain = TextUtils.isEmpty(domain) ? resolvedDomain : DomainUtils.resolveDomain(domain);
        CookieStore cookieStore = CashierApplication.getCookieStore();
        if (cookieStore == null) {
            // Without a cookie store the method returns before touching CookieManager, so nothing
            // is synced.
            return;
        }
        List<Cookie> cookies = cookieStore.getCookies();
        List<Cookie> addCookies = new ArrayList<Cookie>();
        addCookies.addAll(cookies);
        CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
        CookieManager cM = CookieManager.getInstance();
        cM.setAcceptCookie(true);
        for (Cookie cookie : addCookies) {
            // Only name=value is written; the stored cookie's path, expiry and other attributes
            // are not passed on.
            String cookieStr = cookie.getName() + "=" + cookie.getValue();
            String cookieDomain = cookie.getDomain();
            if (TextUtils.isEmpty(cookieDomain)) {
                cookieDomain = resolvedDomain;
            }
            EpaLog.debug("WebViewUtils", cookie.getName() + "_domain=" + cookieDomain);
            // Skips cookies named JSESSIONID or eppsSid (compared trimmed and case-insensitively),
            // cookies whose name contains "-1002" and cookies whose value contains "DEL".
            if("JSESSIONID".equalsIgnoreCase(cookie.getName().trim()) || "eppsSid".equalsIgnoreCase(cookie.getName().trim())
					|| cookie.getName().contains("-1002") || cookie.getValue().contains("DEL") ){
				continue;
			}
            // On API level 11 and below a leading dot is dropped, so ".example.com" becomes
            // "example.com"; the length check leaves a two-character value such as ".a" unchanged.
            if (Build.VERSION.SDK_INT <= 11 && cookieDomain.startsWith(".") && cookieDomain.length() > 2) {
                cookieDomain = cookieDomain.substring(1);
            }
            cM.setCookie(cookieDomain, cookieStr);
        }

        EpaLog.debug("WebViewUtils", "cookie synced, domain=" + targetDomain);
        // Asks CookieSyncManager to push the cookies set above from memory to storage.
        syncManager.sync();

    }
}
