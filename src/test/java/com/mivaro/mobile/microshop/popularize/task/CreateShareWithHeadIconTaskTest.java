package com.mivaro.mobile.microshop.popularize.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.popularize.bean.ShareBeanWithUnionHead;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Create a commodity share: the mini-card, picture and text share links of the commodity. */
@RunWith(RobolectricTestRunner.class)
public class CreateShareWithHeadIconTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url().replaceAll("/$", "");
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theShareLinksOfTheCommodityAreRead() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"spShareData\":{\"spQrCode\":\"http://qr.example/1\",\"isSupportBySp\":\"1\"},"
                + "\"imgShareData\":{\"imgShareUrl\":\"http://img.example/1\",\"shareId\":\"sh1\"},"
                + "\"txtShareData\":{\"txtShareUrl\":\"http://txt.example/1\"}}}");
        CreateShareWithHeadIconTask task = new CreateShareWithHeadIconTask("0001", "s1");
        task.setCouponActivityId("cp9");
        SuningNetResult result = JsonServer.run(task);

        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/sumis-web/commodityShare/queryPromotionLinkWithIcon.do?cityCode="));
        assertTrue(request, request.contains("&commodityCode=0001&supplierCode=s1&source=union&couponActivityId=cp9"));
        ShareBeanWithUnionHead bean = (ShareBeanWithUnionHead) result.getData();
        assertEquals("http://qr.example/1", bean.getSpQrCode());
        assertEquals("sh1", bean.getShareId());
        assertEquals("http://txt.example/1", bean.getTxtShareUrl());
    }
}
