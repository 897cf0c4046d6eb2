package com.mivaro.mobile.microshop.home.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.ExclusiveHighCommissionBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Exclusive high-commission goods: the member's exclusive activity that the main page offers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExclusiveActivityTaskTest {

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
    public void theExclusiveActivityComesBackForTheMember() throws Exception {
        server.answer("{\"data\":{\"activeId\":\"x12\"}}");
        ExclusiveActivityTask task = new ExclusiveActivityTask();
        task.setCustNum("cust1");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/mechanism/private/activiteInfo.do", server.requests.get(0));
        ExclusiveHighCommissionBean bean = (ExclusiveHighCommissionBean) result.getData();
        assertEquals("x12", bean.getActiveId());
        assertEquals("cust1", bean.getCustNum());
    }

    @Test
    public void noActivityOffersNothing() throws Exception {
        server.answer("{\"code\":\"1\"}");
        assertFalse(JsonServer.run(new ExclusiveActivityTask()).isSuccess());
    }
}
