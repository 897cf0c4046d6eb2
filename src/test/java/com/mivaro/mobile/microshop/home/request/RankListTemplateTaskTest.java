package com.mivaro.mobile.microshop.home.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.RankListTemplateBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Ranking lists: the list template (title, category flags, share texts) of a ranking ad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RankListTemplateTaskTest {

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
    public void theTemplateOfTheAdIsReadIntoItsBean() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"name\":\"Top 100\",\"commodityPageTitle\":\"Best\","
                + "\"flags\":[{\"id\":\"3\",\"flag\":\"Phones\"}]}}");
        RankListTemplateTask task = new RankListTemplateTask();
        task.setAdId("r9");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/recommendedList/queryRecommendedListTemplate.json", server.requests.get(0));
        assertEquals("adId=r9", server.bodies.get(0));
        RankListTemplateBean bean = (RankListTemplateBean) result.getData();
        assertEquals("Top 100", bean.getName());
        assertEquals("Best", bean.getCommodityPageTitle());
        assertEquals("Phones", bean.getFlags().get(0).getFlag());
    }

    @Test
    public void anAnswerWithoutDataFails() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"}}");
        assertFalse(JsonServer.run(new RankListTemplateTask()).isSuccess());
    }
}
