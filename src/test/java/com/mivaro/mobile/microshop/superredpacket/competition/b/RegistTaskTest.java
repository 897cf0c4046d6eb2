package com.mivaro.mobile.microshop.superredpacket.competition.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.superredpacket.competition.a.RegistResult;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Super red packet racing: signing up for a race; the result code 0000 says it was done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RegistTaskTest {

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
    public void theSignUpSucceedsOnResultCode0000() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"resultCode\":\"0000\",\"resultMsg\":\"signed up\"}}");
        SuningNetResult result = JsonServer.run(new RegistTask("o1", "race4"));

        assertEquals("/sumis-web/horseRace/private/regist.do?raceId=race4", server.requests.get(0));
        RegistResult regist = (RegistResult) result.getData();
        assertTrue(regist.isSuccess());
        assertEquals("signed up", regist.getResultMsg());
    }

    @Test
    public void anotherResultCodeIsARefusal() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"resultCode\":\"0003\",\"resultMsg\":\"race full\"}}");
        SuningNetResult result = JsonServer.run(new RegistTask("o1", "race4"));

        assertTrue(result.isSuccess());
        assertFalse(((RegistResult) result.getData()).isSuccess());
    }
}
