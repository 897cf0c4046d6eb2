package com.mivaro.mobile.microshop.category.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.bean.CommodityListResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search results, sort and filter: the page of commodities found for the key. */
@RunWith(RobolectricTestRunner.class)
public class SearchListTaskTest {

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
    public void theFoundCommoditiesAreListed() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"pageNo\":2,\"commodityInfoDtoList\":[{\"commodityCode\":\"0001\","
                + "\"supplierCode\":\"s1\",\"commodityName\":\"Tea\"}]}}");
        SearchListTask task = new SearchListTask();
        task.setSearchParams("tea", "2", 1);
        task.setFilters("f1", "1", "0", "10-20");
        SuningNetResult result = JsonServer.run(task);

        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/supis/search/gateway/searchList.do?searchKey=tea&sort=2&currIndex=2&size=20"));
        assertTrue(request, request.endsWith("&filterParam=f1&suningPeisong=1&pgSearch=0&priceString=10-20"));
        CommodityListResult list = (CommodityListResult) result.getData();
        assertEquals(1, list.getCommodities().size());
        assertEquals("Tea", list.getCommodities().get(0).getCommodityName());
    }
}
