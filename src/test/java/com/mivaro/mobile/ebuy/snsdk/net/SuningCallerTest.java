package com.mivaro.mobile.ebuy.snsdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.weex.adapter.WeexNetTask;
import com.taobao.weex.common.WXRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's net stack keeps the session: public cookies go with every task, and cookies a server sets come back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SuningCallerTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        SuningCaller.getInstance().removeAllCookies();
        server.stop();
    }

    private void fetch(String path) throws InterruptedException {
        WeexNetTask task = new WeexNetTask();
        WXRequest request = new WXRequest();
        request.url = server.url() + path;
        task.setRequest(request);
        assertTrue(JsonServer.run(task).isSuccess());
    }

    @Test
    public void publicAndSessionCookiesGoWithEveryLaterTask() throws Exception {
        SuningCaller.getInstance().addPublicCookie("appClient", "android");
        server.answerCookie("sessionId=s1; Path=/");

        fetch("first");
        fetch("second");

        assertTrue(server.cookies.get(0), server.cookies.get(0).contains("appClient=android"));
        assertFalse(server.cookies.get(0), server.cookies.get(0).contains("sessionId"));
        assertTrue(server.cookies.get(1), server.cookies.get(1).contains("sessionId=s1"));
        assertTrue(server.cookies.get(1), server.cookies.get(1).contains("appClient=android"));
        assertEquals("s1", SuningCaller.getInstance().getCookieValue("sessionId"));
    }
}
