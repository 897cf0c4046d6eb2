package com.mivaro.mobile.microshop.home.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.CommodityPage2;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Daily recommended goods: the day's list of the chosen type, leaving out goods without a name; a paged list asks for its page. */
@RunWith(RobolectricTestRunner.class)
public class EveryDayRecommendTaskTest {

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
    public void theDaysCommoditiesAreListed() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"commodities\":[{\"commodityCode\":\"0001\",\"supplierCode\":\"s1\","
                + "\"commodityName\":\"Tea\"},{\"commodityCode\":\"0002\"}]}}");
        EveryDayRecommendTask task = new EveryDayRecommendTask();
        task.setType("2");
        task.setNeedFilter(true);
        SuningNetResult result = JsonServer.run(task);

        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/sumis-web/everyDayRecommend/queryCommodityList.do?type=2&"));
        assertTrue(request, request.endsWith("picWidth=600&picHeight=600"));
        assertTrue(result.isSuccess());
        CommodityPage2 page = (CommodityPage2) result.getData();
        assertEquals(1, page.getCommodities().size());
        assertEquals("0001", page.getCommodities().get(0).getCommodityCode());
    }

    @Test
    public void aLaterPageAsksForThatPage() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"commodities\":[]}}");
        EveryDayRecommendPagedTask task = new EveryDayRecommendPagedTask(2, 10);
        task.setType("1");
        JsonServer.run(task);

        String request = server.requests.get(0);
        assertTrue(request, request.contains("&pageIndex=2&pageSize=10"));
    }

    @Test
    public void aCommodityWithANullMaterialInfoIsListed() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"commodities\":[{\"commodityCode\":\"0001\",\"supplierCode\":\"s1\","
                + "\"commodityName\":\"Tea\",\"materialInfo\":null}]}}");
        EveryDayRecommendTask task = new EveryDayRecommendTask();
        task.setType("2");
        task.setNeedFilter(true);
        SuningNetResult result = JsonServer.run(task);

        assertTrue(result.isSuccess());
        CommodityPage2 page = (CommodityPage2) result.getData();
        assertEquals("0001", page.getCommodities().get(0).getCommodityCode());
    }
}
