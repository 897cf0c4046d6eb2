package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** Recharge the gift account: the order is submitted and its payment parameters handed to the pay SDK. */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderTaskTest {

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
    public void theOrdersPaymentParametersComeBackAsOneString() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"orders\":\"o1\",\"merchantNo\":\"m1\",\"signature\":\"s1\"}}");
        SuningNetResult result = JsonServer.run(new SubmitOrderTask("50.0"));

        assertEquals("/supis/sgmOrderDeposit/private/submitOrder.do", server.requests.get(0));
        assertTrue(server.bodies.get(0), server.bodies.get(0).startsWith("amount=50.0&channelType=3&phoneType=02&"));
        String pay = (String) result.getData();
        assertTrue(pay, pay.startsWith("returnUrl=&orders=o1&merchantNo=m1&"));
        assertTrue(pay, pay.endsWith("&signature=s1"));
    }

    @Test
    public void aRefusalIsExplainedByItsCode() throws Exception {
        server.answer("{\"code\":\"0013\"}");
        SuningNetResult result = JsonServer.run(new SubmitOrderTask("99999"));

        assertFalse(result.isSuccess());
        assertEquals("单笔充值金额超过充值上限", result.getErrorMessage());
    }

    @Test
    public void aRefusalWithAnEmptyDataIsStillExplainedByItsCode() throws Exception {
        server.answer("{\"code\":\"0013\",\"data\":null}");
        SuningNetResult result = JsonServer.run(new SubmitOrderTask("99999"));

        assertFalse(result.isSuccess());
        assertEquals("单笔充值金额超过充值上限", result.getErrorMessage());
    }
}
