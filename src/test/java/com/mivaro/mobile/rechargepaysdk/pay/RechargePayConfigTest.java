package com.mivaro.mobile.rechargepaysdk.pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.CookieManager;

import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.wap.WebViewUtils;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Recharge SDK set-up: the login cookies the app hands over go with the pay SDK's web pages, its own session cookie not. */
@RunWith(RobolectricTestRunner.class)
public class RechargePayConfigTest {

    @Test
    public void theHandedOverLoginCookiesReachThePaySdksWebPages() {
        String baseUrl = EnvironmentUrls.getInstance().serviceBaseUrl;
        EnvironmentUrls.getInstance().serviceBaseUrl = "https://pay.shop.example/";
        BasicCookieStore store = new BasicCookieStore();
        store.addCookie(new BasicClientCookie("authId", "A42"));
        store.addCookie(new BasicClientCookie("JSESSIONID", "S1"));
        RechargePayConfig.setCookieStore(store);

        Activity wapPage = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            WebViewUtils.syncCookies(wapPage);
        } finally {
            EnvironmentUrls.getInstance().serviceBaseUrl = baseUrl;
        }

        String sent = CookieManager.getInstance().getCookie("https://pay.shop.example/");
        assertTrue(sent, sent.contains("authId=A42"));
        assertFalse(sent, sent.contains("JSESSIONID"));
    }
}
