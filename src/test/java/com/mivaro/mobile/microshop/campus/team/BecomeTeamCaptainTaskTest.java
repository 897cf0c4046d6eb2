package com.mivaro.mobile.microshop.campus.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.base.config2.UrlConfig;

import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Join the contest as captain: the answer's errorCode says whether one became captain. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BecomeTeamCaptainTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.supisHost = server.url().replaceAll("/$", "");
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void oneBecomesCaptainWhenTheErrorCodeIsSuccess() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"errorCode\":\"success\",\"errorMsg\":\"welcome\"}}");
        SuningNetResult result = JsonServer.run(new BecomeTeamCaptainTask("e1"));

        assertEquals("/supis-web/gameInvite/private/becomeTeamCaptain.do", server.requests.get(0));
        assertEquals("eventId=e1", server.bodies.get(0));
        assertTrue(result.isSuccess());
        assertEquals("welcome", result.getData());
    }

    @Test
    public void anotherErrorCodeIsARefusalWithItsMessage() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"errorCode\":\"full\",\"errorMsg\":\"event full\"}}");
        SuningNetResult result = JsonServer.run(new BecomeTeamCaptainTask("e1"));

        assertFalse(result.isSuccess());
        assertEquals("event full", result.getData());
    }
}
