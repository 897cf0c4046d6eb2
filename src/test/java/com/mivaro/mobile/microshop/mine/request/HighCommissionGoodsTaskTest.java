package com.mivaro.mobile.microshop.mine.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.mine.bean.GetHighCommissionGoodsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Exclusive high-commission goods: the page asks for one activity's goods, a page at a time, and lists them. */
@RunWith(RobolectricTestRunner.class)
public class HighCommissionGoodsTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis/";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theActivitysGoodsOfTheAskedPageAreListed() throws Exception {
        server.answer("{\"data\":{\"productList\":[{\"commodityCode\":\"000000012\",\"supplierCode\":\"0070000002\","
                + "\"commodityName\":\"Lamp\"}]}}");
        HighCommissionGoodsTask task = new HighCommissionGoodsTask();
        task.setParams("A88", "2", "20");
        SuningNetResult result = JsonServer.run(task);

        String request = server.requests.get(0);
        assertTrue(request, request.contains("/mechanism/private/commodityInfo.do?activeId=A88&"));
        assertTrue(request, request.contains("pageNum=2&pageSize=20"));
        assertTrue(result.isSuccess());
        List<FloorItemGoodBean> goods = ((GetHighCommissionGoodsBean) result.getData()).getProductList();
        assertEquals(1, goods.size());
        assertEquals("000000012", goods.get(0).getCommodityCode());
        assertEquals("Lamp", goods.get(0).getCommodityName());
    }

    @Test
    public void anAnswerWithoutDataFails() throws Exception {
        server.answer("{\"code\":\"0\"}");
        HighCommissionGoodsTask task = new HighCommissionGoodsTask();
        task.setParams("A88", "1", "20");

        assertFalse(JsonServer.run(task).isSuccess());
    }
}
