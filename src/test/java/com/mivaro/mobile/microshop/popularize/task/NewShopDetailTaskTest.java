package com.mivaro.mobile.microshop.popularize.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.bean.CommodityItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Store commodity: the store's detail of a commodity, as the carrefour commodity page shows it. */
@RunWith(RobolectricTestRunner.class)
public class NewShopDetailTaskTest {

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
    public void theStoreCommodityIsRead() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"commodityCode\":\"0001\",\"supplierCode\":\"s1\",\"commodityName\":\"Tea\"}}");
        SuningNetResult result = JsonServer.run(new NewShopDetailTask("0001", "s1", "025", "st7", "b2"));

        assertEquals("/supis/xkd/gateway/commodityFourth.do?commodityCode=0001&supplierCode=s1&cityCode=025"
                + "&storeCode=st7&bizCode=b2", server.requests.get(0));
        CommodityItem item = (CommodityItem) result.getData();
        assertEquals("0001", item.getCommodityCode());
        assertEquals("Tea", item.getCommodityName());
    }
}
