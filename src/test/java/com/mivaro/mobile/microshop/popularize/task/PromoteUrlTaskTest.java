package com.mivaro.mobile.microshop.popularize.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.popularize.bean.PosterShareListBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Share activity posters: the promotion and poster-page links of an activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PromoteUrlTaskTest {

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
    public void thePromotionLinksOfTheActivityComeBack() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"promoteUrl\":\"https://m.example.test/p\","
                + "\"spPageUrl\":\"pages/x\",\"qrFlag\":\"1\"}}");
        PromoteUrlTask task = new PromoteUrlTask();
        task.setParams("cust1", "1", "wx", "2", "a5");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/activityPromotion/queryPromoteUrl.json?promoter=cust1&isShare=1&channal=wx&toPage=2"
                + "&activityId=a5", server.requests.get(0));
        PosterShareListBean bean = (PosterShareListBean) result.getData();
        assertEquals("https://m.example.test/p", bean.getPromoteUrl());
        assertEquals("pages/x", bean.getSpPageUrl());
        assertEquals("1", bean.getQrFlag());
    }
}
