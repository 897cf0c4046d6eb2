package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** Stop a cash gift: the gift is ended when the service answers data 1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TerminateActivityTaskTest {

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
    public void theGiftIsEndedWhenTheServiceAnswersOne() throws Exception {
        server.answer("{\"data\":1}");
        SuningNetResult result = JsonServer.run(new TerminateActivityTask("g7"));

        assertEquals("/supis/sgmOperation/private/sgmTerminate.do?activeId=g7", server.requests.get(0));
        assertTrue(result.isSuccess());
    }

    @Test
    public void anotherAnswerLeavesTheGiftRunning() throws Exception {
        server.answer("{\"data\":0}");
        assertFalse(JsonServer.run(new TerminateActivityTask("g7")).isSuccess());
    }
}
