package com.mivaro.mobile.microshop.popularize.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.popularize.bean.PgCommodityMergeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** View a pingou commodity: the group-buy commodity's name, group size and rate, asked with padded codes. */
@RunWith(RobolectricTestRunner.class)
public class PgCommodityInfoTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sucsUrl = server.url() + "sucs";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theGroupBuyCommodityIsRead() throws Exception {
        server.answer("{\"commodityInfo\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"commodityName\":\"Tea\","
                + "\"memberNum\":3,\"rate\":5.5}}}");
        PgCommodityInfoTask task = new PgCommodityInfoTask();
        task.setCommodityParams("123", "70", "pg1", 600, "q", "025");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sucs/api/sgteam/pgsCommodityInfo.json?query=q&cityCode=025&pgActionId=pg1"
                + "&commodityCode=000000000000000123&supplierCode=0000000070&picWidth=600&picHeight=600",
                server.requests.get(0));
        PgCommodityMergeBean bean = (PgCommodityMergeBean) result.getData();
        assertEquals("Tea", bean.getCommodityName());
        assertEquals(3, bean.getMemberNum());
        assertEquals(5.5, bean.getCommissionRate(), 0.001);
    }

    @Test
    public void aNullSelectionEntryStillReadsTheCommodity() throws Exception {
        server.answer("{\"commodityInfo\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"commodityName\":\"Tea\"}},"
                + "\"batchQueryIsMySelected\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"results\":[null]}}}");
        PgCommodityInfoTask task = new PgCommodityInfoTask();
        task.setCommodityParams("123", "70", "pg1", 600, "q", "025");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("Tea", ((PgCommodityMergeBean) result.getData()).getCommodityName());
    }
}
