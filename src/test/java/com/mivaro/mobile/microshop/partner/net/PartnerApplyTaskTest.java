package com.mivaro.mobile.microshop.partner.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.partner.model.ResultInfo;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Apply to be a partner: the answer's result code, or the refusal's message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PartnerApplyTaskTest {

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
    public void theApplicationResultComesBack() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"resultCode\":\"2\",\"failMessage\":\"not enough fans\"}}");
        SuningNetResult result = JsonServer.run(new PartnerApplyTask());

        assertEquals("/sumis-web/partner/partnerApply.do", server.requests.get(0));
        ResultInfo info = (ResultInfo) result.getData();
        assertEquals("2", info.getResultCode());
    }

    @Test
    public void aRefusalCarriesTheServersMessage() throws Exception {
        server.answer("{\"code\":\"0\",\"msg\":\"closed\"}");
        SuningNetResult result = JsonServer.run(new PartnerApplyTask());

        assertFalse(result.isSuccess());
        assertEquals("closed", result.getData());
    }
}
