package com.mivaro.mobile.microshop.carrefour.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.carrefour.bean.CarrefourCategoryBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** carrefour category: the categories and the chosen goods of the category page. */
@RunWith(RobolectricTestRunner.class)
public class CarrefourCategoryTaskTest {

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
    public void theCategoriesAndChosenGoodsAreRead() throws Exception {
        server.answer("{\"data\":{\"openJx\":true,\"category\":[{\"name\":\"Fruit\",\"code\":\"f1\"}],"
                + "\"jxData\":{\"isLastPage\":1,\"commodityInfoDtoList\":[{\"commodityCode\":\"0001\",\"commodityName\":\"Apple\"}]}}}");
        CarrefourCategoryTask task = new CarrefourCategoryTask();
        task.setParams("1", "20", "200", "200");
        SuningNetResult result = JsonServer.run(task);

        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/supis/search/gateway/carrfourCategory.do?cityCode="));
        assertTrue(request, request.endsWith("&page=1&size=20&width=200&height=200"));
        CarrefourCategoryBean bean = (CarrefourCategoryBean) result.getData();
        assertEquals("f1", bean.getCategory().get(0).getCode());
        assertEquals("Apple", bean.getJxData().get(0).getUnionCommodity().getCommodityName());
        assertEquals(1, bean.getIsLastPage());
    }
}
