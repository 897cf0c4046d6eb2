package com.mivaro.mobile.microshop.commodity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.commodity.model.CommodityInfo;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Open a commodity found on the clipboard: the copied text is sent for recognition, and the commodity found comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QueryCommodityTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        SuningUrl.SUMFS_SUNING_COM = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theClipboardTextIsRecognisedAsACommodity() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"popType\":\"commodity\",\"commodity\":"
                + "{\"commodityCode\":\"000123\",\"commodityName\":\"Kettle\",\"commodityChannel\":\"1\"}}}");
        QueryCommodityTask task = new QueryCommodityTask();
        task.setParams("look at https://m.example.test/p/123", "025", 200, "0", "118.7", "32.0", "S1");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/conversion/queryALLCommodity.json", server.requests.get(0));
        String body = server.bodies.get(0);
        assertTrue(body, body.contains("cityCode=025&picWidth=200&picHeight=200&version=20221015"));
        assertFalse(body, body.contains("lng="));
        CommodityInfo info = (CommodityInfo) result.getData();
        assertEquals("1", info.getLabel());
        assertEquals("commodity", info.popType);
        assertEquals("Kettle", info.getCommodityName());
        assertEquals("1", info.getCommodityChannel());
    }

    @Test
    public void anInternalChannelSendsTheStoreAndItsPlace() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{}}");
        QueryCommodityTask task = new QueryCommodityTask();
        task.setParams("x", "025", 200, "1", "118.7", "", "S1");
        JsonServer.run(task);

        String body = server.bodies.get(0);
        assertTrue(body, body.contains("internalC=1&lng=118.7&internalCCode=S1&version="));
    }

    @Test
    public void anUnrecognisedTextGivesAnEmptyCommodityLabelledWithTheFlag() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"0\"}}");
        QueryCommodityTask task = new QueryCommodityTask();
        task.setParams("hello", "025", 200, "0", null, null, null);
        SuningNetResult result = JsonServer.run(task);

        assertTrue(result.isSuccess());
        assertEquals("0", ((CommodityInfo) result.getData()).getLabel());
    }
}
