package com.mivaro.mobile.newlogin.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.SuningService;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Third-party login: the WeChat code is posted to ids/login; a known user is logged in, a new one is asked to bind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UnionLoginRequestTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        SuningUrl.PASSPORT_SUNING_COM = server.url();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        SuningSP.init(app);
        LoginManager.setApplication(app);
        LoginManager.getInstance().setServices(new HashMap<String, SuningService>());
        SuningCaller.getInstance().init(app);
    }

    @After
    public void stopServer() {
        SuningCaller.getInstance().removeAllCookies();
        server.stop();
    }

    @Test
    public void aKnownWeChatUserIsLoggedIn() throws Exception {
        server.answer("{\"res_code\":0}");
        server.answerCookie("custno=7002; Path=/");

        SuningNetResult result = JsonServer.run(new UnionLoginRequest("wx-code-1", UnionLogonModel.fromWX));

        assertEquals("/ids/login", server.requests.get(0));
        assertTrue(server.bodies.get(0), server.bodies.get(0).startsWith("oauth_provider=WeiXinSNAllianceLoginProvider&code=wx-code-1&"));
        assertTrue(result.isSuccess());
        assertEquals(301, result.getData());
        assertEquals("7002", SuningSP.getInstance().getPreferencesVal("logonCustnum", ""));
    }

    @Test
    public void aNewWeChatUserIsAskedToBind() throws Exception {
        server.answer("{\"isBinding\":false,\"bindTicket\":\"bt-9\",\"nickname\":\"Wei\"}");

        SuningNetResult result = JsonServer.run(new UnionLoginRequest("wx-code-2", UnionLogonModel.fromWX));

        assertFalse(result.isSuccess());
        UnionLogonModel binding = (UnionLogonModel) result.getData();
        assertTrue(binding.isBinding());
        assertEquals("bt-9", binding.getBindTicket());
    }
}
