package com.mivaro.mobile.microshop.popularize.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.popularize.bean.CommodityPicDesBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** View a commodity's promotion detail: the commodity's detail pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CommodityDetailTaskTest {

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
    public void theDetailPicturesComeBackInOrder() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"imageUrls\":[\"a.jpg\",\"\",\"b.jpg\"]}}");
        CommodityDetailTask task = new CommodityDetailTask();
        task.setCodes("000123", "0070");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/commodityDetail/getCommodityDetails.do?partNumber=000123&vendorCode=0070&terminalType=0",
                server.requests.get(0));
        assertEquals(java.util.Arrays.asList("a.jpg", "b.jpg"), ((CommodityPicDesBean) result.getData()).getImageUrls());
    }
}
