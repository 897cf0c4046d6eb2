package com.mivaro.mobile.microshop.report.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.report.bean.OrderEntity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My orders: a page of store orders of the chosen status, as the order list shows them. */
@RunWith(RobolectricTestRunner.class)
public class StoreOrderTaskTest {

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
    public void theStoreOrdersAreListed() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"orders\":[{\"commodityName\":\"Tea\","
                + "\"b2cOrdId\":\"o1\",\"commissionRate\":\"5\"}]}}");
        StoreOrderTask task = new StoreOrderTask().setOrderStatus("4").setCurrIndex(2);
        task.setOrderSource(OrderEntity.SETTLEMENT_TYPE_INDIRECT);
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/report/v2/queryStoreOrder.json?orderStatus=4&currIndex=2&size=20",
                server.requests.get(0));
        List<OrderEntity> orders = (List<OrderEntity>) result.getData();
        assertEquals(1, orders.size());
        assertEquals("Tea", orders.get(0).getCommodityName());
        assertEquals("o1", orders.get(0).getB2cOrdId());
    }
}
