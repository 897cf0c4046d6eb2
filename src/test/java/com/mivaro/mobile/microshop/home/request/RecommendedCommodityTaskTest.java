package com.mivaro.mobile.microshop.home.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.home.bean.HomeRecommendationBean;
import com.mivaro.mobile.microshop.home.bean.RecommendationItemGoodBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** "Guess you like" on mine: a page of recommended goods, each with its picture. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedCommodityTaskTest {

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
    public void eachRecommendedCommodityGetsItsPicture() throws Exception {
        server.answer("{\"data\":{\"isLastPage\":1,\"commodities\":[{\"commodityCode\":\"0001\",\"supplierCode\":\"s1\","
                + "\"commodityName\":\"Tea\"}],\"commoditiesPic\":[{\"cmmdtyCode\":\"0001\",\"supplierCode\":\"s1\","
                + "\"cmmdtyUrl\":\"http://img.example/t.jpg\"}]}}");
        RecommendedCommodityTask task = new RecommendedCommodityTask();
        task.setPageIndex(3);
        SuningNetResult result = JsonServer.run(task);

        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/sumis-web/recommendedList/queryRecommendedListCommodity.json?adId="));
        assertTrue(request, request.endsWith("&pageIndex=3&size=20"));
        RecommendationItemGoodBean item = ((HomeRecommendationBean) result.getData()).getProductList().get(0);
        assertEquals("0001", item.getCommodityCode());
        assertEquals("http://img.example/t.jpg", item.getImageUrl());
    }
}
