package com.mivaro.mobile.epa.NetworkKits.net.toolbox;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;

/**
 * The cookie handler of the kit's HttpURLConnection requests: a java.net cookie manager that
 * accepts all cookies. Subclasses route the cookies to a web view's store.
 */
public class CookieHandlerProxy extends CookieManager {

    private static CookieHandlerProxy sInstance;

    protected CookieHandlerProxy(CookieStore store, CookiePolicy cookiePolicy) {
        super(store, cookiePolicy);
    }

    public static synchronized CookieHandlerProxy getInstance() {
        if (sInstance == null) {
            sInstance = new CookieHandlerProxy(null, CookiePolicy.ACCEPT_ALL);
        }
        return sInstance;
    }

    public void deleteAllCookie() {
        getCookieStore().removeAll();
    }
}
