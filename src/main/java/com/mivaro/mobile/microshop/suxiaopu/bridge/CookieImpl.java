/*
 * Gives the hosted module access to cookies. Writes go to SuningCaller's cookie store, while reads
 * come from the platform WebView CookieManager, which is a separate source.
 */
package com.mivaro.mobile.microshop.suxiaopu.bridge;

import android.webkit.CookieManager;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.mp.snmodule.network.SCookieInterface;

public class CookieImpl implements SCookieInterface {

    @Override
    public void setCookie(String key, String value, String domain) {
        SuningCaller.getInstance().addCookie(key, value, domain);
    }

    @Override
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

}
