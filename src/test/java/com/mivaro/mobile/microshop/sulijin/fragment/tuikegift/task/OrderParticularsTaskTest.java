package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Fund records: a page of the gift account's records of one type, handed on as the answer's data text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderParticularsTaskTest {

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
    public void theRecordsOfThePageComeBackAsText() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"list\":[{\"amount\":\"5.00\"}]}}");
        SuningNetResult result = JsonServer.run(new OrderParticularsTask("1", "20", "2"));

        assertEquals("/supis/sgmOrder/private/queryParticulars.do?page=1&size=20&orderType=2", server.requests.get(0));
        assertEquals("{\"list\":[{\"amount\":\"5.00\"}]}", result.getData());
    }
}
