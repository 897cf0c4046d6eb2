package com.mivaro.mobile.microshop.home.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.home.bean.BatchCustomLinkBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Convert links into own promotion links: the pasted text comes back with the links turned. */
@RunWith(RobolectricTestRunner.class)
public class BatchCustomLinkTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis-web/";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void thePastedTextComesBackWithOwnLinks() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"code\":\"1\","
                + "\"customLinkContent\":\"buy here http://own.example/x\",\"customLinkfailList\":[\"http://bad.example\"]}}");
        BatchCustomLinkTask task = new BatchCustomLinkTask(true);
        task.setContent("buy here http://shop.example/x");
        task.setDataFlowId("flow");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/conversion/bacthCustomLink.json", server.requests.get(0));
        String body = server.bodies.get(0);
        assertTrue(body, body.startsWith("content=buy+here+http%3A%2F%2Fshop.example%2Fx&dataFlowId=flow&cityCode="));
        BatchCustomLinkBean bean = (BatchCustomLinkBean) result.getData();
        assertEquals("buy here http://own.example/x", bean.getCustomLinkContent());
        assertEquals("http://bad.example", bean.getCustomLinkContentList().get(0));
    }

    @Test
    public void aFailReasonFailsTheConversion() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"failReason\":\"no goods found\"}}");
        BatchCustomLinkTask task = new BatchCustomLinkTask(true);
        task.setContent("hello");
        SuningNetResult result = JsonServer.run(task);

        assertEquals(false, result.isSuccess());
        assertEquals("no goods found", result.getErrorMessage());
    }
}
