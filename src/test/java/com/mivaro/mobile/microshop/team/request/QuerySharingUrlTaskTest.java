package com.mivaro.mobile.microshop.team.request;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.QueryShareBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Invite with team posters: the team's invitation link and mini-program QR link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QuerySharingUrlTaskTest {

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
    public void theInvitationLinksComeBack() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"url\":\"https://m.example.test/j\",\"spQrCodePromotionUrl\":\"q.png\"}}");
        SuningNetResult result = JsonServer.run(new QuerySharingUrlTask());

        assertEquals("/sumis-web/team/querySharingUrl.json", server.requests.get(0));
        QueryShareBean bean = (QueryShareBean) result.getData();
        assertEquals("https://m.example.test/j", bean.getUrl());
        assertEquals("q.png", bean.getSpQrCodePromotionUrl());
    }
}
