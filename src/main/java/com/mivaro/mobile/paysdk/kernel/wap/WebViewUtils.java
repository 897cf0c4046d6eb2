/*
 * Copies cookies between the application's HttpClient cookie stores held by PayKernelApplication
 * and the WebView's CookieManager. It also supplies the device fingerprint object that pages reach
 * from script. syncCookiesToWebView chooses a store, skips certain cookies, writes each remaining
 * name=value under its domain, then flushes through CookieSyncManager; syncCookies and
 * syncCookiesAll call it with no host. restoreCookies goes the other way, parsing the header
 * string CookieManager holds for a host into BasicClientCookies under the configured cookie
 * domain. The three sync methods are synchronized on the class, so concurrent syncs run one at a
 * time.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.mivaro.fpinterface.DeviceFp;
import com.mivaro.fpinterface.DeviceFpInter;
import com.mivaro.fpinterface.FpTokenCallback;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class WebViewUtils {

    /**
     * An empty or null host falls back to the service base URL. After normalizing, fixUrl runs
     * only when isValidUrl rejects the value.
     */
    private static String resolveDomain(String host) {
        String domain = TextUtils.isEmpty(host) ? EnvironmentUrls.getInstance().serviceBaseUrl : host;
        domain = UrlHelper.normalizeUrl(domain);
        if (!UrlHelper.isValidUrl(domain)) {
            domain = UrlHelper.fixUrl(domain);
        }
        return domain;
    }

    public synchronized static void syncCookies(Context ctx) {
        // Writes the cookies from getCookies() and uses the default domain.
        syncCookiesToWebView(ctx, null, false);
    }

    public synchronized static void syncCookiesAll(Context ctx) {
        // Same as syncCookies but reads the getCookieStoreThird() store.
        syncCookiesToWebView(ctx, null, true);
    }

    public synchronized static void syncCookiesToWebView(Context ctx,
                                                         String host, boolean isSecond) {
        String domain = resolveDomain(host);
        // url only feeds the debug log below; cookies are written under each cookie's own domain.
        String url = TextUtils.isEmpty(host) ? domain : UrlHelper
                .normalizeUrl(host);
        CookieStore cookieStore;
        if (isSecond) {
            cookieStore = PayKernelApplication.getCookieStoreThird();
        } else {
            cookieStore = PayKernelApplication.getCookies();
        }
        // With no store there is nothing to copy, and no sync happens.
        if (cookieStore == null)
            return;
        List<Cookie> cookies = cookieStore.getCookies();
        List<Cookie> requiredCookies = new ArrayList<Cookie>(cookies);
        // createInstance must run before CookieSyncManager.getInstance() at the end, which fails
        // without it.
        CookieSyncManager.createInstance(ctx);
        CookieManager cookieManger = CookieManager.getInstance();
        cookieManger.setAcceptCookie(true);// 设置为true
        for (Cookie cookie : requiredCookies) {
            String completeDomain = cookie.getDomain();
            // Cookies that carry no domain are written under the resolved default domain.
            if (TextUtils.isEmpty(completeDomain)) {
                completeDomain = domain;
            }
            EpaLog.debug("WebViewUtils",
                    cookie.getName() + "=" + cookie.getValue() + "_domain="
                            + completeDomain);
            // Cookies named JSESSIONID or eppsSid, in any case and after trimming, are never
            // copied.
            if ("JSESSIONID".equalsIgnoreCase(cookie.getName().trim())
                    || "eppsSid".equalsIgnoreCase(cookie.getName().trim())) {
                continue;
            }
            if (cookie.getName().contains("-1002") || cookie.getValue().contains("DEL")) {
                continue;
            }
            // 低版本系统中去掉 domain 的前缀"."
            if (Build.VERSION.SDK_INT <= 11 && completeDomain.startsWith(".") && completeDomain.length() > 2) {
                completeDomain = completeDomain.substring(1);
            }
            // Only name=value is written, so path, expiry and the secure flag of the stored cookie
            // do not carry over.
            cookieManger.setCookie(completeDomain, cookie.getName() + "="
                    + cookie.getValue());
        }
        EpaLog.debug("WebViewUtils", "cookie=" + cookieManger.getCookie(url));
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 将 WebView 中的 cookie 写回 CookieStore
     *
     * @param host
     * @param isSecond true 存入 getCookieStoreFirst()，false 存入 getCookieStoreSecond()
     */
    public static void restoreCookies(String host, boolean isSecond) {
        CookieManager instance = CookieManager.getInstance();
        // Parses the header string for this host, e.g. "a=1; b=x=y" gives a = "1" and b = "x=y",
        // splitting each item at its first '='. Items without '=' or starting with '=' are
        // skipped, and "a=" gives an empty value.
        String cookie = instance.getCookie(host);
        String name = "";
        String value = "";
        if (!TextUtils.isEmpty(cookie)) {
            String[] split = cookie.split(";");
            for (int i = 0; i < split.length; i++) {
                String item = split[i];
                if (TextUtils.isEmpty(item))
                    continue;
                int index = item.indexOf("=");
                if (index > 0) {
                    name = item.substring(0, index).trim();
                    int length = item.length();
                    if (index < length) {
                        value = item.substring(index + 1, length).trim();
                    } else {
                        value = "";
                    }
                } else {
                    continue;
                }
                if (TextUtils.isEmpty(name))
                    continue;
                BasicClientCookie akCookie = new BasicClientCookie(name, value);
                // Every restored cookie gets the configured cookieDomain, whichever host it was
                // read from.
                akCookie.setDomain(EnvironmentUrls.getInstance().cookieDomain);
                if (isSecond) {
                    PayKernelApplication.getCookieStoreFirst().addCookie(
                            akCookie);
                } else {
                    EpaLog.debug("----", name + "---" + value);
                    PayKernelApplication.getCookieStoreSecond().addCookie(
                            akCookie);
                }
            }
        }
    }

    public static DeviceFpInter getDeviceFpInter() {
        // The application's instance wins when present. Otherwise a new stub is built on each
        // call; its getters return null and its other methods do nothing.
        if (PayKernelApplication.getDeviceFpInter() != null) {
            EpaLog.debug("WebViewUtils", "addJavascriptInterface　==  token:" + PayKernelApplication.getDeviceFpInter().getToken());
            return PayKernelApplication.getDeviceFpInter();
        }
        EpaLog.debug("WebViewUtils", "addJavascriptInterface　==  init DeviceFpInter");
        return new DeviceFpInter() {
            @Override
            public String collect(String configId, int timeout) {
                return null;
            }

            @Override
            public void init(Context context, String appVersion,
                             DeviceFp.ENV env, String configId) {

            }

            @Override
            public String getToken() {
                return null;
            }

            @Override
            public void getToken(FpTokenCallback callback) {
            }

            @Override
            public void setToken(FpTokenCallback callback) {
            }

        };
    }
}
