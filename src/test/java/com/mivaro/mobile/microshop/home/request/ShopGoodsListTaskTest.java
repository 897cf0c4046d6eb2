package com.mivaro.mobile.microshop.home.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.MicroCommodityBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Loading the shop page's goods: one page of a shelf group's goods, the last page marked by isDone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ShopGoodsListTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.xiaopuUrl = server.url() + "xp/";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPageOfTheGroupsGoodsIsLoaded() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"isDone\":1,\"commodityList\":[{\"commodityCode\":\"000000011\","
                + "\"supplierCode\":\"0070091234\",\"commodityName\":\"Tea\",\"commodityPrice\":\"9.90\"}]}}");
        SuningNetResult result = JsonServer.run(new ShopGoodsListTask("8001", 7, 2));

        assertEquals("/xp/xiaopu/public/qShelvesGroupProd-8001-7-2-v3-.htm", server.requests.get(0));
        assertTrue(result.isSuccess());
        MicroCommodityBean page = (MicroCommodityBean) result.getData();
        assertEquals(1, page.getIsDone());
        assertEquals("000000011", page.getCommodityList().get(0).getCommodityCode());
        assertEquals("9.90", page.getCommodityList().get(0).getCommodityPrice());
    }

    @Test
    public void anotherCodeFailsWithTheServersMessage() throws Exception {
        server.answer("{\"code\":\"0\",\"msg\":\"no shop\"}");
        SuningNetResult result = JsonServer.run(new ShopGoodsListTask("8001", 0, 1));

        assertFalse(result.isSuccess());
        assertEquals("no shop", result.getErrorMessage());
    }
}
