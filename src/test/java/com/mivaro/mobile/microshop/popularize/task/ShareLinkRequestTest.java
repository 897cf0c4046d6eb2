package com.mivaro.mobile.microshop.popularize.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.popularize.bean.CreateSmallShopShareLinkBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Share a commodity of one's small shop (other version): the shop's mini-program page and sun code for the commodity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ShareLinkRequestTest {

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
    public void theShopPageAndSunCodeOfTheCommodityComeBack() throws Exception {
        server.answer("{\"storeSpPromotionLink\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"spPageUrl\":\"pages/shop?c=1\"}},"
                + "\"storeSpPromotionLinkQrc\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"successFlg\":\"1\",\"qrCodeUrl\":\"https://img.example/sun.png\"}}}");
        ShareLinkRequest request = new ShareLinkRequest();
        request.setShareId("S1");
        request.setParams("shop1", "000000000101", "0070", "1", "2");
        SuningNetResult result = JsonServer.run(request);

        assertEquals("/sumis-web/commodity/queryStoreSpPromotionLink.json?shopCode=shop1&commodityCode=000000000101"
                + "&supplierCode=0070&shareType=1&commodityType=2&shareId=S1", server.requests.get(0));
        CreateSmallShopShareLinkBean bean = (CreateSmallShopShareLinkBean) result.getData();
        assertEquals("pages/shop?c=1", bean.getSpPageUrl());
        assertEquals("https://img.example/sun.png", bean.getSpQRCode());
    }

    @Test
    public void aSunCodeWithoutItsOwnSuccessFlagIsLeftOut() throws Exception {
        server.answer("{\"storeSpPromotionLinkQrc\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"qrCodeUrl\":\"https://img.example/sun.png\"}}}");
        SuningNetResult result = JsonServer.run(new ShareLinkRequest());

        assertNull(((CreateSmallShopShareLinkBean) result.getData()).getSpQRCode());
    }
}
