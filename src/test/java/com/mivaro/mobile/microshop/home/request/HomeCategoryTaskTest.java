package com.mivaro.mobile.microshop.home.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.home.bean.HomeCategoryAndOrderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Browse the home feed: the category tabs and recent orders of the home page. */
@RunWith(RobolectricTestRunner.class)
public class HomeCategoryTaskTest {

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
    public void theCategoryTabsAndOrdersAreRead() throws Exception {
        server.answer("{\"category\":{\"code\":\"1\",\"data\":{\"categories\":[{\"id\":\"c1\",\"name\":\"Food\"}]}},"
                + "\"order\":{\"data\":[{\"nickName\":\"Ann\",\"commodityCode\":\"0001\"}]}}");
        HomeCategoryTask task = new HomeCategoryTask();
        task.setImageSize(60);
        SuningNetResult result = JsonServer.run(task);

        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/sucs/api/tuike/home/queryList.json?cityId="));
        assertTrue(request, request.endsWith("&picHeight=60&picWidth=60&picLocation=1&picType=0&fenleiPlanCode=fenleiA"
                + "&shVersion=1&version=3"));
        HomeCategoryAndOrderBean bean = (HomeCategoryAndOrderBean) result.getData();
        assertEquals("Food", bean.getHomeCategoryBeanList().get(0).getName());
        assertEquals("Ann", bean.getHomeOrderBeanList().get(0).getNickName());
    }
}
