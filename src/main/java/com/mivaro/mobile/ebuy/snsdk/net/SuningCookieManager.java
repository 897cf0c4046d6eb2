package com.mivaro.mobile.ebuy.snsdk.net;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;

/**
 * The cookie manager of the HTTP stack: {@link CookieManager} over the given store (an in-memory one for null).
 */
public class SuningCookieManager extends CookieManager {

    public SuningCookieManager(CookieStore store, CookiePolicy cookiePolicy) {
        super(store, cookiePolicy);
    }
}
