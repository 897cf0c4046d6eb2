package com.mivaro.mobile.microshop.douyin.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.douyin.model.CommodityInfo;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** douyin commodity: the commodity's title, prices and commission. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ProductDetailTaskTest {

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
    public void theCommodityOfTheChannelComesBack() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"title\":\"Tea\",\"price\":\"9.90\",\"couponPrice\":\"7.90\",\"cosFee\":\"0.80\"}}");
        SuningNetResult result = JsonServer.run(new ProductDetailTask("p1", "dy"));

        assertEquals("/supis/channel/gateway/queryCommodityDetail.do?productId=p1&version=20220623&channel=dy", server.requests.get(0));
        CommodityInfo info = (CommodityInfo) result.getData();
        assertEquals("Tea", info.getTitle());
        assertEquals("7.90", info.getCouponPrice());
        assertEquals("0.80", info.getCosFee());
    }
}
