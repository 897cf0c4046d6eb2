package com.mivaro.mobile.weex.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A Weex page's network calls: the app's net stack fetches them and hands the raw answer back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WeexHttpAdapterTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static WXResponse send(WXRequest request) throws InterruptedException {
        WXResponse[] response = new WXResponse[1];
        new WeexHttpAdapter().sendRequest(request, r -> response[0] = r);
        for (int i = 0; i < 200 && response[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no response", response[0]);
        return response[0];
    }

    @Test
    public void aPostSendsThePageParametersAndReturnsTheRawAnswer() throws Exception {
        server.answer("{\"floors\":[1,2]}");
        WXRequest request = new WXRequest();
        request.url = server.url() + "cms/page.json";
        request.method = "post";
        Map<String, String> params = new LinkedHashMap<>();
        params.put("pageId", "77");
        params.put("user-agent", "weex");
        request.paramMap = params;

        WXResponse response = send(request);

        assertEquals("/cms/page.json", server.requests.get(0));
        assertEquals("pageId=77", server.bodies.get(0));
        assertEquals("200", response.statusCode);
        assertEquals("{\"floors\":[1,2]}", new String(response.originalData, StandardCharsets.UTF_8));
    }

    @Test
    public void anUnreachableServerIsReportedAsMinusOne() throws Exception {
        server.stop();
        WXRequest request = new WXRequest();
        request.url = server.url() + "cms/page.json";
        request.method = "GET";

        WXResponse response = send(request);

        assertEquals("-1", response.statusCode);
        assertTrue(response.originalData == null);
    }
}
