package com.mivaro.mobile.microshop.popularize.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.microshop.popularize.bean.CarrefourShareBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** carrefour commodity share: the commodity's promotion link, short link, command text and mini-program code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CarrefourShareLinkTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.supisHost = server.url().replaceAll("/$", "");
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theShareLinksOfTheCommodityComeBack() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"spQRCode\":\"q.png\",\"spPageUrl\":\"pages/c\",\"shortUrl\":\"https://t.example.test/c\","
                + "\"commandUrl\":\"copy this\"}}");
        CarrefourShareLinkTask task = new CarrefourShareLinkTask("000123", "0070", "pg1");
        task.setPicInfo("p.jpg", "Wine");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/supis-web/commodityShare/private/generateCarrefourPromotionLink.do?commodityCode=000123&supplierCode=0070"
                + "&pgActionId=pg1&isJlf=0&picUrl=p.jpg&commodityName=Wine&dataFlowId=&shareId=", server.requests.get(0));
        CarrefourShareBean bean = (CarrefourShareBean) result.getData();
        assertEquals("https://t.example.test/c", bean.shortUrl);
        assertEquals("copy this", bean.commandUrl);
        assertEquals("q.png", bean.spQRCode);
    }
}
