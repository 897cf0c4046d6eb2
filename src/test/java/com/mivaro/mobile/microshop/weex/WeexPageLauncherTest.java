package com.mivaro.mobile.microshop.weex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.microshop.webview.WebViewActivity;
import com.mivaro.mobile.pageroute.BasePageRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Open a Weex page: where Weex can't render, the router's Weex URL opens as a web page of that URL. */
@RunWith(RobolectricTestRunner.class)
public class WeexPageLauncherTest {

    @Test
    public void aWeexUrlFromTheRouterShowsAsAWebPage() {
        String url = "http://localhost/weex/page.js";
        BasePageRouter.getInstance().route(0, 1137, url);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, page.url);
    }
}
