package com.mivaro.mobile.microshop.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.MessageProbe;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Clerk login: the account and password go to the passport, whose answer signs the clerk in or says why not. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private JsonServer server;
    private String passport;
    private final MessageProbe page = new MessageProbe();

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        passport = SuningUrl.PASSPORT_SUNING_COM;
        SuningUrl.PASSPORT_SUNING_COM = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        LoginManager.getInstance().setHandler(page);
    }

    @After
    public void stopServer() {
        SuningUrl.PASSPORT_SUNING_COM = passport;
        server.stop();
    }

    @Test
    public void theClerkIsSignedInWhenThePassportAnswersResCodeZero() throws Exception {
        server.answer("{\"res_code\":\"0\"}");
        LoginManager.getInstance().login("clerk01", "secret", "u-1", "7788");

        page.await(790);
        assertEquals("/ids/login", server.requests.get(0));
        String body = server.bodies.get(0);
        assertTrue(body, body.contains("username=clerk01") && body.contains("password=secret")
                && body.contains("uuid=u-1") && body.contains("verifyCode=7788"));
    }

    @Test
    public void anEmptyAccountSignsInAgainWithTheKeptOne() throws Exception {
        server.answer("{\"res_code\":\"0\"}");
        ClientConfig.putString(16, "accountName", "clerk01");
        LoginManager.getInstance().login("clerk01", "secret", "", "");
        page.await(790);
        page.messages.clear();

        LoginManager.getInstance().login("", "", "", "");
        page.await(790);
        String body = server.bodies.get(1);
        assertTrue(body, body.contains("username=clerk01") && body.contains("password=secret"));
    }

    @Test
    public void aRefusalCarriesTheReasonTheLoginPageActsOn() throws Exception {
        server.answer("{\"res_code\":\"1\",\"errorMsg\":\"open a store first\",\"loginFailFlag\":1}");
        LoginManager.getInstance().login("clerk01", "secret", "", "");

        Bundle failure = (Bundle) page.await(791).obj;
        assertEquals(1, failure.getInt("loginFailFlag"));
        assertEquals("open a store first", failure.getString("error_msg"));
    }
}
