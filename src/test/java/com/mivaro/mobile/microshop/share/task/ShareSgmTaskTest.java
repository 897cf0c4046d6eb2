package com.mivaro.mobile.microshop.share.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.share.bean.ShareCashGiftBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Share a cash gift: the platform gift's share page and text. */
@RunWith(RobolectricTestRunner.class)
public class ShareSgmTaskTest {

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
    public void theShareOfThePlatformGiftComesBack() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"htmlUrl\":\"https://m.example.test/g\",\"shareDesc\":\"Free 5\"}}");
        ShareSgmTask task = new ShareSgmTask();
        task.setPlatformSgmId("p3");
        SuningNetResult result = JsonServer.run(task);

        assertTrue(server.requests.get(0), server.requests.get(0).startsWith(
                "/supis/sgmShare/private/shareSgmPlatFormActivity.do?platformSgmId=p3&sgmShareType=TK_APP&cityCode="));
        ShareCashGiftBean bean = (ShareCashGiftBean) result.getData();
        assertEquals("https://m.example.test/g", bean.getHtmlUrl());
        assertEquals("Free 5", bean.getShareDesc());
    }
}
