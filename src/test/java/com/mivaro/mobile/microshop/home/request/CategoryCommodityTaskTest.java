package com.mivaro.mobile.microshop.home.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeAdCommoditiesListBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Browse a category tab: one page of the category's commodities with their pictures. */
@RunWith(RobolectricTestRunner.class)
public class CategoryCommodityTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis-web";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void thePageOfTheCategoryIsListed() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"commodities\":[{\"commodityCode\":\"0001\",\"supplierCode\":\"s1\","
                + "\"commodityName\":\"Tea\",\"pictureUrl\":\"//img.example/t.jpg\"}]}}");
        CategoryCommodityTask task = new CategoryCommodityTask();
        task.setParams("c7", 2, 20, "300", "300");
        SuningNetResult result = JsonServer.run(task);

        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/sumis-web/leaderInverstment/queryCategoryCommodity.do?"));
        assertTrue(request, request.contains("categoryId=c7&pageIndex=2&size=20&picWidth=300&picHeight=300"));
        assertTrue(result.isSuccess());
        FloorItemGoodBean item = ((HomeAdCommoditiesListBean) result.getData()).getCommodityList().get(0);
        assertEquals("0001", item.getCommodityCode());
        assertEquals("Tea", item.getCommodityName());
        assertEquals("http://img.example/t.jpg", item.getImgUrl());
    }
}
