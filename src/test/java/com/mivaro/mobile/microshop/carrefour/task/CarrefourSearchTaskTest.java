package com.mivaro.mobile.microshop.carrefour.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.carrefour.bean.CarrefourGoodListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** carrefour search: the goods of a category, as the category page's list gets them. */
@RunWith(RobolectricTestRunner.class)
public class CarrefourSearchTaskTest {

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
    public void theGoodsOfTheCategoryAreListed() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"isLastPage\":0,\"commodityInfoDtoList\":[{\"commodityCode\":\"0001\","
                + "\"commodityName\":\"Apple\"}]}}");
        // as CarrefourCategoryPresenter asks for the goods of a category
        CarrefourSearchTask task = new CarrefourSearchTask();
        task.setParams("", "", "2", "200", "200", "f1");
        task.setSize("20");
        task.setResultType(1);
        SuningNetResult result = JsonServer.run(task);

        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/supis/search/gateway/searchCarrfour.do?cityCode="));
        assertTrue(request, request.endsWith("&searchKey=&sort=&currIndex=2&size=20&picWidth=200&picHeight=200"
                + "&categoryCodeList=f1"));
        CarrefourGoodListBean list = (CarrefourGoodListBean) result.getData();
        assertEquals("0001", list.getGoodBeanList().get(0).getUnionCommodity().getCommodityCode());
    }
}
