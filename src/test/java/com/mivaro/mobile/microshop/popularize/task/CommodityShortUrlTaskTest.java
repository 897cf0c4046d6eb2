package com.mivaro.mobile.microshop.popularize.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Buy for oneself: the commodity's own short link, with the search word that led to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CommodityShortUrlTaskTest {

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
    public void theShortLinkOfTheCommodityComesBack() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"shortUrl\":\"https://t.example.test/a1\"}}");
        CommodityShortUrlTask task = new CommodityShortUrlTask();
        task.setParams("cust1", "000123", "0070", "act5", "tv");
        task.setDataFlowId("df9");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/tuike/commodity/queryCommodityShortUrl.json?commodityCode=000123&supplierCode=0070"
                + "&activityId=act5&businessType=1&keyWord=dHY%3D%0A&dataFlowId=df9", server.requests.get(0));
        assertTrue(result.isSuccess());
        assertEquals("https://t.example.test/a1", result.getData());
    }

    @Test
    public void anAnswerWithoutShortLinkFails() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{}}");
        assertFalse(JsonServer.run(new CommodityShortUrlTask()).isSuccess());
    }
}
