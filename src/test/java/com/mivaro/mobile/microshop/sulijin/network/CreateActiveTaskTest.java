package com.mivaro.mobile.microshop.sulijin.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issuing a cash gift: the pasted link is resolved into the commodity, then the gift is created for it. */
@RunWith(RobolectricTestRunner.class)
public class CreateActiveTaskTest {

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
    public void thePastedLinkBecomesTheGiftsCommodity() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"commodityRespInfoDto\":{\"commodityCode\":\"000000011\","
                + "\"supplierCode\":\"0070000001\",\"commodityName\":\"Kettle\",\"commodityPrice\":\"99\"}}}");
        SuningNetResult result = JsonServer.run(new AnalyseCommodityLinkTask("https://m.example/product/11.html"));

        assertTrue(server.requests.get(0).startsWith("/supis/sgmActive/private/analyseCommodityLink.do?"));
        assertTrue(server.requests.get(0).contains("commodityLink=https"));
        assertTrue(result.isSuccess());
        CommodityItem item = (CommodityItem) result.getData();
        assertEquals("000000011", item.getCommodityCode());
        assertEquals("0070000001", item.getSupplierCode());
    }

    @Test
    public void theGiftIsCreatedOnlyWhenTheInnerCodeSaysSo() throws Exception {
        CreateActiveTask task = new CreateActiveTask();
        task.setParams("Gift", "000000011", "0070000001", "1", "5", "10", "2026-12-15 10:00:00",
                "2026-12-20 10:00:00", "2", "2026-12-15", "2026-12-31", "0");
        server.answer("{\"code\":\"1\",\"data\":{\"code\":\"000000\",\"activeId\":\"77\"}}");
        SuningNetResult created = JsonServer.run(task);

        assertTrue(server.requests.get(0).startsWith("/supis/sgmActive/private/createSgmActive.do?"));
        assertTrue(server.requests.get(0).contains("perValue=5&count=10"));
        assertTrue(created.isSuccess());

        server.answer("{\"code\":\"1\",\"data\":{\"code\":\"E1\",\"msg\":\"balance too low\"}}");
        SuningNetResult refused = JsonServer.run(task);
        assertFalse(refused.isSuccess());
        assertEquals("balance too low", refused.getData());
    }
}
