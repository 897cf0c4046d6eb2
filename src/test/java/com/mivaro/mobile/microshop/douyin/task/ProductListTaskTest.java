package com.mivaro.mobile.microshop.douyin.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomeDouYinProductBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** douyin channel goods: a page of one category's goods, and whether it is the last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ProductListTaskTest {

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
    public void aPageOfTheCategorysGoodsComesBack() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"isLastPage\":\"1\",\"productList\":[{\"title\":\"Tea\",\"cosFee\":\"0.80\"}]}}");
        ProductListTask task = new ProductListTask();
        task.setParams("c5", 2, "1");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/supis/channel/gateway/queryCommodity.do?categoryId=c5&page=2&pageSize=10&version=20220623&sortType=1",
                server.requests.get(0));
        HomeDouYinProductBean bean = (HomeDouYinProductBean) result.getData();
        assertEquals(1, bean.getIsLastPage());
        assertEquals("Tea", bean.getProductList().get(0).getTitle());
        assertEquals("0.80", bean.getProductList().get(0).getCosFee());
    }
}
