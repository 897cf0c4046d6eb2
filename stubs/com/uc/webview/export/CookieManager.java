/*
 * Stand-in for the UC WebView core's cookie manager (com.uc.webview.export). The UC browser engine
 * is not rebuilt; its pages run in the system WebView here, so this manager hands each call to
 * the system's android.webkit.CookieManager, which holds the cookies of those pages.
 */
package com.uc.webview.export;

public class CookieManager {

    private static CookieManager sInstance;

    private final android.webkit.CookieManager mSystem;

    private CookieManager(android.webkit.CookieManager system) {
        mSystem = system;
    }

    public static synchronized CookieManager getInstance() {
        if (sInstance == null) {
            sInstance = new CookieManager(android.webkit.CookieManager.getInstance());
        }
        return sInstance;
    }

    public void setAcceptCookie(boolean accept) {
        mSystem.setAcceptCookie(accept);
    }

    public String getCookie(String url) {
        return mSystem.getCookie(url);
    }

    public void setCookie(String url, String value) {
        mSystem.setCookie(url, value);
    }
}
