package com.mivaro.mobile.microshop.home.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.FloorScrollBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Home feed: the order-show floor lists who earned what, leaving out entries without name or commission. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderShowFloorTaskTest {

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
    public void ordersWithNameAndCommissionMakeTheFloor() throws Exception {
        server.answer("{\"data\":[{\"nickName\":\"Ann\",\"commission\":\"3.20\",\"commodityCode\":\"0001\"},"
                + "{\"nickName\":\"\",\"commission\":\"1.00\"}]}");
        OrderShowFloorTask task = new OrderShowFloorTask();
        task.setRequestParams("200", "100");
        SuningNetResult result = JsonServer.run(task);

        assertTrue(server.requests.get(0).endsWith("/tuike/homepage/orderShow.json?picWidth=200&picHeight=100"));
        FloorScrollBean bean = (FloorScrollBean) result.getData();
        assertEquals(1, bean.getFloorBeen().size());
        assertEquals("Ann", bean.getFloorBeen().get(0).getNickName());
        assertEquals("3.20", bean.getFloorBeen().get(0).getCommission());
    }
}
