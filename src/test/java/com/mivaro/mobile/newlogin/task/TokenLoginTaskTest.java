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
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.SuningService;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** SMS login / sign-up, last step: the checked code's token logs the phone in (or registers it); only a redirected answer counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TokenLoginTaskTest {

    private JsonServer server;

    @Before
    public void setUp() throws Exception {
        server = new JsonServer();
        SuningUrl.REG_SUNING_COM = server.url();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        SuningSP.init(app);
        SuningCaller.getInstance().init(app);
        app.initComponents();
        Map<String, SuningService> services = new HashMap<>();
        services.put("device_info", app.getDeviceInfoService());
        LoginManager.setApplication(app);
        LoginManager.getInstance().setServices(services);
        SuningSP.getInstance().putPreferencesVal("logonNewAccount", "");
    }

    @After
    public void tearDown() {
        SuningCaller.getInstance().removeAllCookies();
        server.stop();
    }

    @Test
    public void theTokenLogsThePhoneInAfterTheRedirect() throws Exception {
        server.redirectOnce("ids/done");
        server.answer("{\"success\":true}");
        server.answerCookie("custno=7003; Path=/");

        SuningNetResult result = JsonServer.run(new TokenLoginTask("tok-1", "13800000000"));

        assertEquals("/smsLogin/checkTokenRegAndLogin.do", server.requests.get(0));
        assertTrue(server.bodies.get(0), server.bodies.get(0).startsWith("acessToken=tok-1&type=2&rememberMe=true&"));
        assertEquals("/ids/done", server.requests.get(1));
        assertTrue(result.isSuccess());
        assertFalse(SuningSP.getInstance().getPreferencesVal("logonNewAccount", "").isEmpty());
        assertEquals("7003", SuningSP.getInstance().getPreferencesVal("logonCustnum", ""));
    }

    @Test
    public void anAnswerWithoutRedirectIsAFailureWithItsCode() throws Exception {
        server.answer("{\"success\":true,\"code\":\"E4700N01\"}");

        SuningNetResult result = JsonServer.run(new TokenLoginTask("tok-2", "13800000000"));

        assertFalse(result.isSuccess());
        assertEquals("E4700N01", result.getData());
        assertEquals("", SuningSP.getInstance().getPreferencesVal("logonNewAccount", ""));
    }
}
