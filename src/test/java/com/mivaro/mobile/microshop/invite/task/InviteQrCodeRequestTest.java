package com.mivaro.mobile.microshop.invite.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.invite.model.InviteQrCodeData;
import com.mivaro.mobile.microshop.invite.model.InviteQrCodeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Invite new users (other version): the member's invite QR code for a CPA code, as both invite pages read it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class InviteQrCodeRequestTest {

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
    public void theInviteCodeOfTheCpaCodeComesBackForBothPages() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"qrCodeContent\":\"https://m.shop.example/i/7001\"}}");
        InviteQrCodeRequest request = new InviteQrCodeRequest();
        request.setParams("7001", "258000000660");
        SuningNetResult result = JsonServer.run(request);

        assertEquals("/sumis-web/smallShop/queryInviteQrCode.json?custNum=7001&code=258000000660", server.requests.get(0));
        assertTrue(result.getData() instanceof InviteQrCodeInfo);
        assertEquals("https://m.shop.example/i/7001", ((InviteQrCodeInfo) result.getData()).getQrCodeContent());
        assertEquals("https://m.shop.example/i/7001", ((InviteQrCodeData) result.getData()).getQrCodeUrl());
    }
}
