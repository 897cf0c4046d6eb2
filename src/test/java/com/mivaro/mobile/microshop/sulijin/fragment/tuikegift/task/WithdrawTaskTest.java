package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task;

import static org.junit.Assert.assertEquals;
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

/** Withdrawing the cash-gift balance: the amount goes to the withdraw service, whose code says whether it was done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WithdrawTaskTest {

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
    public void theAmountIsWithdrawnWhenTheServiceAnswersCodeOne() throws Exception {
        server.answer("{\"code\":\"1\"}");
        SuningNetResult result = JsonServer.run(new WithdrawTask("12.50"));

        assertEquals("/supis/sgmWithdraw/private/withDraw.do?amount=12.50&channelType=3", server.requests.get(0));
        assertTrue(result.isSuccess());
        assertEquals(Boolean.TRUE, result.getData());
    }

    @Test
    public void anotherCodeIsAnAnsweredRefusal() throws Exception {
        server.answer("{\"code\":\"0\",\"msg\":\"balance too low\"}");
        SuningNetResult result = JsonServer.run(new WithdrawTask("99999"));

        assertTrue(result.isSuccess());
        assertEquals(Boolean.FALSE, result.getData());
    }
}
