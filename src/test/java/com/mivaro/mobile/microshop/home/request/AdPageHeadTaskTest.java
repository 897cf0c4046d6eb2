package com.mivaro.mobile.microshop.home.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomeAdCommoditiesBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Ad commodities page: the ad's head (title, picture, flag tabs) and the leader-investment category tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AdPageHeadTaskTest {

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
    public void theAdHeadGivesTitlePictureAndFlagTabs() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"headImg\":\"h.png\",\"pageTitle\":\"Big sale\","
                + "\"flags\":[{\"id\":12,\"flag\":\"Phones\"},{\"id\":13,\"flag\":\"TVs\"}]}}");
        AdPageHeadTask task = new AdPageHeadTask();
        task.setAdId("ad7");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/tuike/ad/v1/queryAdPageHeadInfo.json?adId=ad7", server.requests.get(0));
        assertTrue(result.isSuccess());
        HomeAdCommoditiesBean bean = (HomeAdCommoditiesBean) result.getData();
        assertEquals("Big sale", bean.getPageTitle());
        assertEquals("h.png", bean.getHeadImg());
        assertEquals(2, bean.getTabList().size());
        assertEquals("12", bean.getTabList().get(0).getId());
        assertEquals("TVs", bean.getTabList().get(1).getName());
    }

    @Test
    public void aRefusedHeadFailsWithTheServersMessage() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"0\",\"errorMsg\":\"ad closed\"}}");
        SuningNetResult result = JsonServer.run(new AdPageHeadTask());

        assertFalse(result.isSuccess());
        assertEquals("ad closed", result.getData());
    }

    @Test
    public void leaderCategoriesBecomeTabsWithTheirStringIds() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"categoryName\":\"Leaders\","
                + "\"categories\":[{\"id\":\"c-01\",\"name\":\"Food\"}]}}");
        SuningNetResult result = JsonServer.run(new LeaderCategoriesTask());

        assertEquals("/sumis-web/leaderInverstment/queryCategories.do", server.requests.get(0));
        HomeAdCommoditiesBean bean = (HomeAdCommoditiesBean) result.getData();
        assertEquals("Leaders", bean.getPageTitle());
        assertEquals("c-01", bean.getTabList().get(0).getId());
        assertEquals("Food", bean.getTabList().get(0).getName());
    }
}
