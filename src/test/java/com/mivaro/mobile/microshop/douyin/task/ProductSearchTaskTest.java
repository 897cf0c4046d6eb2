package com.mivaro.mobile.microshop.douyin.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** douyin search: the keyword and the chosen sort go to the channel search, the found goods come back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ProductSearchTaskTest {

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
    public void theSortIsSentAsSearchTypeAndDirection() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"commodityList\":[{\"title\":\"Tea\"}]}}");
        ProductSearchTask task = new ProductSearchTask();
        task.setKeyword("tea");
        task.setSortBy("price-asc");
        task.setPage("1");
        task.setChannel("dy");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/supis/channel/commodity/gateway/search.do?keyword=tea&sortType=0&searchType=2&page=1&pageSize=10"
                + "&shareStatus=1&version=20220623&channel=dy", server.requests.get(0));
        assertEquals("Tea", ((HomeDouYinProductBean) result.getData()).getProductList().get(0).getTitle());
    }

    @Test
    public void aLaterPageWithoutSortKeepsTheEarlierSort() throws Exception {
        ProductSearchTask task = new ProductSearchTask();
        task.setKeyword("tea");
        task.setSortBy("yongjin-desc");
        task.setSortBy(null);
        task.setPage("2");
        task.setChannel("dy");
        JsonServer.run(task);

        assertTrue(server.requests.get(0), server.requests.get(0).contains("sortType=1&searchType=3&page=2"));
    }
}
