package com.mivaro.mobile.microshop.limitsale.request;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.limitsale.bean.LimitSalePreRobItem;
import com.mivaro.mobile.microshop.limitsale.bean.LimitSalePreRobList;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Flash sales: sales and progress of the listed goods that are selling now. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ShoppingSalesTaskTest {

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
    public void theSalesOfTheGoodsComeBack() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"commodity\":[{\"commodityCode\":\"000123\",\"sales\":\"88\","
                + "\"progressBar\":\"45\"}]}}");
        SuningNetResult result = JsonServer.run(new ShoppingSalesTask("000123_0070"));

        assertEquals("/sumis-web/tuike/homepage/shoppingSales.json", server.requests.get(0));
        assertEquals("commodities=000123_0070", server.bodies.get(0));
        LimitSalePreRobItem item = ((LimitSalePreRobList) result.getData()).getCommodities().get(0);
        assertEquals("000123", item.getCommodityCode());
        assertEquals("88", item.getSales());
        assertEquals(45, item.getProgressBar());
    }
}
