package com.mivaro.mobile.microshop.found.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.found.bean.CommodityRateBean;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Commission rate of found items: the rates of the asked commodities. */
@RunWith(RobolectricTestRunner.class)
public class CommodityRateTaskTest {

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
    public void theRatesOfTheCommoditiesAreRead() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"commodities\":[{\"commodityCode\":\"0001\",\"commissionRate\":\"5.5\"}]}}");
        CommodityRateTask task = new CommodityRateTask();
        task.setCommodities("0001_s1");
        task.setAnchorId("a9");
        SuningNetResult result = JsonServer.run(task);

        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/supis/commodity/gateway/queryCommodityRate.do?broadcast=1&queryOld=1"
                + "&commodities=0001_s1&anchorId=a9&cityCode="));
        List<CommodityRateBean> rates = (List<CommodityRateBean>) result.getData();
        assertEquals("0001", rates.get(0).getCommodityCode());
        assertEquals("5.5", rates.get(0).getCommissionRate());
    }
}
