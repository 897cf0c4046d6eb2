package com.mivaro.mobile.smallshop.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.smallshop.model.StoreBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Small shop: the stores that serve the chosen place are asked for, and the one store found is what the shop page opens. */
@RunWith(RobolectricTestRunner.class)
public class StoreListTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis-web/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void thePlaceIsSentAndTheStoreOfTheAnswerIsParsed() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"resultCount\":\"1\",\"resultDate\":"
                + "[{\"storeCode\":\"S0017\",\"supplierCode\":\"0070091234\"}]}}");
        StoreListTask task = new StoreListTask();
        task.setStoreParams("P88", "025", "32.05", "118.78", "1");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/smallShop/queryStoreList.json?poiId=P88&cityCode=025&locLat=32.05&locLng=118.78"
                + "&locationType=1", server.requests.get(0));
        assertTrue(result.isSuccess());
        StoreBean stores = (StoreBean) result.getData();
        assertEquals("1", stores.getResultCount());
        assertEquals("S0017", stores.getResultDate().get(0).getStoreCode());
        assertEquals("0070091234", stores.getResultDate().get(0).getSupplierCode());
    }

    @Test
    public void anAnswerWithoutTheSuccessFlagFails() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"0\",\"errorMsg\":\"no store here\"}}");
        StoreListTask task = new StoreListTask();
        task.setStoreParams("P88", "025", "32.05", "118.78", "1");
        SuningNetResult result = JsonServer.run(task);

        assertFalse(result.isSuccess());
    }
}
