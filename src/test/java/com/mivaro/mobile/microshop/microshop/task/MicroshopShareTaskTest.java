package com.mivaro.mobile.microshop.microshop.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.AppConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.microshop.bean.MicroshopShareBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Share one's shop (other version): the one-key share of the shop, its link, title, picture name and QR link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MicroshopShareTaskTest {

    private JsonServer server;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        baseUrl = AppConfig.baseUrl;
        AppConfig.baseUrl = server.url() + "sumis-web/";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        AppConfig.baseUrl = baseUrl;
        server.stop();
    }

    @Test
    public void theShopsShareComesBack() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"shareUrl\":\"https://m.shop.example/s/9\","
                + "\"shareTitle\":\"My shop\",\"imageName\":\"shop9.jpg\",\"qrCodeUrl\":\"https://m.shop.example/q/9\"}}");
        SuningNetResult result = JsonServer.run(new MicroshopShareTask());

        assertEquals("/sumis-web/myselected/oneKeyShare.json", server.requests.get(0));
        MicroshopShareBean bean = (MicroshopShareBean) result.getData();
        assertEquals("https://m.shop.example/s/9", bean.getShareUrl());
        assertEquals("My shop", bean.getShareTitle());
        assertEquals("shop9.jpg", bean.getImageName());
        assertEquals("https://m.shop.example/q/9", bean.getQrCodeUrl());
    }

    @Test
    public void aFailedShareGivesNoBean() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"0\",\"errorMsg\":\"no shop\"}}");
        SuningNetResult result = JsonServer.run(new MicroshopShareTask());

        assertFalse(result.isSuccess());
        assertEquals("no shop", result.getErrorMessage());
    }
}
