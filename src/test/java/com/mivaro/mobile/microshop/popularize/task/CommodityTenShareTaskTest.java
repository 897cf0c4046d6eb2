package com.mivaro.mobile.microshop.popularize.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.popularize.bean.ShareBeanWithUnionHead;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Create a store commodity share: the mini-card QR link of the commodity in its store. */
@RunWith(RobolectricTestRunner.class)
public class CommodityTenShareTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.supisUrl = server.url() + "supis";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theMiniCardLinkIsRead() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"data\":{\"qrCodeUrl\":\"http://qr.example/1\",\"spPageUrl\":\"pages/x\"}}}");
        SuningNetResult result = JsonServer.run(new CommodityTenShareTask("0001", "s1", "st7", "id7", "f1", "a1"));

        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/supis/offline/gateway/queryCommodityShareInfo.do?custNum="));
        assertTrue(request, request.endsWith("&commodityCode=0001&supplierCode=s1&store=st7&storeId=id7&source=f1&actId=a1"));
        ShareBeanWithUnionHead bean = (ShareBeanWithUnionHead) result.getData();
        assertEquals("http://qr.example/1", bean.getSpQrCode());
        assertEquals("1", bean.getIsSupportBySp());
    }
}
