package com.mivaro.mobile.microshop.message.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.message.bean.UnionMessageList;

import java.util.List;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Platform messages: a page of one category's messages, each with the message page address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MessageListRequestTest {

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
    public void aPageOfMessagesComesBack() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"msgUrl\":\"https://m.example.test/msg\","
                + "\"messages\":[{\"id\":\"m1\",\"title\":\"New rules\",\"createDate\":\"2026-12-01\"}]}}");
        MessageListRequest request = new MessageListRequest();
        request.setCategoryId("c2");
        request.setCurrIndex(20);
        SuningNetResult result = JsonServer.run(request);

        assertEquals("/sumis-web/message/queryMessages.json?categoryId=c2&currIndex=20&size=20", server.requests.get(0));
        @SuppressWarnings("unchecked")
        List<UnionMessageList> messages = (List<UnionMessageList>) result.getData();
        assertEquals("New rules", messages.get(0).getTitle());
        assertEquals("https://m.example.test/msg", messages.get(0).getMsgUrl());
    }

    @Test
    public void errorCode0001IsReportedAsCode10086() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"0\",\"errorCode\":\"0001\"}}");
        SuningNetResult result = JsonServer.run(new MessageListRequest());

        assertFalse(result.isSuccess());
        assertEquals(10086, result.getData());
    }
}
